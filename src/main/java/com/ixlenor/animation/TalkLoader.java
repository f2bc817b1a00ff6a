package com.ixlenor.animation;

import android.content.Context;

import b.r;
import b.u;
import b.v;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads talk.xls from assets. Sheet 0 holds the entries and sheet 1 the groups; row 0 of each is a
 * header.
 */
public final class TalkLoader {
	public static ArrayList talkEntries = null;
	public static ArrayList talkGroups = null;
	
	public static void load(Context c) {
		try {
			InputStream is = c.getAssets().open("talk.xls");
			u wb = u.a(is, new v());
			wb.a();
			int i = 0;
			int j = 0;
			r sheet = wb.a(i);
			int rowCount = sheet.a();
			int colCount = sheet.b();
			TalkEntry record = null;
			talkEntries = new ArrayList(rowCount);
			// Empty cells leave the field unset. Column 2 must parse as a float, otherwise the
			// exception ends the whole load.
			for (i = 1; i < rowCount; i++) {
				record = new TalkEntry();
				for (j = 0; j < colCount; j++) {
					String s = sheet.a(j, i).d();
					if (s.length() > 0) {
						if (j == 0) {
							record.title = s;
						} else
							if (j == 1) {
							record.path = s;
						} else
							if (j == 2) {
							record.duration = Float.parseFloat(s);
						} else
							if (j == 3) {
							record.label = s;
							break;
						}
					}
				}
				talkEntries.add(record);
			}
			sheet = wb.a(1);
			parseGroups(sheet);
			is.close();
			wb.c();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Consecutive rows with the same key in column 0 form one group. Rows with an empty key add
	 * entries to the previous group, which must exist.
	 */
	private static void parseGroups(r sheet) {
		TalkGroup tg = null;
		boolean add = false;
		String currentkey = null;
		int rowCount = sheet.a();
		int colcount = sheet.b();
		talkGroups = new ArrayList(rowCount);
		for (int i = 1; i < rowCount; i++) {
			add = false;
			for (int j = 0; j < colcount; j++) {
				String s = sheet.a(j, i).d();
				if (s.length() > 0) {
					if (j == 0) {
						if (currentkey == null || !currentkey.equals(s)) {
							tg = new TalkGroup();
							tg.key = s;
							currentkey = s;
							add = true;
						}
					} else
						if (j == 1) {
						if (add) {
							tg.label = s;
						}
					} else {
						if (tg.entries == null) {
							tg.entries = new ArrayList();
						}
						tg.entries.add(s);
					}
				}
			}
			// A group is added once, on its first row; its following rows add entries to the same
			// object.
			if (add) {
				talkGroups.add(tg);
			}
		}
	}
}
