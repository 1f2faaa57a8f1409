/*
 * Tests OctopusBlasts end to end. Each test reaches stage 1 through the real menus, pushes the
 * wall-clock timers out of reach, writes a board into gameData, and then taps at the same screen
 * positions the game uses to draw the cells. Assertions read the game's fields: gameData codes
 * (negative while a removal animates, 0 empty, 98 bomb, 99 charge, kind plus 50/150/250/350 for
 * block corners), gameState (0 play, 1 just after a start, 3 paused, 4 winning, 5 tally, 6 over),
 * the scores, and the turn points of the link lines.
 */
package iec.pokercardpair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Play: a stage started as a user starts it, positions written into ob.gameData
 * (data rows 0..4 are the visible rows at the start; row 4 is the bottom one), then taps and keys
 * as the host delivers them. Wall-clock timers are pushed far ahead at set-up and set back by a
 * test when it wants one to fire.
 */
@RunWith(J2meRunner.class)
public class PlayTest {
	GameHost host;
	OctopusBlasts ob;

	/** Logos, START, stage 1, then frames until play begins. */
	void startStage() {
		host = new GameHost("us", 480, 800);
		host.toMainMenu();
		host.toStage1();
		untilState(0);
		ob = GameMID.sc.ob;
		holdTimers();
	}

	void untilState(int state) {
		// Polls for up to 300 frames, allowing sc.ob to be null between stages, and then asserts
		// the state.
		for (int i = 0; i < 300 && (GameMID.sc.ob == null || GameMID.sc.ob.gameState != state); i++) {
			host.frames(1);
		}
		assertEquals(state, GameMID.sc.ob.gameState);
	}

	/** No rise, bomb or idle pause by surprise. */
	void holdTimers() {
		// The timers are compared with System.currentTimeMillis, so a time about 2.8 hours ahead
		// never comes due during a test. A test sets one to 1, or moves it back, to fire it on the
		// next frame.
		long far = System.currentTimeMillis() + 10_000_000;
		ob.upTime = far;
		ob.effectTime = far;
		ob.canStopTime = far;
	}

