/*
 * Builds a stage from a Random seeded with the stage number. It first places the 2x2 blocks on
 * free spots, pairing consecutive blocks to one kind. It then fills every remaining cell from a
 * shuffled list that holds each kind in pairs. The result bundles the settings and the grid in one
 * fresh array.
 */
package iec.pokercardpair;

import java.util.Random;

/**
 * Stage data, made from the stage number (same stage, same grid). Every kind appears an even
 * number of times, a 2x2 block counting as one tile: blocks come in pairs of one kind.
 */
public class SetBarrier {
	/** 关卡数 */
	static final int STAGES = 18;

	/**
	 * A fresh copy each call: [0][0] {stage}, [0][1] {kinds, combo window (0.1 s), seconds between
	 * rises, rows, seconds of point decay}, [1] the grid.
	 */
	static int[][][] barrierSet(int stage) {
		Random r = new Random(stage);
		int w = SetValues.data_horizontal_no;
		// Stage 1 gets 4 kinds and 8 rows; stage 18 gets 12 kinds and 17 rows.
		int kinds = Math.min(12, 3 + (stage + 1) / 2);
		int rows = 8 + stage / 2;
		// 开局时最底一行: setBarrier 会把这行的四元素拆开
		int bottom = SetValues.show_vertical_no - SetValues.show_vertical_no / 2 - 1;
		int[][] g = new int[rows][w];
		// 四元素: 第2关起, 成对同种
		int blocks = stage < 2 ? 0 : 2 + (stage - 2) / 6 * 2;
		int kind = 0;
		for (int n = 0; n < blocks;) {
			// The ranges stop one short of the last row and column, so the block's lower and right
			// cells stay inside the grid.
			int i = r.nextInt(rows - 1), j = r.nextInt(w - 1);
			// 不重叠, 不在开局最底行, 上下相邻行没有别的左上角 (upHorizontal 会拆开它)
			if (i == bottom || g[i][j] + g[i][j + 1] + g[i + 1][j] + g[i + 1][j + 1] != 0
					|| hasTop(g, i - 1) || hasTop(g, i + 1)) {
				continue;
			}
			if (n % 2 == 0) {
				kind = r.nextInt(kinds) + 1;
			}
			// The corner codes are kind plus 50 (top-left), 150 (top-right), 250 (bottom-left) and
			// 350 (bottom-right).
			g[i][j] = 50 + kind;
			g[i][j + 1] = 150 + kind;
			g[i + 1][j] = 250 + kind;
			g[i + 1][j + 1] = 350 + kind;
			n++;
		}
		// 其余格子成对填满, 打乱
		int p = rows * w - blocks * 4;
		int[] k = new int[p];
		for (int i = 0; i < p; i++) {
			// (i >> 1) % kinds + 1 gives 1, 1, 2, 2, ...; p is even because rows * 8 and blocks *
			// 4 both are, so every kind gets an even count.
			k[i] = (i >> 1) % kinds + 1;
		}
		// A Fisher-Yates shuffle driven by the seeded Random, so the same stage always gives the
		// same order.
		for (int i = p - 1; i > 0; i--) {
			int j = r.nextInt(i + 1), t = k[i];
			k[i] = k[j];
			k[j] = t;
		}
		p = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < w; j++) {
				if (g[i][j] == 0) {
					g[i][j] = k[p++];
				}
			}
		}
		return new int[][][] { { { stage },
				{ kinds, 30 - (stage - 1) * 15 / 17, 12 - (stage - 1) * 7 / 17, rows, 10 } }, g };
	}

	/** 行 i 有四元素的左上角 */
	private static boolean hasTop(int[][] g, int i) {
		if (i >= 0 && i < g.length) {
			for (int j = 0; j < g[i].length; j++) {
				// Top-left codes run from 51 to 62 for kinds 1..12.
				if (g[i][j] > 50 && g[i][j] <= 62) {
					return true;
				}
			}
		}
		return false;
	}
}
