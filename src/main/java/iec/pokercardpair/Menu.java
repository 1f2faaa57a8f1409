/*
 * Runs the game's front-end screens: two logo reveal animations, a one-step loading state, the
 * main menu, the help and about text pages, the music setting, and exit confirmation, and hands
 * level selection to BarrierMenu. The int status field picks the branch taken by drawBack,
 * drawOther, Logic, menuKey and the three pointer handlers. Touch works in two phases:
 * pointerPressed records scaleClickId so the touched element is drawn enlarged, and
 * pointerReleased sets menuId and feeds KEY_FIRE into menuKey, so touch and keys share one path.
 * Sound and music flags are stored through IECRecordStore as a two-int record, read once in the
 * constructor and rewritten on every toggle.
 */
package iec.pokercardpair;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;

import iec.pokercardpair.noncn.R;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.MusicPlayer;

public class Menu {
	/**
	 * Negative codes for the soft keys and navigation pad; menuKey also treats 53 like KEY_FIRE,
	 * 56 like KEY_DOWN and 50 like KEY_UP.
	 */
	static final int SOFT_BACK = -11;
	static final int SOFT_C = -8;
	static final int SOFT_R = -7;
	static final int SOFT_L = -6;
	static final int KEY_FIRE = -5;
	static final int KEY_RIGHT = -4;
	static final int KEY_LEFT = -3;
	static final int KEY_DOWN = -2;
	static final int KEY_UP = -1;

	static Font font = SetValues.f;
	public static int fontSizeHA = 30;

	final int MainMenu = 0;// 主菜单菜单
	final int Newgame = 1;
	final int Music = 2;
	final int Help = 3;
	final int About = 4;
	final int Exit = 5;
	final int gameBarrier = 7;// 关卡
	final int Loading = 20;
	final int Logo1 = 21;// logo1
	final int Logo2 = 22;// logo2
	final int LogoCol = SetValues.LogoCol;
	final int LogoRow = SetValues.LogoRow;
	/**
	 * Holds one random value per grid cell over the logo; a cell stays covered in white while its
	 * value is greater than top.
	 */
	int[][] LogoArray = new int[LogoRow][LogoCol];

	public SoundPool sp;
	int clickSP;

	Image[] icon;
	Image logo1, logo2;
	Image mainback;
	Image menuImg;

	/**
	 * Starts at Newgame, so a fire key on the main menu opens level selection.
	 */
	int menuId = 1;

	/**
	 * Each MainMenu Logic call moves this toward zero by menuRate and clamps it there, e.g. 10
	 * with rate 4 gives 6, 2, 0.
	 */
	int menuOff = 0;// 偏移
	int menuRate = SetValues.menuRate;// 偏移速度

	final int menuStrY = SetValues.menuStrY;// 游戏图片的y

	BarrierMenu barrierMenu;
	Image titleImg;// 关于等
	Image otherback;
	Image kuangImg;
	int kuang_x, kuang_y;

	boolean isExit = false;
	boolean isMusic = false;// 音乐界面
	int stringRate = SetValues.stringRate;// 偏移速度
	DragText helpT;
	/**
	 * Selects the element drawn 1.2x larger: 1 main image, 2 help icon, 3 about icon, 4 music
	 * icon, 5 sound icon, 6 the left back icon, 7 and 12 other soft icons.
	 */
	byte scaleClickId = 0;
	/**
	 * Keeps the musicSet value to restore when the Music screen is cancelled with SOFT_L.
	 */
	int musicsRecord = 2;// 用来切换用和显示
	int musicSet = 1;// 用来显示和设置.01
	int soundSet = 1;// 用来设置音效 01
	private Random random;
	IECRecordStore rms;
	int status;
	boolean show = true;
	/**
	 * Reveal level of the logo animation; showLogo moves it up to 15 and back down to 0.
	 */
	int top = 1; // 从上到下 logo

	long loadingstart = 0L;
	int iconW, iconH;

	MusicPlayer musicPlayer;// 背景音乐
	MainCanvas mainCanvas;

