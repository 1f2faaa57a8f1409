/*
 * Stores int-array records in SharedPreferences, one preferences file per store name. saveIntArray
 * writes the ints joined by commas and commits at once. readIntArrays reads ids upward from 1 and
 * stops at the first missing id, so records after a gap are not returned. decode always returns
 * exactly n ints, padding with zeros or dropping extra values. hasRecord is true when the file
 * holds any key at all.
 */
package iec.pokercardpair;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int-array records kept in SharedPreferences: one file per store name, key = record id (from 1),
 * value = the ints comma-separated.
 */
public class IECRecordStore {

	private static SharedPreferences prefs(String name) {
		return GameMID.gm.getSharedPreferences("rms_" + name,
				Context.MODE_PRIVATE);
	}

	public boolean hasRecord(String name) {
		return !prefs(name).getAll().isEmpty();
	}

	/** 保存记录id, 已有的被替换 */
	public void saveIntArray(String name, int id, int[] data) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(data[i]);
		}
		// commit writes synchronously, so a record saved here can be read back immediately, even
		// by a new instance.
		prefs(name).edit().putString(String.valueOf(id), sb.toString())
				.commit();
	}

	/** 没有记录时返回n个0 */
	public int[] readIntArray(String name, int id, int n) {
		return decode(prefs(name).getString(String.valueOf(id), null), n);
	}

	/** 从id 1起连续的全部记录 */
	public int[][] readIntArrays(String name, int n) {
		SharedPreferences p = prefs(name);
		int count = 0;
		// Counts the run of ids 1, 2, 3, ... that are present; with ids 1, 2 and 4 stored, count
		// is 2.
		while (p.contains(String.valueOf(count + 1)))
			count++;
		int[][] r = new int[count][];
		for (int i = 0; i < count; i++)
			r[i] = decode(p.getString(String.valueOf(i + 1), null), n);
		return r;
	}

	private static int[] decode(String s, int n) {
		int[] r = new int[n];
		if (s != null && s.length() > 0) {
			// For example, "2,9400" decoded with n = 2 gives {2, 9400}, and with n = 3 gives {2,
			// 9400, 0}.
			String[] a = s.split(",");
			for (int i = 0; i < n && i < a.length; i++)
				r[i] = Integer.parseInt(a[i].trim());
		}
		return r;
	}
}
