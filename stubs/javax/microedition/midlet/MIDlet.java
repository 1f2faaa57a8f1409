// Stand-in for the maker's J2ME-on-Android layer (no registry serves it): a MIDlet is the
// Android activity; it learns the screen size, then lets the game lay out through sizeEvent.
package javax.microedition.midlet;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

public abstract class MIDlet extends Activity {
	private int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		javax.microedition.lcdui.Func.context = getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		sizeEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyApp(true);
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/** Called once the screen size is known, before the game builds its canvas. */
	protected void sizeEvent() {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void notifyDestroyed() {
		finish();
	}
}