	/**
	 * Resources load before anything draws: iconW and iconH come from icon[0] in group 10, and
	 * kuang_x and kuang_y from group 5 are needed when Help or About builds its DragText.
	 */
	Menu(MainCanvas can) {
		mainCanvas = can;
		for (int i = LogoCol - 1; i >= 0; i--) {
			for (int j = LogoRow - 1; j >= 0; j--) {
				LogoArray[j][i] = Func.getRandom(0, 15);
			}
		}

		loadRes(1);
		loadRes(3);
		loadRes(5);
		loadRes(9);
		loadRes(10);

		// Starts on the main menu; the logo states are only reached if status is set to Logo1
		// elsewhere.
		status = MainMenu;

		readMusicRms();

		// Pool allows up to four streams at once; the click sample is loaded once and played by
		// its id.
		sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		clickSP = sp.load(GameMID.gm, R.raw.click, 1);
	}

	/**
	 * Paints a background only for MainMenu and Exit; the other states paint their own in
	 * drawOther.
	 */
	void drawBack(Graphics g) {
		g.setClip(0, 0, Set.width, Set.height);
		switch (status) {

		case MainMenu:
		case Exit:
			g.drawImage(mainback, 0, 0, 0);
			break;

		}
	}

	void drawSoftkey(Graphics g) {

	}

	/**
	 * Type 0 puts the icon at the bottom-left, any other type at the bottom-right, 3 px from the
	 * edges; name 0, 1, 2 pick icons 7, 8, 9, with left unknown names falling to 9 and right
	 * unknown names to 7. With Set.height 800 and iconH 60 the icon sits at y 737.
	 */
	void drawSoftkey(Graphics g, int type, int name) {
		MainCanvas.setClipFullScreen(g);
		int offset = 3;
		if (type == 0) {
			if (name == 0) {
				drawIcon(g, offset, Set.height - offset - iconH, iconW, iconH,
						7);
			} else if (name == 1) {
				drawIcon(g, offset, Set.height - offset - iconH, iconW, iconH,
						8);
			} else {
				drawIcon(g, offset, Set.height - offset - iconH, iconW, iconH,
						9);
			}
		} else {
			if (name == 0) {
				drawIcon(g, Set.width - offset - iconW, Set.height - offset
						- iconH, iconW, iconH, 7);
			} else if (name == 1) {
				drawIcon(g, Set.width - offset - iconW, Set.height - offset
						- iconH, iconW, iconH, 8);
			} else if (name == 2) {
				drawIcon(g, Set.width - offset - iconW, Set.height - offset
						- iconH, iconW, iconH, 9);
			} else {
				drawIcon(g, Set.width - offset - iconW, Set.height - offset
						- iconH, iconW, iconH, 7);
			}
		}

	}

