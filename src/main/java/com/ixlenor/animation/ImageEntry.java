/*
 * Image name with its saved file name, cached bitmap and owning recorder.
 */
package com.ixlenor.animation;

import android.graphics.Bitmap;

final class ImageEntry
{
  public String name;
  public String fileName;
  public Bitmap bitmap;
  final SessionRecorder recorder;

  ImageEntry(SessionRecorder recorder)
  {
    this.recorder = recorder;
  }
}
