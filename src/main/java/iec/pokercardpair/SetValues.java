/*
 * Shared static layout and storage settings read by the menus, the stage select and the stage
 * builder. The fields are mutable so that another screen tier can overwrite them before the
 * screens read them.
 */
package iec.pokercardpair;

import javax.microedition.lcdui.Font;

/**
 * Layout and storage values for the 480x800 screen; GameMID changes them for the other tiers.
 */
public class SetValues {
	/** 音乐, 音效的存储名 */
	static String Rms_MusicName = "music";
	/** 关卡记录的存储名 */
	static String Rms_name = "barrier";

	/** 游戏中每行的元素个数 */
	static int data_horizontal_no = 8;
	/** 显示的垂直元素的个数 */
	static int show_vertical_no = 10;

	static Font f = Font.getFont(24);

	/** logo 被分成的块数 */
	static int LogoCol = 6;
	static int LogoRow = 4;

	/** 说明文字按键滚动的速度 */
	static int stringRate = 20;
	static int menuRate = 20;
	/** 开始按钮的y */
	static int menuStrY = 600;
	/** 文字框的边距 */
	static int kuang_bian = 40;

	static int gamescorex = 10;
	static int shipPositionX = 10;
	static int shipPositionY = 10;
	/** 过关框文字的x偏移 */
	static int boardXParm = 0;

	/** 选关: 关卡格子的起始y, 翻页速度, 每页列数和行数, 星星的y偏移 */
	static int barrierY = 120;
	static int barrierStringRate = 40;
	/**
	 * Together with barrierLevel_vertical_no, this gives 12 stages per page and the column width
	 * Set.width / 3.
	 */
	static int barrierLevel_horizontal_no = 3;
	static int barrierLevel_vertical_no = 4;
	static int barrierstarparm = 10;
}
