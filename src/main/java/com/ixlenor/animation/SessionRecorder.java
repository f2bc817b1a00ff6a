/*
 * Records a timed session of image frames and sound clips, then turns it into JPEG frame files and
 * one WAV track. During a session, addImage appends frames, and addFileRecord and
 * addResourceRecord log clips. Each clip is tagged with its time since setState(1) and the frame
 * count at that moment. saveImages writes the frames in order. saveRecording joins clip audio with
 * zero-byte silence so each clip starts at its frame times 83 ms, keeping dataSize equal to the
 * total chunk bytes for the header. During playback, getCurrentRecord, advanceRecord and
 * resetRecord step through the records by frame.
 */
package com.ixlenor.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ixlenor.Activity.MainActivity;
import com.selectsoft.talkypathdfree.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class SessionRecorder
{
  /**
   * Single shared instance; the private constructor stores itself here, so getInstance only has to
   * construct.
   */
  private static SessionRecorder instance = null;
  private final int sampleRate = 16000;
  /**
   * Bytes of audio per millisecond of silence padding in writeRecords; at this rate the 3200
   * silent bytes in saveRecording span 100 ms.
   */
  private final int bytesPerMs = 32;
  private final int channelCount = 1;
  Context context = null;
  /**
   * Audio pieces as byte arrays, written after the header in list order; every add here is matched
   * by an equal increase of dataSize.
   */
  ArrayList chunks = null;
  /**
   * End, in ms, of the last clip placed by writeRecords; the next clip's silence gap is measured
   * from it.
   */
  int lastEndMs = 0;
  /**
   * Image entries looked up by name; addImage adds one only for a name not yet present, except
   * when a list is empty.
   */
  private ArrayList images;
  /**
   * Frame sequence with one name per addImage call, duplicates kept; its size is the current frame
   * number.
   */
  private ArrayList imageNames;
  /**
   * Clips logged in call order, each tagged with its frame; null until the first record after
   * setState(1).
   */
  private ArrayList records;
  private InputStream input = null;
  private ByteArrayOutputStream buffer = null;
  private byte state = 0;
  /**
   * Wall-clock millis at setState(1); record times are offsets from it.
   */
  private long startTime;
  /**
   * Total audio bytes collected, excluding headers; written into the WAV header as the data
   * length.
   */
  private long dataSize;
  private short soundCount;
  /**
   * Playback cursor into records, moved by advanceRecord and cleared by resetRecord.
   */
  private short recordIndex;

  private SessionRecorder()
  {
    instance = this;
  }

  public static SessionRecorder getInstance()
  {
    if (instance == null)
    {
      new SessionRecorder();
    }
    return instance;
  }

  // Reads a WAV file and returns its data without the 44-byte header.
  private byte[] readFileData(File file)
    throws IOException
  {
    return readWavData(new FileInputStream(file));
  }

  // Reads a WAV stream to its end, closes it and returns its data without the 44-byte header.
  private byte[] readWavData(InputStream in)
    throws IOException
  {
    // The stream and buffer are kept in fields, so each call replaces the previous ones.
    this.input = in;
    this.buffer = new ByteArrayOutputStream();
    byte[] data;
    try
    {
      while (true)
      {
        int value = this.input.read();
        if (value == -1)
          break;
        this.buffer.write(value);
      }
    }
    finally
    {
      this.input.close();
    }
    data = this.buffer.toByteArray();
    // Strips the header: a 1044-byte file yields 1000 data bytes, which are added to dataSize
    // before the copy.
    long length = data.length - 44;
    this.dataSize = (length + this.dataSize);
    byte[] samples = new byte[(int)length];
    System.arraycopy(data, 44, samples, 0, samples.length);
    this.buffer.close();
    return samples;
  }

  // Writes a 44-byte WAV header followed by all collected chunks.
  private void writeWavFile(String path)
    throws IOException
  {
    FileOutputStream out = new FileOutputStream(path);
    // Size fields are written low byte first; for 1000 data bytes the first size is 1036 and the
    // data length 1000.
    long riffSize = this.dataSize + 36;
    long dataLength = this.dataSize;
    out.write(new byte[] { 82, 73, 70, 70, (byte)(int)(0xFF & riffSize), (byte)(int)(0xFF & riffSize >> 8), (byte)(int)(0xFF & riffSize >> 16), (byte)(int)(0xFF & riffSize >> 24), 87, 65, 86, 69, 102, 109, 116, 32, 16, 0, 0, 0, 1, 0, 1, 0, -128, 62, 0, 0, 0, 125, 0, 0, 2, 0, 16, 0, 100, 97, 116, 97, (byte)(int)(0xFF & dataLength), (byte)(int)(0xFF & dataLength >> 8), (byte)(int)(0xFF & dataLength >> 16), (byte)(int)(0xFF & dataLength >> 24) }, 0, 44);
    // Chunks follow the header in list order, so dataSize must equal their total for the header to
    // agree with the data.
    int count = this.chunks.size();
    for (int j = 0; j < count; j++)
      out.write((byte[])this.chunks.get(j));
    out.close();
  }

  // Reads a raw WAV resource and returns its data without the 44-byte header.
  private byte[] readRawResource(int resId)
    throws IOException
  {
    return readWavData(this.context.getResources().openRawResource(resId));
  }

  public final Bitmap getBitmap(Context context, int image)
  {
    // image is a frame index into imageNames and must lie from 0 to getImageCount() - 1; that
    // frame's name then picks the entry.
    String key =  (String)this.imageNames.get(image);
    int imageCount = this.images.size();
    for (int j = 0; j < imageCount; j++)
    {
      ImageEntry entry = (ImageEntry)this.images.get(j);
      if (key.equals(entry.name))
      {
        // A missing or recycled bitmap is reloaded by name; the reloaded one is returned but not
        // stored in the entry.
        if ((entry.bitmap == null) || (entry.bitmap.isRecycled()))
          return Utils.loadBitmap(context, entry.name);
        return entry.bitmap;
      }
    }
    return null;
  }

  public final void setState(byte newState)
  {
    // State 1 begins a session: the time base is reset, the sound count is zeroed, and frames and
    // records are dropped, while images keeps its entries.
    if (newState == 1)
    {
      this.startTime = System.currentTimeMillis();
      this.soundCount = 0;
      this.imageNames = null;
      this.records = null;
    }
    this.state = newState;
  }

  public final void addResourceRecord(int resId)
  {
    if (this.records == null)
      this.records = new ArrayList();
    TalkItem item = new TalkItem();
    item.timeMs = (int)(System.currentTimeMillis() - this.startTime);
    // Stored as text; writeRecords turns it back into an id with Integer.parseInt.
    item.source = String.valueOf(resId);
    item.isResource = true;
    // Durations of known resources are fixed; any other resource keeps a duration of 0.
    switch (resId)
    {
    case R.raw.angry:
      item.durationMs = 3039;
      break;
    case R.raw.dance:
      item.durationMs = 4445;
      break;
    case R.raw.happy:
      item.durationMs = 3027;
      break;
    case R.raw.special_1:
      item.durationMs = 4054;
      break;
    case R.raw.special_2:
      item.durationMs = 4054;
      break;
    default:
      break;
    }
    // The frame is the number of images added so far, tying the sound to the current position.
    item.frame = imageNames == null ? 0 : imageNames.size();
    this.records.add(item);
  }

  public final void saveImages(Context context)
  {
    // Clears the folder under rootPath first; the files are then written under outputPath/image.
    Utils.deleteDirectory(Utils.rootPath + context.getResources().getString(R.string.images));
    int imageCount = this.images.size();
    int nameCount = this.imageNames.size();
    int saved = 0;
    // Walks frames in order; a repeated name is written again under the next number, and a name
    // with no entry is skipped without using a number.
    for (int k = 0; k < nameCount; k++)
    {
      String name = (String)this.imageNames.get(k);
      int m = 0;
      while (m < imageCount)
      {
        ImageEntry entry = (ImageEntry)this.images.get(m);
        if (!entry.name.equals(name))
        {
          ++m;
          continue;
        }
        // Loads a fresh bitmap for each frame rather than the cached one, and recycles it after
        // writing.
        Bitmap bitmap = Utils.loadBitmap(context, entry.name);
        StringBuffer nameBuffer = new StringBuffer(); 
        nameBuffer.append("img_");
        // Pads the counter to four digits: 7 gives img_0007.jpg, 42 gives img_0042.jpg, and from
        // 1000 on no padding is added.
        if (saved < 10)
          nameBuffer.append("000");
        else if (saved < 100)
          nameBuffer.append("00");
        else if (saved < 1000)
          nameBuffer.append("0");
        nameBuffer.append(saved);
        nameBuffer.append(".jpg");
        // The entry keeps the name of its latest written frame.
        entry.fileName = nameBuffer.toString();
        String fileName = entry.fileName;
        String path = Utils.outputPath + "/"+"image" + "/";
        File directory = new File(path);
        if (!directory.exists())
          directory.mkdirs();
        File imageFile = new File(path + fileName);
        FileOutputStream out = null;
        // A write failure is printed and the loop goes on, so that frame's file may be empty or
        // absent.
        try
        {
          imageFile.createNewFile();
          out = new FileOutputStream(imageFile);
          bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
          out.flush();
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        finally
        {
          try
          {
            if (out != null)
              out.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        bitmap.recycle();
        // Progress runs from 0 to below 59: with 10 frames, the sixth (saved 5) reports 59*5/10 =
        // 29.
        MainActivity.instance.sendProgress((byte)(59 * saved / nameCount));
        saved++;
        break;
      }
    }
  }

  public final void saveRecording(Context context, Handler handler)
  {
    this.context = context;
    // Fresh chunk list and counters for each save, so earlier saves leave no audio behind.
    this.chunks = new ArrayList();
    this.dataSize = 0;
    this.lastEndMs = 0;
    if (this.records != null)
    {
      // padFirst true lets the first clip also be delayed to its frame's position.
      writeRecords(true);
    }
    else
    {
      // With no records, a WAV of 3200 zero bytes is still written so the output file exists.
      byte[] silence = new byte[3200];
      this.dataSize += 3200L;
      this.chunks.add(silence);
      try
      {
        String path = Utils.rootPath + this.context.getResources().getString(R.string.recorded);
        writeWavFile(path);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // The handler gets code 104 with type 1 after either path, also when writing failed, since
    // errors are caught and printed.
    Message message = new Message();
    message.what = 104;
    message.getData().putByte("type", (byte) 1);
    handler.sendMessage(message);
  }

  public final void addImage(String name)
  {
    if (this.images == null)
      this.images = new ArrayList();
    if (this.imageNames == null)
      this.imageNames = new ArrayList();
    // While a list is empty the entry is added without a name check; otherwise the scan adds one
    // only if no entry has this name.
    if ((!this.imageNames.isEmpty()) && (!this.images.isEmpty()))
    {
      int j = 0;
      while (true)
      {
        if (j >= this.images.size())
        {
          ImageEntry entry = new ImageEntry(this);
          entry.name = name;
          this.images.add(entry);
          break;
        }
        if (name.equals(((ImageEntry)this.images.get(j)).name))
          break;
        ++j;
      }
    }
    else
    {
      ImageEntry entry = new ImageEntry(this);
      entry.name = name;
      this.images.add(entry);
    }
    // Every call adds a frame, whether or not a new entry was made.
    this.imageNames.add(name);
  }

  public final void addFileRecord(String path, int durationMs, boolean isTts)
  {
    if (this.records == null)
      this.records = new ArrayList();
    TalkItem item = new TalkItem();
    item.timeMs = (int)(System.currentTimeMillis() - this.startTime);
    item.source = path;
    // Taken from the caller; writeRecords measures the next gap from the end this gives.
    item.durationMs = durationMs;
    // isResource false marks the source as a file path; writeRecords reads resource ids only when
    // isResource is true.
    item.isResource = false;
    item.isTts = isTts;
    item.frame = this.imageNames == null ? 0 : this.imageNames.size();
    this.records.add(item);
  }

  /**
   * Requires records, chunks and context to be set, as saveRecording does; each call rebuilds the
   * WAV from every record.
   */
  public final void writeRecords(boolean padFirst)
  {
    int count = this.records.size();
    for (int k = 0; k < count; k++)
    {
      TalkItem item = (TalkItem)this.records.get(k);
      if (padFirst)
      {
        // Pad with silence up to the record's position.
        int gap = item.frame * 83 - this.lastEndMs;
        if (gap != 0)
        {
          if (gap * bytesPerMs >= 0)
            gap *= bytesPerMs;
          else
            gap = 0;
          byte[] silence = new byte[gap];
          this.dataSize += gap;
          this.chunks.add(silence);
        }
      }
      // Only the first record's padding depends on the argument; all later records are padded.
      padFirst = true;
      try
      {
        // A clip that fails to load adds no chunk, yet lastEndMs still moves to its end below.
        if (!item.isResource)
        {
          File file = new File(item.source);
          byte[] fileData = readFileData(file);
          this.chunks.add(fileData);
        }
        else
        {
          byte[] resData = readRawResource(Integer.parseInt(item.source));
          this.chunks.add(resData);
        }
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // End of this clip in ms, from its own frame; the next gap is taken from this point.
      this.lastEndMs = (item.durationMs + 83 * item.frame);
    }
    try
    {
      // Same path saveRecording writes to when there are no records.
      String path = Utils.rootPath + this.context.getResources().getString(R.string.recorded);
      this.writeWavFile(path);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final int getImageCount()
  {
    return imageNames == null ? 0 : this.imageNames.size();
  }

  public final TalkItem getCurrentRecord(int frame)
  {
    // Returns the pending record only once playback reaches its frame; callers step through with
    // advanceRecord.
    if ((this.records != null) && (this.recordIndex < this.records.size()))
    {
      TalkItem item = (TalkItem)this.records.get(this.recordIndex);
      // A record at frame 5 gives null for frames 0 to 4, then is returned from frame 5 on until
      // advanceRecord moves past it.
      if (frame >= item.frame)
        return item;
    }
    return null;
  }

  public final byte getState()
  {
    return this.state;
  }

  public final void countSound()
  {
    // The short counter wraps to -32768 after 32767 calls.
    this.soundCount = (short)(1 + this.soundCount);
  }

  public final short getSoundCount()
  {
    return this.soundCount;
  }

  public final void advanceRecord()
  {
    // Once past the last record, getCurrentRecord returns null.
    this.recordIndex = (short)(1 + this.recordIndex);
  }

  public final void resetRecord()
  {
    this.recordIndex = 0;
  }
}
