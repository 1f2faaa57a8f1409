/*
 * Runs one stage of a tile-linking puzzle. The stage grid lives in gameData and is shown through a
 * window that starts at row selectBuoy and rises over time. Two tiles of the same kind are cleared
 * when a path with at most two turns through empty cells joins them. keyPressed and the pointer
 * methods feed input, logic() advances timers, links, effects and score once per frame, and draw()
 * renders the current gameState; drawElement also advances the fade of cleared cells. Cells hold
 * 1..12 for a tile kind, 51..62, 151..162, 251..262 and 351..362 for the four parts of a 2x2
 * block, 98 for a bomb, 99 for an item, 0 for empty and negative values for fading tiles. The
 * constructor runs setBarrier then init, and initRes must have loaded its resources before the
 * first draw.
 */
package iec.pokercardpair;

import iec.pokercardpair.noncn.R;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * gameState picks the draw and logic branches: gaming (0) is play, isStart (1) the level banner,
 * isStop (3) the pause panel, wining (4) the combo-bonus tally, isWin (5) the score board and
 * gameOver (6) the loss screen.
 */
public class OctopusBlasts {
	// 连接音效
	int connectId ;
	//胜利
	int winId;
	//失败
	int loseId;
	
	/**
	 * Sound-pool ids filled by initRes case 52 and later passed to MainCanvas.menu.playSoundPool:
	 * fireId when a 99 item fires, bombId for a bomb blast, total_comboId during the win bonus.
	 */
	int fireId;
	
	int coin1Id;
	
	int coin2Id;
	
	int coinId;
	
	int total_comboId;
	
	int bombId;
	/** 游戏背景图片 */
	Image gameBack;
	/**
	 * Pause button at the top right; releasing a touch on it during play queues Menu.SOFT_L, which
	 * the next logic frame turns into the pause state.
	 */
	Image shipImg;
	/**
	 * Coin icon drawn left of the running score.
	 */
	Image moneyImg;
	/** 元素图片 */
	Image elementImg;
	/** 元素被消除时的功能图片 */
	Image elementfuncImg;

	/** ---------------选彩框---------- */

	Image selectImg;
	/** ---------------连接线---------- */
	/** 连接线图片*/
	Image[] linkImg;

	/** ---------------积分----------- */
	/** 积分漂字图片*/
	Image scoreNoImg;

	/** ---------------金币----------- */
	/** 金币*/
	Image goldImg;

	/** ---------------通关星星----------- */
	Image scoreStarImg;

	/** ------------字体效果------------ */
	Image comboImg;
	Image comboXImg;
	Image comboxNoImg;
	/**
	 * Shown above the combo label while a kind swap from changData is running, that is while
	 * changTime is non-zero.
	 */
	Image superCombo;
	
	Image starImg;
	
	Image totalImg;
	
	/**
	 * stopResumeImg, stopRestartImg and stopMenuImg fill rows 0 to 2 of the pause panel;
	 * stopPauseImg is the title above the panel.
	 */
	Image stopMenuImg;
	Image stopRestartImg;
	Image stopPauseImg;
	Image stopResumeImg;
	
	Image scoreBackImg;
	Image scoreWordImg;
	Image levelImg;
	Image levelNoImg;
	Image gameOverWordImg;
	Image levelCompleteImg;
	/** 元素种类数 */
	final byte elementNum = 12;
	/** 元素大小 */
	int elementW, elementH = 0;
	/**
	 * Size of one of the two stacked frames in elementfuncImg, which is drawn over a fading tile.
	 */
	int elementFuncW, elementFuncH = 0;
	/**
	 * Cell pitch of the grid. initRes case 6 sets it to one tile frame of elements.png, so cells
	 * and tiles match once loading is done; the default 32 holds only until then.
	 */
	int elementGridW = 32, elementGridH = 32;
	/**
	 * linkH is half the link image's width; drawLink picks one of two frames per segment by
	 * shifting the image by linkn * linkH.
	 */
	int linkW, linkH = 0;
	/** 积分大小 */
	int scoreW, scoreH = 0;

	int starW, starH = 0;

	/**
	 * Size of one of the four stacked frames in gold.png.
	 */
	int goldw, goldh = 0;
	
	int comboxNoW, comboxNoH = 0;
	
	/**
	 * Size of one digit cell in levelnum.png, a strip of ten digits.
	 */
	int levelNoW, levelNoH;
	
	/**
	 * Level menu whose saved records (rms, totalLevel, level, menuLevel) winAndSave updates.
	 */
	BarrierMenu bm;

	/** 积分计数:分数 */
	int score = 0;
	/**
	 * Points earned in this stage; setScore always adds to totalScore and tempScore together.
	 */
	int totalScore = 0;
	/**
	 * Points not yet on screen. logicScore moves them into totalScoreStr one chunk per frame, so
	 * the shown number counts up.
	 */
	int tempScore = 0;
	
	/**
	 * Displayed score. logicScore parses and rewrites it, so it must stay a plain decimal number.
	 */
	String totalScoreStr = "" + 0;
	/**
	 * Sum shown on the win board; logictotalScore adds to it while it drains totalScore and
	 * timeScore.
	 */
	String alltotalScoreStr = "" + 0;
	/**
	 * Best-score text for the win board. When it is null at the end of the count-down,
	 * logictotalScore copies the final sum into it.
	 */
	String highScoreStr = "";
	
	/* ======== 游戏场景参数================== */
	/** —————————————数据结构 ------------------- */
	int data_horizontal_no = SetValues.data_horizontal_no;
	/** 数据垂直元素的个数 */
	int data_vertical_no = 15;
	/** 显示的垂直元素的个数 */
	int show_vertical_no = SetValues.show_vertical_no;
	/** 数据浮标坐标 */
	int selectBuoy = -show_vertical_no / 2;//浮标
	/** 已选中的元素 */
	int selectedI = -1, selectedJ = -1;
	/** 游戏元素数据 */
	int[][] gameData;
	
	int[] gameNumData;
	/** 选中的元素数据存储 */
	Vector v_selectData;
	/** 连接线数据 */
	Vector v_LinkData;

	/** 记录数据 */
	int[][] recordData;

	
	/*炸弹的时间和位置*/
	Vector v_explosion;
	
	/**
	 * Holds pairs: an int[]{x, y, rise} followed by its "+n" text. drawGame lifts each pair one
	 * pixel per frame and removes it once rise passes elementGridH / 3.
	 */
	Vector v_score;
	
	/**
	 * Gold coins flying from a scored cell; drawGame drops each coin whose draw returns true.
	 */
	Vector v_gold;
	
	/**
	 * Sparkles spawned by fading tiles; Star.logic ends each one.
	 */
	Vector v_star;
	/**光标位置*/
	int selectI, selectJ;
	
	/** 元素区域起点 */
	int startx = 0;
	/** 元素区域起点 */
	int starty = 0;

	/**
	 * Centre of the coin icon, set on the first drawGame frame; 0,0 means it is not set yet.
	 */
	int moneyx = 0;

	int moneyy = 0;

	/** 游戏开始时间 */
	long gameStartTime;
	/** 最后操作的时间 */
	long canStopTime;
	/* 游戏已用时间(秒) */
	int totalTime;

	/** 连击次数 */
	short batterTimes = 0;
	
	final byte threeTimeParam = 1;
	/** 连击的时间参数 */
	byte twoBatterTimeParam = 20;
	/** 连击的计时 */
	long twoBatterTime = 0;
	/* -------游戏基本运行参数 --------- */
	/** 向上平移的元素数 */
	byte upMuch = 1;
	/** 上升步伐 */
	int upHeightStep = 5;
	/** 向上平移的时间间隔(秒) */
	int upOtherTimeParam = 10;
	/** 向上平移的总高度 */
	int upTotalHeight = 0;
	/** 向上平移的时间计时 */
	long upTime = 0;

	/** 是否检查悬空的元素 */
	boolean ischeckfly = false;
	/** 检查悬空元素的时间 */
	long ischeckflyTime = 0;
	
	/** 连击数字符串 */
	String comboxStr = "";
	/** 连击的累积 */
	int totalComboNum =0;
	
	/* -----------游戏时间 --------- */
	String timeStr ="";
	
	/**
	 * Time bonus set by checkWin as (180 - totalTime) * 15000 / 180 and floored at 0. A 60-second
	 * clear gives 120 * 15000 / 180 = 10000.
	 */
	int timeScore =0;
	/** 炸弹出现的时间参数 */
	byte effectTimeParam = 8;
	/** 炸弹出现的计时 */
	long effectTime = 0;
	
	/**
	 * Running bomb and item animations. When one finishes, logicVector sets ischeckfly so that
	 * floating tiles get cleared.
	 */
	Vector v_Effect;
	/** 炸弹爆炸的时间参数 */
	byte explosionTimeParam = 100;
	/** changData变换的时间参数 */
	byte changTimeParam = 60;
	/** 变换开始的时间 */
	long changTime = 0;
	/** 变换的起始行 */
	int changPosition = 0;
	
	
	/*=======游戏状态===============*/
	final byte isStart = 1;
	final  byte isStop = 3;
	
	final byte  wining= 4;
	/** 过关 */
	final byte  isWin = 5;
	/** 游戏失败 */
	final byte gameOver = 6;
	/** 游戏中 */
	final byte gaming = 0;
	/** 游戏状态控制 */
	byte gameState = isStart;
	
	/**
	 * Frames since the last link; keyFire turns it into the link score and then resets it.
	 */
	int currentTimeStep = 0;

	/** 过关星数 */
	byte scoreStarNo = 0;

	/** 警告闪烁的时间参数 */
    byte warntimeParm = 6;
    
    /**
     * 0 means no warning. Otherwise logicGame steps it from 1 to 12, and drawGame hides the top
     * two rows while it is 1 to 6, so they blink.
     */
    byte warnStep =0;
	
	/** 快速跳数*/
	boolean iskuaisudaoshu = false;
	
	boolean stopToSettingOrHelp = false;
	
	/** 暂停时间记录 */
	long stoptime = 0;
	
	/**
	 * Frames counted as one second by the frame-based timers: fade length, link-line lifetime,
	 * combo label, start delay and the scoring clock.
	 */
	int secondTimes = 20;
	
	/** 连接线动画帧 */
	int linkn = 0;
	/** 连击提示计时 */
	byte comboTimeTo = 0;
	
	/**
	 * Combo label motion: start position, upward offset S, speed V and deceleration A. comboTime
	 * sets them and drawComBox advances them.
	 */
	int comboPositionX;
	int comboPositionY;
	int comboPositionS;
	int comboPositionV;
	byte comboA = 2;
	
	/**
	 * Key waiting for the logic thread. keyPressed stores it during play, logic() passes it to
	 * gamingkeyPressed, and that method resets it to the sentinel 1000.
	 */
	int gamingkey = 1000;
	
	/** 关卡 */
	int stageNo;
	
	String stageNOstr;
	 /**
	  * Pause-menu choice that KEY_FIRE runs: 0 restart, 1 music settings, 2 help, 3 back to the
	  * level menu. The up and down keys wrap it within 0..3.
	  */
	 int selectStopMenu = 0; 
	
	/**
	 * setBarrier loads the grid and then init allocates checkfly and the vectors; drawing, logic
	 * and restart all need both.
	 */
	public OctopusBlasts(BarrierMenu bm, int stage) {
		this.bm = bm;
		stageNo = stage;
		stageNOstr = String.valueOf(stage);
		setBarrier(stage);
		init();
	}
	
	/**
	 * Empties every effect, link, chain and popup vector and zeroes the timers. It then reloads
	 * the stage layout through setBarrier, returns to the start banner and restarts the music.
	 */
	public void restart() {
		v_Effect.removeAllElements();
		v_LinkData.removeAllElements();
		v_selectData.removeAllElements();

		v_explosion.removeAllElements();
		v_score.removeAllElements();
		v_gold.removeAllElements();
		v_star.removeAllElements();
		
	    ischeckfly = false;
	    twoBatterTime= 0;
	    upTime=  0;
	    canStopTime = 0;
	    ischeckflyTime= 0;
	    effectTime= 0;
	    changTime =0;
		totalTime = 0;
		totalScore=  tempScore = 0;
		totalScoreStr = alltotalScoreStr = "0";
		selectedI = selectedJ = -1;
		startTime = 0;
		startStep = 0;
		setBarrier(stageNo);
		currentTimeStep = 0;
		 iskuaisudaoshu = false;
		 scoreStarNo  = 0 ;
		
		 comboTimeTo = 0;
		 totalComboNum = 0;
		 batterTimes = 0;
		 gameState = isStart;
		 MainCanvas.menu.playMusic(true) ;
	}
	
	public void setBarrier(int i) {
	
		// Reads SetBarrier's block for stage i: [1] is the grid, [0][1][1] the combo window in 100
		// ms units, [0][1][2] the rise interval in seconds and [0][1][4] the scoring clock in
		// seconds, which is converted to frames.
		int[][][] barrierBlock = SetBarrier.barrierSet(i);
		gameData = barrierBlock[1];
		
		data_vertical_no = barrierBlock[1].length;
		
		gameNumData = barrierBlock[0][0];
		
		twoBatterTimeParam = (byte) barrierBlock[0][1][1];
		upOtherTimeParam = barrierBlock[0][1][2];
		
		totalTimeStep = barrierBlock[0][1][4]
				* secondTimes;
		// The view starts half a screen above data row 0, so its top half shows empty rows. For
		// example, 10 visible rows give selectBuoy -5.
		selectBuoy = -show_vertical_no / 2;
		// A 2x2 block whose top-left sits on the bottom visible row would show only its upper
		// half, so setFourBody turns it into four plain tiles of its kind.
		int i0 = getMaxi();
		for(int j = 0; j < data_horizontal_no-1; j++){
			if (isFourBody(i0, j) == 1) {
				setFourBody(i0, j);
			}
		}
		// The cursor starts one row below the middle of the view: with 10 rows, 10 - 5 + 1 = 6,
		// which is data row 1.
		selectI = show_vertical_no - (-selectBuoy) + 1;
		selectJ = 0;
	}
	
	/**
	 * Allocates one checkfly mark per visible cell and creates every vector. It must run once
	 * before any logic or drawing.
	 */
	protected void init (){
		
		selectI = show_vertical_no - (-selectBuoy) + 1;
		selectJ = 0;
		
		checkfly = new byte[show_vertical_no][data_horizontal_no];
		v_Effect=new Vector();
		v_LinkData=new Vector();
		v_selectData=new Vector();

		v_explosion=new Vector();
		v_score=new Vector();
		v_gold=new Vector();
		v_star = new Vector();
	}
	
