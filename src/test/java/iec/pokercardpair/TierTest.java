/*
 * For each screen size, starts a new GameHost and checks the layout size in Set, the scale in
 * GameMID and the art density in Image.mResDPI. It then taps the START button at its drawn place,
 * scaled to the screen, and expects the stage select. For example, 480x854 uses the 540x960 layout
 * at scale 480/540 = 0.8888889 with the H_DPI_540 art.
 */
package iec.pokercardpair;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The screen tiers: each height picks its layout, scale and art, the main menu draws, and a tap
 * where the START button is drawn (scaled to the screen) opens the stage select.
 */
@RunWith(J2meRunner.class)
public class TierTest {

	private static void tier(int w, int h, int setW, int setH, float scale, Image.RES_TYPE dpi) {
		// Statics start fresh in a new process.
		GameMID.scaleX = GameMID.scaleY = 1f;
		GameHost host = new GameHost("us", w, h);
		String at = w + "x" + h;
		assertEquals(at, setW, Set.width);
		assertEquals(at, setH, Set.height);
		assertEquals(at, scale, GameMID.scaleX, 0.001f);
		assertEquals(at, dpi, Image.mResDPI);
		host.toMainMenu();
		Menu menu = MainCanvas.menu;
		// Vertical centre of START in layout pixels: the menu's menuStrY plus half of its image
		// height.
		int y = menu.menuStrY + menu.menuImg.getHeight() / 2;
		// Layout pixels are turned into screen pixels. At 240x400 with scale 0.5, x = 480 / 2 *
		// 0.5 = 120.
		host.tap((int) (Set.width / 2 * GameMID.scaleX), (int) (y * GameMID.scaleY));
		assertEquals(at, menu.gameBarrier, menu.status);
		host.frames(1);
	}

	@Test
	public void eachHeightPicksItsLayoutScaleAndArt() {
		// The tiers that keep the 480x800 values come before those that change them.
		tier(480, 800, 480, 800, 1f, Image.RES_TYPE.H_DPI);
		tier(240, 400, 480, 800, 0.5f, Image.RES_TYPE.H_DPI);
		// The scale is the screen width over the layout width: 480/540, 540/540 and 720/540 = 4/3
		// for the 540x960 layout, and 240/480 = 0.5 when 240x400 keeps 480x800.
		tier(480, 854, 540, 960, 0.8888889f, Image.RES_TYPE.H_DPI_540);
		tier(540, 960, 540, 960, 1f, Image.RES_TYPE.H_DPI_540);
		tier(720, 1280, 540, 960, 4f / 3f, Image.RES_TYPE.H_DPI_540);
		// The two smallest sizes keep their own size as the layout, at scale 1, with the M_DPI and
		// L_DPI art.
		tier(320, 480, 320, 480, 1f, Image.RES_TYPE.M_DPI);
		tier(240, 320, 240, 320, 1f, Image.RES_TYPE.L_DPI);
	}
}
