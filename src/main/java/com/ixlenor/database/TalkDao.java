/*
 * Reads and writes talk rows as TalkRecord objects in talk.db tables named "id" plus a
 * caller-given suffix. getInstance builds the single instance and creates the idList table if it
 * is missing, before any query runs. Each operation opens its own database handle and closes it
 * when it finishes normally.
 */
package com.ixlenor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

public final class TalkDao
{
  private static TalkDao instance = null;
  private TalkDbHelper helper = null;

  private TalkDao(Context context)
  {
    instance = this;
    helper = new TalkDbHelper(context);
  }

  public static TalkDao getInstance(Context context)
  {
    if (instance == null)
    {
      TalkDao dao = new TalkDao(context);
      instance = dao;
      // Only the idList table is created here; any other suffix needs its table to exist already.
      SQLiteDatabase database = dao.helper.getWritableDatabase();
      String sql = TalkDbHelper.createTableSql("id"+"List", TalkDbHelper.columns);
      database.execSQL(sql);
      database.close();
    }
    return instance;
  }

  public final Vector getTalks(String tableSuffix)
  {
    // Starts at capacity 1 and grows by one element at a time.
    Vector talks = new Vector(1, 1);
    SQLiteDatabase database = this.helper.getReadableDatabase();
    // The table name joins "id" and the suffix, so suffix List reads table idList.
    Cursor cursor = database.rawQuery("SELECT * FROM id" + tableSuffix, null);
    while (true)
    {
      if (!cursor.moveToNext())
      {
        cursor.close();
        database.close();
        return talks;
      }
      TalkRecord record = new TalkRecord();
      // Columns are looked up by name, so their order in the table does not matter.
      record.id = cursor.getString(cursor.getColumnIndex("id"));
      record.name = cursor.getString(cursor.getColumnIndex("name"));
      record.text = cursor.getString(cursor.getColumnIndex("text"));
      record.face = cursor.getString(cursor.getColumnIndex("face"));
      talks.addElement(record);
    }
  }

  public final void insertTalk(String tableSuffix, TalkRecord record)
  {
    SQLiteDatabase database = this.helper.getWritableDatabase();
    // The created table has no key, so inserting an existing id adds a second row; exists can be
    // checked first.
    database.execSQL("insert into id" + tableSuffix + " (id,name,text,face) values (?,?,?,?)", new Object[] { record.id, record.name, record.text, record.face });
    database.close();
  }

  public final void deleteTalk(String tableSuffix, String id)
  {
    SQLiteDatabase database = this.helper.getWritableDatabase();
    // Removes every row with this id.
    database.execSQL("delete from id" + tableSuffix + " where id=?", new Object[] { id });
    database.close();
  }

  public final void updateTalk(String tableSuffix, TalkRecord record)
  {
    SQLiteDatabase database = this.helper.getWritableDatabase();
    // Matches rows by id; an unknown id changes nothing.
    database.execSQL("update id" + tableSuffix + " set name=?,text=?,face=? where id=?", new Object[] { record.name, record.text, record.face, record.id });
    database.close();
  }

  public final boolean exists(String tableSuffix, String id)
  {
    boolean found;
    try
    {
      found = true;
      SQLiteDatabase database = this.helper.getReadableDatabase();
      Cursor cursor = database.rawQuery("SELECT * FROM id" + tableSuffix + " where id=?", new String[] { id });
      // True when at least one row has the id.
      found = cursor.getCount() > 0;
      cursor.close();
      database.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure, such as a missing table, reports the id as absent.
      found = false;
    }
    return found;
  }
}
