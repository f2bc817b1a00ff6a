/*
 * Opens talk.db at schema version 1 and builds CREATE TABLE statements; its create and upgrade
 * hooks do nothing, so tables come from createTableSql run by TalkDao.
 */
package com.ixlenor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TalkDbHelper extends SQLiteOpenHelper
{
  public static final String[] columns = { "id String", "name String", "text String", "face String" };

  public TalkDbHelper(Context context)
  {
    super(context, "talk.db", null, 1);
  }

  public static String createTableSql(String tableName, String[] columnDefs)
  {
    StringBuffer sql = new StringBuffer();
    sql.setLength(0);
    sql.append("CREATE TABLE IF NOT EXISTS ");
    sql.append(tableName);
    sql.append(" (");
    // Example: table t with columns "a x" and "b y" gives CREATE TABLE IF NOT EXISTS t (a x,b y);
    // a comma follows every column but the last.
    for (int i = 0; ; ++i)
    {
      if (i >= columnDefs.length)
      {
        sql.append(")");
        return new String(sql);
      }
      sql.append(columnDefs[i]);
      if (i < -1 + columnDefs.length)
        sql.append(",");
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase database)
  {
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
  }

}