	/** 初始化游戏资源 */
	public void initRes(int resNum) {
		// Loads one resource group per progress value, so a loading screen can call it step by
		// step; values with no case load nothing.
		switch (resNum) {
		case 3:
			/** 游戏背景图片  */
			gameBack = GameMID.sc.loadingBackImg;
			shipImg = Func.crtImg("/ship.png");
			moneyImg = Func.crtImg("/money.png");
			break;
		case 6:
			/*元素图片*/
			elementImg = Func.crtImg("/elements.png");
			// elements.png is a strip of 12 equal frames, with kind k at frame k - 1. Setting
			// upHeightStep to a fifth of a cell makes a one-row rise animate over 5 frames.
			elementGridW = elementW = elementImg.getWidth() / elementNum;
			elementGridH = elementH = elementImg.getHeight();
			upHeightStep = elementGridH / 5;
			
			break;
		case 12:
			/*多种连击图片*/
			superCombo = Func.crtImg("/super_combo.png");
			break;
		case 15:
			/*元素功能图片*/
			elementfuncImg = Func.crtImg("/elementfunc.png");
			elementFuncW = elementfuncImg.getWidth();
			// elementfunc.png holds two stacked frames; drawElement switches between them halfway
			// through a fade.
			elementFuncH = elementfuncImg.getHeight() >> 1;
			break;
		case 18:
			/*金币图片*/
			goldImg = Func.crtImg("/gold.png");
			goldw = goldImg.getWidth();
			goldh = goldImg.getHeight() / 4;
			break;

		case 21:
			/*积分漂字图片*/
			scoreNoImg = Func.crtImg("/score_num.png");
			// score_num.png is cut into 12 glyphs: digits 0-9, then '+' at 10 and ':' at 11, the
			// indices drawScore and drawTimes use.
			scoreW = scoreNoImg.getWidth() / elementNum;
			scoreH = scoreNoImg.getHeight();
			break;
		case 24:
			/*连接线图片*/
			linkImg = new Image[2];
			linkImg[0] = Func.crtImg("/link.png");
			linkW = linkImg[0].getWidth();
			linkH = linkImg[0].getWidth() / 2;
			linkImg[1] =  Image
					.createImage(linkImg[0], 0, 0, linkW, linkH * 2, 1);

			break;
		case 27:
			/** 选框图片 */
			selectImg = Func.crtImg("/select.png");
			break;
		case 30:
			/*元素上的星星图片*/
			starImg = Func.crtImg("/star.png");
			starW = starImg.getWidth();
			starH = starImg.getHeight() / 4;
			break;
		case 33:
			/** 字体效果图片 */
			totalImg = Func.crtImg("/total.png");
			comboImg = Func.crtImg("/combox.png");
			comboXImg = Func.crtImg("/combox_x.png");
			comboxNoImg = Func.crtImg("/combox_num.png");
			// combox_num.png is a strip of ten digits.
			comboxNoW = comboxNoImg.getWidth() / 10;
			comboxNoH = comboxNoImg.getHeight();
			break;
		case 36:
			stopMenuImg =  Func.crtImg("/stopmenu.png");
			
			stopRestartImg =  Func.crtImg("/stoprestart.png");
			
			stopPauseImg =  Func.crtImg("/pause.png");
			
			stopResumeImg =  Func.crtImg("/resume.png");
			break;
		case 39:
			/** 过关小弹出框图片 */
			scoreBackImg = Func.crtImg("/score_back.png");
			break;
		case 40:
			/** 过关小弹出框文字图片 */
			scoreWordImg = Func.crtImg("/score_word.png");
			break;
		case 42:
			/** 关卡图片 */
			levelImg = Func.crtImg("/level.png");
			
			levelNoImg = Func.crtImg("/levelnum.png");
			levelNoW = levelNoImg.getWidth() / 10;
			levelNoH = levelNoImg.getHeight();
			break;
		case 45:
			/** 游戏结束图片 */
			gameOverWordImg = Func.crtImg("/gameover.png");
			break;
		case 48:
			/** 过关图片 */
			levelCompleteImg = Func.crtImg("/score_complete.png");
			scoreStarImg = Func.crtImg("/score_star.png");
			break;
		case 51:
			Effectelement.initEffectRes();
			break;
		case 52:
			connectId=MainCanvas.menu.sp.load(GameMID.gm, R.raw.connect, 1);
			winId=MainCanvas.menu.sp.load(GameMID.gm, R.raw.win, 1);
			loseId=MainCanvas.menu.sp.load(GameMID.gm, R.raw.lose, 1);
			fireId=MainCanvas.menu.sp.load(GameMID.gm, R.raw.fire, 1);
			coin1Id=MainCanvas.menu.sp.load(GameMID.gm, R.raw.coin1, 1);
			coin2Id=MainCanvas.menu.sp.load(GameMID.gm, R.raw.coin2, 1);
			coinId=MainCanvas.menu.sp.load(GameMID.gm, R.raw.sdk_star, 1);
			total_comboId=MainCanvas.menu.sp.load(GameMID.gm, R.raw.total_combo, 1);
			bombId=MainCanvas.menu.sp.load(GameMID.gm, R.raw.bomb, 1);
			break;
		}		
	}
	
	
	/**
	 * 0.不是四元素 1.左上 2.右上 3.左下 4.右下
	 * 
	 * @param i
	 * @param j
	 * @return
	 */
	public int isFourBody(int i, int j) {
		// Coordinates outside the grid count as no block, so this overload can be probed next to
		// an edge without a bounds check.
		if (i >= 0 && i < gameData.length && j >= 0 && j < data_horizontal_no) {
			return isFourBody(gameData[i][j]);
		} else {
			return 0;
		}
	}

	/**
	 * 0.不是四元素 1.左上 2.右上 3.左下 4.右下
	 * 
	 * @param data
	 * @return
	 */
	public int isFourBody(int data) {
		// Returns 1 for 51..62, 2 for 151..162, 3 for 251..262 and 4 for 351..362. Any other value
		// is 0.
		if (data > 50 && data <=62) {
			return 1;
		} else if (data > 150 && data <=162) {
			return 2;
		} else if (data > 250  && data <= 262) {
			return 3;
		} else if (data > 350 && data <= 362) {
			return 4;
		}
		return 0;
	}

	/** 设置四元素 */
	private void setFourBody(int i0, int j) {
		// Lowers the top-left by 50 and copies the result into the other three cells. A top-left
		// of 51..62 becomes four plain tiles of kind 1..12, and keyFire first writes 50 to get
		// four zeros.
		gameData[i0][j] = gameData[i0][j] - 50;
		gameData[i0][j + 1] = gameData[i0][j];
		gameData[i0 + 1][j] = gameData[i0][j];
		gameData[i0 + 1][j + 1] = gameData[i0][j];
	}
	
	/** 主函数界面画图 */
	public void draw(Graphics g) {
		// In isStart, logicStart also runs here, so the start banner moves with drawing rather
		// than with logic().
		switch (gameState) {
		case isStart:
			drawGame(g);
			drawStart(g);
			logicStart();
			break;
		case isStop:
			drawStop(g);
			break;
		case wining:
			drawGame(g);
			drawWining(g);
			break;
		case isWin:
			drawGame(g);
			drawIsWin(g);
			break;
		case gaming:
			drawGame(g);
			break;
		case gameOver:
			drawGame(g);
			drawGameOver(g);
			break;
		}
	}
	
	/**
	 * The pause panel is kuangImg split into four equal rows: resume, restart, menu, then three
	 * icons each a third of the width wide. The pointer methods hit-test with the same split, and
	 * a scaleClickId of 9, 10 or 11 draws that row's button as pressed.
	 */
	public void drawStop(Graphics g) {
		int w = MainCanvas.menu.kuangImg.getWidth();
		int h = MainCanvas.menu.kuangImg.getHeight() / 4;
		int x = MainCanvas.menu.kuang_x;
		int y = MainCanvas.menu.kuang_y;
		MainCanvas.setClipFullScreen(g);
		g.drawImage(MainCanvas.menu.otherback, 0, 0, 0);
		g.drawImage(MainCanvas.menu.kuangImg, MainCanvas.menu.kuang_x, y, 0);
		g.drawImage(stopPauseImg, (Set.width-stopPauseImg.getWidth())>>1, (y-stopPauseImg.getHeight())>>1, 0);
		y += h / 10;
		if (MainCanvas.menu.scaleClickId == 9) {
			Menu.drawScaleClick(g.getCanvas(), Graphics.tpa, stopResumeImg.getRealBitmap(),
					(w - stopResumeImg.getWidth()) / 2 + x, (h - stopResumeImg.getHeight()) / 2 + y);
		} else {
			g.drawImage(stopResumeImg, (w - stopResumeImg.getWidth()) / 2 + x,
					(h - stopResumeImg.getHeight()) / 2 + y, 0);
		}

		y += h;
		if (MainCanvas.menu.scaleClickId == 10) {
			Menu.drawScaleClick(g.getCanvas(), Graphics.tpa, stopRestartImg.getRealBitmap(),
					(w - stopRestartImg.getWidth()) / 2 + x, (h - stopRestartImg.getHeight()) / 2 + y);
		} else {
			g.drawImage(stopRestartImg, (w - stopRestartImg.getWidth()) / 2 + x,
					(h - stopRestartImg.getHeight()) / 2 + y, 0);
		}

		y += h;
		if (MainCanvas.menu.scaleClickId == 11) {
			Menu.drawScaleClick(g.getCanvas(), Graphics.tpa, stopMenuImg.getRealBitmap(),
					(w - stopMenuImg.getWidth()) / 2 + x, (h - stopMenuImg.getHeight()) / 2 + y);
		} else {
			g.drawImage(stopMenuImg, (w - stopMenuImg.getWidth()) / 2 + x,
					(h - stopMenuImg.getHeight()) / 2 + y, 0);
		}

		y += h;
		w = w / 3;
		MainCanvas.menu.drawIcon(g, x + w * 0, y, w, h, 5);
		MainCanvas.menu.drawIcon(g, x + w * 1, y, w, h,  MainCanvas.menu.soundSet + 1);
		MainCanvas.menu.drawIcon(g, x + w * 2, y, w, h, MainCanvas.menu.musicSet + 3);
	}

	/** 显示关卡 */
	private void drawStart(Graphics g) {
		// Centres the level image and up to three digits; the banner rises by startStep as
		// logicStart advances.
		int x = (Set.width - levelImg.getWidth() - levelNoW * 3) >> 1;
		int y = (Set.height * 2 / 5 - levelNoH) - startStep;
		g.drawImage(levelImg, x, y, 0);
		x += levelImg.getWidth() + levelNoW;
		y += (levelImg.getHeight() - levelNoH) >> 1;
		drawScore(g, x, y, stageNOstr, 1, levelNoW, levelNoH, levelNoImg);
	}
	
   /**
    * Banner frame counters: startTime counts waiting frames and startStep is the banner's slide in
    * pixels. totalTimeStep is the scoring clock in frames, set by setBarrier.
    */
   int startTime = 0;
   int startStep = 0;
   int totalTimeStep = 0;
   
	/** 游戏界面画图 */
	private void drawGame(Graphics g) {
		// 画背景
		MainCanvas.setClipFullScreen(g);
		g.drawImage(gameBack, 0, 0, 0);
		
		// The pause button sits shipPositionX from the right edge and is hidden on the win board.
		int w = shipImg.getWidth();
		int x = -SetValues.shipPositionX+Set.width - w ;
		int h = shipImg.getHeight();
		if (gameState !=  isWin) {
			if(MainCanvas.menu.scaleClickId==8) {
				Menu.drawScaleClick(g.getCanvas(), Graphics.tpa,  shipImg.getRealBitmap(), x, SetValues.shipPositionY);
			} else {
				g.drawImage(shipImg, x, SetValues.shipPositionY, 0);
			}
		}
		
		// The mm:ss clock is drawn five digit cells left of the pause button, with its bottom
		// level with the button's bottom.
		x = x - scoreW * 5 ;
		int y = h - scoreH;
		w = Set.width * 5 / 6;
		h = scoreH;
		
		drawTimes(g, x, y, w, h);
		
		x = SetValues.gamescorex;
		g.drawImage(moneyImg, (x), y + h - moneyImg.getHeight(), 0);
		
		if (moneyx == 0 && moneyy == 0) {
			moneyx = x+(moneyImg.getWidth()/2);
			moneyy = y + h - (moneyImg.getHeight()/2);
		}
		
		x =  x + moneyImg.getWidth() * 3 / 2;
		drawScore(g, x, y, totalScoreStr, 1, scoreW, scoreH,
				scoreNoImg);
		
		// 画游戏方框
		y += h;
		// The grid is centred across the screen and in the height left below the score row. startx
		// and starty keep the first frame's origin, which touch mapping, score popups and the
		// combo label all use.
		w = data_horizontal_no * elementGridW;
		h = show_vertical_no * elementGridH;
		
		x = (Set.width - w) >> 1;
		
		y += ((Set.height - h - y) >> 1);
		if (startx ==0 && starty ==0) {
			startx = x;
			starty = y;
			System.out.println("画元素的位置x:"+ startx + " y:" +starty);
		}
		

		// upTotalHeight shifts the grid down while a rise animates; logicGame shrinks it to 0, so
		// the rows slide up into place.
		y += upTotalHeight;
		// 方框中显示数值
		for (int i = 0; i < show_vertical_no; i++) {
			// 警告时前两行闪烁
			if (i >= 0 && i<=1 &&  warnStep > 0 && warnStep <= warntimeParm && gameState == gaming) {
				continue;
			}
			// Screen row i shows data row selectBuoy + i; rows outside the data stay blank.
			int select = selectBuoy + i;
			if (select >= 0 && select < data_vertical_no) {
				for (int j = 0; j < data_horizontal_no; j++) {
					if (select == selectedI && j == selectedJ) {
						drawElement(g, x + elementGridW * j, y + elementGridH
								* i,  select, j, 1);
					} else {
						drawElement(g, x + elementGridW * j, y + elementGridH
								* i, select, j, 0);
					}
					if (i == selectI && j == selectJ) {
						drawSelect(g, x + elementGridW * j, y + elementGridH * i);
					}

				}
			}
		}
		drawLine(g, x, y);
		for (int i = 0; i < v_Effect.size(); i++) {
			Effectelement e = (Effectelement) v_Effect.elementAt(i);
			e.draw(g);
		}
		for (int i = 0; i < v_gold.size(); i++) {
			Gold go = (Gold) v_gold.elementAt(i);
			if (go.draw(g)) {
				v_gold.removeElementAt(i);
				i--;
			}
		}

		// v_score holds pairs, hence the halved count and the i * 2 indexing; both parts of a pair
		// are removed together so the pairing stays intact.
		for (int i = 0; i < v_score.size() / 2; i++) {
			int[] s = (int[]) v_score.elementAt(i * 2);
			drawScore(g,  s[0] , s[1] - s[2],
					(String) v_score.elementAt(i * 2 + 1), 2, scoreW,
					scoreH, scoreNoImg);
			s[2]++;
			if (s[2] > elementGridH / 3) {
				v_score.removeElementAt(i * 2 + 1);
				v_score.removeElement(s);
			}
		}
		drawComBox(g);
		for (int i = 0; i < v_star.size(); i++) {
			Star go = (Star) v_star.elementAt(i);
			go.draw(g);
		}
		
	}
	
	/**
	 * 方框中画元素
	 */
	private void drawElement(Graphics g, int x, int y, int i, int j,
			int selected) {
		// data selects the case: 1..12 is a plain tile, a top-left block value is drawn at double
		// size, 98 is a bomb, 99 an item, and a negative value is a fading tile whose counter this
		// method advances.
		int data = gameData[i][j];
		
		if (data > 0 && data <= elementNum) {
			x = x + ((elementGridW - elementW) >> 1);
			y = y + ((elementGridH - elementH) >> 1);
			// A selected tile is shifted up and left by a sixth of its size and overlaid with
			// selectImg.
			if (selected == 1) {
				x = x - (elementW/6);
				y = y - (elementH/6);
				g.setClip(x, y, elementW, elementH);
				g
						.drawImage(elementImg, x - (elementW  * (data - 1)),
								y, 0);
				g.drawImage(selectImg, x + (elementW - selectImg.getWidth()) / 2,
						y + (elementH - selectImg.getHeight()) / 2, 0);
			} else {
				g.setClip(x, y, elementW, elementH);
				g
						.drawImage(elementImg, x - (elementW  * (data - 1)),
								y, 0);
			}
		} else if (isFourBody(i, j) == 1 || (data > 150 && data <=162) || (data > 250  && data <= 262) || (data > 350 && data <= 362)) {
			// 四元素: the top-left cell draws the block's kind at twice the tile size over its 2x2
			// cells; the other three parts draw nothing.
			if (isFourBody(i, j) == 1) {
				x = x + ((elementGridW - elementW) >> 1);
				y = y + ((elementGridH - elementH) >> 1);
				g.setClip(x, y, elementW * 2, elementH * 2);
				g.getCanvas().scale(2, 2, x, y);
				g.drawImage(elementImg, x - (elementW * (data - 51)), y, 0);
				if (selected == 1) {
					g.drawImage(selectImg, x + (elementW - selectImg.getWidth()) / 2,
							y + (elementH - selectImg.getHeight()) / 2, 0);
				}
			}
		} else if (data ==99) {
			// Only gameState 0 (gaming) or 6 (gameOver) draws these tiles.
			if (gameState == gaming || gameState == gameOver) {
				x = x + ((elementGridW - Effectelement.chongW) >> 1);
				y = y + ((elementGridH - Effectelement.chongH) >> 1);
				g.setClip(x, y, Effectelement.chongW, Effectelement.chongH);
				g
						.drawImage(Effectelement.chongImg, x, y, 0);
			} else {
				return;
			}
		} else if (data ==98) {
			if (gameState == gaming || gameState == gameOver ) {
				x = x + ((elementGridW - Effectelement.bombW) >> 1);
				y = y + ((elementGridH - Effectelement.bombH) >> 1);
				g.setClip(x, y, Effectelement.bombW, Effectelement.bombH);
				g
						.drawImage(Effectelement.bombImg, x, y, 0);
			} else {
				return;
			}
		} else if (data < 0) {// 被消除的元素
			// A value above -100 marks the first frame of a fade, so adjacent bombs and items are
			// triggered only once.
			if (data > -100) {
				checkEffect(i, j, data);
			}
			// A fading value is -(kind + 100 * frames): -data / 100 gives the frames drawn so far
			// and -data % 100 the kind. For example, -203 is kind 3 on frame 2.
			int one = secondTimes/4;
			int times = -data/100;
			data = -data % 100;
			
			// Only plain kinds draw the fading tile, a sparkle and the overlay; a cleared block's
			// top-left (51..62) only counts down.
			if (data > 0 && data <= elementNum) {
				x = x + ((elementGridW - elementW) >> 1);
				y = y + ((elementGridH - elementH) >> 1);
				g.setClip(x, y, elementW, elementH);
				g
						.drawImage(elementImg, x - (elementW  * (data - 1)),
								y, 0);
				addStarToElement(x, y, false);
				x = x + ((elementW - elementFuncW) >> 1);
				y = y + ((elementH - elementFuncH) >> 1);
				g
						.setClip(x, y, elementFuncW, elementFuncH);
				// With secondTimes at 20, one is 5, so frames 0..9 use the first overlay frame and
				// frames 10..19 the second.
				if (times < one * 2) {
					g.drawImage(elementfuncImg, x, y, 0);
				} else {
					g.drawImage(elementfuncImg, x, y - elementFuncH, 0);
				}
			}
			// Each draw adds one frame, and at frame secondTimes the cell empties, so a fade lasts
			// 21 draws: -3 reaches -2003 and is then set to 0.
			gameData[i][j] = gameData[i][j] - 100;
			if (times >= secondTimes) {
				gameData[i][j]  = 0;
			}
		
		}
		MainCanvas.setClipFullScreen(g);
	}
	
	
	/**
	 * 选框画图
	 */
	private void drawSelect(Graphics g, int x, int y) {
		g.setColor(0xff00);
		x = x + ((elementGridW - elementW) >> 1);
		y = y + ((elementGridH - elementH) >> 1);
		g.setClip(x, y, selectImg.getWidth(), selectImg
				.getHeight());
		g.drawImage(selectImg, x, y, 0);
	}
	
