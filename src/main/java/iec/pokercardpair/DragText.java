/*
 * Wraps a text to a box width once, when constructed, then paints it clipped to the box at a
 * vertical scroll offset. Each '\n' paragraph is wrapped separately into lines, and maxOff is how
 * much taller the lines are than the box (0 when all the text fits). drag moves the offset and
 * clamps it to 0..maxOff, and paint draws only the lines the box can show.
 */
package iec.pokercardpair;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a box, painted inside it and scrolled by drag.
 */
public class DragText {
	int x, y, w, h;
	Font font;
	String[] lines;
	int lineH;
	/** 滚动偏移, 0..maxOff */
	int off = 0;
	int maxOff;

	public DragText(String text, int x, int y, int w, int h, Font font) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.font = font;
		lineH = font.getHeight();
		Vector v = new Vector();
		if (text == null)
			text = "";
		// "\n" starts a new paragraph
		int s = 0;
		// Runs once per paragraph; an empty paragraph, including one after a trailing '\n', still
		// adds an empty line, because wrap adds "" when given an empty string.
		while (true) {
			int e = text.indexOf('\n', s);
			if (e < 0)
				e = text.length();
			wrap(text.substring(s, e), v);
			if (e >= text.length())
				break;
			s = e + 1;
		}
		lines = new String[v.size()];
		v.copyInto(lines);
		maxOff = Math.max(0, lines.length * lineH - h);
	}

	/** 一段文字按宽度分行: 在空格处或CJK字间断开, 过长的词按字断开 */
	private void wrap(String p, Vector v) {
		int len = p.length();
		int i = 0;
		do {
			// the longest part from i that fits
			int end = i;
			// Grows the candidate line one character at a time while it fits; if even one
			// character is wider than w, it takes that character anyway so the loop always
			// advances.
			while (end < len && font.stringWidth(p.substring(i, end + 1)) <= w)
				end++;
			if (end == i)
				end = i + 1;
			if (end >= len) {
				v.addElement(p.substring(i));
				break;
			}
			int b = end;
			// Walks back from the fit limit to a point canBreak allows. When there is none, the
			// line is cut at the limit. Spaces at the start of the next line are then skipped.
			while (b > i && !canBreak(p, b))
				b--;
			if (b == i)
				b = end;
			v.addElement(p.substring(i, b));
			i = b;
			while (i < len && p.charAt(i) == ' ')
				i++;
		} while (i < len);
	}

	/** 能否在b之前断行 (CJK标点不放到行首) */
	private static boolean canBreak(String p, int b) {
		char c = p.charAt(b);
		// A space always allows a break; otherwise a break is allowed next to a character at or
		// above 0x2E80, unless the character that would start the line is one of the listed
		// closing punctuation marks.
		return c == ' ' || (c >= 0x2E80 || p.charAt(b - 1) >= 0x2E80)
				&& "，。、！？：；）」』".indexOf(c) < 0;
	}

	public void paint(Graphics g) {
		g.setClip(x, y, w, h);
		g.setFont(font);
		// Starts at the first line the offset reaches and stops when a line's top passes the
		// bottom of the box.
		for (int i = off / lineH; i < lines.length && i * lineH - off < h; i++) {
			g.drawString(lines[i], x, y + i * lineH - off, Graphics.LEFT
					| Graphics.TOP);
		}
		MainCanvas.setClipFullScreen(g);
	}

	/** d>0 文字上移 */
	public void drag(int d) {
		off += d;
		if (off > maxOff)
			off = maxOff;
		if (off < 0)
			off = 0;
	}
}
