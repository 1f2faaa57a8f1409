/*
 * Checks the main menu's switches, the click sound, and the help and about screens through
 * GameHost at 480x800. Every test starts from a new host at the main menu. Results are read from
 * Menu fields, from DragText's offset, and from pixels of the game-size frame.
 */
package iec.pokercardpair;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import iec.pokercardpair.noncn.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSoundPool;

/** Issue 6: sound and music switches, Help and About (480x800). */
@RunWith(J2meRunner.class)
public class MenuTest {
	GameHost host;

	@Before
	public void start() {
		host = new GameHost("us", 480, 800);
		host.toMainMenu();
	}

	static Menu menu() {
		return MainCanvas.menu;
	}

	/** The 72x72 main-menu icon centred at (x, 740), as the last frame drew it. */
	static Bitmap icon(int x) {
		// The crop is taken from GameMID.sc.frame, the unscaled frame, so coordinates are game
		// pixels; 704 is 740 - 36.
		return Bitmap.createBitmap(GameMID.sc.frame, x - 36, 704, 72, 72);
	}

	void toPlay() {
		assertEquals(0, host.toStage1().gameState);
	}

	/** A tap on a tile of the bottom screen row. */
	void tapTile(int col) {
		OctopusBlasts ob = GameMID.sc.ob;
		// Screen row 9 is the bottom visible row, because the game's bottom data row starts at
		// selectBuoy -5.
		host.tap(ob.startx + col * ob.elementGridW + ob.elementGridW / 2,
				ob.starty + 9 * ob.elementGridH + ob.elementGridH / 2);
	}

	@Test
	public void switchesFlipShowTheirStateAndHoldAfterRestart() {
		assertEquals(1, menu().soundSet);
		assertEquals(1, menu().musicSet);
		// The icons are captured before the taps, so the test compares images of the on and off
		// states.
		Bitmap soundOn = icon(396), musicOn = icon(306);
		host.tap(396, 740);
		host.tap(306, 740);
		assertEquals(0, menu().soundSet);
		assertEquals(0, menu().musicSet);
		Bitmap soundOff = icon(396), musicOff = icon(306);
		assertFalse(soundOn.sameAs(soundOff));
		assertFalse(musicOn.sameAs(musicOff));

		// After a restart, the flags and the drawn icons both have to show the saved off state.
		host.restart();
		host.toMainMenu();
		assertEquals(0, menu().soundSet);
		assertEquals(0, menu().musicSet);
		assertTrue(icon(396).sameAs(soundOff));
		assertTrue(icon(306).sameAs(musicOff));

		// sound back on, music stays off: each is kept in its own slot
		host.tap(396, 740);
		host.restart();
		host.toMainMenu();
		assertEquals(1, menu().soundSet);
		assertEquals(0, menu().musicSet);
		assertTrue(icon(396).sameAs(soundOn));
	}

	@Test
	public void clickSoundPlaysOnlyWhileSoundIsOn() {
		toPlay();
		// Played sounds are cleared so that only the tile tap is checked.
		ShadowSoundPool sp = shadowOf(menu().sp);
		sp.clearPlayed();
		tapTile(0);
		assertTrue(sp.wasResourcePlayed(R.raw.click));

		// Back during play opens the pause box (gameState 3).
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(3, GameMID.sc.ob.gameState);
		host.tap(240, 620); // the pause box's sound switch
		assertEquals(0, menu().soundSet);
		host.tap(240, 200); // resume
		assertEquals(0, GameMID.sc.ob.gameState);
		sp.clearPlayed();
		tapTile(1);
		tapTile(2);
		assertFalse(sp.wasResourcePlayed(R.raw.click));
	}

	@Test
	public void helpScrollsByDragAndKeysWithinTheTextAndBackReturns() {
		host.tap(84, 740);
		assertEquals(3, menu().status);
		DragText t = menu().helpT;
		assertTrue("help text longer than its box", t.maxOff > 0);
		assertEquals(0, t.off);

		// At the top, UP keeps the offset at 0 because drag clamps it.
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0, t.off);
		host.drag(240, 600, 240, 300);
		// A 300 px upward drag scrolls by 300, or by less when maxOff is smaller.
		int off = Math.min(300, t.maxOff);
		assertEquals(off, t.off);
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		// Each key press moves the text by SetValues.stringRate, which is 20.
		assertEquals(off - 20, t.off);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(off, t.off);

		// Each drag moves 500 px, so maxOff / 500 + 2 drags reach the end whatever the length of
		// the text.
		for (int i = 0; i <= t.maxOff / 500 + 1; i++) {
			host.drag(240, 650, 240, 150);
		}
		assertEquals(t.maxOff, t.off);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(t.maxOff, t.off);
		for (int i = 0; i <= t.maxOff / 500 + 1; i++) {
			host.drag(240, 150, 240, 650);
		}
		assertEquals(0, t.off);

		// (39, 758) is the left soft key, which returns to the main menu.
		host.tap(39, 758);
		assertEquals(0, GameMID.sc.status);
		assertEquals(0, menu().status);
	}

	@Test
	public void aboutShowsNameAndVersionAndBackReturns() {
		host.tap(174, 740);
		assertEquals(4, menu().status);
		String text = String.join(" ", menu().helpT.lines);
		assertTrue(text, text.contains(host.activity.getString(R.string.app_name) + " v1.0"));
		host.tap(39, 758);
		assertEquals(0, menu().status);
	}

	@Test
	public void helpFromThePauseBoxReturnsToThePausedGame() {
		toPlay();
		host.key(KeyEvent.KEYCODE_BACK);
		// (106, 620) is the help button of the pause box.
		host.tap(106, 620);
		assertEquals(0, GameMID.sc.status);
		assertEquals(3, menu().status);
		assertTrue(menu().helpT.maxOff > 0);
		host.tap(39, 758);
		// A few frames let the help screen hand control back to play, which stays paused.
		host.frames(5);
		assertEquals(1, GameMID.sc.status);
		assertEquals(3, GameMID.sc.ob.gameState);
	}
}