	/**
	 * Clears every data row and writes the given ones from row 0: '.' empty, 1-9 and a-c the
	 * kinds 1..12, 'B' a bomb (98).
	 */
	void board(String... rows) {
		for (int[] r : ob.gameData) {
			Arrays.fill(r, 0);
		}
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < 8; j++) {
				char c = rows[i].charAt(j);
				// Character.digit with radix 16 maps 'a'..'c' to 10..12.
				ob.gameData[i][j] = c == '.' ? 0 : c == 'B' ? 98 : Character.digit(c, 16);
			}
		}
	}

	int cellX(int c) {
		return ob.startx + c * ob.elementGridW + ob.elementGridW / 2;
	}

	int cellY(int r) {
		// Data row r shows on screen row r - selectBuoy; at the start selectBuoy is -5, so data
		// row 4 is screen row 9.
		return ob.starty + (r - ob.selectBuoy) * ob.elementGridH + ob.elementGridH / 2;
	}

	void tapCell(int r, int c) {
		host.tap(cellX(c), cellY(r));
	}

	/** Taps two cells; returns the points the second tap earned. */
	int link(int r0, int c0, int r1, int c1) {
		tapCell(r0, c0);
		// The score is read after the first tap, so only the points of the matching tap count.
		int before = ob.totalScore;
		tapCell(r1, c1);
		return ob.totalScore - before;
	}

	int cell(int r, int c) {
		return ob.gameData[r][c];
	}

	/** Turn points of the newest link line. */
	int[][] lastLine() {
		// Only each entry's first two ints, row then column, are kept for comparison.
		int[][] l = (int[][]) ob.v_LinkData.lastElement();
		int[][] p = new int[l.length][];
		for (int i = 0; i < l.length; i++) {
			p[i] = new int[] { l[i][0], l[i][1] };
		}
		return p;
	}

	static boolean musicPlaying() throws Exception {
		Object mp = MainCanvas.menu.musicPlayer;
		if (mp == null) {
			return false;
		}
		// The player wraps an Android MediaPlayer in a private field named player, which is read
		// by reflection.
		Field f = mp.getClass().getDeclaredField("player");
		f.setAccessible(true);
		return ((MediaPlayer) f.get(mp)).isPlaying();
	}

	/** Points one tile of a pair earns now (100 falling to 10 as frames pass since the last match). */
	int pairPoints() {
		// The value must be computed before the scoring tap, because it shrinks as frames pass;
		// e.g. with totalTimeStep 50 and 10 steps passed it is 80, and it never drops below 10.
		return Math.max(10, (ob.totalTimeStep - ob.currentTimeStep) * 100 / ob.totalTimeStep);
	}

	@Test
	public void likeTilesLinkByAPathOfAtMostTwoTurns() {
		startStage();
		board("........",
				"........",
				"96..878.",
				"12463212",
				"93a1a5.5");
		// One frame lets the game take in the written board before the taps.
		host.frames(1);
		// straight: 5s in the bottom row, one empty cell between
		int gain = link(4, 5, 4, 7);
		// A negative code right after the tap marks tiles that are being removed.
		assertTrue(cell(4, 5) < 0 && cell(4, 7) < 0);
		assertArrayEquals(new int[][] { { 4, 5 }, { 4, 7 } }, lastLine());
		assertTrue("points", gain > 0);
		assertFalse("coins", ob.v_gold.isEmpty());
		// one turn: (2,1) right to (2,3), down to (3,3)
		link(2, 1, 3, 3);
		assertTrue(cell(2, 1) < 0 && cell(3, 3) < 0);
		assertArrayEquals(new int[][] { { 2, 1 }, { 2, 3 }, { 3, 3 } }, lastLine());
		// two turns over the 7 between them, through row 1
		link(2, 4, 2, 6);
		assertTrue(cell(2, 4) < 0 && cell(2, 6) < 0);
		assertArrayEquals(new int[][] { { 2, 4 }, { 1, 4 }, { 1, 6 }, { 2, 6 } }, lastLine());
		// around the left edge of the grid (column -1): the 1 between them blocks the column
		link(2, 0, 4, 0);
		assertTrue(cell(2, 0) < 0 && cell(4, 0) < 0);
		assertArrayEquals(new int[][] { { 2, 0 }, { 2, -1 }, { 4, -1 }, { 4, 0 } }, lastLine());
		// blocked: the a's in the bottom row are walled in; the second tap only selects
		link(4, 2, 4, 4);
		assertEquals(10, cell(4, 2));
		assertEquals(10, cell(4, 4));
		assertEquals(4, ob.selectedI);
		assertEquals(4, ob.selectedJ);
		// kinds differ: neighbours 3 and 2 do not link
		link(3, 4, 3, 5);
		assertEquals(3, cell(3, 4));
		assertEquals(2, cell(3, 5));
		assertEquals(3, ob.selectedI);
		assertEquals(5, ob.selectedJ);
		// the removal animation ends with empty cells
		host.frames(25);
		for (int[] p : new int[][] { { 4, 5 }, { 4, 7 }, { 2, 1 }, { 3, 3 }, { 2, 4 }, { 2, 6 }, { 2, 0 },
				{ 4, 0 } }) {
			assertEquals(Arrays.toString(p), 0, cell(p[0], p[1]));
		}
		assertEquals(7, cell(2, 5));
	}

	@Test
	public void aChainCountsCombosAndItsSecondMatchPlacesACharge() {
		startStage();
		board("........", "........", "........", "12341234", "55551234");
		host.frames(1);
		// The 5s at (4,0) and (4,1) start a chain of kind 5.
		int pair = link(4, 0, 4, 1);
		assertEquals(0, ob.batterTimes);
		int before = ob.totalScore;
		// A single tap on another 5 right after a match removes it alone and counts as a combo.
		tapCell(4, 2);
		assertTrue(cell(4, 2) < 0);
		assertEquals(1, ob.batterTimes);
		// Half of pair approximates one tile's share of the pair's points.
		assertTrue("a chained match scores more than a tile of the pair", ob.totalScore - before > pair / 2);
		tapCell(4, 3);
		assertTrue(cell(4, 3) < 0);
		assertEquals(2, ob.batterTimes);
		assertEquals("2", ob.comboxStr);
		assertTrue("COMBO x n shows", ob.comboTimeTo > 0);
		// Counts the 99 codes anywhere in the data.
		int charges = 0;
		for (int[] r : ob.gameData) {
			for (int v : r) {
				charges += v == 99 ? 1 : 0;
			}
		}
		assertEquals(1, charges);
	}

	@Test
	public void aRemovedNeighbourSetsOffABombThatTakesTheThreeByThree() {
		startStage();
		// one empty visible cell: the bomb can only go there
		board("12341234", "34123412", "21432143", "43.14321", "12554321");
		// effectTime 1 makes the bomb timer due on the next frame.
		ob.effectTime = 1;
		host.frames(1);
		assertEquals(98, cell(3, 2));
		assertEquals(2, ob.v_explosion.size());
		tapCell(4, 2);
		// Two tiles at pairPoints each, plus 20 for each of the six other cells the blast clears:
		// rows 2..4 and columns 1..3 hold 9 cells, less the bomb and the two matched tiles.
		int points = 2 * pairPoints() + 6 * 20;
		int before = ob.totalScore;
		tapCell(4, 3);
		// The matched (4,2) and (4,3) are left out, since they may still be animating.
		for (int[] p : new int[][] { { 2, 1 }, { 2, 2 }, { 2, 3 }, { 3, 1 }, { 3, 2 }, { 3, 3 }, { 4, 1 } }) {
			assertEquals(Arrays.toString(p), 0, cell(p[0], p[1]));
		}
		assertEquals("outside the 3x3", 2, cell(2, 4));
		assertEquals(4, cell(3, 4));
		assertEquals(0, ob.v_explosion.size());
		assertEquals(1, ob.v_Effect.size());
		assertEquals(Effectelement.BAO_TYPE, ((Effectelement) ob.v_Effect.elementAt(0)).type);
		assertEquals("pair plus 20 a tile blown up", points, ob.totalScore - before);
	}

	@Test
	public void tilesCutOffFromTheBottomRowFallAwayForFiftyPoints() {
		startStage();
		board("........", "...6....", "........", "12341234", "55123412");
		host.frames(1);
		// (4,0) and (4,1) are the 5s; the 6 at (1,3) has nothing below it down to row 3.
		link(4, 0, 4, 1);
		host.frames(1);
		assertEquals("not before the check", 6, cell(1, 3));
		int score = ob.totalScore;
		// Moving ischeckflyTime back by 2 s makes the unsupported-tile check due.
		ob.ischeckflyTime -= 2000;
		host.frames(1);
		assertEquals(0, cell(1, 3));
		assertEquals(score + 50, ob.totalScore);
		// The 1 at (3,0) sits over a cleared cell, but unlike the 6 it stays, because its row
		// still reaches the bottom row.
		assertEquals("held from below", 1, cell(3, 0));
	}

	@Test
	public void aRisePushingTilesOverTheTopEndsTheStageAndRetryStartsItAgain() throws Exception {
		startStage();
		int rises = 0;
		while (ob.gameState == 0 && rises < 10) {
			// Setting upTime to 1 makes one rise happen on the next frame; the loop stops at game
			// over or after 10 rises.
			ob.upTime = 1;
			host.frames(1);
			rises++;
		}
		assertEquals("game over", 6, ob.gameState);
		assertEquals("rows 0..7 rise until row 0 goes over the top", 6, rises);
		assertEquals("the last rise is undone", 0, ob.selectBuoy);
		assertFalse(musicPlaying());
		// (441, 758) is the right soft key; on the game-over board it restarts the stage.
		host.tap(441, 758);
		assertEquals(1, ob.gameState);
		untilState(0);
		assertEquals(-5, ob.selectBuoy);
		assertEquals(0, ob.totalScore);
		// The same stage number seeds the same Random, so a restart rebuilds the identical grid.
		assertTrue(Arrays.deepEquals(SetBarrier.barrierSet(1)[1], ob.gameData));
		assertTrue(musicPlaying());
	}

	@Test
	public void clearingTheScreenWinsTalliesSavesAndOpensTheNextStage() throws Exception {
		startStage();
		// only rows 0..3: all on screen, so clearing them wins at once
		ob.gameData = new int[4][8];
		ob.data_vertical_no = 4;
		ob.gameData[3][0] = ob.gameData[3][1] = 7;
		ob.totalScore = 9400; // the win board's score then crosses into five digits
		ob.totalComboNum = 3;
		// The stage appears to have started 120 s ago, which sets the time bonus.
		ob.gameStartTime = System.currentTimeMillis() - 120_000;
		host.frames(1);
		link(3, 0, 3, 1);
		assertEquals("wining", 4, ob.gameState);
		assertFalse(musicPlaying());
		int score = ob.totalScore;
		untilState(5);
		// Three combos pay 100 points each.
		assertEquals("combo total paid", score + 300, ob.totalScore);
		assertTrue(ob.totalTime >= 120);
		// At 120 s the bonus is (180 - 120) * 15000 / 180 = 5000.
		assertEquals("time bonus", (180 - ob.totalTime) * 15000 / 180, ob.timeScore);
		int total = ob.totalScore + ob.timeScore;
		assertTrue(total >= 8000 && total < 15000);
		// Without this tap the tally counts up over frames; the tap jumps it straight to the
		// total.
		host.tap(240, 400); // a tap finishes the tally at once
		assertEquals(String.valueOf(total), ob.alltotalScoreStr);
		host.frames(60);
		// A total between 8000 and 15000 earns 2 stars.
		assertEquals(2, ob.scoreStarNo);
		BarrierMenu bm = MainCanvas.menu.barrierMenu;
		// The stage-select state in memory and record 1 in the store both hold {stars, total}.
		assertArrayEquals(new int[] { 2, total }, (int[]) bm.totalLevel.elementAt(0));
		assertArrayEquals(new int[] { 2, total }, new IECRecordStore().readIntArray(SetValues.Rms_name, 1, 2));
		assertNotNull("stage 2 open", bm.menuLevel[0][1]);
		assertEquals(2, bm.level);
		// On the win board, the right soft key starts the next stage, which has to come from
		// SetBarrier.barrierSet(2).
		host.tap(441, 758);
		untilState(0);
		assertEquals(2, ob.stageNo);
		assertTrue(Arrays.deepEquals(SetBarrier.barrierSet(2)[1], ob.gameData));
		assertTrue(musicPlaying());
	}

	@Test
	public void arrowsMoveTheCursorOverTilesAndFireSelectsAndLinks() {
		startStage();
		// Row 3 has empty cells at columns 0, 2 and 3, so the arrow keys have gaps to skip.
		board("........", "........", "......34", ".5..5213", "12341234");
		host.frames(1);
		// DOWN from the starting cursor lands on (4,0).
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertCursor(4, 0);
		// UP from (4,0) moves to (3,1), because (3,0) is empty.
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		assertCursor(3, 1);
		assertFalse("the frame moved on", frameAt(4, 0));
		// RIGHT skips the empty (3,2) and (3,3) to reach the 5 at (3,4).
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertCursor(3, 4);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertCursor(3, 1);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(3, ob.selectedI);
		assertEquals(1, ob.selectedJ);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The 5s at (3,1) and (3,4) link straight through the two empty cells.
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue("linked by keys", cell(3, 1) < 0 && cell(3, 4) < 0);
	}

	void assertCursor(int row, int col) {
		assertEquals("row", row, ob.selectBuoy + ob.selectI);
		assertEquals("column", col, ob.selectJ);
		assertTrue("select frame on the cursor", frameAt(row, col));
	}

	/** The screen shows the select frame's top-left edge on that cell. */
	boolean frameAt(int row, int col) {
		return host.screen().getPixel(ob.startx + col * ob.elementGridW + 1,
				ob.starty + (row - ob.selectBuoy) * ob.elementGridH + 1) == ob.selectImg.getRealBitmap().getPixel(1, 1);
	}

	@Test
	public void shipPausesResumeHoldsTimersRestartAndBackLeaveIdlePauses() throws Exception {
		startStage();
		assertTrue("music in play", musicPlaying());
		link(4, 0, 4, 1); // the stage's bottom row starts 4 4
		assertTrue(ob.totalScore > 0);
		// (438, 42) is the pause icon at the top right.
		host.tap(438, 42);
		assertEquals(3, ob.gameState);
		assertFalse("music stops on pause", musicPlaying());
		// Moving stoptime back by 5 s makes the pause seem 5 s long; on resume the timers should
		// shift by about that much.
		ob.stoptime -= 5000;
		long up = ob.upTime;
		host.tap(240, 200);
		assertEquals(0, ob.gameState);
		long shift = ob.upTime - up;
		assertTrue("timers held by the pause: " + shift, shift >= 5000 && shift < 6000);
		assertTrue(musicPlaying());
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("Back pauses", 3, ob.gameState);
		// (240, 340) in the pause box restarts the stage with score 0, no selection and a new
		// grid.
		host.tap(240, 340);
		assertEquals(1, ob.gameState);
		assertEquals(0, ob.totalScore);
		assertEquals(-1, ob.selectedI);
		assertTrue("fresh grid", Arrays.deepEquals(SetBarrier.barrierSet(1)[1], ob.gameData));
		untilState(0);
		holdTimers();
		// With no action for 11 s, the game pauses itself after its 10 s limit.
		ob.canStopTime = System.currentTimeMillis() - 11_000;
		host.frames(1);
		assertEquals("ten seconds idle pause", 3, ob.gameState);
		// (240, 480) in the pause box leaves play for menu status 7 and drops ob.
		host.tap(240, 480);
		host.frames(1);
		assertEquals(0, GameMID.sc.status);
		assertEquals(7, MainCanvas.menu.status);
		assertNull(GameMID.sc.ob);
		assertFalse("music stops on back", musicPlaying());
	}

	@Test
	public void aBlockShowsAsOneAndLinksAsOne() {
		startStage();
		board("........", "........", "12341234", "12...231", "34..c123");
		int[][] g = ob.gameData;
		// The block's four corner codes are written by hand over the cleared cells at rows 3..4
		// and columns 2..3.
		g[3][2] = 62; // the last kind, 12
		g[3][3] = 162;
		g[4][2] = 262;
		g[4][3] = 362;
		host.frames(1);
		Bitmap s = host.screen();
		// the block is tile 12 drawn twice the size: each of its cells shows a corner of it
		int bx = ob.startx + 2 * ob.elementGridW, by = ob.starty + (3 - ob.selectBuoy) * ob.elementGridH;
		int tx = ob.startx + 4 * ob.elementGridW, ty = ob.starty + (4 - ob.selectBuoy) * ob.elementGridH;
		// The sampled pixel has to differ from the empty cell above, so matching it is meaningful.
		int colour = s.getPixel(tx + 8, ty + 8);
		assertTrue(colour != s.getPixel(tx + 8, ty - ob.elementGridH + 8));
		// The block is the tile drawn at double size, so its pixels at twice the offsets match the
		// tile's pixels.
		for (int[] p : new int[][] { { 8, 8 }, { 44, 8 }, { 8, 44 }, { 44, 44 } }) {
			assertEquals("block at " + Arrays.toString(p), Integer.toHexString(colour),
					Integer.toHexString(s.getPixel(bx + 2 * p[0], by + 2 * p[1])));
		}
		link(4, 3, 4, 4); // tap its lower right part, then the 12
		host.frames(25);
		for (int[] p : new int[][] { { 3, 2 }, { 3, 3 }, { 4, 2 }, { 4, 3 }, { 4, 4 } }) {
			assertEquals(Arrays.toString(p), 0, cell(p[0], p[1]));
		}
	}

	/** The fourth chained match turns the visible tiles into its kind; time restores them, blocks whole. */
	@Test
	public void theFourthChainedMatchTurnsTheVisibleTilesIntoOneKindForAWhile() {
		startStage();
		// Rows 2..7 are on screen because selectBuoy is 2. Row 7 holds the 1s for the chain, and
		// rows 5..6 hold a kind-2 block at columns 0..1.
		board("........", "........", "34343434", "..434343", "..343434", "..343434", "..434343",
				"33111111");
		int[][] g = ob.gameData;
		g[5][0] = 52;
		g[5][1] = 152;
		g[6][0] = 252;
		g[6][1] = 352;
		ob.selectBuoy = 2; // risen: the visible rows are 2..7
		host.frames(1);
		// The 1s at (7,2) and (7,3) match, and the four taps on (7,4)..(7,7) chain.
		link(7, 2, 7, 3);
		for (int c = 4; c < 8; c++) {
			tapCell(7, c);
		}
		assertEquals(4, ob.batterTimes);
		assertTrue(ob.changTime != 0);
		// Every visible tile has turned into kind 1: the 3 at (2,0), the 4 at (4,7), both block
		// cells shown, and the 3 at (7,0).
		for (int[] p : new int[][] { { 2, 0 }, { 4, 7 }, { 5, 0 }, { 6, 1 }, { 7, 0 } }) {
			assertEquals(Arrays.toString(p), 1, cell(p[0], p[1]));
		}
		// changTime 1 makes the change expire on the next frame.
		ob.changTime = 1;
		host.frames(1);
		assertEquals(3, cell(2, 0));
		assertEquals(4, cell(4, 7));
		// The restored block keeps its four corner codes, not four single tiles.
		assertArrayEquals(new int[] { 52, 152, 252, 352 }, new int[] { g[5][0], g[5][1], g[6][0], g[6][1] });
	}

	/** A restart drops the last chain's count, so the next attempt's first pair adds none. */
	@Test
	public void aRestartedStageStartsWithNoCombos() {
		startStage();
		board("........", "........", "........", "12341234", "55551234");
		host.frames(1);
		link(4, 0, 4, 1);
		tapCell(4, 2);
		tapCell(4, 3);
		// Two combos are counted before the restart; totalComboNum must not carry them into the
		// new attempt.
		assertEquals(2, ob.batterTimes);
		// The pause icon, then the restart button of the pause box.
		host.tap(438, 42);
		host.tap(240, 340);
		untilState(0);
		holdTimers();
		link(4, 0, 4, 1); // the stage's bottom row starts 4 4
		assertTrue(cell(4, 0) < 0);
		assertEquals("combos of the abandoned attempt", 0, ob.totalComboNum);
	}

	/** A tap left of the board is on no cell (the cell index rounds down, not towards 0). */
	@Test
	public void aTapBesideTheBoardSelectsNothing() {
		startStage();
		// Half of startx is beside the board, at the height of the bottom row.
		host.tap(ob.startx / 2, cellY(4));
		assertEquals(-1, ob.selectedI);
	}
}
