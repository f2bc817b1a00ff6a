/*
 * Holds the speech settings, level, achievement flags and unlocked ids as static state and
 * persists them in the private file "ts". save writes the fields with DataOutputStream and load
 * reads them back in the same order, so the two sequences must change together. load seeds
 * unlocked ids 0 and 1 before reading, and a missing file leaves every other field at its prior
 * value. characterStyle and randomTalkFace are not written.
 */
package com.ixlenor.animation;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class GameSave {
	public static float pitch = 3.0f;
	public static float speechRate = 5.0f;
	public static byte characterStyle;
	public static byte level;
	public static byte randomTalkFace;
	public static ArrayList<Byte> unlockedIds;
	public static boolean achievement0 = false;
	public static boolean achievement2 = false;
	public static boolean achievement1 = false;
	public static boolean achievement3 = false;
	public static boolean achievement4 = false;
	public static boolean achievement5 = false;
	public static boolean achievement6 = false;
	public static boolean achievement7 = false;
	
	public static void save(Context c) {
		try {
			// Mode 0 is Context.MODE_PRIVATE, which replaces any earlier contents of the file.
			FileOutputStream fos = c.openFileOutput("ts", 0);
			DataOutputStream dos = new DataOutputStream(fos);
			dos.writeFloat(pitch);
			dos.writeFloat(speechRate);
			dos.writeByte(level);
			dos.writeBoolean(achievement0);
			// achievement2 comes before achievement1 here and in load; keep the two orders
			// identical.
			dos.writeBoolean(achievement2);
			dos.writeBoolean(achievement1);
			dos.writeBoolean(achievement3);
			dos.writeBoolean(achievement4);
			dos.writeBoolean(achievement5);
			dos.writeBoolean(achievement6);
			dos.writeBoolean(achievement7);
			if (unlockedIds == null) {
				dos.writeByte(0);
			} else {
				// The count is one byte and load reads it signed, so the stored list comes back
				// only for 1 to 127 ids.
				dos.writeByte(unlockedIds.size());
				Iterator iter = unlockedIds.iterator();
				while (iter.hasNext()) {
					dos.writeByte(((Byte)iter.next()).byteValue());
				}
			}
			dos.flush();
			dos.close();
			fos.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}
	
	public static boolean exists(Context c, String s) {
		try {
			// True only when the file opens and holds at least one byte; an empty file fails
			// readByte with EOFException.
			FileInputStream fis = c.openFileInput(s);
			DataInputStream dis = new DataInputStream(fis);
			dis.readByte();
			dis.close();
			fis.close();
			return true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}
	
	public static void load(Context c) {
		byte i = 0;
		byte size = 0;
		DataInputStream dis = null;
		try  {
			unlockedIds = new ArrayList();
			unlockedIds.add(Byte.valueOf((byte) 0));
			unlockedIds.add(Byte.valueOf((byte) 1));
			FileInputStream fis = c.openFileInput("ts");
			dis = new DataInputStream(fis);
			// Fields are assigned as they are read, so a file that ends early keeps the values
			// read so far and leaves the rest unchanged.
			pitch = dis.readFloat();
			speechRate = dis.readFloat();
			level = dis.readByte();
			achievement0 = dis.readBoolean();
			achievement2 = dis.readBoolean();
			achievement1 = dis.readBoolean();
			achievement3 = dis.readBoolean();
			achievement4 = dis.readBoolean();
			achievement5 = dis.readBoolean();
			achievement6 = dis.readBoolean();
			achievement7 = dis.readBoolean();
			size = dis.readByte();
			// A stored count of zero keeps the default ids 0 and 1.
			if (size > 0) {
				unlockedIds.clear();
				for (i = 0; i < size; i++) {
					unlockedIds.add(Byte.valueOf(dis.readByte()));
				}
			}
			dis.close();
			fis.close();
		} catch (FileNotFoundException e) {
			// ignore first time run
		} catch (IOException e) {
			try {
				// a short file ends in EOFException before the closes above
				dis.close();
			} catch (IOException e1) {
			}
		}
	}
	
	public static void deleteSaveFile(Context c, String s) {
		try {
			c.deleteFile(s);
		} catch (Exception e) {
		}
	}
	
}
