/*
 * Builds the stage-select screen from the saved stage records and turns touches on it into a stage
 * start. The constructor loads records 1 and up from IECRecordStore into totalLevel, writing a
 * zeroed record 1 when there are none, and labels one menuLevel cell per open stage. Each frame,
 * logicBarrier eases offset toward the current page and drawBarrier paints every cell shifted by
 * its page. The pointer methods decide whether a gesture turns the page or taps an open cell; a
 * tap hands a new OctopusBlasts for that stage to GameMID.sc.startLoading.
 */
package iec.pokercardpair;

import java.util.Vector;

import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stage select. Stages sit in pages of level_horizontal_no x level_vertical_no cells; page p is
 * drawn shifted by p * Set.width - offset, and a sideways drag turns the page.
 */
public class BarrierMenu {
	IECRecordStore rms;
	/** 已开启关卡的 {星数, 最高分}, 下标 = 关卡 - 1 */
	Vector totalLevel = new Vector();
	/** 已开启的关卡数 */
	int level;
	int allLevelNo = SetBarrier.STAGES;
	int level_horizontal_no = SetValues.barrierLevel_horizontal_no;
	int level_vertical_no = SetValues.barrierLevel_vertical_no;
	/** 关卡格子的文字, null 为未开启 */
	String[][] menuLevel;

	Image barrierImg;
	Image starImg;
	/** 当前页, 页数, 画面偏移 */
	int page, pages, offset;
	/** 按下的位置和关卡, 是否在拖动 */
	int pressX, pressId = -1;
	boolean down, moved;

	BarrierMenu() {
		barrierImg = Func.crtImg("/barrier.png");
		starImg = Func.crtImg("/barrier_star.png");
		// Rows and pages are rounded up: 18 stages in 3 columns make 6 rows, and 6 rows at 4 per
		// page make 2 pages, the second only half full.
		int rows = (allLevelNo + level_horizontal_no - 1) / level_horizontal_no;
		menuLevel = new String[rows][level_horizontal_no];
		pages = (rows + level_vertical_no - 1) / level_vertical_no;
		rms = new IECRecordStore();
		if (rms.hasRecord(SetValues.Rms_name)) {
			int[][] r = rms.readIntArrays(SetValues.Rms_name, 2);
			// Records beyond allLevelNo are dropped so menuLevel indexing stays in range; each
			// entry is an int[2] read with n = 2.
			for (int i = 0; i < r.length && i < allLevelNo; i++) {
				totalLevel.addElement(r[i]);
			}
		}
		if (totalLevel.size() == 0) {
			// 第一次: 开启第1关
			int[] r = new int[2];
			// Saving the zero record means the next start finds a record, so stage 1 stays open.
			rms.saveIntArray(SetValues.Rms_name, 1, r);
			totalLevel.addElement(r);
		}
		level = totalLevel.size();
		for (int i = 0; i < level; i++) {
			menuLevel[i / level_horizontal_no][i % level_horizontal_no] = String.valueOf(i + 1);
		}
	}

	private int cellH() {
		// The page's rows share the height between barrierY and the bottom icons, less a 10 px
		// margin.
		return (Set.height - SetValues.barrierY - MainCanvas.menu.iconH - 10) / level_vertical_no;
	}

	void drawBarrier(Graphics g) {
		MainCanvas.setClipFullScreen(g);
		g.drawImage(GameMID.sc.loadingBackImg, 0, 0, 0);
		MainCanvas.menu.drawTitle(g, 0, 0, Set.width, SetValues.barrierY, 0);
		int cw = Set.width / level_horizontal_no, ch = cellH();
		int bw = barrierImg.getWidth(), bh = barrierImg.getHeight() >> 1;
		int sw = starImg.getWidth(), sh = starImg.getHeight() >> 1;
		g.setFont(SetValues.f);
		g.setColor(0xffffff);
		for (int i = 0; i < allLevelNo; i++) {
			int row = i / level_horizontal_no;
			// Horizontal position is the page shift (page index times screen width, minus offset),
			// plus the column times the cell width, centred in the cell. With offset 0, stage 13
			// (i = 12, row 4) is on page 1 and starts a full screen width to the right.
			int x = row / level_vertical_no * Set.width - offset + i % level_horizontal_no * cw
					+ (cw - bw >> 1);
			// Cells wholly off screen are skipped, so only the current page is drawn, plus its
			// neighbour while a slide is under way.
			if (x + bw < 0 || x > Set.width) {
				continue;
			}
			int y = SetValues.barrierY + row % level_vertical_no * ch
					+ (ch - bh - sh - SetValues.barrierstarparm >> 1);
			String s = menuLevel[row][i % level_horizontal_no];
			// 按钮: 帧0 开启, 帧1 未开启
			g.setClip(x, y, bw, bh);
			g.drawImage(barrierImg, x, s == null ? y - bh : y, 0);
			MainCanvas.setClipFullScreen(g);
			// The size check keeps elementAt inside totalLevel even if a label were set without a
			// record.
			if (s != null && i < totalLevel.size()) {
				g.drawString(s, x + (bw >> 1), y + (bh - SetValues.f.getHeight() >> 1),
						Graphics.HCENTER | Graphics.TOP);
				// 三颗星: 帧0 得到, 帧1 没得到
				int stars = ((int[]) totalLevel.elementAt(i))[0];
				int sy = y + bh + SetValues.barrierstarparm;
				for (int k = 0; k < 3; k++) {
					int sx = x + (bw - sw * 3 >> 1) + k * sw;
					g.setClip(sx, sy, sw, sh);
					g.drawImage(starImg, sx, k < stars ? sy : sy - sh, 0);
				}
				MainCanvas.setClipFullScreen(g);
			}
		}
		MainCanvas.menu.drawSoftkey(g, 0, 1);
	}

