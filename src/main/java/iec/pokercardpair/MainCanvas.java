/*
 * Owns the off-screen frame and routes every frame and input event by status. run performs one
 * logic and draw pass and then reposts itself, so showNotify and hideNotify start and stop the
 * loop. Loading runs OctopusBlasts.initRes steps 0..LAST_RES, four per frame, behind a progress
 * bar, and then switches to play. Touch coordinates are divided by the scale factors before they
 * reach the menu or the game, so both work in game pixels.
 */
package iec.pokercardpair;

import android.graphics.Bitmap;
import android.graphics.Paint;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Joins GameMID, the menus and play. The frame loop runs on GameMID's handler: each frame runs the
 * logic of the current status and paints into an off-screen image of Set.width x Set.height,
 * which the view shows scaled by GameMID.scaleX/scaleY. status 0 is the menus, 1 play, LOADING a
 * stage being loaded, 12 leaving play (toFromto 10: back to the stage select).
 */
public class MainCanvas extends Canvas implements Runnable {
	/** 载入关卡 */
	static final int LOADING = 11;
	/** 每帧的毫秒数, OctopusBlasts.secondTimes 帧一秒 */
	static final int FRAME_TIME = 1000 / 20;
	/** initRes 的最后一步 */
	static final int LAST_RES = 52;

	static Menu menu;
	GameMID mid;
	int status = 0;
	int toFromto;
	OctopusBlasts ob;
	/** 公用背景: 游戏, 说明, 关于, 暂停 */
	Image loadingBackImg;
	/** 拖动说明文字的起点 */
	int startY;
	/** 游戏中按下后才处理拖动 */
	boolean away;

	int loadingStep;
	boolean running;
	Bitmap frame;
	Graphics frameG;
	Paint scalePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public MainCanvas(GameMID mid) {
		super(mid);
		this.mid = mid;
		frame = Bitmap.createBitmap(Set.width, Set.height, Bitmap.Config.ARGB_8888);
		frameG = new Graphics(new android.graphics.Canvas(frame));
		loadingBackImg = Func.crtImg("/loadingback.png");
		menu = new Menu(this);
		menu.status = menu.Logo1;
	}

	public static void setClipFullScreen(Graphics g) {
		g.setClip(0, 0, Set.width, Set.height);
	}

	/** BarrierMenu hands over the chosen stage; its resources load a few steps a frame. */
	void startLoading(OctopusBlasts ob) {
		this.ob = ob;
		loadingStep = 0;
		status = LOADING;
	}

	/** One frame. */
	public void run() {
		// Once hideNotify clears running, a frame that was already posted returns without
		// reposting, which ends the loop.
		if (!running) {
			return;
		}
		logic();
		draw(frameG);
		repaint();
		// Reposting after the work paces frames at FRAME_TIME plus the time the frame itself took.
		mid.hr.postDelayed(this, FRAME_TIME);
	}

	void logic() {
		switch (status) {
		case 0:
			menu.Logic(0);
			if (menu.status == menu.Loading) {
				menu.setNullRes(1);
			}
			break;
		case 1:
			ob.logic();
			break;
		case LOADING:
			// The 53 steps (0..52) take 14 frames: 13 frames of 4 steps and a last frame with 1.
			for (int i = 0; i < 4 && loadingStep <= LAST_RES; i++) {
				ob.initRes(loadingStep++);
			}
			if (loadingStep > LAST_RES) {
				status = 1;
				menu.playMusic(true);
			}
			break;
		case 12:
			// Only toFromto 10 is handled. Dropping ob means the next stage starts from a new
			// object, and input in status 0 goes to the menu.
			if (toFromto == 10) {
				ob = null;
				menu.status = menu.gameBarrier;
				status = 0;
			}
			break;
		}
	}

	void draw(Graphics g) {
		setClipFullScreen(g);
		switch (status) {
		case 0:
			menu.drawBack(g);
			menu.drawOther(g);
			break;
		case 1:
			ob.draw(g);
			break;
		case LOADING:
			g.drawImage(loadingBackImg, 0, 0, 0);
			int w = Set.width * 2 / 3;
			int h = Set.height / 40;
			g.setColor(0x404040);
			g.fillRect((Set.width - w) >> 1, Set.height * 2 / 3, w, h);
			g.setColor(0x00ff00);
			// The fill is the share of steps done, e.g. at width 480 the bar is 320 px and 26
			// steps fill 320 * 26 / 53 = 156 px.
			g.fillRect((Set.width - w) >> 1, Set.height * 2 / 3, w * loadingStep / (LAST_RES + 1), h);
			break;
		}
	}

	@Override
	protected void paint(Graphics g) {
		android.graphics.Canvas c = g.getCanvas();
		c.save();
		// The frame is always drawn at game size and scaled here to the view; the pointer methods
		// divide by the same factors to map touches back.
		c.scale(GameMID.scaleX, GameMID.scaleY);
		c.drawBitmap(frame, 0, 0, scalePaint);
		c.restore();
	}

	@Override
	protected void keyPressed(int keyCode) {
		if (status == 0) {
			menu.menuKey(keyCode);
		} else if (status == 1) {
			ob.keyPressed(keyCode);
		}
	}

	@Override
	protected void pointerPressed(int x, int y) {
		// Screen pixels are mapped to game pixels with truncation, e.g. at scale 2.0 a touch at
		// 481 becomes 240.
		x = (int) (x / GameMID.scaleX);
		y = (int) (y / GameMID.scaleY);
		if (status == 0) {
			menu.pointerPressed(x, y);
		} else if (status == 1) {
			ob.pointerPressed(x, y);
		}
	}

	@Override
	protected void pointerDragged(int x, int y) {
		x = (int) (x / GameMID.scaleX);
		y = (int) (y / GameMID.scaleY);
		if (status == 0) {
			menu.pointerDragged(x, y);
		} else if (status == 1) {
			ob.pointerDragged(x, y);
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
		x = (int) (x / GameMID.scaleX);
		y = (int) (y / GameMID.scaleY);
		if (status == 0) {
			menu.pointerReleased(x, y);
		} else if (status == 1) {
			ob.pointerReleased(x, y);
		}
		// scaleClickId is reset after every release, whatever the status, so the pressed-icon
		// state set on press lasts only until the finger lifts.
		menu.scaleClickId = 0;
		away = false;
	}

	/** The activity pauses: play pauses as the Back key does, the music and the loop stop. */
	@Override
	public void hideNotify() {
		// During play, the pause goes through the same path as the Back key, and one logic step
		// runs so the pause takes effect before the loop stops.
		if (status == 1 && ob.gameState == ob.gaming) {
			ob.keyPressed(Menu.SOFT_L);
			ob.logic();
		}
		if (menu.musicPlayer != null) {
			menu.playMusic(false);
		}
		running = false;
		// Removing the pending callback also stops a frame that is already queued.
		mid.hr.removeCallbacks(this);
	}

	@Override
	public void showNotify() {
		// Music resumes only in the isStart game state; in any other state it stays off until the
		// game starts it.
		if (status == 1 && ob.gameState == ob.isStart) {
			menu.playMusic(true);
		}
		// The guard prevents a second posting, which would run two frame loops at double speed.
		if (!running) {
			running = true;
			mid.hr.post(this);
		}
	}
}