	// 除Game其它界面的显示
	void drawOther(Graphics g) {
		// On the main menu the centred main image sits at menuStrY, and four icons fill the band
		// from its bottom to the screen bottom; pointerPressed and pointerReleased repeat these
		// exact rectangles, so a layout change must be made in all three places.
		switch (status) {

		case MainMenu:
		case Exit: {

			int w = menuImg.getWidth();
			int h = menuImg.getHeight();
			// Shift binds looser than subtraction, so this is (Set.width - w) / 2.
			int x = Set.width - w >> 1;
			int y = menuStrY;
			// 游戏主图
			if (scaleClickId == 1) {
				drawScaleClick(g.getCanvas(), Graphics.tpa,
						menuImg.getRealBitmap(), x, y);
			} else
				g.drawImage(menuImg, x, y, 0);

			y = y + h;
			// With width 480 and iconW 80: sound icon (index soundSet + 1) at x 352, music
			// (musicSet + 3) at 252, help at 48, about at 148.
			drawIcon(g, Set.width - iconW - Set.width / 10, y, iconW,
					Set.height - y, soundSet + 1);
			drawIcon(g, Set.width - iconW - (Set.width / 10 + iconW + iconW / 4), y, iconW, Set.height
					- y,		musicSet + 3);
			drawIcon(g, Set.width / 10, y, iconW, Set.height - y, 5);
			drawIcon(g, Set.width / 10 + iconW + iconW / 4, y, iconW, Set.height
					- y, 6);
			// Dropping the text object makes the next Help or About open build a fresh one
			// scrolled to the top.
			if (helpT != null)
				helpT = null;
		}
			break;

		case Help:
		case About:
			g.drawImage(otherback, (Set.width - otherback.getWidth()) >> 1,
					(Set.height - otherback.getHeight()) >> 1, 0);
			g.drawImage(kuangImg, kuang_x, kuang_y, 0);

			// Lays a translucent white fill over the frame image so the text reads over it.
			Graphics.tpa.setColor(Color.argb(150, 255, 255, 255));
			Graphics.tpa.setStyle(Paint.Style.FILL);
			Canvas canvas = g.getCanvas();
			canvas
					.drawRect(kuang_x, kuang_y, kuang_x + kuangImg.getWidth(),
							kuang_y + kuangImg.getHeight(), Graphics.tpa);
			g.setColor(0x1818);

			if (helpT != null)
				helpT.paint(g);

			// Row 3 of the title strip labels About, row 2 labels Help.
			if (status == About)
				drawTitle(g, 0, 0, Set.width, kuang_y, 3);
			else
				drawTitle(g, 0, 0, Set.width, kuang_y, 2);

			drawSoftkey(g, 0, 1);

			break;
		case gameBarrier:
			barrierMenu.drawBarrier(g);
			break;

		// 开始显示LOGO
		case Logo1: // 第一个LOGO
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, Set.width, Set.height);
			int x = (Set.width - logo1.getWidth()) / 2;
			int y = (Set.height - logo1.getHeight()) / 2;
			g.drawImage(logo1, x, y, 0);
			// Covers cells still above top; e.g. a 200 px logo with LogoCol 10 gives cell i at x +
			// 20i, 21 px wide, the extra pixel hiding seams left by integer division.
			for (int i = LogoCol - 1; i >= 0; i--) {
				for (int j = LogoRow - 1; j >= 0; j--) {
					if (LogoArray[j][i] > top) {
						g.fillRect(logo1.getWidth() * i / LogoCol + x,
								logo1.getHeight() * j / LogoRow + y, logo1
										.getWidth()
										/ LogoCol + 1, logo1.getHeight()
										/ LogoRow + 1);
					}
				}
			}
			break;
		case Logo2: // 第2个LOGO
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, Set.width, Set.height);
			x = (Set.width - logo2.getWidth()) / 2;
			y = (Set.height - logo2.getHeight()) / 2;
			g.drawImage(logo2, x, y, 0);

