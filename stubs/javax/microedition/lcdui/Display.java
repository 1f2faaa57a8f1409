// Stand-in for the maker's J2ME-on-Android layer: shows a canvas as the activity's content and
// hands the screen's touches to it.
package javax.microedition.lcdui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class Display {
	private final Activity activity;

	private Display(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call gives a new Display here, unlike MIDP, which returns the one Display unique to
	 * each MIDlet.
	 */
	public static Display getDisplay(Activity activity) {
		return new Display(activity);
	}

	public void setCurrent(Canvas canvas) {
		activity.setContentView(canvas);
		canvas.requestFocus();
	}

	@SuppressLint("ClickableViewAccessibility")
	public void setTouchView(final Canvas canvas) {
		canvas.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				int x = (int) e.getX();
				int y = (int) e.getY();
				switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					canvas.pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					canvas.pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
					canvas.pointerReleased(x, y);
					break;
				}
				return true;
			}
		});
	}
}