	/** 被消除的元素引爆相邻的炸弹和道具 */
	private void checkEffect(int i, int j, int data) {
		// Reduces the fading value to its kind. A plain tile triggers its four neighbours, and a
		// block's top-left triggers the eight cells around its 2x2 area. The lower bound is
		// getMaxi(), the bottom visible row, so no row below the view is probed.
		data = -data % 100;
		if (data > 0 && data <= elementNum) {
			if (i > 0) {
				toEffect(i - 1, j);
			}
			if (i < getMaxi()) {
				toEffect(i + 1, j);
			}
			if (j > 0) {
				toEffect(i, j - 1);
			}
			if (j < data_horizontal_no - 1) {
				toEffect(i, j + 1);
			}
		} else if (data > 50 && data <=62) {
			if (i > 0) {
				toEffect(i - 1, j);
				toEffect(i - 1, j + 1);
			}
			if (i < getMaxi() - 1) {
				toEffect(i + 2, j);
				toEffect(i + 2, j + 1);
			}
			if (j > 0) {
				toEffect(i, j - 1);
				toEffect(i + 1, j - 1);
			}
			if (j < data_horizontal_no - 2) {
				toEffect(i, j + 2);
				toEffect(i + 1, j + 2);
			}
		} 
	}
	
	/**
	 * Fires a bomb (98) or an item (99) at the cell; any other value is ignored.
	 */
	private void toEffect(int i1, int j1) {
		if (gameData[i1][j1] ==98) {
			explosionEffect(i1, j1);
		} else if (gameData[i1][j1] ==99){
			chongEffect(i1, j1);
		}
	}
	
