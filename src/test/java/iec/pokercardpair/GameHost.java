/*
 * Drives the real game inside Robolectric as a device would. The constructor sets the emulated
 * display and SIM country, gives the shadow media player a duration for every source, and sets up
 * GameMID. Time only advances through frames(n), which idles the main looper by FRAME_TIME per
 * frame so that GameMID's posted loop runs once each time. Input goes through the Android view and
 * activity, so the game's own scaling and key mapping are exercised. The toStage1 and toMainMenu
 * helpers poll state for at most 200 frames.
 */
package iec.pokercardpair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, as a device does it: sets the SIM country and the screen, tells the media
 * player the sounds, starts GameMID, and delivers touches and keys. Frames run when the main
 * looper's clock moves on (frames(n)).
 */
public class GameHost {
	ActivityController<GameMID> controller;
	GameMID activity;

	public GameHost(String country, int width, int height) {
		// The dp qualifiers at mdpi make dp equal pixels, so the display is exactly width x height
		// pixels.
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimCountryIso(country);
		// Every data source gets a 600,000 ms duration, so the shadow player can load the game's
		// music and sounds.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		controller = Robolectric.buildActivity(GameMID.class).setup();
		activity = controller.get();
	}

	/** Starts the activity again, as after a restart of the app. */
	public GameHost restart() {
		// A new activity is built while SharedPreferences are kept, so a restart shows whether
		// settings and records persist.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(GameMID.class).setup();
		activity = controller.get();
		return this;
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Advancing the paused main looper's clock runs whatever is due, including the next
			// posted frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainCanvas.FRAME_TIME));
		}
	}

	View view() {
		return GameMID.sc;
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// The touch is in screen pixels; MainCanvas divides by the scale to get game pixels.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
	}

	public void press(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void release(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap in screen pixels, then a frame. */
	public void tap(int x, int y) {
		press(x, y);
		// Press and release arrive in the same instant with no move, so the menus see a tap rather
		// than a drag.
		release(x, y);
		frames(1);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		press(x1, y1);
		for (int i = 1; i <= 5; i++) {
			// Five even steps, e.g. from y 600 to 300: 540, 480, 420, 360, 300.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		release(x2, y2);
		frames(1);
	}

	/** An Android key, down and up, then a frame. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(1);
	}

	/** What the screen shows now, in screen pixels. */
	public Bitmap screen() {
		View v = activity.getWindow().getDecorView();
		// The bitmap has the decor view's size, so it shows the scaled frame as the user would see
		// it.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		return b;
	}

	/** At 480x800, from the main menu: START, stage 1, then frames until play begins. */
	public OctopusBlasts toStage1() {
		// START sits at (240, 640). (80, 175) is the first stage cell: 160 px columns, with the
		// first row starting at y 120.
		tap(240, 640);
		tap(80, 175);
		// Returns after 200 frames even if play has not begun, so callers assert the state
		// themselves.
		for (int i = 0; i < 200 && !(GameMID.sc.status == 1 && GameMID.sc.ob.gameState == 0); i++) {
			frames(1);
		}
		return GameMID.sc.ob;
	}

	/** Runs frames until the logos are over and the main menu shows. */
	public void toMainMenu() {
		for (int i = 0; i < 200 && !(GameMID.sc.status == 0 && MainCanvas.menu.status == 0); i++) {
			frames(1);
		}
	}
}
