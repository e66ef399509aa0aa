package com.valroto.leidian;

public interface GameConstants {

    /**
     * Points for each fish kind. 21 entries: the same seven values repeated three times.
     */
    public static final int[] POINTS = {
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
     * One row per fish kind: hp, damage to the player and rage bonus. From row 11 on, only the
     * middle value changes, rising by one per row.
     */
    public static final int[][] FISH_STATS = {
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
         * Rage cost of skills 3, 4 and 5.
         */
        public static final int[] SKILL_COSTS = {
        50,
        70,
        90
    };
}