			for (int i = LogoCol - 1; i >= 0; i--) {
				for (int j = LogoRow - 1; j >= 0; j--) {
					if (LogoArray[j][i] > top) {
						g.fillRect(logo2.getWidth() * i / LogoCol + x,
								logo2.getHeight() * j / LogoRow + y, logo2
										.getWidth()
										/ LogoCol + 1, logo2.getHeight()
										/ LogoRow + 1);
					}
				}
			}
			break;

		}
	}

	public void drawGameMenu(Graphics g) {

		// Draws icon 0 in the bottom-left corner, 3 px in from both edges.
		drawIcon(g, 3, Set.height - iconH - 3, iconW, iconH, 0);

	}

	public void drawIcon(Graphics g, int x, int y, int w, int h, int type) {
		if (type < 0 || type >= icon.length)
			return;
		MainCanvas.setClipFullScreen(g);
		// Centres the icon in the w by h box using icon[0]'s size for every index.
		int xx = x + (w - iconW >> 1);
		int yy = y + (h - iconH >> 1);
		// 被按下的图标放大显示
		if (((type == 1 || type == 2) && scaleClickId == 5)
				|| ((type == 3 || type == 4) && scaleClickId == 4)
				|| (type == 5 && scaleClickId == 2) // 游戏说明
				|| (type == 6 && scaleClickId == 3) // 关于
				|| (type == 7 && scaleClickId == 12) // 返回
				|| (type == 8 || type == 10) && scaleClickId == 6
				|| (type == 9 && scaleClickId == 7)) {
			// Enlarged only when scaleClickId matches this icon's press code.
			drawScaleClick(g.getCanvas(), Graphics.tpa,
					icon[type].getRealBitmap(), xx, yy);
		} else {
			g.drawImage(icon[type], xx, yy, 0);
		}

	}

	/**
	 * titleImg is a vertical strip of five equal rows; row title is shown by clipping to one row
	 * and shifting the image up, e.g. height 250 gives rows of 50 and title 3 draws at yy - 150.
	 */
	public void drawTitle(Graphics g, int x, int y, int w, int h, int title) {

		int titleW = titleImg.getWidth();
		int titleH = titleImg.getHeight() / 5;

		int xx = x + (w - titleW >> 1);
		int yy = y + (h - titleH >> 1);

		g.setClip(xx , yy , titleW, titleH);
		g.drawImage(titleImg, xx  , yy - title * titleH, 0);
		// Restores the full-screen clip so later drawing is not cut to the title row.
		MainCanvas.setClipFullScreen(g);

	}

	// 各状态的menu逻辑处理
	void Logic(int key) {

		// Only MainMenu, Loading, gameBarrier and the logo states have per-frame work.
		switch (status) {
		case MainMenu:
			if (menuOff > 0) {
				menuOff -= menuRate;
				if (menuOff < 0)
					menuOff = 0;
			} else if (menuOff < 0) {
				menuOff += menuRate;
				if (menuOff > 0)
					menuOff = 0;
			}
			break;

		// Loading lasts a single call before the main menu takes over.
		case Loading:
			status = MainMenu;
			break;

		case gameBarrier:
			barrierMenu.logicBarrier();
			break;
		case Logo1:
		case Logo2:
			showLogo();
			break;

		}

	}

	/**
	 * Each call moves top one step; it rises to 15, pauses 1200 ms on the calling thread, then
	 * falls to 0, where the logo is fully covered again and status advances Logo1 to Logo2 to
	 * Loading. On the next logo the call seeing top 0 turns show back on.
	 */
	void showLogo() {
		if (top == 15) {
			Func.slp(1200);
			show = false;
		} else if (top == 0) {
			show = true;
		}
		if (show)
			top++;
		else
			top--;

		if (top == 0) {
			switch (status) {

			case Logo1:
				status = Logo2;
				break;
			case Logo2:
				// Timestamp of entering Loading.
				loadingstart = System.currentTimeMillis();
				status = Loading;
				break;
			}
		}
	}

	void menuKey(int keyCode) {

		// While isMusic is set on the main menu only the soft keys count: SOFT_R switches music
		// off and closes, SOFT_L just closes.
		if (status == MainMenu && isMusic) {
			if (keyCode == SOFT_R) {

				musicSet = 0;
				isMusic = false;
			} else if (keyCode == SOFT_L) {
				isMusic = false;
			}

		} else
			switch (status) {

			case MainMenu:

				switch (keyCode) {
				case SOFT_R:
					switch (status) {
					case Help:
					case About:
					case Exit:
						status = MainMenu;
						break;
					}
					break;

				case SOFT_L:
					if (status == Exit)
						GameMID.gm.notifyDestroyed();

					break;

				case KEY_FIRE:
				case 53:
					// Help and About draw the title strip and the shared background, so both are
					// ensured before dispatching on menuId.
					loadRes(2);
					loadRes(3);

					if (menuId == Newgame) { // 新游戏
						// Created once and reused on later visits.
						if (barrierMenu == null) {
							barrierMenu = new BarrierMenu();
						}
						status = gameBarrier;
					} else if (menuId == Music) {// 音乐
						loadRes(4);
						status = Music;
						musicsRecord = musicSet;
					} else if (menuId == About) {// 关于

						SetLanguage setLanguage = new SetLanguage();
						// Text area is the frame inset by half of kuang_bian on each side, e.g. a
						// 400 px frame with kuang_bian 20 gives a box 10 px in and 380 px wide.
						helpT = new DragText(setLanguage.aboutStr,
								kuang_x + (SetValues.kuang_bian >> 1), kuang_y
										+ (SetValues.kuang_bian >> 1), kuangImg
										.getWidth()
										- SetValues.kuang_bian, kuangImg
										.getHeight()
										- SetValues.kuang_bian, Font.getFont(fontSizeHA));
						status = About;
					} else if (menuId == Help) {// 说明

						SetLanguage setLanguage = new SetLanguage();
						helpT = new DragText(setLanguage.helpStr, kuang_x
								+ (SetValues.kuang_bian >> 1), kuang_y
								+ (SetValues.kuang_bian >> 1), kuangImg
								.getWidth()
								- SetValues.kuang_bian, kuangImg.getHeight()
								- SetValues.kuang_bian, Font.getFont(fontSizeHA));
						status = Help;
					} else if (menuId == Exit) {// 退出
						isExit = true;
						status = Exit;
					}

					break;
				}

				break;

			case Music:
				// Confirm keeps musicSet as the new baseline; if the game was paused into settings
				// the flag is cleared and control returns to level play with GameMID.sc.status 1
				// instead of the main menu.
				switch (keyCode) {
				case SOFT_R:// 确定
				case KEY_FIRE:
				case 53:
					musicsRecord = musicSet;
					if (GameMID.sc.ob != null
							&& GameMID.sc.ob.stopToSettingOrHelp) {
						GameMID.sc.ob.stopToSettingOrHelp = false;
						status = gameBarrier;
						GameMID.sc.status = 1;

					} else {
						status = MainMenu;
					}
					break;
				case SOFT_L:// 取消, 恢复原设置
					// Cancel rolls musicSet back to the value saved on entry.
					musicSet = musicsRecord;
					if (GameMID.sc.ob != null
							&& GameMID.sc.ob.stopToSettingOrHelp) {
						GameMID.sc.ob.stopToSettingOrHelp = false;
						status = gameBarrier;
						GameMID.sc.status = 1;

					} else {
						status = MainMenu;
					}
					break;
				}

				break;

			case Help:
			case About:

				switch (keyCode) {
				case SOFT_L:// 如果返回到游戏中,
					if (GameMID.sc.ob != null
							&& GameMID.sc.ob.stopToSettingOrHelp) {
						GameMID.sc.ob.stopToSettingOrHelp = false;
						status = gameBarrier;

						GameMID.sc.status = 1;
					} else {
						status = MainMenu;
					}
					break;

				// Scrolls one stringRate step per key; positive drag moves the text down the page.
				case 56:
				case KEY_DOWN:
					helpT.drag(stringRate);
					break;
				case 50:
				case KEY_UP:
					helpT.drag(-stringRate);
					break;
				}

				break;
			// Confirmation screen: SOFT_R ends the application, SOFT_L returns to the menu.
			case Exit:
				// 退出已选择
				if (keyCode == SOFT_R)
					GameMID.gm.notifyDestroyed();
				else if (keyCode == SOFT_L) {
					status = MainMenu;
					isExit = false;
				}

				break;
			case gameBarrier:
				barrierMenu.keyBarrier(keyCode);
				break;
			}

	}

	public boolean leftKey(int x, int y) {
		// Hit box for the bottom-left soft icon, padded by iconW / 10; with iconW 80, iconH 60 and
		// height 800 it spans x 0 to 88 and y 732 to 800.
		return isRect(x, y, 0, Set.height - iconH - iconW / 10, iconW + iconW
				/ 10, iconH + iconW / 10);
	}

	public boolean rightKey(int x, int y) {
		return isRect(x, y, Set.width - iconW - iconW / 10, Set.height - iconH
				- iconW / 10, iconW + iconW / 10, iconH + iconW / 10);
	}

	public void pointerPressed(int x, int y) {
		if (status == MainMenu && isMusic) {
			// Left half of the screen cancels, right half confirms.
			if (isRect(x, y, 0, 0, Set.width >> 1, Set.height)) {
				menuKey(SOFT_L);
			} else {
				menuKey(SOFT_R);
			}
		} else
			// 主菜单的按下事件
			switch (status) {

			case MainMenu:

				int mx = Set.width - menuImg.getWidth() >> 1;
				int my = menuStrY;
				if (isRect(x, y, mx, my, menuImg.getWidth(), menuImg
						.getHeight())) {
					scaleClickId = 1;
				} else {

					int h = menuImg.getHeight();
					// Sound and music toggles act and save on press; help and about only mark the
					// icon here and act on release.
					if (isRect(x, y, Set.width - iconW - Set.width / 10, my + h , iconW,
							Set.height - my - h)) {
						scaleClickId = 5;
						if (soundSet == 1) {
							soundSet = 0;
							saveMusicRms(soundSet, musicSet);
						} else {
							soundSet = 1;
							saveMusicRms(soundSet, musicSet);
						}
					} else if (isRect(x, y, Set.width - iconW - (Set.width / 10 + iconW + iconW / 4), my + h, iconW,
							Set.height - my - h)) {
						scaleClickId = 4;
						if (musicSet == 1) {
							musicSet = 0;
							saveMusicRms(soundSet, musicSet);
						} else {
							musicSet = 1;
							saveMusicRms(soundSet, musicSet);
						}
					} else if (isRect(x, y, Set.width / 10, my + h, iconW, Set
							.height
							- my - h)) {// 说明
						scaleClickId = 2;
					} else if (isRect(x, y, Set.width / 10 + iconW + iconW / 4, my + h, iconW,
							Set.height - my - h)) {// 关于
						scaleClickId = 3;
					}

				}

				break;

			case gameBarrier:
				barrierMenu.pointerPressed(x, y);
				break;

			case About:
			case Help:
			case Exit:
				// 返回主菜单
				if (leftKey(x, y)) {
					scaleClickId = 6;
				} else if (!rightKey(x, y) && status != Exit) {
					// Anchor for pointerDragged, kept on the shared GameMID.sc.
					GameMID.sc.startY = y;
				}

				break;
			}

	}

	public void pointerDragged(int x, int y) {
		if (status == MainMenu && isMusic) {

		} else
			switch (status) {
			case gameBarrier:
				barrierMenu.pointerDragged(x, y);
				break;

			case Help:
			case About:
				// Scrolls by the move since the previous event, then re-anchors; from 300 to 280
				// gives drag(20), the same direction as KEY_DOWN.
				helpT.drag(GameMID.sc.startY - y);
				GameMID.sc.startY = y;
				break;
			}
	}

	public void pointerReleased(int x, int y) {
		if (status == MainMenu && isMusic) {

		} else
			switch (status) {

			case MainMenu:
				int mx = Set.width - menuImg.getWidth() >> 1;
				int my = menuStrY;
				// A release on the main image starts a new game through the key path; it does not
				// check where the press began.
				if (isRect(x, y, mx, my, menuImg.getWidth(), menuImg
						.getHeight())) {
					menuId = Newgame;
					menuKey(KEY_FIRE);
				} else {
					int h = menuImg.getHeight();
					if (isRect(x, y, Set.width - iconW - Set.width / 10, my + h, iconW,
							Set.height - my - h)) {
						// 已在按下时处理
					} else if (isRect(x, y, Set.width - iconW - (Set.width / 10 + iconW + iconW / 4), my + h, iconW,
							Set.height - my - h)) {
						// 已在按下时处理
					} else if (isRect(x, y, Set.width / 10, my + h, iconW, Set
							.height
							- my - h)) {// 说明
						menuId = Help;
						menuKey(KEY_FIRE);
					} else if (isRect(x, y, Set.width / 10  + iconW + iconW / 4, my + h, iconW,
							Set.height - my - h)) {// 关于
						menuId = About;
						menuKey(KEY_FIRE);
					}

				}

				break;

			case gameBarrier:
				barrierMenu.pointerReleased(x, y);
				break;

			case Help:
			case About:
				if (leftKey(x, y)) {
					menuKey(SOFT_L);
				}
				break;
			case Exit:
				if (leftKey(x, y)) {
					menuKey(SOFT_L);
				}

				break;
			}
	}

	void loadRes(int num) {
		if (num == 1) {
			logo1 = Func.crtImg("/logo1.png");
			logo2 = Func.crtImg("/logo2.png");

		} else if (num == 2) {
			// Groups 2, 3 and 5 load only when empty, so repeat calls cost nothing; groups 1, 9
			// and 10 reload each time.
			if (titleImg == null) {
				titleImg = Func.crtImg("/title.png");
			}
		} else if (num == 3) {
			if (otherback == null) {
				// Shares the canvas's loading background rather than loading its own file.
				otherback = mainCanvas.loadingBackImg;
			}
		} else if (num == 4) {
			//
		} else if (num == 5) {
			if (kuangImg == null) {
				kuangImg = Func.crtImg("/kuang.png");
				// Centres the text frame on screen; these coordinates place the Help and About
				// text.
				kuang_x = Set.width - kuangImg.getWidth() >> 1;
				kuang_y = Set.height - kuangImg.getHeight() >> 1;
			}
		} else if (num == 9) {
			mainback = Func.crtImg("/mainback.png");
			menuImg = Func.crtImg("/menustr.png");
		} else if (num == 10) {
			// Ten icons named by index; drawIcon ignores any index outside this array.
			icon = new Image[10];
			for (int i = 0; i < 10; i++) {
				icon[i] = Func.crtImg("/icon_" + i + ".png");
			}
			iconW = icon[0].getWidth();
			iconH = icon[0].getHeight();

		}

	}

	void setNullRes(int type) {
		// Drops references for one group; groups 2 and 4 release nothing and the icons are never
		// released here.
		System.out.println("清空menu的res" + type);
		if (type == 1) {
			logo1 = null;
			logo2 = null;
		} else if (type == 2) {
			//
		} else if (type == 3) {
			otherback = null;
		} else if (type == 4) {
			//
		} else if (type == 5) {
			kuangImg = null;
		} else if (type == 9) {
			mainback = null;
			menuImg = null;
		}

	}

	/**
	 * 检查x，y值是否在矩形中
	 */
	public static boolean isRect(int x, int y, int x1, int y1, int w1, int h1) {
		// Left and top edges are excluded, right and bottom included: with x1 10 and w1 20, x 10
		// misses and x 30 hits.
		return x > x1 && y > y1 && x <= x1 + w1 && y <= y1 + h1;
	}

	public static boolean isRect1(int x, int y, int x1, int y1, int x2, int y2) {
		// Same edge rule, with the far corner given directly.
		return x > x1 && y > y1 && x <= x2 && y <= y2;
	}

	public Random getRandom() {
		// Created on first use and shared after that.
		if (random == null) {
			random = new Random();
		}
		return random;
	}

	public void playMusic(boolean OnOff) {
		if (musicPlayer == null) {

			// Player is built once and loops; turning music off only lowers its level to zero.
			musicPlayer = new MusicPlayer(GameMID.gm,
					R.raw.octopusblast);
			musicPlayer.setLooping(true);
		}

		if (OnOff) {
			// musicSet of 0 or 1 gives level 0 or 100.
			musicPlayer.setLevel(musicSet * 100);
		} else {
			musicPlayer.setLevel(0);
		}
	}

	public void playSoundClick() {
		playSoundPool(clickSP);
	}

	public void playSoundPool(int id) {
		playSoundPool(id, 1);
	}

	public void playSoundPool(int id, int priority) {
		// Plays at full volume on both channels, no loop, normal rate, through the pool held by
		// MainCanvas.menu.
		if (soundSet == 1) {
			MainCanvas.menu.sp.play(id, 1, 1, priority, 0, 1.0F);
		}
	}

	/**
	 * 读取音乐，音效配置
	 */
	private void readMusicRms() {

		rms = new IECRecordStore();
		// stage records how far the read got for the error message: 0 before the check, 1 reading,
		// 2 writing defaults.
		int stage = 0;
		try {

			if (rms.hasRecord(SetValues.Rms_MusicName)) {
				stage = 1;
				int[][] records = rms.readIntArrays(SetValues.Rms_MusicName, 2);

				// First row holds sound then music; on any failure the field defaults of 1 stay in
				// force.
				soundSet = records[0][0];
				musicSet = records[0][1];
				System.out
						.println("音乐有数据:" + soundSet + ":" + musicSet);
			} else {
				// First run writes the current defaults so later reads find a record.
				stage = 2;
				int[] data = new int[2];
				data[0] = soundSet;
				data[1] = musicSet;
				rms.saveIntArray(SetValues.Rms_MusicName, 1, data);
				System.out.println("没有音乐数据:");

			}
		} catch (Exception e) {
			System.out.println("出错了...音乐保存不了" + stage);
		} finally {
			// Cleared so saveMusicRms opens a new store each time.
			rms = null;
		}

	}

	/**
	 * 保存音乐，音效
	 */
	public void saveMusicRms(int soundSet, int musicSet) {

		// Parameters shadow the fields, so callers pass the values to store; write failures are
		// dropped silently.
		if (rms == null) {
			rms = new IECRecordStore();
		}
		try {
			int[] data = new int[2];
			data[0] = soundSet;
			data[1] = musicSet;
			rms.saveIntArray(SetValues.Rms_MusicName, 1, data);
		} catch (Exception e) {
		} finally {
			rms = null;
		}

	}

	public static void drawScaleClick(Canvas c, Paint paint, Bitmap bit, int x,
			int y) {
		c.save();
		// Scales about the bitmap centre and restores afterwards so later drawing is unscaled; a
		// 100 px bitmap at (50, 50) covers 40 to 160.
		c.scale(1.2F, 1.2F, bit.getWidth() / 2 + x, bit.getHeight() / 2 + y);
		c.drawBitmap(bit, x, y, paint);
		c.restore();

	}

}
