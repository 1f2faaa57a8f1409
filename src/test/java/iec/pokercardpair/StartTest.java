/*
 * Checks start-up and leaving through GameHost and the activity: the dialog shown for some SIM
 * countries, the one-time launcher shortcut, the logo sequence, the exit dialog, pausing play and
 * the volume keys. Robolectric shadows provide the latest AlertDialog, the broadcast intents and
 * the running of the main looper. Each test builds its own host, while dialogs and broadcasts seen
 * through the shadows build up within a test.
 */
package iec.pokercardpair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import iec.pokercardpair.noncn.R;

/** Start, shortcut, logos, exit, leaving play and the volume keys, through GameMID. */
@RunWith(J2meRunner.class)
public class StartTest {

	/**
	 * Runs the main looper after the click, so work the click posts there (closing the dialog,
	 * finishing) is done before the caller asserts.
	 */
	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void simCountryCnOrEmptyGetsTheDialogAndOkFinishes() {
		// An empty country and "cn" must both get the dialog on start, and its OK button must
		// finish the activity.
		for (String country : new String[] { "", "cn" }) {
			GameHost host = new GameHost(country, 480, 800);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			// The title must end in " v1.0"; the text before it is not checked.
			assertTrue(shadowOf(d).getTitle().toString().endsWith(" v1.0"));
			press(d, DialogInterface.BUTTON_POSITIVE);
			assertTrue(host.activity.isFinishing());
		}
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		GameHost host = new GameHost("us", 480, 800);
		// The latest dialog must still be the one from the loop, which proves "us" showed none.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == last);
		assertFalse(host.activity.isFinishing());
	}

	/**
	 * Counts the install-shortcut broadcasts sent so far and checks that each carries the name
	 * "Pair Link" and an icon resource.
	 */
	private static int shortcuts() {
		int n = 0;
		// The broadcast list covers the whole application and adds up, so the count after a
		// restart includes the first start's broadcast.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (Intent i : sent) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				assertEquals("Pair Link", i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
				assertNotNull(i.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
				n++;
			}
		}
		return n;
	}

	@Test
	public void shortcutIsSentOnTheFirstStartOnly() {
		GameHost host = new GameHost("us", 480, 800);
		assertEquals(1, shortcuts());
		// The flag in the "xxx" preferences is what a later start reads; the count still being 1
		// after restart() shows no second broadcast.
		assertTrue(host.activity.getSharedPreferences("xxx", 0).getBoolean("shortcut_created", false));
		host.restart();
		assertEquals(1, shortcuts());
	}

	@Test
	public void logosRevealThenTheMainMenuShowsAndTheLogosAreFreed() {
		GameHost host = new GameHost("us", 480, 800);
		Menu menu = MainCanvas.menu;
		assertEquals(menu.Logo1, menu.status);
		boolean logo2 = false;
		// Up to 200 frames until the main menu shows, noting whether Logo2 was shown at any point
		// along the way.
		for (int i = 0; i < 200 && menu.status != menu.MainMenu; i++) {
			host.frames(1);
			logo2 |= menu.status == menu.Logo2;
		}
		assertTrue(logo2);
		assertEquals(menu.MainMenu, menu.status);
		// Both logo images must be released once the main menu shows.
		assertNull(menu.logo1);
		assertNull(menu.logo2);
	}

	@Test
	public void backOnTheMainMenuAsksNoStaysYesFinishes() {
		GameHost host = new GameHost("us", 480, 800);
		host.toMainMenu();
		host.key(KeyEvent.KEYCODE_BACK);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message must be the exit_str resource.
		assertEquals(host.activity.getString(R.string.exit_str), shadowOf(d).getMessage().toString());
		press(d, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		assertFalse(host.activity.isFinishing());
		host.key(KeyEvent.KEYCODE_BACK);
		AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
		// A second Back must build a new dialog, not show the dismissed one again.
		assertNotSame(d, d2);
		press(d2, DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.activity.isFinishing());
	}

	/** Main menu, START, stage 1, frames until play begins. */
	static void startStage1(GameHost host) {
		host.toMainMenu();
		// gameState 0 is the state that play() in StageSelectTest waits for before play begins.
		assertEquals(0, host.toStage1().gameState);
	}

	@Test
	public void backPausesPlayAndBackAgainLeavesToTheStageSelect() {
		GameHost host = new GameHost("us", 480, 800);
		startStage1(host);
		host.key(KeyEvent.KEYCODE_BACK);
		// One frame runs after each key so its effect is in place before the check; gameState 3 is
		// the pause that the first Back must bring.
		host.frames(1);
		assertEquals(3, GameMID.sc.ob.gameState);
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(1);
		assertEquals(0, GameMID.sc.status);
		// The second Back leaves play: screen status 0, the menu on gameBarrier, and the game
		// released to null.
		assertEquals(MainCanvas.menu.gameBarrier, MainCanvas.menu.status);
		assertNull(GameMID.sc.ob);
	}

	@Test
	public void theActivityPausingPausesPlay() {
		GameHost host = new GameHost("us", 480, 800);
		startStage1(host);
		host.controller.pause();
		// Pausing the activity must pause play at once, before any frame runs.
		assertEquals(3, GameMID.sc.ob.gameState);
		host.controller.resume();
		host.frames(2);
		// Resuming the activity and running two frames must leave play paused.
		assertEquals(3, GameMID.sc.ob.gameState);
	}

	@Test
	public void volumeKeysRaiseAndLowerTheMusicVolume() {
		GameHost host = new GameHost("us", 480, 800);
		AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting from 5 leaves room both up and down, so Up must give 6 and two Downs must give
		// 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int v = 5;
		host.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(v + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		host.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		host.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(v - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
