/*
 * Checks game rules on fresh objects built around the one running game screen, which is started
 * once and then advanced only by explicit ticks. The tests cover parsing of the wave table and map
 * script, spawning across the seven columns, the layout of the saved record and rereading it,
 * gauge clamping, how a message dialog closes, and moving on from the last stage.
 */
package com.valroto.leidian;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Play;
import unnamed.Screen;

/**
 * The game rules the jobs rest on: the level data reader, spawning from a formation, the saved
 * record, the power gauge and the message dialog.
 */
public class GameRulesTest {

	@BeforeClass
	public static void startGame() {
		Play.start();
		Play.hold();
	}

	private static Stage stage() {
		// A new Stage each call, so map edits and spawned enemies in one test do not carry into
		// another.
		return new Stage(new PlayerRole(new Game((GameScreen) Play.screen())));
	}

	@Test
	public void formationsSkipTitleAndComments() {
		int[][] waves = (int[][]) Play.field(stage(), "waveTable");
		// Eleven rows of seven flags; row 0 sets only the first column and row 10 sets all seven.
		assertEquals(11, waves.length);
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0 }, waves[0]);
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1, 1 }, waves[10]);
	}

	@Test
	public void mapScriptRunsToOneLineBeforeItsEnd() {
		Stage stage = stage();
		stage.loadLevel(0);
		assertArrayEquals(new int[] { 0 }, (int[]) Play.field(stage, "fishKinds"));
		int lines = ((Integer) Play.field(stage, "lineCount")).intValue();
		// The count includes one line after the 16 commands; the script is expected to stop on
		// that line.
		assertEquals("16 commands and the spare wait line", 17, lines);
		// Every enemy is killed after each update so that the script can run until the stage
		// counts as cleared; 10000 updates is the limit.
		for (int i = 0; i < 10000 && !stage.isCleared(); i++) {
			stage.update();
			Vector enemies = stage.enemies;
			for (int j = 0; j < enemies.size(); j++) {
				((Fish) enemies.elementAt(j)).kill(false);
			}
		}
		assertTrue(stage.isCleared());
		assertEquals(lines - 1, ((Integer) Play.field(stage, "lineIndex")).intValue());
	}

	@Test
	public void commandsSpawnAFormationAcrossTheColumns() {
		Stage stage = stage();
		stage.loadLevel(11);
		Vector mapLines = (Vector) Play.field(stage, "mapLines");
		mapLines.setElementAt("0,0,10", 0);
		mapLines.setElementAt("1,3,10", 2);
		// 240 / 7 = 34 wide lanes: the first fish is centred at 17 and the seventh at 17 + 6 * 34
		// = 221.
		int lane = 240 / 7;
		for (int i = 0; i < 11 && stage.enemies.isEmpty(); i++) {
			stage.update();
		}
		assertEquals(7, stage.enemies.size());
		assertEquals(lane / 2, ((Fish) stage.enemies.elementAt(0)).getX());
		assertEquals(lane / 2 + 6 * lane, ((Fish) stage.enemies.elementAt(6)).getX());
		assertEquals("the first kind of map 12", 12, ((Fish) stage.enemies.elementAt(0)).getKind());
		stage.enemies.removeAllElements();
		for (int i = 0; i < 300 && stage.enemies.isEmpty(); i++) {
			stage.update();
		}
		assertEquals("command 1 takes six flags", 6, stage.enemies.size());
		assertEquals(lane, ((Fish) stage.enemies.elementAt(0)).getX());
		assertEquals(15, ((Fish) stage.enemies.elementAt(0)).getKind());
	}

	@Test
	public void progressIsOneRecordOfLevelsThenScoresAndOutlivesTheStore() throws Exception {
		ProgressStore store = ProgressStore.getInstance();
		store.unlock(4);
		store.unlock(12);
		// Opened without creating, so the call fails if no record store was written.
		RecordStore rs = RecordStore.openRecordStore("YOUR_APP_KEY", false);
		assertEquals(1, rs.getNumRecords());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		// One leading int, then flags for levels 1 to 11; only level 4 is set, because 12 is past
		// the last stored level.
		in.readInt();
		for (int i = 1; i < 12; i++) {
			assertEquals(i == 4 ? 1 : 0, in.readInt());
		}
		for (int i = 0; i < 10; i++) {
			assertEquals(0, in.readInt());
		}
		// 1 + 11 + 10 ints, 88 bytes; unlocking 12 added nothing after the ten scores.
		assertEquals(0, in.available());
		// Clearing the singleton makes the next getInstance read the record again, as it would on
		// a new start.
		java.lang.reflect.Field instance = ProgressStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		int[] levels = ProgressStore.getInstance().getLevels();
		assertEquals("read again when the game starts again", 1, levels[4]);
		assertEquals(0, levels[5]);
	}

	@Test
	public void gaugeHoldsPowerAndRageWithinLimits() {
		Gauge gauge = new Gauge();
		// Both power and rage stay between 0 and 100: the adds and sets here overshoot each end
		// and are clamped.
		gauge.charge(50);
		assertEquals(100, gauge.getPower());
		gauge.charge(-130);
		assertEquals(0, gauge.getPower());
		gauge.addRage(70);
		assertEquals(100, gauge.getRage());
		gauge.setRage(-5);
		assertEquals(0, gauge.getRage());
		assertFalse(gauge.tick());
		assertTrue(gauge.tick());
		assertFalse(gauge.tick());
	}

	@Test
	public void aMessageClosesOnlyOnOk() {
		Screen screen = Play.screen();
		final int[] runs = new int[1];
		screen.showMessage(new unnamed.Callback() {
			public void execute() {
				runs[0]++;
			}
		}, "", "关卡尚未开通");
		// The right soft key closes only a confirm (type 0), so a message stays open.
		screen.handleKeys(Play.F_SOFT_RIGHT);
		assertNotNull(Play.field(screen, "dialog"));
		// Select closes it and runs the callback exactly once.
		screen.handleKeys(Play.F_SELECT);
		assertNull(Play.field(screen, "dialog"));
		assertEquals(1, runs[0]);
	}

	@Test
	public void winningTheLastStageGoesOnToTheFirst() throws Exception {
		GameScreen screen = (GameScreen) Play.screen();
		java.lang.reflect.Field index = GameScreen.class.getDeclaredField("stageIndex");
		index.setAccessible(true);
		// Index 11 is the last stage; a win (result 0) shown in state 21 followed by the left soft
		// key loads stage 0.
		index.setInt(screen, 11);
		screen.setLevelResult(0);
		screen.setState((byte) 21);
		screen.handleKeys(Play.F_SOFT_LEFT);
		assertEquals(13, screen.getState());
		assertEquals(0, index.getInt(screen));
	}
}
