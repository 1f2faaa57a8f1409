// Stand-in for the maker's J2ME-on-Android layer: image loading, random numbers and sleep.
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Func {
	/** The activity whose assets hold the art; set by MIDlet on create. */
	public static Context context;
	private static final Random random = new Random();

	/** Loads "/name.png" from the assets folder of Image.mResDPI. */
	public static Image crtImg(String name) {
		String path = Image.mResDPI.name().toLowerCase() + name;
		try (InputStream in = context.getAssets().open(path)) {
			return new Image(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			throw new RuntimeException("no image " + path, e);
		}
	}

	/** A random int from a to b, both included. */
	public static int getRandom(int a, int b) {
		return a + random.nextInt(b - a + 1);
	}

	public static void slp(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
