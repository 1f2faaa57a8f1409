/*
 * Lets a person play the game without a device. It reads the -Dsteps property, splits it on
 * whitespace and runs each step through GameHost. After every step it runs half a second of
 * real-time frames, reports a newly shown dialog and whether the activity has finished, and saves
 * a screenshot. An empty steps property only saves the opening screen as 00.png.
 */
package iec.pokercardpair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game in its host (Robolectric) as Android would, and plays the steps of -Dsteps in
 * real time: "x,y" a tap, "drag:x1,y1,x2,y2", BACK, UP, DOWN, LEFT, RIGHT, CENTER, KEY0..KEY9,
 * "wait:ms", and yes/no/ok for a dialog's buttons. -Dcountry (SIM country, default us),
 * -Dsize=WxH (default 480x800). After each step the screen goes to target/screens/NN.png.
 * Run: mvn -q test -Dtest=Play -Dsteps="..."
 */
@RunWith(J2meRunner.class)
public class Play {
	GameHost host;
	AlertDialog shown;

	@Test
	public void play() throws Exception {
		String[] size = System.getProperty("size", "480x800").split("x");
		host = new GameHost(System.getProperty("country", "us"), Integer.parseInt(size[0]),
				Integer.parseInt(size[1]));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Screens from an earlier run are deleted so the directory holds only this run.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		String steps = System.getProperty("steps", "").trim();
		String[] list = steps.isEmpty() ? new String[0] : steps.split("\\s+");
		run(500);
		save(dir, 0);
		for (int i = 0; i < list.length; i++) {
			System.out.println("step " + (i + 1) + ": " + list[i]);
			step(list[i]);
			run(500);
			save(dir, i + 1);
		}
	}

	/** Lets the game's loop run in real time. */
	void run(long ms) throws InterruptedException {
		// Sleeping before each frame lets the game's wall-clock timers move with the frames; 500
		// ms is 10 frames.
		for (long t = 0; t < ms; t += MainCanvas.FRAME_TIME) {
			Thread.sleep(MainCanvas.FRAME_TIME);
			host.frames(1);
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Each dialog is reported once: shown remembers it, and later runs stay quiet until a
		// different dialog appears.
		if (d != null && d != shown && d.isShowing()) {
			shown = d;
			org.robolectric.shadows.ShadowAlertDialog s = org.robolectric.Shadows.shadowOf(d);
			System.out.println("dialog: " + s.getTitle() + " / " + s.getMessage());
			for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				Button button = d.getButton(b);
				if (button != null && button.getVisibility() == android.view.View.VISIBLE) {
					System.out.println("  button: " + button.getText());
				}
			}
		}
		if (host.activity.isFinishing()) {
			System.out.println("the activity has finished");
		}
	}

	void step(String s) throws InterruptedException {
		String u = s.toUpperCase();
		if (u.equals("YES") || u.equals("OK") || u.equals("NO")) {
			if (shown == null || !shown.isShowing()) {
				System.out.println("  no dialog to answer");
				return;
			}
			// NO presses the negative button; YES and OK both press the positive one.
			shown.getButton(u.equals("NO") ? DialogInterface.BUTTON_NEGATIVE
					: DialogInterface.BUTTON_POSITIVE).performClick();
			host.frames(1);
		} else if (u.startsWith("WAIT:")) {
			run(Long.parseLong(s.substring(5)));
		} else if (u.startsWith("DRAG:")) {
			String[] p = s.substring(5).split(",");
			host.drag(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]),
					Integer.parseInt(p[3]));
		} else if (u.startsWith("KEY")) {
			// KEY5, for example, becomes KEYCODE_0 + 5.
			host.key(KeyEvent.KEYCODE_0 + Integer.parseInt(u.substring(3)));
		} else if (u.contains(",")) {
			String[] p = s.split(",");
			host.tap(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
		} else {
			// Any other word names a key: BACK, or a D-pad key, e.g. CENTER becomes
			// KEYCODE_DPAD_CENTER; an unknown word yields whatever keyCodeFromString returns for
			// it.
			host.key(KeyEvent.keyCodeFromString(u.equals("BACK") ? "KEYCODE_BACK" : "KEYCODE_DPAD_" + u));
		}
	}

	void save(File dir, int n) throws Exception {
		// No screen is saved once the activity is finishing.
		if (host.activity.isFinishing()) {
			return;
		}
		Bitmap b = host.screen();
		// Two-digit names keep the screens in step order when sorted.
		File f = new File(dir, String.format("%02d.png", n));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + f.getPath());
	}
}
