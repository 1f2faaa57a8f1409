/*
 * Walks the stage select of a 480x800 game through a GameHost by tapping, dragging, pressing keys
 * and running frames, then checks statics on MainCanvas.menu, its barrierMenu and GameMID.sc.
 * start() leaves every test on the stage select, and play() taps a stage and waits until play
 * begins. The win test forces a one-pair board, clears it, and restarts the host to check that the
 * unlocked stage and its record are still there.
 */
package iec.pokercardpair;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Issue 7: the stage select (480x800: stage 1 at (80,175), stage 2 at (240,175)). */
@RunWith(J2meRunner.class)
public class StageSelectTest {
	/**
	 * Made anew for each test by start(), so no host carries over between tests.
	 */
	GameHost host;

	@Before
	public void start() {
		host = new GameHost("us", 480, 800);
		toStageSelect();
	}

	void toStageSelect() {
		host.toMainMenu();
		// (240,640) is where START is tapped on this layout, and menu status 7 is the stage
		// select; asserting it here makes a test fail at once if the menu never gets there, for
		// example after restart().
		host.tap(240, 640);
		assertEquals(7, MainCanvas.menu.status);
	}

	static BarrierMenu bm() {
		// Read through MainCanvas.menu on every call, so after host.restart() the checks see
		// whichever menu is current then, not one kept from before.
		return MainCanvas.menu.barrierMenu;
	}

	/** Taps a stage and runs frames until it is loaded and play begins. */
	OctopusBlasts play(int x, int stage) {
		// Right after the tap the screen status must already be 11 and the game must hold the
		// tapped stage number, before any frame runs.
		host.tap(x, 175);
		assertEquals(11, GameMID.sc.status);
		OctopusBlasts ob = GameMID.sc.ob;
		assertEquals(stage, ob.stageNo);
		// Capped at 150 frames, so a stage that never finishes loading fails the asserts below
		// instead of hanging the test.
		for (int i = 0; i < 150 && ob.gameState != 0; i++) {
			host.frames(1);
		}
		assertEquals(1, GameMID.sc.status);
		assertEquals(0, ob.gameState);
		return ob;
	}

	@Test
	public void onlyAnOpenStageLoadsAndPlays() {
		assertEquals(1, bm().level);
		// Level 1 with a null name for stage 2 means only stage 1 is open on a fresh start.
		assertNull(bm().menuLevel[0][1]);
		host.tap(240, 175);
		// Two frames give a load the chance to start; the asserts below expect none: status 0,
		// still on the stage select, and no game made.
		host.frames(2);
		assertEquals(0, GameMID.sc.status);
		assertEquals(7, MainCanvas.menu.status);
		assertNull(GameMID.sc.ob);
		play(80, 1);
	}

	@Test
	public void backKeyAndBackIconReturnToTheMainMenu() {
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, MainCanvas.menu.status);
		host.tap(240, 640);
		assertEquals(7, MainCanvas.menu.status);
		host.tap(39, 758);
		assertEquals(0, MainCanvas.menu.status);
		assertEquals(0, GameMID.sc.status);
	}

	@Test
	public void winningStage1OpensStage2AndItStaysOpenAfterRestart() {
		OctopusBlasts ob = play(80, 1);
		// only one pair left, in the bottom row of a grid that ends on screen
		ob.gameData = new int[4][8];
		// The grid is four rows high, so the pair in row 3 is the bottom row.
		ob.data_vertical_no = 4;
		ob.gameData[3][3] = ob.gameData[3][4] = 2;
		// Centre of row 3 counted from the row at selectBuoy. With selectBuoy 0, starty 100 and
		// elementGridH 60, y = 100 + 180 + 30 = 310.
		int y = ob.starty + (3 - ob.selectBuoy) * ob.elementGridH + ob.elementGridH / 2;
		// Each tap is 10 pixels inside the left edge of column 3 and then column 4, picking the
		// two cells that hold 2.
		host.tap(ob.startx + 3 * ob.elementGridW + 10, y);
		host.tap(ob.startx + 4 * ob.elementGridW + 10, y);
		// Frames run until gameState reaches 5 (the win here), for at most 300 frames.
		for (int i = 0; i < 300 && ob.gameState != 5; i++) {
			host.frames(1);
		}
		assertEquals(5, ob.gameState);
		assertEquals(2, bm().level);
		assertEquals("2", bm().menuLevel[0][1]);
		// Cloned, so the check after restart compares against the record as it was here even if
		// the stored array is later changed in place.
		int[] rec = ((int[]) bm().totalLevel.elementAt(0)).clone();
		assertTrue(rec[1] > 0);
		// Stars come from the score: 9000 must give 2, 15000 must give 3 and 1999 must give 0.
		assertEquals(rec[1] >= 15000 ? 3 : rec[1] >= 8000 ? 2 : rec[1] >= 2000 ? 1 : 0, rec[0]);

		host.tap(39, 758); // back to the stage select
		assertEquals(0, GameMID.sc.status);
		assertEquals(7, MainCanvas.menu.status);
		play(240, 2);

		// After the restart the level, the stage 2 name and stage 1's record must all come back
		// unchanged.
		host.restart();
		toStageSelect();
		assertEquals(2, bm().level);
		assertNotNull(bm().menuLevel[0][1]);
		assertArrayEquals(rec, (int[]) bm().totalLevel.elementAt(0));
		// Stage 2 was only started, not won, so its record stays at {0, 0}.
		assertArrayEquals(new int[2], (int[]) bm().totalLevel.elementAt(1));
	}

	@Test
	public void sidewaysDragTurnsThePageWithinThePages() {
		assertTrue(bm().allLevelNo > 12);
		assertEquals(2, bm().pages);
		// A drag to the left moves to the next page, and after 15 frames the slide ends one screen
		// width (480) across.
		host.drag(400, 400, 100, 400);
		assertEquals(1, bm().page);
		host.frames(15);
		assertEquals(480, bm().offset);
		// With two pages, page 1 is the last, so another left drag keeps it there.
		host.drag(400, 400, 100, 400);
		assertEquals(1, bm().page);
		host.drag(100, 400, 400, 400);
		assertEquals(0, bm().page);
		host.frames(15);
		assertEquals(0, bm().offset);
		// None of the drags may count as a tap on a stage.
		assertEquals(0, GameMID.sc.status);
		assertEquals(7, MainCanvas.menu.status);
	}
}
