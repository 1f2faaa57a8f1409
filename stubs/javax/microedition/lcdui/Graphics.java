// Stand-in for the maker's J2ME-on-Android layer: J2ME drawing calls on an Android canvas.
// Only the top-left anchor is used for images.
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int LEFT = 4;
	public static final int TOP = 16;

	/** The paint that every Graphics and the game's own canvas calls share. */
	public static Paint tpa = new Paint();

	private final Canvas canvas;
	private final int baseSave;
	private final Paint paint = new Paint();
	private Font font = Font.getFont(20);

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		baseSave = canvas.save();
		paint.setAntiAlias(true);
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(baseSave);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.getRealBitmap(), x, y, null);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		setColor((r << 16) | (g << 8) | b);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/** Draws text whose top edge is at y, from x (LEFT) or centred on x (HCENTER). */
	public void drawString(String str, int x, int y, int anchor) {
		Paint p = font.paint;
		p.setColor(paint.getColor());
		if ((anchor & HCENTER) != 0) {
			x -= font.stringWidth(str) / 2;
		}
		canvas.drawText(str, x, y - p.ascent(), p);
	}
}
