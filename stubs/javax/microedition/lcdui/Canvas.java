// Stand-in for the maker's J2ME-on-Android layer: a J2ME canvas as an Android view. It paints
// through Graphics and turns the device's keys into the J2ME key codes the game uses.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public abstract class Canvas extends View {

	public Canvas(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	protected abstract void paint(Graphics g);

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		paint(new Graphics(canvas));
	}

	public void repaint() {
		postInvalidate();
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/** J2ME code of an Android key, or 0 for keys the activity handles (Back, volume, ...). */
	static int toJ2meKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return -7;
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		}
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int code = toJ2meKey(keyCode);
		if (code == 0) {
			return false;
		}
		keyPressed(code);
		return true;
	}
}
