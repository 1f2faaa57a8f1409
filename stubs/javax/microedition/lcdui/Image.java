// Stand-in for the maker's J2ME-on-Android layer: an image on an Android bitmap, and the screen
// density whose art is loaded.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Image {
	/** Art folders under assets/, one per density. */
	public enum RES_TYPE {
		L_DPI, M_DPI, H_DPI, H_DPI_540
	}

	public static RES_TYPE mResDPI = RES_TYPE.H_DPI;

	private final Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Bitmap getRealBitmap() {
		return bitmap;
	}

	/** The region x, y, w, h of img; transform 1 turns it a quarter (counter-clockwise). */
	public static Image createImage(Image img, int x, int y, int w, int h, int transform) {
		Matrix m = new Matrix();
		if (transform == 1) {
			m.postRotate(-90);
		}
		return new Image(Bitmap.createBitmap(img.bitmap, x, y, w, h, m, true));
	}
}