	/**
	 * Removes the bomb's pending timeout, then clears every element in the eight cells around it.
	 * Effectelement gets a Vector of (row, col, value) triples for the blast, starting with the
	 * bomb itself.
	 */
	public void explosionEffect(int i1 , int j1) {
		// 从炸弹计时中移除这个炸弹
		int m = v_explosion.size() / 2;
			for (int i = 0; i < m; i++) {
				int[] ints = (int[]) v_explosion.elementAt(i * 2 + 1);
				if (i1 == ints[0] && j1 == ints[1]) {
					v_explosion.removeElementAt(i * 2);
					v_explosion.removeElement(ints);
					break;
				}
			}
		m = getMaxi();
		Vector vector = new Vector();
		vector.addElement(new Integer(i1));
		vector.addElement(new Integer(j1));
		vector.addElement(new Integer(98));
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (i1 != i1 + i - 1 || j1 != j1 + j - 1) {
					int mi = i1 + i - 1;
					int mj = j1 + j - 1;
					if (mi >= 0 && mi <= m && mj >= 0 && mj < data_horizontal_no) {
						if (isHaveElement(mi, mj)) {
							// A hit on any part of a 2x2 block moves to that block's top-left and
							// clears all four cells; once its cells are zero, the block's other
							// parts are not collected again.
							int k = isFourBody(mi, mj);
							if (k == 2) {
								mj--;
							} else if (k == 3) {
								mi--;
							} else if (k == 4) {
								mi--;
								mj--;
							}
							if (k != 0) {
								gameData[mi][mj + 1] = 0;
								gameData[mi + 1][mj] = 0;
								gameData[mi + 1][mj + 1] = 0;
							}
							vector.addElement(new Integer(mi));
							vector.addElement(new Integer(mj));
							vector.addElement(new Integer(gameData[mi][mj]));
							gameData[mi][mj] = 0;
						}
					}
				}
			}
		}
		if (vector.size() > 0) {
			Effectelement e = new Effectelement(vector, Effectelement.BAO_TYPE);
			v_Effect.addElement(e);
			MainCanvas.menu.playSoundPool(bombId);
		}

		gameData[i1][j1] = 0;
	}
	
	
	
	public void chongEffect(int i1 , int j1) {
		// Passes Effectelement the item's row, its column and its distance in rows down to the
		// bottom visible row, then empties the cell.
		int m = getMaxi();
		Vector vector = new Vector();
		vector.addElement(new Integer(i1));
		vector.addElement(new Integer(j1));
		vector.addElement(new Integer(m-i1));
		
		if (vector.size() > 0) {
			Effectelement e = new Effectelement(vector, Effectelement.CHONG_TYPE);
			v_Effect.addElement(e);
			MainCanvas.menu.playSoundPool(fireId);
			
		}
		gameData[i1][j1] = 0;
	}
	
	/** 画连接线 */
	private void drawLine(Graphics g, int x, int y) {
		// Each stored path lists turning points in data coordinates; consecutive points share a
		// row or a column, and each run is drawn as one link tile per cell from its top or left
		// end. Points may lie one step outside the grid, so paths can run around the border.
		if (v_LinkData.size() > 0) {
			g.setColor(0xff0000);
			for (int k = 0; k < v_LinkData.size(); k++) {
				int[][] linkData = (int[][]) v_LinkData.elementAt(k);
				for (int i = 1; i < linkData.length; i++) {
					int x1 = linkData[i - 1][1] * elementGridW + x
							+ (elementGridW >> 1);
					int y1 = (linkData[i - 1][0] - selectBuoy) * elementGridH
							+ y + (elementGridH >> 1);
					int x2 = linkData[i][1] * elementGridW + x
							+ (elementGridW >> 1);
					int y2 = (linkData[i][0] - selectBuoy) * elementGridH + y
							+ (elementGridH >> 1);
					if (x1 == x2 && y1 != y2) {
						if (y2 > y1) {
							drawLink(g, x1, y1, linkData[i][0]
									- linkData[i - 1][0], true);
						} else {
							drawLink(g, x2, y2, linkData[i - 1][0]
									- linkData[i][0], true);
						}
					} else if (x1 != x2 && y1 == y2) {
						if (x2 > x1) {
							drawLink(g, x1, y1, linkData[i][1]
									- linkData[i - 1][1], false);
						} else {
							drawLink(g, x2, y2, linkData[i - 1][1]
									- linkData[i][1], false);
						}
					}
				}
			}
			// linkn toggles every frame, alternating the two link frames.
			if (linkn == 0) {
				linkn = 1;
			} else {
				linkn = 0;
			}
		}
	}
	
	/** 开始画具体线 */
	private void drawLink(Graphics g, int x, int y, int n, boolean isHS) {
		// Vertical runs use linkImg[1] clipped to linkH by linkW, and horizontal runs use
		// linkImg[0] clipped to linkW by linkH; linkn picks which half of the image shows.
		if (isHS) {
			x = x - (linkH >> 1);
			for (int i = 0; i < n; i++) {
				g.setClip(x, y + elementGridH * i, linkH, linkW);
				g
						.drawImage(linkImg[1], x - (linkn * linkH), y
								+ (elementGridH * i), 0);
			}
		} else {
			y = y - (linkH >> 1);
			for (int i = 0; i < n; i++) {
				g.setClip(x + elementGridW * i, y, linkW, linkH);
				g.drawImage(linkImg[0], x + elementGridW * i, y
						- (linkn * linkH), 0);
			}
		}
	}
	
	
	/** 画出游戏用时 */
	private void drawTimes(Graphics g, int x, int y, int w, int h){
			// Draws totalTime seconds as two minute digits, the ':' glyph (index 11) and two
			// second digits. 125 seconds gives 0, 2, ':', 0, 5, that is 02:05, and the modulus
			// 6000 keeps minutes within 0..99.
			int score = totalTime % 6000 / 600;
			g.setClip(x, y, scoreW, scoreH);
			g.drawImage(scoreNoImg, (x - score * scoreW), y, 0);
			x = x + scoreW;
			score = totalTime % 600 / 60;
			g.setClip(x, y, scoreW, scoreH);
			g.drawImage(scoreNoImg, (x - score * scoreW), y, 0);
			x = x + scoreW;
			g.setClip(x, y, scoreW, scoreH);
			g.drawImage(scoreNoImg, (x - 11 * scoreW), y, 0);
			x = x + scoreW;
			score = totalTime % 60 / 10;
			g.setClip(x, y, scoreW, scoreH);
			g.drawImage(scoreNoImg, (x - score * scoreW), y, 0);
			x = x + scoreW;
			score= totalTime % 10;
			g.setClip(x, y, scoreW, scoreH);
			g.drawImage(scoreNoImg, (x - score * scoreW), y, 0);
			MainCanvas.setClipFullScreen(g);
	}
	

	/**
	 * On the loss screen, releasing the left softkey goes back to the level menu and the right one
	 * restarts the stage.
	 */
	private void drawGameOver(Graphics g){
		MainCanvas.setClipFullScreen(g);
		drawScoreBoard(g, false);
		MainCanvas.menu.drawSoftkey(g, 0, 1);
		MainCanvas.menu.drawSoftkey(g, 1, 3);
	}

	/**
	 * 画胜利
	 */
	private void drawWining(Graphics g) {
		// The total-combo banner shows only while startTime is at most 20, and it slides with
		// startStep as logic() eases that to 0.
		if (startTime <= 20) {
			MainCanvas.setClipFullScreen(g);
			String comboStr = String.valueOf(totalComboNum);
			int x = (Set.width - totalImg.getWidth() - comboImg.getWidth()- comboXImg.getWidth()- comboStr.length() * comboxNoW) >> 1;
			int y =  (Set.height * 2 / 5 + startStep)  ;
			
			g.drawImage(totalImg, x, y, 0);
			x += totalImg.getWidth();
			y += (totalImg.getHeight() - comboImg.getHeight()) >> 1;
			g.drawImage(comboImg, x, y, 0);
			x += comboImg.getWidth();
			y += (comboImg.getHeight() - comboXImg.getHeight()) >> 1;
			g.drawImage(comboXImg, x, y, 0);
			x += comboXImg.getWidth();
			y += (comboXImg.getHeight() - comboxNoH) >> 1;

			drawScore(g, x, y, comboStr, 1, comboxNoW, comboxNoH, comboxNoImg);
		}
	}
	

	/** 过关界面 */
	private void drawIsWin(Graphics g) {
		MainCanvas.setClipFullScreen(g);
		drawScoreBoard(g, true);
		
		MainCanvas.setClipFullScreen(g);
		MainCanvas.menu.drawSoftkey(g, 0, 1);
		MainCanvas.menu.drawSoftkey(g, 1, 2);
	}
	
	/**
	 * A loss shows only gameOverWordImg. The win panel leaves a top margin of one fourteenth of
	 * scoreBackImg, then uses rows a quarter of the remaining six sevenths high: the level title,
	 * label frames 0..3 of score_word.png beside totalScoreStr, timeStr, alltotalScoreStr and
	 * highScoreStr, and three stars.
	 */
	private void drawScoreBoard(Graphics g, boolean iswin) {
		if (!iswin) {
			int xx = (Set.width - gameOverWordImg.getWidth()) >> 1;
			int yy = (Set.height - gameOverWordImg.getHeight()) >> 1;
			
			g.drawImage(gameOverWordImg, xx, yy, 0);
		} else {
			int w = scoreBackImg.getWidth();
			int h = scoreBackImg.getHeight();
			
			int x = (Set.width - w) >> 1;
			int y = (Set.height - h) >> 1;
			
			g.drawImage(scoreBackImg, x, y, 0);
			y += h / 7 >> 1;
			h = (h * 6 / 7) >> 2;
			int xx;
			int yy;
			// The last stage shows levelCompleteImg in place of the level number.
			if (stageNo == MainCanvas.menu.barrierMenu.allLevelNo) {
				xx = x + ((w - levelCompleteImg.getWidth()) >> 1);
				yy = y + ((h - levelCompleteImg.getHeight()) >> 1);
				g.drawImage(levelCompleteImg, xx, yy, 0);
			} else {
				xx = x +  ((w- levelImg.getWidth() - levelNoW * 3 ) >> 1);
				yy = y + ((h- levelImg.getHeight() ) >>  1);
				g.drawImage(levelImg, xx, yy, 0);
				xx += levelImg.getWidth() + levelNoW;
				yy += (levelImg.getHeight() - levelNoH) >> 1;
				drawScore(g, xx, yy, stageNOstr, 1, levelNoW, levelNoH, levelNoImg);
			}
			
			x += SetValues.boardXParm;
			int width = scoreWordImg.getWidth();
			int height = scoreWordImg.getHeight() / 4;
			y += h;
			xx = x + (w / 10);
			yy = y + ((h/2 - height) >> 1);
			g.setClip(xx, yy, width, height);
			g.drawImage(scoreWordImg, xx,
					yy, 0);
			if (totalScoreStr !=  null) {
				drawScore(g, xx + (width  *2/3), yy + ((height- scoreH) >> 1), totalScoreStr,
						1, scoreW, scoreH, scoreNoImg);
			}
			
			yy= yy + (h >> 1);
			g.setClip(xx, yy, width, height);
			g.drawImage(scoreWordImg, xx,
					yy - height, 0);
			
			if (timeStr != null) {
				drawScore(g, xx + (width >> 1), yy + ((height- scoreH) >> 1), timeStr,
						1, scoreW, scoreH, scoreNoImg);
			}
			
			yy= yy + (h >> 1);
			g.setClip(xx, yy, width, height);
			g.drawImage(scoreWordImg, xx,
					yy - height*2, 0);
			
			if (alltotalScoreStr != null) {
				drawScore(g, xx + (width  *2/3), yy + ((height- scoreH) >> 1), alltotalScoreStr,
						1, scoreW, scoreH, scoreNoImg);
			}
			yy= yy + (h >> 1);
			g.setClip(xx, yy, width, height);
			g.drawImage(scoreWordImg, xx,
					yy - height*3, 0);
			if (highScoreStr != null) {
				drawScore(g, xx + width, yy + ((height- scoreH) >> 1), highScoreStr,
					1, scoreW, scoreH, scoreNoImg);
			}
			
			
			y = y + (2*h);
			width = scoreStarImg.getWidth();
			height = scoreStarImg.getHeight() / 2;
			w = w >> 2;
			xx = x + (w >> 1);
			yy = y + ((h - height) >> 1);
			
			// score_star.png has two stacked frames: the top frame for the first scoreStarNo
			// stars, the lower frame for the rest.
			for (int i = 0; i < 3; i++) {
				if (i < scoreStarNo) {
					g.setClip(xx + i * w + ((w - width) >> 1), yy, width, height);
					g.drawImage(scoreStarImg, xx+ i * w + ((w - width) >> 1), yy, 0);
				} else {
					g.setClip(xx + i * w + ((w - width) >> 1), yy, width, height);
					g.drawImage(scoreStarImg, xx+ i * w + ((w - width) >> 1), yy - height, 0);
				}
			}

		}
	}
	
	/** 连击提示的起始位置 */
	private void comboTime(int i, int j) {
		// Starts the combo label at the linked cell (i is a screen row) with launch speed sqrt(16
		// * elementGridH). With elementGridH 32 that is 22, and at deceleration 2 it carries the
		// label up 121 pixels, about four cells.
		comboPositionX = startx + elementGridW * j;
		comboPositionY = starty + elementGridH * i;
		comboTimeTo = 1;
		comboPositionS = 0;
		comboA = 2;
		comboPositionV = (int) Math.sqrt(comboA * 2 * elementGridH * 4);
	}
	
	/** 画连击提示 */
	private void drawComBox(Graphics g) {
		// Each frame S moves by V - A/2 and V drops by A, a constant-deceleration jump; once V
		// would go negative, the label stops. It never goes above starty, is kept within the
		// screen width and disappears after secondTimes * 2 frames.
		if (comboTimeTo != 0 && comboxStr != null) {
			MainCanvas.setClipFullScreen(g);
			comboTimeTo++;
			int comboT = 1;
			comboPositionS -= comboPositionV * comboT - comboA * comboT * comboT / 2;
			comboPositionV -= comboA * comboT;
			int x = comboPositionX
					+ ((elementGridW - comboImg.getWidth() - comboXImg.getWidth() - comboxNoW * comboxStr.length()) >> 1);
			int y = comboPositionY + comboPositionS;
			if (Set.width - x < comboImg.getWidth() + comboXImg.getWidth() + comboxNoW * comboxStr.length()) {
				x = Set.width - (comboImg.getWidth() + comboXImg.getWidth() + comboxNoW * comboxStr.length());
			} else if (x < 0) {
				x = 0;
			}
			if (comboPositionV < 0) {
				comboPositionV = 0;
				comboA = 0;
			}
			if (y < starty) {
				y = starty;
			}
			if (comboTimeTo > secondTimes * 2) {
				comboTimeTo = 0;
			}
			// While a kind swap is running, the super-combo image rides above the label. In the
			// swap's last 2000 ms it shows only during 0-300, 600-900, 1200-1500 and 1800-2000 ms,
			// so it blinks.
			if (changTime > 0) {
				int temp = (comboImg.getWidth() + comboXImg.getWidth() + scoreW * comboxStr.length()
						- superCombo.getWidth()) >> 1;
				if (x + temp < 0) {
					x = -temp;
				} else if (x + temp + superCombo.getWidth() > Set.width) {
					x = Set.width - temp - superCombo.getWidth();
				}
				// 变换快结束时闪烁
				if (System.currentTimeMillis() - changTime > (changTimeParam - 20) * 100) {
					long l = System.currentTimeMillis() - changTime - (changTimeParam - 20) * 100;
					if ((l > 1800 && l < 2000) || (l > 1200 && l < 1500) || (l > 600 && l < 900) || (l > 0 && l < 300)) {
						g.drawImage(superCombo, x + temp, y - superCombo.getHeight(), 0);
					}
				} else {
					g.drawImage(superCombo, x + temp, y - superCombo.getHeight(), 0);
				}
			}
			g.drawImage(comboImg, x, y, 0);
			x += comboImg.getWidth();
			y += (comboImg.getHeight() - comboXImg.getHeight()) >> 1;
			g.drawImage(comboXImg, x, y, 0);
			x += comboXImg.getWidth();
			y += (comboXImg.getHeight() - comboxNoH) >> 1;
			drawScore(g, x, y, comboxStr, 1, comboxNoW, comboxNoH, comboxNoImg);
		}
	}
	
	/** 画数字, type 2.居中 3.右对齐 */
	public void drawScore(Graphics g, int x, int y, String score, int type, int scoreW, int scoreH, Image scoreImg) {
		// Each character is clipped to its own cell and drawn by shifting the glyph strip left by
		// its glyph index in cells. Type 1 is left-aligned, and a null string draws nothing.
		if (score != null) {
			if (type == 2) {
				x -= (score.length() * scoreW) >> 1;
				y -= scoreH >> 1;
			} else if (type == 3) {
				x -= score.length() * scoreW;
			}
			for (int i = 0; i < score.length(); i++) {
				char c = score.charAt(i);
				g.setClip(i * scoreW + x, y, scoreW, scoreH);
				if (c == '+') {
					g.drawImage(scoreImg, x - scoreW * 10, y, 0);
				} else if (c == ':') {
					g.drawImage(scoreImg, x - scoreW * 11, y, 0);
				} else {
					g.drawImage(scoreImg, i * scoreW + x - (c - '0') * scoreW, y, 0);
				}
			}
			MainCanvas.setClipFullScreen(g);
		}
	}
	
	
	byte recordState;
	
	/**
	 * Tells whether the block's other three cells hold positive values, looking from part k at i,
	 * j (1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right); any other k gives false.
	 * changData uses it to decide whether a recorded block survived.
	 */
	public boolean isallzai(int i, int j, int k) {
		if (k ==1) {
			return gameData[i][j+1] > 0 && gameData[i+1][j+1] > 0 && gameData[i+1][j] > 0;
		} else if (k ==2) {
			return gameData[i][j-1] > 0 && gameData[i+1][j-1] > 0 && gameData[i+1][j] > 0;
		} else if (k ==3) {
			return gameData[i][j+1] > 0 && gameData[i-1][j+1] > 0 && gameData[i-1][j] > 0;
		} else if (k ==4) {
			return gameData[i][j-1] > 0 && gameData[i-1][j-1] > 0 && gameData[i-1][j] > 0;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Sparkle using the four stacked frames of star.png. logic steps the frame, drifts the sparkle
	 * a random amount right and down after each full cycle, and ends it once it has fallen more
	 * than one cell below its start.
	 */
	class Star {
		int x,y;
		int step;
		int startY;
		public Star(int x2, int y2) {
			x = x2;
			y = y2;
			step = 0;
			startY = y2;
		}
		public void draw(Graphics g) {
			g.setClip(x, y , starW, starH);
			g.drawImage(starImg, x ,y - (step * starH), 0);
		}
		public boolean logic() {
			boolean die = false;
			step++;
			if (step >= 4) {
				step = 0;
				x += MainCanvas.menu.getRandom().nextInt(starW >> 1);
				y += MainCanvas.menu.getRandom().nextInt(starH);
				if (y -startY > elementGridH) {
					die = true;
				} 
			}
			return die;
			
		}
		
	}
	
	/** 添加星星的个数 */
	byte starNumParam = 1;
	
	/**
	 * Stars spawn at random in an area twice the cell size in each direction, centred on the tile.
	 * noStars true spawns none.
	 */
	public void addStarToElement(int x, int y, boolean noStars) {
		Random r = MainCanvas.menu.getRandom();
		 x = x - (elementGridW >> 1);
		 y = y - (elementGridH >> 1);
		if(!noStars) {
			int w = (elementGridW << 1) ;
			int h = (elementGridH << 1);
			for (int i = 0; i < starNumParam ; i++) {
				int x1 = r.nextInt(w) + x -  (starW >> 1);
				int y1 = r.nextInt(h) + y - (starH  >> 1);
				 Star s = new Star(x1, y1);
				 v_star.addElement(s);
			}
		}
	}
	
	/**
	 * Per-frame update for the current gameState. isStart advances inside draw(), and gameOver
	 * waits for a key.
	 */
	public void logic() {
		switch (gameState) {
		case  isStart:
			break;
		case  gaming:
			//游戏运行逻辑
			logicTimes();
			logicGame();
			logicVector();
			logicScore();
			// A key stored by keyPressed runs here, after this frame's updates.
			if (gamingkey != 1000) {
				gamingkeyPressed(gamingkey);
			}
			break;
		case wining://胜利逻辑
			logicScore();
			logicVector();
			// Win sequence: once the combo label is gone, startStep eases to 0, dropping a tenth
			// per frame while it is at least 30 and then 3 per frame. startTime then counts
			// frames: frame 9 plays the combo sound, frame 20 adds the bonus, and the board
			// appears and the result is saved once effects, stars, gold and pending points are
			// gone.
			if (comboTimeTo == 0) {
				if (startStep > 0) {
					if (startStep < 30) {
						startStep -= 3;
					} else {
						startStep -= (startStep / 10);
					}
				}  else {
					if (startTime > 20 && v_Effect.size() == 0 && v_star.size() == 0 && tempScore == 0  && v_gold.size() == 0) {
						startTime = 0;
						gameState = isWin;
						timeStr = String.valueOf(timeScore);
						MainCanvas.menu.playSoundPool(winId, 1);
						winAndSave();
					} else {
						startTime++;
						if (startTime ==9) {
							MainCanvas.menu.playSoundPool(total_comboId);
						}
						if (startTime==20) {
							// The combo bonus is 100 points per combo plus one gold coin per 100
							// points and one more. For example, 7 combos give 700 points and 8
							// coins, scattered over the middle of the grid.
							int p = totalComboNum * 100;
							totalScore += p;
							tempScore += p;
							int b = (p / 100) + 1;
							
							int w = (data_horizontal_no -2) * elementGridW;
							int h = elementGridH * 2;
							
							int x = startx + elementGridW + w / 2;
							int y = starty +  show_vertical_no * elementGridH / 2 + h / 2;
							
							for (int i = 0; i < b; i++) {
								Gold g = new Gold(MainCanvas.menu.getRandom().nextInt(w) - w / 2 + x, MainCanvas.menu.getRandom().nextInt(h) - h / 2 + y, (byte) -15);
								v_gold.addElement(g);
							}
							int [] s = new int[3];
							s [0]= x;
							s[1]= y;
							v_score.addElement(s);
							v_score.addElement("+" + p);
							
						}
					}
				}
			}
			break;
		case isWin:
			logictotalScore();
			break;
		case gameOver:
			break;
		}
	}
	
    /**
     * Ages chain entries and removes them after twoBatterTimeParam * secondTimes / 10 frames; a
     * value of 20 gives 40 frames, the same 2 s as the combo window. Link paths go after
     * secondTimes frames, and finished effects and stars are dropped.
     */
    private void logicVector() {
	    for (int i = 0; i < v_selectData.size(); i++) {
		   int[] s = (int[]) v_selectData.elementAt(i);
		   s[2]++;
		   if (s[2] > twoBatterTimeParam * secondTimes/10) {
			   v_selectData.removeElementAt(i);
			   i--;
		   }
	    }
	    for (int i = 0; i < v_LinkData.size(); i++) {
		   int[][] s = (int[][]) v_LinkData.elementAt(i);
		   s[0][2]++;
		   if (s[0][2] > secondTimes) {
			   v_LinkData.removeElementAt(i);
			   i--;
		   }
	    }
	    
	    for (int i = 0; i < v_Effect.size(); i++) {
			Effectelement e = (Effectelement) v_Effect.elementAt(i);
			if (e.logic()) {
				v_Effect.removeElementAt(i);
				i--;
				ischeckfly = true;
			}
		}
	    
	    for (int i = 0; i < v_star.size(); i++) {
	    	Star go = (Star) v_star.elementAt(i);
			if (go.logic()) {
				v_star.removeElementAt(i);
				i--;
			}
		}
    }
    
    /**
     * Reads the stage's saved pair, whose index 1 is the best score. A better total updates the
     * stage's entry in bm.totalLevel with its star count and score and queues it for saving.
     * highScoreStr becomes null on a first clear (stored score 0), so the board later shows the
     * final sum; otherwise it shows the new total or the old best.
     */
    private void winAndSave() {
		Vector v = new Vector();
		if (bm.rms == null) {
			bm.rms=new IECRecordStore();
		}	
		int[] record = bm.rms.readIntArray(SetValues.Rms_name, stageNo, 2);
		// 存储取分数
		if (totalScore + timeScore > record[1]) {
			v.addElement(new Integer(stageNo)); // 本关卡号
			int[] ss = (int[])bm.totalLevel.elementAt(stageNo - 1);
			ss[0] = getscoreStarNo(totalScore + timeScore);
			if (ss[1] ==0 ) {
				highScoreStr = null;
			} else {
				highScoreStr = String.valueOf(totalScore + timeScore);
			}
			ss[1] = totalScore + timeScore;
			v.addElement(ss);
		} else {
			highScoreStr = "" + record[1];
		}
		// Clearing the highest unlocked stage, unless it is the last, unlocks the next one with a
		// zero record and sets its menu label. bm.setRms receives (Integer stage, int[] record)
		// pairs.
		if (stageNo >= bm.level && stageNo != bm.allLevelNo) {
			// 开启下一关
			bm.level++;
			record = new int[2];
			v.addElement(new Integer(stageNo + 1));
			v.addElement(record);
			bm.totalLevel.addElement(record);

			int i = stageNo / bm.level_horizontal_no;
			int j = stageNo % bm.level_horizontal_no;
			bm.menuLevel[i][j] = String.valueOf(bm.level);
		}
		
		if (v.size() > 0) {
			bm.setRms(v);
		}

	}
	
    /** 积分逻辑 */
	private void logicScore() {
		// Moves pending points in the largest chunk that fits, one chunk per frame. 1234 shows
		// +1000, then +100 twice, +10 three times and +1 four times.
		if (tempScore >=1000) {
			tempScore -= 1000;
			totalScoreStr = String.valueOf(Integer.parseInt(totalScoreStr) + 1000);
		} else if (tempScore <1000 && tempScore >=100 ) {
			tempScore -= 100;
			totalScoreStr = String.valueOf(Integer.parseInt(totalScoreStr) + 100);
		} else if(tempScore <100 && tempScore >= 10) {
			tempScore -= 10;
			totalScoreStr = String.valueOf(Integer.parseInt(totalScoreStr) + 10);
			
		} else if(tempScore <10 && tempScore > 0) {
			tempScore = tempScore - 1;
			totalScoreStr = String.valueOf(Integer.parseInt(totalScoreStr) + 1);
		}
	}

	/** 开始效果的逻辑 */
	private void logicStart() {
		// Waits secondTimes * 3 / 2 frames (30 at 20), then slides the banner up 10, 20 or 30
		// pixels per frame depending on screen height. Once it passes two fifths of the height,
		// play starts and all timers count from that moment; effectTime is set 2 s ahead, so the
		// first bomb comes 2 s later than the regular interval.
		startTime++;
		
		if (startTime > (secondTimes * 3/2)) {
			if (Set.height > 480 && Set.height < 960) {
				startStep += 20;
			} else if (Set.height >= 960) {
				startStep += 30;
			} else {
				startStep += 10;
			}
		}
		if (startStep > Set.height * 2/5 ) {
			startTime = 0;
			startStep = 0;
			gameState = gaming;
			upTime = System.currentTimeMillis();
			gameStartTime = upTime;
			canStopTime = upTime;
		 	effectTime = System.currentTimeMillis() + 2000;
		}
	}
	
	private void logicTimes() {
		currentTimeStep++;
		
		// Play time in whole seconds since gameStartTime; resuming from a pause shifts
		// gameStartTime forward by the pause length.
		totalTime = (int) ((System.currentTimeMillis() - gameStartTime) / 1000);
	}
	
	/**
	 * Win-board count-down, one step per frame. The digit count of the displayed number sets the
	 * step m, which leaves totalScore (then timeScore) and joins alltotalScoreStr; the shown value
	 * is lowered by a random amount below m / 10. For example, 3450 goes to 2450, 1450 and 450 in
	 * steps of 1000, then moves in hundreds and tens, adding 3450 in all.
	 */
	public void logictotalScore() {
		int m = 0;
		int score = 0;
		Random r = new Random();
		// A tap sets iskuaisudaoshu: everything left moves at once, and the next frame clears the
		// flag and goes on to the stars.
		if (iskuaisudaoshu) {
			if ((totalScore > 0) || timeScore > 0) {
				int score2 = Integer.parseInt(alltotalScoreStr);
					
					alltotalScoreStr = String.valueOf(totalScore + score2 + timeScore);
					totalScore = 0;
					timeScore = 0;
					totalScoreStr = String.valueOf(score);
					timeStr = String.valueOf(score);
			} else {
				iskuaisudaoshu = false;
			}
		} else {
			if (totalScore > 0) {
				m = get10(totalScoreStr.length());
					totalScore	-= m;
					
					if (m >= 10) {
						score = totalScore - r.nextInt(m/10);
					} else {
						score = totalScore;
					}
					if (score < 0) {
						score = 0;
					}
					totalScoreStr = String.valueOf(score);
			}else if (timeScore > 0) {
				m = get10(timeStr.length());
				timeScore	-= m;
				if (m >= 10) {
					score = timeScore - r.nextInt(m/10);
				} else {
					score = timeScore;
				}
				if (score < 0) {
					score = 0;
				}
				timeStr = String.valueOf(score);
			} else {
				// With both counts done, stars appear one per secondTimes * 4 / 5 frames (16 at
				// 20), up to the number earned by the final sum.
				if (highScoreStr ==null) {
					highScoreStr = alltotalScoreStr;
				}	
				
				int scoreNo = getscoreStarNo(Integer.parseInt(alltotalScoreStr));
			
				if (scoreStarNo < scoreNo) {
					startTime ++;
					if (startTime >= secondTimes*4/5 && startTime < secondTimes *2*4/5 ) {
						if (scoreNo >= 1) {
							scoreStarNo = 1;
						}
						return;
					}
					if (startTime >= secondTimes *2*4/5 && startTime < secondTimes *3*4/5) {
						if (scoreNo >= 2) {
							scoreStarNo = 2;
						}
						return;
					}
					
					if (startTime >= secondTimes *3*4/5) {
						if (scoreNo >= 3) {
							scoreStarNo = 3;
							return;
						}
					}
					
				} else {
					return;
				}
			}
			// Adds this frame's step; in the star branch m stays 0.
			int score2 = Integer.parseInt(alltotalScoreStr);
			alltotalScoreStr = String.valueOf(score2 + m);
		}

	}
	
	/** 由总分得到星数 */
	private int getscoreStarNo(int allscore) {
		// No star below 2000, one from 2000 to 7999, two from 8000 to 14999, three from 15000.
		if (allscore >= 2000 && allscore < 8000) {
			return 1;
		}else if(allscore >= 8000 && allscore < 15000) {
			return 2;
		} else if (allscore >= 15000) {
			return 3;
		}
		return  0;
	}
	
	/**
	 * Returns 10 to the power ss - 1: a 4-digit length gives 1000, and 0 or 1 gives 1.
	 */
	private int get10(int ss) {
		int s = 1;
		for (int i = 1; i < ss; i++) {
			s *= 10;
		}
		return s;
	}

	/** 游戏逻辑 */
	private void logicGame() {
		// Runs once per gaming frame in a fixed order: delayed float checks, swap restore, bomb
		// spawning, idle pause, rising, rise animation, bomb timeouts, the float check and the
		// warning blink. The idle pause returns early, so nothing else moves on that frame.
		if (ischeckflyTime != 0 ) {
			// A float check follows 1 s after a link, and another comes when the combo window of
			// twoBatterTimeParam * 100 ms ends.
			if (System.currentTimeMillis() - ischeckflyTime > 1000) {
				ischeckfly = true;
				ischeckflyTime = 0;
			}
		} 

		if (twoBatterTime != 0) {
			if ((System.currentTimeMillis() - twoBatterTime > twoBatterTimeParam*100)) {
				ischeckfly = true;
				twoBatterTime = 0;
			}
		} 
		
		if (changTime != 0)  {
			// A kind swap lasts changTimeParam * 100 ms, 6 s at 60; then changData(false, 0)
			// restores the grid.
			if ((System.currentTimeMillis() - changTime > (changTimeParam * 100))) {
				changTime = 0;
				changData(false, 0);
			}
		}
			
		// A bomb appears every effectTimeParam * 2 s, 16 s at 8, next to an existing element.
		if (System.currentTimeMillis() - effectTime > effectTimeParam * 2 * 1000) {
			setRandomPosition(98);
			effectTime = System.currentTimeMillis();
		}
		
		// 长时间无操作则暂停
		if ((System.currentTimeMillis() - canStopTime) > 10000) {
			// The idle pause goes through the same path as the pause key, so stoptime is recorded
			// for the resume shift.
			gamingkeyPressed(Menu.SOFT_L);
			canStopTime =  System.currentTimeMillis();
			return;
		} 
		
		// 向上平移
		if (System.currentTimeMillis() - upTime >  upOtherTimeParam * 1000) {
			upHorizontal();
		}
		
		// 向上平移效果
		if (upTotalHeight > 0) {
			
			// The offset left by a rise (positive) or by a blocked rise (negative) returns to 0 by
			// upHeightStep pixels per frame.
			upTotalHeight -= upHeightStep;
			if (upTotalHeight < 0) {
				upTotalHeight = 0;
			}
		} else if (upTotalHeight < 0) {
			upTotalHeight += upHeightStep;
			if (upTotalHeight > 0) {
				upTotalHeight = 0;
			}
		}
		
		for (int i = 0; i < v_explosion.size() / 2; i++) {
			// A bomb left for explosionTimeParam * 100 ms (10 s at 100) clears only its own cell.
			// i-- keeps the walk over pairs aligned after a removal.
			Long startTime = (Long) v_explosion.elementAt(i * 2);
			if (System.currentTimeMillis() - startTime > explosionTimeParam * 100) {
				int[] s = (int[]) v_explosion.elementAt(i * 2 + 1);
				gameData[s[0]][s[1]] = 0;
				v_explosion.removeElement(startTime);
				v_explosion.removeElement(s);
				i--;
				ischeckfly = true;
			}
		}

		if (ischeckfly) {
			checkFly();
			ischeckfly = false;
		}
		
		if (warnStep > 0) {
			warnStep++;
			// warnStep cycles from 1 to 12. At the end of each cycle it restarts at 1 while the
			// top two rows still hold tiles, and otherwise it stops.
			if (warnStep > warntimeParm*2) {
				if (!logicWarn()) {
					warnStep = 0;
				}  else {
					warnStep = 1;
				}
			}
		}
	}

	/**
	 * 在与元素相邻的空位上随机放置
	 * */
	private void setRandomPosition(int data) {
		
		// Collects every empty visible cell with an element above, below, left or right of it,
		// picks one at random and writes data there. Bombs also get a timestamp pair in
		// v_explosion, and nothing is placed if no cell qualifies.
		int maxi = getMaxi();
		
		Vector vector = new Vector();
		
		for (int i = show_vertical_no - 1; i >= 0; i--) {
			for (int j = 0; j < data_horizontal_no; j++) {
				//横纵坐标位置来判断，在屏幕内数据的定位
				int select = maxi - (show_vertical_no - 1 - i);
				if (select >= 0) { //只检测屏幕内元素
					if (gameData[select][j] == 0) {//当前位置为空
						if (select > 0 &&  isHaveElement(select - 1, j)) {
							vector.addElement(new int[] { select, j });
							continue;
						} else if (select < maxi &&  isHaveElement(select + 1, j)) {
							vector.addElement(new int[] { select, j });
							continue;
						} else if (j > 0 &&  isHaveElement(select, j - 1)) {
							vector.addElement(new int[] { select, j });
							continue;
						} else if (j < data_horizontal_no -1 &&  isHaveElement(select, j + 1)) {
							vector.addElement(new int[] { select, j });
						}
					}
				}
			}
		}
		if (vector.size() > 0) {
			//随机位置
			Random r = MainCanvas.menu.getRandom();
			int[] s = (int[]) vector.elementAt(r.nextInt(vector.size()));
			gameData[s[0]][s[1]] = data; 
			//记录爆炸时间
			if (data ==98) {
				v_explosion.addElement(new Long(System.currentTimeMillis()));
				v_explosion.addElement(s);
			}
		}	
	}

	/** 检查剩余元素 */
	private void checkElement() {
		
		// While the view's bottom row lies inside the data, fewer than 12 visible elements make
		// the grid rise early; counting stops at 14. Once the view reaches past the last data row,
		// checkWin runs instead.
		int maxi = getMaxi();
		// 检查剩余元素是否超出显示屏幕
		if (maxi - selectBuoy >= show_vertical_no -1) {
			// 统计屏幕内剩余元素的个数
			int num = 0;
			for (int i = show_vertical_no - 1; i >= 0; i--) {
				for (int j = 0; j < data_horizontal_no; j++) {
					int select =maxi  - (show_vertical_no - 1 - i);
					if (select >= 0 &&  isHaveElement(select, j)) {
						num++;
					} else {
						continue;
					}
					if (num > 13) {
						return;
					}
				}
			}
			if (num < 12 ) {
				upHorizontal();
			}
		} else {
			checkWin();
		}
	}
   
    /** 平台向上平移一个单位 */
	private void upHorizontal() {
		
		// Rises one row, or two when the row entering at the bottom holds a block's top-left, so
		// that the block enters whole. A top-left on the row after that is split by setFourBody
		// into four plain tiles. The cursor moves with the grid and is clamped to row 0.
		int maxi = getMaxi() + 1;
		int up = 1;
		if (maxi < data_vertical_no -1) {
			boolean searching = true;
			while (searching) {
				boolean blockTop =false;
				for (int j = 0; j < data_horizontal_no-1; j++) {
					if (isFourBody(maxi, j) == 1) {
						blockTop = true;
						
						if (up >= 2) {
							searching = false;
							blockTop = false;
							setFourBody(maxi, j);
							
						}
					}
				}
				if (blockTop) {
					up++;
					maxi++;
					if (maxi >= data_vertical_no-1 ) {
						searching = false;
					}
				} else {
					searching = false;
				}
			}
		}
		
		selectBuoy += upMuch * up;
		upTotalHeight = upMuch  * up *elementGridH;
	
		selectI -= upMuch * up;
		if (selectI <  0) {
			selectI = 0;
		}
		upTime = System.currentTimeMillis();
	
		// If the rise pushed an element off the top, the game is over: the rise is undone, the
		// grid gets a small upward bounce and upTime is zeroed. Otherwise a warning starts when
		// the top two rows hold tiles.
		if (checkGameOver()) {
			selectBuoy -= upMuch * up;
			upTotalHeight = -elementGridH/3;
			selectI += upMuch * up;
			upTime = 0;
		} else if(warnStep == 0 && logicWarn()) {
				warnStep =1;
				System.out.println("警告/有危险了.....................");
		}
		
	}

	/** 警告是否有数据 */
	private boolean logicWarn() {
		// True when any positive value sits in the top two visible rows; rows above the data are
		// skipped.
		for (int i = 0; i < 2; i++) {
			int select =selectBuoy + i;
			if (select >= 0) { 
				for (int j = 0; j < data_horizontal_no; j++) {
					if (gameData[select][j] > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private boolean checkGameOver() {
		// Checks the data row just above the view: any element there ends the game, plays the
		// losing sound and stops the music.
		if (selectBuoy > 0) {
			for (int j = 0; j < data_horizontal_no; j++) {
				if (isHaveElement(selectBuoy-1 , j)) {
					gameState = gameOver;
					MainCanvas.menu.playSoundPool(loseId, 1);
					MainCanvas.menu.playMusic(false);
					return true;
				}
			}
		}
		return false;
	}
	
	byte[][] checkfly;
	
	/** 检测悬空的元素 */
	private void checkFly() {
		// Marks in checkfly, which uses screen coordinates, every element 4-connected to an
		// element on the bottom visible row. Each unmarked visible element is then removed for 50
		// points, and checkElement decides whether to rise or to end the stage.
		int maxi = getMaxi();
	
		for (int i = 0; i < checkfly.length; i++) {
			for (int j = 0; j < checkfly[i].length; j++) {
				checkfly[i][j] = 0;
			}
		}
		//从最底一行开始标记相连的元素
		for (int j = 0; j < data_horizontal_no; j++) {
			if (isHaveElement(maxi, j)) {
				if (checkfly[show_vertical_no - 1][j] != 1) {
					checkfly[show_vertical_no - 1][j] = 1;
					checkflyDir((byte) (show_vertical_no - 1), (byte) j,
							(byte) maxi, (byte) j, (byte) maxi);
				}	
			}
		}
		for (int i = show_vertical_no - 1; i >= 0; i--) {
			for (int j = 0; j < data_horizontal_no; j++) {
				//横纵坐标位置来判断，在屏幕内数据的定位
				int select =maxi - (show_vertical_no - 1 - i);
				if (select >= 0 &&  isHaveElement(select, j)) {
					if (checkfly[i][j] == 0) {
						//没有标记的元素是悬空的，直接消除
						setScore(startx + elementGridW * j, starty + (select - selectBuoy) * elementGridH, 50, (byte) -5);
						gameData[select][j] = 0;
					}
				}
			}
		}
		checkElement();
	}
	


	/**
	 * 向四个方向标记相连的元素
	 * 
	 * dir0 上 dir1 下 dir2 左 dir3 右
	 */
	private void checkflyDir(byte i, byte j, byte si, byte sj, byte maxi) {
		// i and j are screen coordinates, si and sj the matching data coordinates. Each neighbour
		// that holds an element and is not yet marked is marked and then searched from; marking
		// before recursing visits every cell once.
		boolean dir0 = true;
		boolean dir1 = true;
		boolean dir2 = true;
		boolean dir3 = true;
		if (si > 0 && isHaveElement(si - 1, sj) && i > 0) {
			if (checkfly[i - 1][j] != 1) {
				checkfly[i - 1][j] = 1;
				dir0 = false;
			}
		} 
		if (si < maxi && isHaveElement(si + 1, sj) && i < show_vertical_no - 1) {
			if (checkfly[i + 1][j] != 1) {
				checkfly[i + 1][j] = 1;
				dir1 = false;
			}
		} 
		if (sj > 0 && isHaveElement(si, sj - 1) && j > 0) {
			if (checkfly[i][j - 1] != 1) {
				checkfly[i][j - 1] = 1;
				dir2 = false;
			}
		} 
		if (sj < data_horizontal_no - 1 && isHaveElement(si, sj + 1) && j < data_horizontal_no - 1) {
			if (checkfly[i][j + 1] != 1) {
				checkfly[i][j + 1] = 1;
				dir3 = false;
			}
		} 
		if (!dir0) {
			checkflyDir((byte) (i - 1), j, (byte) (si - 1), sj, maxi);
		}
		if (!dir1) {
			checkflyDir((byte) (i + 1), j, (byte) (si + 1), sj, maxi);
		}
		if (!dir2) {
			checkflyDir(i, (byte) (j - 1), si, (byte) (sj - 1), maxi);
		}
		if (!dir3) {
			checkflyDir(i, (byte) (j + 1), si, (byte) (sj + 1), maxi);
		}
	}

	public boolean isHaveElement(int si, int sj) {
		// Plain tiles, block parts, bombs and items count; empty and fading (negative) cells do
		// not. The indices must lie inside gameData.
		if ((gameData[si][sj] > 0 && gameData[si][sj] < elementNum+1) || isFourBody(si, sj) !=  0 ||gameData[si][sj] ==98|| gameData[si][sj] ==99){
			return true;
		} else {
			return false;
		}
	}

	public boolean isOnlyElement(int i, int j) {
		// True only for plain tiles 1..12; block parts, bombs, items, empty and fading cells give
		// false.
		if (gameData[i][j] > 0 && gameData[i][j] < elementNum+1) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Stops the music and hands control back to the screen controller through GameMID.sc's status
	 * fields.
	 */
	public void back() {
		MainCanvas.menu.playMusic(false);
		GameMID.sc.toFromto = 10;
		GameMID.sc.status = 12;
	}

	
	public void pointerPressed(int x, int y) {
		switch (gameState) {
		case gaming:
			if (Menu.isRect(x, y, -SetValues.shipPositionX+Set.width - shipImg.getWidth(),SetValues.shipPositionY, shipImg.getWidth(), shipImg.getHeight())) {
				MainCanvas.menu.scaleClickId=8;
			} else {
				canStopTime = System.currentTimeMillis();
				// Here x maps to column i and y to row j, and touchKeyFire takes them as (row,
				// column). floorDiv keeps touches left of or above the grid negative, so they are
				// rejected.
				int i = Math.floorDiv(x - startx, elementGridW);
				int j = Math.floorDiv(y - starty, elementGridH);
				if (j >= 0 && j < show_vertical_no && i >= 0
						&& i < data_horizontal_no) {
					touchKeyFire(j, i, (byte) 1);
				}
				// A press on the grid sets sc.away, which pointerDragged requires before it acts.
				GameMID.sc.away = true;
			}
			break;
			case isWin:
			case gameOver:
				// On the result screens a press only highlights the softkey and pointerReleased
				// acts on it; a press elsewhere speeds up the count-down.
				if (MainCanvas.menu.leftKey(x, y)) {
					MainCanvas.menu.scaleClickId = 6;
				} else if (MainCanvas.menu.rightKey(x, y)) {
					if (gameState == gameOver) {
						MainCanvas.menu.scaleClickId = 12;
					} else {
						MainCanvas.menu.scaleClickId = 7;
					}
				} else {
					iskuaisudaoshu = true;
				}
				break;
			case isStop:
				int xx = MainCanvas.menu.kuang_x;
				int yy = MainCanvas.menu.kuang_y;
				int ww = MainCanvas.menu.kuangImg.getWidth();
				int hh = MainCanvas.menu.kuangImg.getHeight();
				// Uses the same row split as drawStop. Rows 0..2 highlight the three buttons. Row
				// 3 is split into thirds, and its second and third parts toggle sound and music at
				// once and save both settings.
				if (Menu.isRect(x, y, xx, yy, ww, hh)) {
					hh = hh / 4;
					yy += hh / 10;
					int select = y - yy;
					if (select > 0) {
						select = select / hh;
						if (select == 0) {
							MainCanvas.menu.scaleClickId = 9;
						} else if (select == 1) {
							MainCanvas.menu.scaleClickId = 10;
						} else if (select == 2) {
							MainCanvas.menu.scaleClickId = 11;
						} else if (select == 3 && x - xx > 0) {
							select = (x - xx) / (ww / 3);
							if (select == 0) {
								MainCanvas.menu.scaleClickId = 2;
							} else if (select == 1) {
								MainCanvas.menu.scaleClickId = 5;
								if (MainCanvas.menu.soundSet == 1) {
									MainCanvas.menu.soundSet = 0;
									MainCanvas.menu.saveMusicRms(MainCanvas.menu.soundSet, MainCanvas.menu.musicSet);
								} else {
									MainCanvas.menu.soundSet = 1;
									MainCanvas.menu.saveMusicRms(MainCanvas.menu.soundSet, MainCanvas.menu.musicSet);
								}
							} else { 
								MainCanvas.menu.scaleClickId = 4;
								if (MainCanvas.menu.musicSet == 1) {
									MainCanvas.menu.musicSet = 0;
									MainCanvas.menu.saveMusicRms(MainCanvas.menu.soundSet, MainCanvas.menu.musicSet);
								} else {
									MainCanvas.menu.musicSet = 1;
									MainCanvas.menu.saveMusicRms(MainCanvas.menu.soundSet, MainCanvas.menu.musicSet);
								}
							}
						}
					}
				}
				break;
		}
	}
	
	public void pointerDragged(int x, int y) {
	    	 if (GameMID.sc.away)  {
	    		 if (gameState == gaming) {
					canStopTime=System.currentTimeMillis();
					int i = Math.floorDiv(x - startx, elementGridW);
					int j = Math.floorDiv(y - starty, elementGridH);
					if (j >= 0 && j < show_vertical_no && i >= 0
							&& i < data_horizontal_no && (selectI != j || selectJ != i)) {
						touchKeyFire(j, i, (byte) 2);
					}
	    		 }
			}
	    }
	
	
	/**
	 * Acts on what the press highlighted: the pause button, the result softkeys, or the
	 * pause-panel rows (resume, restart, back, and help in the first third of row 3). A release
	 * elsewhere on the result screens speeds up the count-down.
	 */
	public void pointerReleased(int x, int y) {

		switch (gameState) {
		case gaming:
			if (Menu.isRect(x, y, -SetValues.shipPositionX+Set.width - shipImg.getWidth(),SetValues.shipPositionY, shipImg.getWidth(), shipImg.getHeight())) {
				keyPressed(Menu.SOFT_L);
			}
			break;
		case isWin :
		case gameOver:
			if (MainCanvas.menu.leftKey(x, y)) {
				keyPressed(Menu.SOFT_L);
			} else if (MainCanvas.menu.rightKey(x, y)) {
				keyPressed(Menu.SOFT_R);
			}else {
				iskuaisudaoshu = true;
			} 
			break;
		case isStop:
			int xx = MainCanvas.menu.kuang_x;
			int yy = MainCanvas.menu.kuang_y;
			int ww = MainCanvas.menu.kuangImg.getWidth();
			int hh = MainCanvas.menu.kuangImg.getHeight();
			if (Menu.isRect(x, y, xx, yy, ww, hh)) {
				hh = hh / 4;
				yy += hh / 10;
				int select = y - yy;
				if (select > 0) {
					select = select / hh;
					if (select == 0) {
						keyPressed(Menu.SOFT_L);
					} else if (select == 1) {
						selectStopMenu = 0;
						keyPressed(Menu.KEY_FIRE);
					} else if (select == 2) {
						selectStopMenu = 3;
						keyPressed(Menu.KEY_FIRE);
					} else if (select == 3 && x - xx > 0) {
						select = (x - xx) / (ww / 3);
						if (select == 0) {
							selectStopMenu = 2;
							keyPressed(Menu.KEY_FIRE);
						}
					}
				}
			}
			break;
		}
	}
	
	/** 触屏选中 */
	private void touchKeyFire(int i, int j, byte type) {
		// i is a screen row and j a column.
		int myselectI = selectBuoy + i;
		if (myselectI >= 0 && myselectI < data_vertical_no) {
			int isf = isFourBody(myselectI, j);
			if (isf != 1 && isf != 0) {
				// 点到四元素的其他部分时移到左上角
				selectI = i;
				selectJ = j;
				setSelectPosition(selectBuoy, i, j, 0);
				isf = 1;
				i = selectI;
				j = selectJ;
			}
			// A tap on a kind other than the newest chain tile drops the selection and the chain
			// and starts fresh; a drag onto another kind is ignored, so dragging only continues a
			// same-kind combo.
			if (isf == 1 || isOnlyElement(myselectI, j)) {
				selectI = i;
				selectJ = j;
				if (type == 1) {
					if (v_selectData.size() > 0) {
						int[] s = (int[]) v_selectData.elementAt(v_selectData.size() - 1);
						int data = getGameData(gameData[s[0]][s[1]]);
						if (gameData[selectI + selectBuoy][selectJ] % 50 != data) {
							selectedI = -1;
							selectedJ = -1;
							v_selectData.removeAllElements();
						}
					}
				} else if (type == 2 && v_selectData.size() > 0) {
					int[] s = (int[]) v_selectData.elementAt(v_selectData.size() - 1);
					int data = getGameData(gameData[s[0]][s[1]]);
					if (gameData[selectI + selectBuoy][selectJ] % 50 != data) {
						return;
					}
				}
				keyFire();
			}
		}
	}
	
	/**
	 * Returns the stored value modulo 100 with its sign dropped: -103 gives 3 and 151 gives 51.
	 */
	private int getGameData(int data) {
		if (data < 0) {
			return -data % 100;
		} else {
			return data % 100;
		}
	}

	/**
	 * Adds score to both totals and spawns score / 100 + 1 gold coins plus a "+score" popup at the
	 * cell's centre; 250 points give 3 coins. goldStep 0 puts the first coin at the centre and
	 * scatters the rest over the tile, passing 0, -3, -6 and so on to Gold. Any other goldStep
	 * puts every coin at the centre with that value. Cells both left of and above the grid origin
	 * score nothing.
	 */
	public void setScore(int x, int y, int score, byte goldStep) {
		
		if (x < startx && y < starty) {
			return;
		} else {
			totalScore += score;
			tempScore += score;
			
			int b = (score / 100) + 1;
			for (int i = 0; i < b; i++) {
				Gold g ;
				if (goldStep == 0) {
					if (i > 0) {
						 g = new Gold(( elementGridW >> 1) + x + (MainCanvas.menu.getRandom().nextInt(elementW)-(elementW/2)), (elementGridH >> 1)+y + (MainCanvas.menu.getRandom().nextInt(elementH)-(elementH/2)), (byte) (-i * 3));
					} else {
						 g = new Gold(( elementGridW >> 1) + x, (elementGridH >> 1)+y, (byte) (-i * 3));
					}
				} else {
					 g = new Gold(( elementGridW >> 1) + x, (elementGridH >> 1)+y, goldStep);
				}
				v_gold.addElement(g);
			}
			int [] s = new int[3];
			s [0]= (elementGridW >> 1) + x;
			s[1]= (elementGridH >> 1) + y;
			v_score.addElement(s);
			v_score.addElement("+" + score);
		}
	}
	

	/**
	 * 检查是否过关
	 */
	private void checkWin() {
		//横纵坐标位置来判断，在屏幕内数据的定位
		int maxi = getMaxi();
		// 结果集
		Vector vector = new Vector();
		
		// Collects visible plain tiles and block top-lefts, starting with the bottom row.
		for (int i = show_vertical_no - 1; i >= 0; i--) {
			for (int j = 0; j < data_horizontal_no; j++) {
				int select =maxi  - (show_vertical_no - 1 - i);
				if (select >= 0 && ( isOnlyElement(select, j) ||  isFourBody(select, j) == 1)) {
					vector.addElement(new int[] { select, j });
				}
			}
		}
		int leng = vector.size();
		// No tile left means the stage is won: the score display jumps to the final total and the
		// time bonus is fixed.
		if (leng == 0) {
			totalScoreStr = String.valueOf(totalScore);
			tempScore = 0;
			timeScore = (180  - totalTime) * 15000 / 180 ;	
			
			if (timeScore < 0) {
				timeScore = 0;
			}
			gameState =  wining;
			MainCanvas.menu.playMusic(false);
			totalComboNum += batterTimes;
			System.out.println("最后一次连击次数:"+batterTimes+"连击总数:"+totalComboNum);
			startStep = Set.height*3/5;
			startTime = 0;
		} else if (leng == 1) {
			int[] s = (int[]) vector.elementAt(0);
			if (s[0] == data_vertical_no - 1) {
				gameData[s[0] - 1][s[1]] = gameData[s[0]][s[1]] % 50;
			} else {
				if (isFourBody(s[0], s[1]) == 1) {
					gameData[s[0]-1][s[1]] = gameData[s[0]][s[1]] % 50;
				}
			} 
		} else if (leng <= elementNum){
			int[] s = (int[]) vector.elementAt(0);
			int data = gameData[s[0]][s[1]];
			int[] s1 = (int[]) vector.elementAt(1);
			if (isFourBody(s1[0], s1[1]) == 1) {
				gameData[s1[0]][s1[1]] = data  % 50;
				gameData[s1[0]][s1[1]+1] = gameData[s1[0]][s1[1]];
				gameData[s1[0]+1][s1[1]] = gameData[s1[0]][s1[1]];
				gameData[s1[0]+1][s1[1]+1] = gameData[s1[0]][s1[1]];
			} else {
				gameData[s1[0]][s1[1]] = data  % 50;
			}
		}
	}
	
	/**
	 * Bottom visible data row, clamped to the last row of the data.
	 */
	private int getMaxi() {
		int maxi = selectBuoy + show_vertical_no - 1;
		if (maxi >= data_vertical_no) {
			maxi = data_vertical_no-1;
		}
		return maxi;
	}

	/** 触键 */
	public void keyPressed(int key) {
		// Any key resets the idle timer. During play the key is queued for logic(). On the result
		// screens SOFT_L goes back, SOFT_R restarts or moves to the next stage (going back after
		// the last one), and other keys speed up the count-down.
		canStopTime = System.currentTimeMillis();
		if (gameState == gaming) {
			gamingkey = key;
		}  else if (gameState == gameOver  || gameState == isWin) {
			switch (key) {
			case Menu.SOFT_L:
				back();
				break;
			case Menu.SOFT_R:
				if (gameState ==  isWin) {
					stageNo += 1;
					stageNOstr = String.valueOf(stageNo);
					if (stageNo <= bm.allLevelNo) {
						restart();
					} else {
						back();
					}
				} else {
					restart();
				}
				break;
			default :
				iskuaisudaoshu = true;
				break;
			}
		} else if (gameState ==  isStop) {
			switch (key) {
			// 继续游戏
			case Menu.SOFT_L:
				// Resume: every running timestamp, each bomb's start time included, moves forward
				// by the pause length, so no timer counts time spent paused. A stoptime of 0 means
				// no pause was recorded and shifts nothing.
				canStopTime = System.currentTimeMillis();
				long stopTime = canStopTime - stoptime;
				if (stoptime == 0) {
					stopTime = 0;
				}
				
				if (twoBatterTime!= 0) {
					twoBatterTime = twoBatterTime + stopTime;
				}
				if (upTime != 0) {
					upTime = upTime + stopTime;
				}
				if (ischeckflyTime != 0) {
					ischeckflyTime = ischeckflyTime + stopTime;
				}
				if (effectTime != 0) {
					effectTime = effectTime + stopTime;
				}
				if (changTime !=0) {
					changTime = changTime + stopTime;
				}
				gameStartTime += stopTime;
				for (int i = 0; i < v_explosion.size() / 2; i++) {
					Long startTime = (Long) v_explosion.elementAt(i * 2);
					v_explosion.removeElementAt(i * 2);
					v_explosion.insertElementAt(new Long( startTime.longValue()  + stopTime), i * 2);
				}
				gameState = gaming;
				MainCanvas.menu.playMusic(true) ;
				break;
			case Menu.KEY_FIRE:
			case 53:
				switch (selectStopMenu) {
				case 0:
					restart();
					break;
				case 1:
					stopToSettingOrHelp = true;
					MainCanvas.menu.musicsRecord = MainCanvas.menu.musicSet;
					MainCanvas.menu.loadRes(4);
					GameMID.sc.status=0;
					MainCanvas.menu.status=MainCanvas.menu.Music;
					break;
				case 2:
					stopToSettingOrHelp = true;
					SetLanguage sl = new SetLanguage();
					MainCanvas.menu.helpT = new DragText(sl.helpStr, MainCanvas.menu.kuang_x+(SetValues.kuang_bian >> 1), MainCanvas.menu.kuang_y+(SetValues.kuang_bian >> 1), MainCanvas.menu.kuangImg.getWidth()-SetValues.kuang_bian, MainCanvas.menu.kuangImg.getHeight()-SetValues.kuang_bian, Font.getFont(Menu.fontSizeHA));
					GameMID.sc.status=0;
					MainCanvas.menu.status=MainCanvas.menu.Help;
					break;
				case 3:
					back();
					break;
				}
				
				break;
			case Menu.KEY_DOWN:
			case 56:
				selectStopMenu++;
				if (selectStopMenu > 3) {
					selectStopMenu = 0;
				}
				break; 
			case Menu.KEY_UP:
			case 50:
				selectStopMenu--;
				if (selectStopMenu < 0) {
					selectStopMenu = 3;
				}
				break;
			}
		}
	}
	
	/** 游戏中的按键动作 */
	private void gamingkeyPressed(int keyCode) {
		// Handles one queued key. After a move, keyFire runs if a selection and a chain exist, so
		// during a combo, landing on a tile tries to link it at once.
		switch (keyCode) {
		case Menu.SOFT_R:
			// 打印游戏数据
			System.out.println("----------------------------------------------");
			// Prints each row in array-literal form, with every value padded to four characters,
			// followed by the chain and path entries.
			for (int i = 0; i < gameData.length; i++) {
				System.out.print("},");
				System.out.println("");
				System.out.print("{");
				for (int j = 0; j < gameData[i].length; j++) {
					System.out.print(",");
					for (int k = 0; k < 4-String.valueOf(gameData[i][j]).length(); k++) {
						System.out.print(" ");
					}
					System.out.print(gameData[i][j]);
				}
			}
			System.out.println("");
			System.out.println("selectData剩余:");
			for (int j = 0; j < v_selectData.size(); j++) {
				int[] s =(int[]) v_selectData.elementAt(j);
				System.out.print("第"+j+"个("+s[0]+":"+s[1]+")"+"   ");
			}
			System.out.println();
			System.out.println("lindData剩余:");
			for (int j = 0; j < v_LinkData.size(); j++) {
				int[][] s =(int[][]) v_LinkData.elementAt(j);
				System.out.print("第"+j+"个("+s[s.length-1][0]+":"+s[s.length-1][1]+")"+"   ");
			}
			System.out.println();
			break;
		case Menu.SOFT_L:
			gameState = isStop;
			stoptime = System.currentTimeMillis();
			MainCanvas.menu.playMusic(false) ;
			break;
		case Menu.KEY_FIRE:
		case 53:
			// KEY_FIRE drops any chain and selection before selecting, so pressing fire never
			// extends a combo; only moving onto a tile does.
			if (v_selectData.size()  > 0) {
				selectedI = -1;
				selectedJ = -1;
				v_selectData.removeAllElements();
			}
			keyFire();
			break;
	    //right
		case Menu.KEY_RIGHT:
		case 54:
			// Moves to the next element right in this row, else to the target of moveRight's
			// wrap-around search; with no target, the column is restored.
			selectJ++;
	    	int[] s3 = moveRight(selectJ, selectBuoy + selectI, selectJ-1);
			if (s3 != null) {
				selectI = s3[0] - selectBuoy;
				selectJ = s3[1];
			} else {
				selectJ -= 1;
			}
			setSelectPosition(selectBuoy, selectI, selectJ, 54);
			if (selectedI!=-1 && v_selectData.size() !=0) {
				keyFire();
			}
			break;
		//left
		case Menu.KEY_LEFT:
		case 52:
			selectJ--;
			int[] s2 = moveLeft(selectJ, selectBuoy + selectI, selectJ+1);
			if (s2 != null) {
				selectI = s2[0] - selectBuoy;
				selectJ = s2[1];
			} else {
				selectJ += 1;
			}
			setSelectPosition(selectBuoy, selectI, selectJ, 52);
			if (selectedI!=-1 && v_selectData.size() !=0) {
				keyFire();
			}
			break;
		//down
		case Menu.KEY_DOWN:
		case 56:
			// Down goes to the nearest element below in this column. On a block's bottom-left the
			// cursor steps right and retries. Otherwise it goes to the closer element left or
			// right on the next row, ties going right; from column 3 with candidates 1 and 4 it
			// picks 4.
			int si3=matchVertical(selectBuoy + selectI, selectJ, getMaxi(), selectBuoy, 1);
			if (si3 != -1) {
				selectI = si3 - selectBuoy;
				setSelectPosition(selectBuoy, selectI, selectJ, 56);
			} else if(isFourBody(selectI + selectBuoy, selectJ) ==3){
				selectJ++;
				gamingkeyPressed(keyCode) ;					
			} else if(selectI + selectBuoy < getMaxi()){
				int ms = moveHorizontal(selectI + selectBuoy + 1, selectJ, -1);
				int sm = moveHorizontal(selectI + selectBuoy + 1, selectJ, 1);
				if (ms != -1 || sm != -1) {
					if (ms != -1 && sm == -1) {
						selectI++;
						selectJ = ms;
					} else if (ms == -1 && sm != -1) {
						selectI++;
						selectJ = sm;
					} else {
						selectI++;
						if (sm-selectJ > selectJ-ms) {
							selectJ = ms;
						} else {
							selectJ = sm;
						}
					}
				}
			}
			if (selectedI!=-1 && v_selectData.size() !=0) {
				keyFire();
			}
			break;
		//up
		case Menu.KEY_UP:
		case 50:
			int si2;
			// Up never searches above row max(selectBuoy, 0).
			if (selectBuoy < 0) {
				si2=matchVertical(selectBuoy + selectI, selectJ, getMaxi() , 0, -1);
			} else {
				si2=matchVertical(selectBuoy + selectI, selectJ, getMaxi() , selectBuoy, -1);
			}
			if (si2 != -1) {
				selectI = si2 - selectBuoy;
			} else if(isFourBody(selectI + selectBuoy, selectJ) == 1){
				if (selectI + selectBuoy != 0) {
					selectJ++;
					gamingkeyPressed(keyCode);
				}
			} else if(selectI + selectBuoy != 0){
				int ml = moveHorizontal(selectI + selectBuoy - 1, selectJ, -1);
				int mr = moveHorizontal(selectI + selectBuoy - 1, selectJ, 1);
				if (ml != -1 || mr != -1) {
					if (ml != -1 && mr == -1) {
						selectI--;
						selectJ = ml;	
					} else if (ml == -1 && mr != -1) {
						selectI--;
						selectJ = mr;
					} else {
						selectI--;
						if (mr-selectJ > selectJ-ml) {
							selectJ = ml;
						} else {
							selectJ = mr;
						}
					}
				}
			}
			setSelectPosition(selectBuoy, selectI, selectJ, 50);
			if (selectedI != -1 && v_selectData.size() !=0 ) {
				keyFire();
			}
			break;
		}
		
		gamingkey = 1000;
	}


	/** 光标落在四元素的其他部分时调整位置 */
	private void setSelectPosition(int selectBuoy, int selectI, int selectJ, int keyCode) {
		// Moves the cursor from a block's other parts to its top-left. Moving right onto a
		// top-right part, or down onto a bottom-left part, presses the same key again instead, so
		// the cursor passes the block. The parameters shadow the fields, so results are written
		// through this.
		int part = isFourBody(selectI + selectBuoy, selectJ);
		if(part != 0) {
			switch (part) {
			case 2:
				if (keyCode==54) {
					gamingkeyPressed(keyCode);
				} else {
					this.selectJ=selectJ -1;
				}
				break;
			case 3:
				if (keyCode==56) {
					gamingkeyPressed(keyCode);
				} else {
					this.selectI=selectI -1;
				}
				break;
			case 4:
				this.selectI=selectI -1;
				this.selectJ=selectJ -1;
				break;
			
			}
		}
		
	}

	 
	/**
	 * 水平移动
	 */
	public int moveHorizontal(int i, int j, int sj) {
		// Scans row i from j + sj toward the edge in direction sj and returns the first column
		// holding a plain tile or any block part. It returns -1 when none is found or when j + sj
		// is off the grid.
		int j0 = j + sj;
		if (j0 >= 0 && j0 <data_horizontal_no ) {
			if (sj == 1) {
				for (int k = 0; k < data_horizontal_no - j0; k++) {
					if (isOnlyElement(i, j0 + k) || isFourBody(i, j0 + k) != 0) {
						return j0 + k;
					}
				}
			} else {
				for (int k = 0; k < (j0 + 1); k++) {
					if (isOnlyElement(i, j0 - k) || isFourBody(i, j0 - k) != 0) {
						return j0 - k;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * 左移动
	 * */
	public int[] moveLeft(int startJ, int startI, int stari) {
		// Takes the next element left in this row. Failing that, it walks columns leftward from
		// startJ, wrapping at the left edge; in each column it scans up from startI to the top
		// visible row, then down to the bottom one. It returns {data row, column}, or null when
		// nothing is found.
		int sm = moveHorizontal(startI, stari, -1);
		if (sm == -1) {
			int mini = selectBuoy;
			if (mini < 0) {
				mini = 0;
			}
			int maxi = getMaxi();
			for (int i = 0; i < data_horizontal_no; i++) {
				sm = startJ - i;
				if (sm < 0) {
					sm +=  data_horizontal_no;
				}
				for (int k = 0; k < (startI - mini + 1); k++) {
					if (isOnlyElement(startI - k, sm) || isFourBody(startI - k, sm) != 0) {
						return new int[]{startI - k, sm};
					}
				}
				for (int k = 0; k < (maxi - startI); k++) {
					if (isOnlyElement(startI + k + 1, sm) || isFourBody(startI + k + 1, sm) != 0) {
						return new int[]{startI + k + 1, sm};
					}
				}
			}
			return null;
		}else {
			return new int[] {startI, sm};
		}
	}
	
	/**
	 * 右移动
	 * */
	public int[] moveRight(int startJ, int startI, int stari) {
		// Mirror of moveLeft: it walks columns rightward and wraps at the right edge.
		int sm = moveHorizontal(startI, stari, 1);
		if (sm == -1) {
			int mini = selectBuoy;
			if (mini < 0) {
				mini = 0;
			}
			int maxi = getMaxi();
			for (int i = 0; i < data_horizontal_no; i++) {
				sm = startJ + i;
				if (sm >= data_horizontal_no) {
					sm -=  data_horizontal_no;
				}
				for (int k = 0; k < (startI - mini + 1); k++) {
					if (isOnlyElement(startI - k, sm) || isFourBody(startI - k, sm) != 0) {
						return new int[]{startI - k, sm};
					}
				}
				for (int k = 0; k < (maxi - startI); k++) {
					if (isOnlyElement(startI + k + 1, sm) || isFourBody(startI + k + 1, sm) != 0) {
						return new int[]{startI + k + 1, sm};
					}
				}
			}
			return null;
		} else {
			return new int[] {startI, sm};
		}
	}
	
	
	/**
	 * 垂直移动 maxi 最大行 mini 最小行, s 方向
	 * */
	public int matchVertical(int i, int j, int maxi, int mini, int s) {
	
		// Scans column j from i + s toward maxi (s = 1) or mini (s = -1) and returns the first row
		// holding a plain tile or block part, or -1.
		int i0 = i + s;
		
		if (i0 <= maxi && i0 >= mini) {
			if (s == 1) {
				for (int k = 0; k < (maxi - i0 + 1); k++) {
					if (isOnlyElement(i0 + k, j)) {
						return i0 + k;
					} else if(isFourBody(i0 + k, j) != 0) {
						return i0 + k;
					}
				}
			} else {
				for (int k = 0; k < (i0 - mini + 1); k++) {
					if (isOnlyElement(i0 - k, j)) {
						return i0 - k;
					} else if(isFourBody(i0 - k, j) != 0) {
						return i0 - k;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * 自动查寻连线数据
	 */
	private void autoFindSelectData() {
		// If the cursor sits on an empty or fading cell, tries moving up, left, down and right in
		// turn, stopping at the first move that lands on a positive value.
		if (gameData[selectI + selectBuoy][selectJ] <= 0) {
			// 上
			gamingkeyPressed(Menu.KEY_UP);
			if (gameData[selectI + selectBuoy][selectJ] <= 0) {
				// 左
				gamingkeyPressed(Menu.KEY_LEFT);
				if (gameData[selectI + selectBuoy][selectJ] <= 0) {
					// 下
					gamingkeyPressed(Menu.KEY_DOWN);
					if (gameData[selectI + selectBuoy][selectJ] <= 0) {
						// 右
						gamingkeyPressed(Menu.KEY_RIGHT);
					}
				}
			}
		}
	}
	/** 选中动作 */
	private void keyFire() {
		// Three cases by state. With nothing selected, the cursor's tile is selected. With a
		// selection but no chain, a normal link is tried. With a chain, a link from any chain tile
		// within the combo window counts as a combo.
		MainCanvas.menu.playSoundClick();
		int selectI0 = selectBuoy + selectI;
		if (selectI0 >= 0 && selectI0 < data_vertical_no) {
			if (selectedI == -1) {
				if (isOnlyElement(selectI0, selectJ) || isFourBody(
						selectI0, selectJ) == 1) {
					selectedI = selectI0;
					selectedJ = selectJ;
					score  = 0;
				}	
			} else if (v_selectData.size() == 0 ) {
				if (isOnlyElement(selectI0, selectJ) || isFourBody(
						selectI0, selectJ) == 1) {
					if ((selectedI == selectI0 && selectedJ == selectJ)) {
						// 再次选中同一个则取消选中
						selectedI = -1;
						selectedJ = -1;
					} else {							
						// With together true, both ends must be live tiles of the same kind.
						if (toCheckLink(selectedI, selectedJ, selectI0, selectJ, true)) {
							
							MainCanvas.menu.playSoundPool(connectId, 1);
					
							// The link score falls with the frames since the last link. With
							// totalTimeStep 200 and 50 frames gone, (200 - 50) * 100 / 200 = 75;
							// the score is never below 10.
							score = (totalTimeStep - currentTimeStep) * 100 / totalTimeStep;
							if (score < 10) {
								score = 10;
							}
							if (isFourBody(selectedI, selectedJ) == 1) {
								// A linked block is removed by writing 50, so that setFourBody
								// zeroes all four cells, then restoring its negated top-left to
								// fade; it earns 10% more.
								int d = -gameData[selectedI][selectedJ];
								gameData[selectedI][selectedJ] = 50;
								setFourBody(selectedI, selectedJ);
								gameData[selectedI][selectedJ] = d;
								score += score / 10;
								setScore(startx + selectedJ * elementGridW, starty + (selectedI - selectBuoy) * elementGridH, score, (byte)0);
							} else {
								gameData[selectedI][selectedJ] = -gameData[selectedI][selectedJ];
								setScore(startx + selectedJ * elementGridW, starty + (selectedI - selectBuoy) * elementGridH, score, (byte)0);
							}

							if (isFourBody(selectI0, selectJ) ==  1) {
								int d = -gameData[selectI0][selectJ];
								gameData[selectI0][selectJ] = 50;
								setFourBody(selectI0, selectJ);
								gameData[selectI0][selectJ] = d;
								score += score / 10;
								setScore(startx + selectJ * elementGridW, starty + (selectI) * elementGridH, score, (byte)0);
							} else {
								gameData[selectI0][selectJ] = -gameData[selectI0][selectJ];
								setScore(startx + selectJ * elementGridW, starty + selectI * elementGridH, score, (byte)0);
							}
							currentTimeStep  = 0;
							
							// A fresh link ends any combo: its count is banked in totalComboNum,
							// and the combo window and the 1 s float check start now.
							totalComboNum += batterTimes;
							batterTimes = 0;	
							twoBatterTime = System.currentTimeMillis();
							ischeckflyTime = System.currentTimeMillis();
							checkElement();
						} else {
							selectedI = selectI0;
							selectedJ = selectJ;
						}	
					}
				}
			}else {
				// 连击
				if (System.currentTimeMillis() - twoBatterTime < twoBatterTimeParam * 100) {
					if (isOnlyElement(selectI0, selectJ) || isFourBody(
							selectI0, selectJ) == 1) {
						int n = v_selectData.size() - 1;
						for (int i = n; i >= 0; i--) {
							int ss[] = (int[]) v_selectData.elementAt(i);
							
							if (toCheckLink(ss[0], ss[1], selectI0, selectJ, false)) {
								MainCanvas.menu.playSoundPool(connectId, 1);
								int data = gameData[selectI0][selectJ] % 50;
								if (isFourBody(
										selectI0, selectJ) == 1) {
									int d = -gameData[selectI0][selectJ];
									gameData[selectI0][selectJ] = 50;
									setFourBody(selectI0, selectJ);
									gameData[selectI0][selectJ] = d;
									// The combo score grows by 10% per link, 2% for a block, and
									// is capped at 1000.
									score += score / 50;
									if (score >= 1000) {
										score = 1000;
									}
									setScore(startx + selectJ * elementGridW, starty + (selectI) * elementGridH, score, (byte)0);
								} else {
									score += score / 10;
									if (score >= 1000) {
										score = 1000;
									}
									gameData[selectI0][selectJ] = -gameData[selectI0][selectJ];
									setScore(startx + selectJ * elementGridW, starty + selectI * elementGridH, score, (byte)0);
								}
								batterTimes ++;
								twoBatterTime = System.currentTimeMillis();
								comboTime(selectI, selectJ);
								if (ischeckflyTime == 0) {
									ischeckflyTime = System.currentTimeMillis();
								}
								comboxStr = String.valueOf(batterTimes);
								currentTimeStep = 0;
								checkElement();
								// From the fourth combo on, if no swap is running, every visible
								// element becomes this kind for a while; the second combo places a
								// 99 item instead.
								if (changTime == 0 && batterTimes >= 4) {
									changData(true, data);
									return;
								} else if (batterTimes == 2) {
									setRandomPosition(99);
								}
								break;
							} 
						}
					}
				} 
			} 
		}
	}
	
	/**
	 * Tries isConnect between each cell of a 2x2 end and the other end, stopping at the first
	 * success, because isConnect records the path and chain entries when it succeeds. For a combo,
	 * the chain tile's negative fade value is first reduced to its base value, so chain tiles that
	 * were blocks are still recognised.
	 */
	private boolean toCheckLink(int i0, int j0, int i1, int j1, boolean together) {
		int ss = gameData[i0][j0];
		if (!together && ss < 0) {
			ss = -ss % 100;
		}
		boolean flag = false;
		if (isFourBody(ss) == 1 && isFourBody(i1, j1) == 0) {
			flag =  isConnect(i0, j0, i1, j1, together);
			if (flag) {
				return flag;
			} else {
				flag =  isConnect(i0, j0 + 1, i1, j1, together);
				if (flag) {
					return flag;
				} 
				flag =  isConnect(i0 + 1, j0, i1, j1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0 + 1, j0 + 1, i1, j1, together);
				if (flag) {
					return flag;
				}
			}
		} else if (isFourBody(ss) == 0
				&& isFourBody(i1, j1) == 1) {
			flag =  isConnect(i0, j0, i1, j1, together);
			if (flag) {
				return flag;
			} else {
				flag =  isConnect(i0, j0, i1, j1 + 1, together);
				if (flag) {
					return flag;
				} 
				flag =  isConnect(i0, j0, i1 + 1, j1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0, j0, i1 + 1, j1 + 1, together);
				if (flag) {
					return flag;
				}
			}
		} else if (isFourBody(ss) == 1
				&& isFourBody(i1, j1) == 1) {
			flag =  isConnect(i0, j0, i1, j1, together);
			if (flag) {
				return flag;
			} else {
				flag =  isConnect(i0, j0, i1, j1 + 1, together);
				if (flag) {
					return flag;
				} 
				flag =  isConnect(i0, j0, i1 + 1, j1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0, j0, i1 + 1, j1 + 1, together);
				if (flag) {
					return flag;
				}
				
				flag =  isConnect(i0, j0+1, i1, j1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0, j0+1, i1, j1+1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0, j0+1, i1+1, j1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0, j0+1, i1+1, j1+1, together);
				if (flag) {
					return flag;
				}
				
				flag =  isConnect(i0+1, j0, i1, j1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0+1, j0, i1, j1+1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0+1, j0, i1+1, j1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0+1, j0, i1+1, j1+1, together);
				if (flag) {
					return flag;
				}
				
				flag =  isConnect(i0+1, j0+1, i1, j1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0+1, j0+1, i1, j1+1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0+1, j0+1, i1+1, j1, together);
				if (flag) {
					return flag;
				}
				flag =  isConnect(i0+1, j0+1, i1+1, j1+1, together);
				if (flag) {
					return flag;
				}
			}
		} else if (isFourBody(ss) == 0
				&& isFourBody(i1, j1) == 0) {
				flag =  isConnect(i0, j0, i1, j1, together);
				return flag;
		} else {
			System.out.println("出现这句.说明判断是否连击 记录是2028行...有出现选中无是猪脚的了..检查问题..悲剧了唉...");
		}
		
		return flag;
	}
	
	/**
	 * 变换矩阵数据
	 * */
	private void changData(boolean chang, int chongi) {
		// With chang true, the visible rows from max(selectBuoy, 0) to getMaxi() are copied into
		// recordData, and every plain tile and block part there is set to chongi. With chang
		// false, cells that still hold a plain tile get their recorded value back. A recorded
		// block part comes back only if isallzai finds the rest of its block still occupied,
		// otherwise it stays plain (value % 50); a recorded 151 returns only if the cells left,
		// below-left and below it are all positive.
		if (chang) {
			int maxi = getMaxi();
			if (selectBuoy < 0) {
				changPosition = 0;
				recordData = new int[maxi + 1][data_horizontal_no];
			} else {
				changPosition = selectBuoy;
				recordData = new int[maxi - changPosition + 1][data_horizontal_no];
			}
			for (int i = 0; i < recordData.length; i++) {
				for (int j = 0; j < recordData[i].length; j++) {
					if (isOnlyElement(changPosition + i, j)
							|| isFourBody(changPosition + i, j) != 0) {
						recordData[i][j] = gameData[changPosition + i][j];
						gameData[changPosition + i][j] = chongi;
					} else {
						recordData[i][j] = 0;
					}
				}
			}
			changTime = System.currentTimeMillis();

		} else {
			for (int i = 0; i < recordData.length; i++) {
				for (int j = 0; j < recordData[i].length; j++) {
					if (isOnlyElement(changPosition + i, j)) {
						int k = isFourBody(recordData[i][j]);
						switch (k) {
						case 0:
							gameData[changPosition + i][j] = recordData[i][j];
							break;
						case 1:
						case 2:
						case 3:
						case 4:
							if (isallzai(changPosition + i, j, k)) {
								gameData[changPosition + i][j] = recordData[i][j];
							} else {
								gameData[changPosition + i][j] = (recordData[i][j] % 50);
							}
							break;
						}
					}
				}
			}
			recordData = null;
		}
	}
	
	private boolean isConnect(int i0, int j0, int i1, int j1,
			boolean together) {
		// Kinds must match modulo 50, so 51 pairs with 1. For a combo, the first end is a fading
		// chain value such as -103, whose negation modulo 50 is 3. The path shapes are tried in
		// order: straight, one corner, two corners, and the first one found is stored in
		// linkOneData.
		if ((together && (gameData[i0][j0] % 50) !=( gameData[i1][j1] % 50)) || (!together
				 && (-gameData[i0][j0] % 50 != gameData[i1][j1] % 50))) {
			return false;
		} 
		
		if (j0 == j1 && isVertical(i0, i1, j0)) {
			linkOneData  = new int[][] {new int[] {i0 , j0, 0 }, new int[]{i1,j1}};
			addData(i0, j0, i1, j1, together);
			return true;
		} else if (i0 == i1 && isHorizon(i0, j0, j1)) {
			linkOneData  = new int[][] {new int[] {i0 , j0, 0 }, new int[]{i1,j1}};
			addData(i0, j0, i1, j1, together);
			return true;
		} else if (isOneCorner(i0, j0, i1, j1)) {
			addData(i0, j0, i1, j1, together);
			return true;
		} else if (isTwoCorner(i0, j0, i1, j1)) {
			addData(i0, j0, i1, j1, together);
			return true;
		}
		return false;
	}
	
	/** 当前连接线的拐点, 第一个点的[2]用于计时 */
	int [][] linkOneData;
	
	/**
	 * Stores the path, then adds the linked ends to the chain as their block top-lefts; a combo
	 * adds only the new tile.
	 */
	private void addData(int i0, int j0, int i1, int j1, boolean together) {
		v_LinkData.addElement(linkOneData);
		if (together) {
			addIJ(i0, j0);
			addIJ(i1, j1);
		} else{
			addIJ(i1, j1);
		}
	}
	/**检测选中的四元素-添加*/
	public void addIJ(int i, int j) {
		// Chain entries are {row, col, age}, and a block part is stored as its block's top-left.
		int k = isFourBody(i, j);
		if (k ==  2) {
			v_selectData.addElement(new int[]{i,j-1,0});
		}else if (k ==  3) {
			v_selectData.addElement(new int[]{i-1,j,0});
		}else if (k ==  4) {
			v_selectData.addElement(new int[]{i-1,j-1,0});
		} else {
			v_selectData.addElement(new int[]{i,j,0});
		}
	}
	
	/**
	 * 检测同一列两点之间是否都是0
	 * */
	private boolean isVertical(int i0, int i1, int j) {
		// True when every cell strictly between rows i0 and i1 in column j is 0. Adjacent rows
		// pass and equal rows fail.
		if (i0!=i1) {
			int i0s ;
			if (i0 >= i1) {
				i0s = i1;
			} else {
				i0s = i0;
			}
			int i1s;
			if (i0 < i1) {
				i1s = i1;
			} else {
				i1s = i0;
			}
			for (int i = i0s + 1; i < i1s; i++) {
				if (gameData[i][j] != 0) {
					return false;
				}
			}
			return true;
		}
		System.out.println("horizon的两个值都相等了:");
		return false;
	}
	
	/**
	 * 检测同一行两点之间是否都是0
	 * */
	private boolean isHorizon(int i0, int j0, int j1) {
		// Row counterpart of isVertical: true when every cell strictly between columns j0 and j1
		// in row i0 is 0.
		if (j0 != j1) {
			int j0s ;
			if (j0 >= j1) {
				j0s = j1;
			} else {
				j0s = j0;
			}
			int j1s;
			if (j0 < j1) {
				j1s = j1;
			} else {
				j1s = j0;
			}
			for (int j = j0s + 1; j < j1s; j++) {
				if (gameData[i0][j] != 0) {
					return false;
				}
			}
			return true;
		}
		System.out.println("vertical的两个值都相等了:");
		return false;
	}
	/**一个拐角*/
	private boolean isOneCorner(int i0, int j0, int i1, int j1) {
		if (i0==i1 && j0 ==j1) {
			return false;
		}
		
		//i0 总是比 i1 小, 交换过则连线反向记录
		int js = -1;
		if (i0 > i1) {
			int i0s = i0;
			i0 = i1;
			i1 = i0s;
			int j0s = j0;
			j0 = j1;
			j1 = j0s;
			js = j0s;
		}
		// The corner is either (i0, j1) or (i1, j0); it must be empty and both legs clear. The
		// path is written starting from the caller's first end.
		if (gameData[i0][j1] ==0 && (isHorizon(i0, j0, j1)) && (isVertical(i0, i1, j1))) {
			if (js == -1) {
				linkOneData  = new int[][] {new int[] {i0 , j0, 0 }, new int[]{i0,j1}, new int[]{i1,j1}};
			} else {
				linkOneData  = new int[][] {new int[] {i1 , j1, 0 }, new int[]{i0,j1}, new int[]{i0,j0}};
			}
			return true;
		} else if (gameData[i1][j0] ==0 && (isHorizon(i1, j0, j1)) && (isVertical(i0, i1, j0))) {
			if (js == -1) {
				linkOneData  = new int[][] {new int[] {i0 , j0, 0 }, new int[]{i1,j0}, new int[]{i1,j1}};
			} else {
				linkOneData  = new int[][] {new int[] {i1 , j1, 0 }, new int[]{i1,j0}, new int[]{i0,j0}};
			}
			return true;
		}
		return false;
	}

	
	/** 两个拐角 */
	private boolean isTwoCorner(int i0, int j0, int i1, int j1) {
		// Looks for a clear row above both ends, then below them, then a clear column to the left,
		// then to the right, to carry the middle segment. Row -1, column -1 and column
		// data_horizontal_no lie outside the grid and count as free. Row m + 1 below the view is
		// free only when the view reaches past the last data row.
		int js = -1;
		if (i0 > i1) {
			int i0s = i0;
			i0 = i1;
			i1 = i0s;
			int j0s = j0;
			j0 = j1;
			j1 = j0s;
			js = j0s;
		}
		int m = getMaxi();
		if (j0 != j1) {
			// 向上找拐点
			for (int i = i0 -1; i >= -1 ; i--) {
					// The edge row -1 is usable once column j1 is clear up to row 0; earlier
					// passes of this loop already cleared column j0.
					if (i == -1 ) {
						if (i0 == i1 || (gameData[0][j1] == 0 &&  isVertical(0, i1, j1))) {//到顶端
							if (js == -1) {
								linkOneData = new int[][]{new int[]{i0,j0,0},new int[]{-1,j0}, new int[]{-1,j1}, new int[]{i1,j1}};
							} else {
								linkOneData = new int[][]{new int[]{i1,j1,0},new int[]{-1,j1}, new int[]{-1,j0}, new int[]{i0,j0}};
							}
							return true;
						}
					} else {
						// Going up, the first row blocked in either column ends the search.
						if (gameData[i][j0] !=0 || gameData[i][j1] !=0 || !isVertical(i0, i , j0) || !isVertical(i1, i, j1)) {
							break;
						}
						if (isHorizon(i, j0, j1)) {
							if (js == -1) {
								linkOneData = new int[][]{new int[]{i0,j0,0},new int[]{i,j0}, new int[]{i,j1}, new int[]{i1,j1}};
							} else {
								linkOneData = new int[][]{new int[]{i1,j1,0},new int[]{i,j1}, new int[]{i,j0}, new int[]{i0,j0}};
							}
							return true;
						} 
					} 
			}
			
			// 向下找拐点
			for (int i = i0+1; i <= m+1; i++) {
				// Going down, the second end's own row is skipped. Failing rows between the two
				// ends are passed over, but the first failing row below both ends stops the
				// search.
				if (i ==  i1) {
					continue;
				}
				if (i == m+1 ) {//到结尾端
					if ((m+1) >=  data_vertical_no && (i0 == i1 || (gameData[m][j0] == 0 && isVertical(i0, m, j0)
							&& ((i1 == m) || (gameData[m][j1] == 0 && isVertical(i1, m, j1)))))) {
						if (js == -1) {
							linkOneData = new int[][]{new int[]{i0,j0,0},new int[]{m+1,j0}, new int[]{m+1,j1}, new int[]{i1,j1}};
						} else {
							linkOneData = new int[][]{new int[]{i1,j1,0},new int[]{m+1,j1}, new int[]{m+1,j0}, new int[]{i0,j0}};
						}
						return true;
					}
				} else if (gameData[i][j0] ==0 && gameData[i][j1] ==0 && isVertical(i0, i, j0) && isVertical(i1, i, j1)) {
					if (isHorizon(i, j0, j1)) {
						if (js == -1) {
							linkOneData = new int[][]{new int[]{i0,j0,0},new int[]{i,j0}, new int[]{i,j1}, new int[]{i1,j1}};
						} else {
							linkOneData = new int[][]{new int[]{i1,j1,0},new int[]{i,j1}, new int[]{i,j0}, new int[]{i0,j0}};
						}
						return true;
					} 
				} else if (i > i1) {
					break;
				}
			}
		}
		
		if (i0 != i1 ) {
			// 向左找拐点
			for (int j = j0 -1; j >= -1 ; j--) {
				// The left search skips the second end's column and stops at the first failing
				// column beyond it.
				if (j1 == j) {
					continue;
				}
					if (j == -1 ) {
						if (j0 == j1 || ((j1 == 0 || (gameData[i1][0] ==0 &&  isHorizon(i1, 0, j1)))
								&& (j0 == 0 || (gameData[i0][0] ==0 && isHorizon(i0, 0, j0))))) {
							if (js == -1) {
								linkOneData = new int[][]{new int[]{i0,j0,0},new int[]{i0,-1}, new int[]{i1,-1}, new int[]{i1,j1}};
							} else {
								linkOneData = new int[][]{new int[]{i1,j1,0},new int[]{i1,-1}, new int[]{i0,-1}, new int[]{i0,j0}};
							}
							return true;
						}
					} else if (gameData[i0][j] ==0 && gameData[i1][j] ==0 && isHorizon(i0, j0, j) && isHorizon(i1, j1, j)) {
						if (isVertical(i0, i1, j)) {
							if (js == -1) {
								linkOneData = new int[][]{new int[]{i0,j0,0},new int[]{i0,j}, new int[]{i1,j}, new int[]{i1,j1}};
							} else {
								linkOneData = new int[][]{new int[]{i1,j1,0},new int[]{i1,j}, new int[]{i0,j}, new int[]{i0,j0}};
							}
							return true;
						} 
					} else if (j < j1) {
						break;
					}
			}
			
			// 向右找拐点
			for (int j = j0+1; j <= data_horizontal_no; j++) {
				
				// The right search mirrors the left one, using column data_horizontal_no as the
				// outside edge.
				if (j1 == j) {
					continue;
				}
				if (j == data_horizontal_no ) {//到结尾端
					if (j0 == j1 || ((j1 == data_horizontal_no -1 || (gameData[i1][data_horizontal_no-1]==0 && isHorizon(i1, data_horizontal_no-1, j1)))
							&& (j0 == data_horizontal_no -1 || (gameData[i0][data_horizontal_no-1]==0 && isHorizon(i0, data_horizontal_no-1, j0))))) {
						if (js == -1) {
							linkOneData = new int[][]{new int[]{i0,j0,0},new int[]{i0,data_horizontal_no}, new int[]{i1,data_horizontal_no}, new int[]{i1,j1}};
						} else {
							linkOneData = new int[][]{new int[]{i1,j1,0},new int[]{i1,data_horizontal_no}, new int[]{i0,data_horizontal_no}, new int[]{i0,j0}};
						}
						return true;
					}
				} else if (gameData[i0][j] ==0 && gameData[i1][j] ==0 && isHorizon(i0, j0, j) && isHorizon(i1, j1, j)) {
					if (isVertical(i0, i1, j)) {
						if (js == -1) {
							linkOneData = new int[][]{new int[]{i0,j0,0},new int[]{i0,j}, new int[]{i1,j}, new int[]{i1,j1}};
						} else {
							linkOneData = new int[][]{new int[]{i1,j1,0},new int[]{i1,j}, new int[]{i0,j}, new int[]{i0,j0}};
						}
						return true;
					} 
				} else if (j > j1) {
					break;
				}	  
			}
		}
		return false;
	}
}
