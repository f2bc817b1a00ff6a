/*
 * Reads the asset workbook talk.xls with jxl. Each row after the header of the first sheet becomes
 * a ClipInfo in talkEntries, and the second sheet is grouped into TalkGroup objects in talkGroups.
 * Any exception is printed and ends the load, leaving the lists as far as they got.
 */
package com.ixlenor.animation;

import android.content.Context;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

import java.io.InputStream;
import java.util.ArrayList;

public final class TalkLoader {
	public static ArrayList talkEntries = null;
	public static ArrayList<TalkGroup> talkGroups = null;
	
	public static void load(Context c) {
		try {
			InputStream is = c.getAssets().open("talk.xls");
			Workbook wb = Workbook.getWorkbook(is, new WorkbookSettings());
			wb.getNumberOfSheets();
			int i = 0;
			int j = 0;
			Sheet sheet = wb.getSheet(i);
			int rowCount = sheet.getRows();
			int colCount = sheet.getColumns();
			ClipInfo record = null;
			talkEntries = new ArrayList(rowCount);
			for (i = 1; i < rowCount; i++) {
				record = new ClipInfo();
				for (j = 0; j < colCount; j++) {
					String s = sheet.getCell(j, i).getContents();
					if (s.length() > 0) {
						if (j == 0) {
							record.title = s;
						} else
							if (j == 1) {
							record.path = s;
						} else
							if (j == 2) {
							// A non-numeric duration throws NumberFormatException, which ends the
							// whole load.
							record.duration = Float.parseFloat(s);
						} else
							if (j == 3) {
							record.label = s;
							// Columns after the fourth are ignored.
							break;
						}
					}
				}
				talkEntries.add(record);
			}
			sheet = wb.getSheet(1);
			parseGroups(sheet);
			is.close();
			wb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void parseGroups(Sheet sheet) {
		TalkGroup group = null;
		boolean isNewGroup = false;
		String currentKey = null;
		int rowCount = sheet.getRows();
		int colCount = sheet.getColumns();
		talkGroups = new ArrayList(rowCount);
		for (int i = 1; i < rowCount; i++) {
			isNewGroup = false;
			for (int j = 0; j < colCount; j++) {
				String s = sheet.getCell(j, i).getContents();
				if (s.length() > 0) {
					if (j == 0) {
						// A group starts whenever column 0 differs from the last non-empty key, so
						// keys A, A, B, A give three groups, and rows with an empty key join the
						// current group.
						if (currentKey == null || !currentKey.equals(s)) {
							group = new TalkGroup();
							group.key = s;
							currentKey = s;
							isNewGroup = true;
						}
					} else
						if (j == 1) {
						if (isNewGroup) {
							// Only the first row of a group sets its label.
							group.label = s;
						}
					} else {
						if (group.entries == null) {
							group.entries = new ArrayList();
						}
						group.entries.add(s);
					}
				}
			}
			if (isNewGroup) {
				talkGroups.add(group);
			}
		}
	}
}