	/** 翻页滑动 */
	void logicBarrier() {
		// The target is the current page's left edge. While a finger is down, pointerDragged sets
		// offset directly; otherwise offset moves barrierStringRate px a frame toward the target
		// and is clamped so it cannot overshoot.
		int t = page * Set.width;
		if (down) {
			return;
		} else if (offset < t) {
			offset = Math.min(t, offset + SetValues.barrierStringRate);
		} else if (offset > t) {
			offset = Math.max(t, offset - SetValues.barrierStringRate);
		}
	}

	void keyBarrier(int keyCode) {
		if (keyCode == Menu.SOFT_L) {
			down = false;
			MainCanvas.menu.status = MainCanvas.menu.MainMenu;
		}
	}

	/** 当前页上 (x, y) 处的关卡下标, 没有为 -1 */
	private int cellAt(int x, int y) {
		// Division truncates toward zero, so a negative x gives column 0 and is rejected
		// separately in the return; a y above barrierY is forced to row -1.
		int c = x / (Set.width / level_horizontal_no);
		int r = y < SetValues.barrierY ? -1 : (y - SetValues.barrierY) / cellH();
		// Index on the current page, e.g. page 1, row 0, column 2 gives (4 + 0) * 3 + 2 = 14
		// (stage 15); page 1, row 2 gives 18 and is rejected with 18 stages.
		int i = ((page * level_vertical_no) + r) * level_horizontal_no + c;
		return x < 0 || c >= level_horizontal_no || r < 0 || r >= level_vertical_no
				|| i >= allLevelNo ? -1 : i;
	}

	void pointerPressed(int x, int y) {
		down = true;
		moved = false;
		pressX = x;
		pressId = -1;
		if (MainCanvas.menu.leftKey(x, y)) {
			MainCanvas.menu.scaleClickId = 6;
		} else {
			pressId = cellAt(x, y);
		}
	}

	void pointerDragged(int x, int y) {
		int dx = x - pressX;
		// Moving more than a twentieth of the width (24 px at 480) marks the gesture as a drag,
		// which cancels the tap on release.
		if (Math.abs(dx) > Set.width / 20) {
			moved = true;
		}
		if (down && moved && pages > 1) {
			offset = page * Set.width - dx;
		}
	}

	void pointerReleased(int x, int y) {
		down = false;
		int dx = x - pressX;
		if (MainCanvas.menu.leftKey(x, y)) {
			keyBarrier(Menu.SOFT_L);
		} else if (pages > 1 && Math.abs(dx) > Set.width / 5) {
			page = Math.max(0, Math.min(pages - 1, dx < 0 ? page + 1 : page - 1));
		} else if (!moved && pressId >= 0 && pressId == cellAt(x, y)
				&& menuLevel[pressId / level_horizontal_no][pressId % level_horizontal_no] != null) {
			// Cell indexes are 0-based and stage numbers 1-based.
			GameMID.sc.startLoading(new OctopusBlasts(this, pressId + 1));
		}
		pressId = -1;
	}

	/** v: 成对的 Integer 关卡, int[] 记录 */
	void setRms(Vector v) {
		if (rms == null) {
			rms = new IECRecordStore();
		}
		// Entries come in pairs of an Integer stage id and an int[] record; a trailing unpaired
		// entry is skipped.
		for (int i = 0; i + 1 < v.size(); i += 2) {
			rms.saveIntArray(SetValues.Rms_name, ((Integer) v.elementAt(i)).intValue(),
					(int[]) v.elementAt(i + 1));
		}
	}
}
