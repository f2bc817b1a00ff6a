/*
 * Mutable holder of one clip's label, path, duration, title and enabled flag.
 */
package com.ixlenor.animation;

public final class ClipInfo
{
  public String label;
  public String path;
  public float duration;
  public String title;
  public boolean enabled;
}
