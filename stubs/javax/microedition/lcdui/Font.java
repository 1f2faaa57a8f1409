// Stand-in for the maker's J2ME-on-Android layer: a font of a given pixel size.
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	final Paint paint = new Paint();

	private Font(int size) {
		paint.setAntiAlias(true);
		paint.setTextSize(size);
	}

	public static Font getFont(int size) {
		return new Font(size);
	}

	public int getHeight() {
		return (int) Math.ceil(paint.descent() - paint.ascent());
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}
}
