package com.valroto.leidian;

public interface GameConstants {

    /**
     * 21 entries: the same seven values repeated three times.
     */
    public static final int[] WEIGHTS = {
        5,
        5,
        10,
        15,
        20,
        100,
        150,
        5,
        5,
        10,
        15,
        20,
        100,
        150,
        5,
        5,
        10,
        15,
        20,
        100,
        150,};
    /**
     * Sixteen rows of three ints. From row 11 on, only the middle value changes, rising by one per
     * row.
     */
    public static final int[][] LEVEL_TABLE = {
        {
            100,
            10,
            2},
        {
            120,
            16,
            2},
        {
            130,
            17,
            2},
        {
            140,
            18,
            3},
        {
            150,
            19,
            4},
        {
            160,
            20,
            5},
        {
            170,
            21,
            6},
        {
            180,
            22,
            7},
        {
            190,
            33,
            9},
        {
            200,
            34,
            10},
        {
            200,
            35,
            11},
        {
            200,
            36,
            11},
        {
            200,
            37,
            11},
        {
            200,
            38,
            11},
        {
            200,
            39,
            11},
        {
            200,
            40,
            11}
    };
        /**
         * Three y values, 20 px apart.
         */
        public static final int[] LANE_Y = {
        50,
        70,
        90
    };
}
