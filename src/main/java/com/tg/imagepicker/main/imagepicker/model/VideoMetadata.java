/*
 * Serializable holder for a video's duration and rotation angle, both set directly.
 */
package com.tg.imagepicker.main.imagepicker.model;

import java.io.Serializable;

public class VideoMetadata implements Serializable {
  public long duration;
  public int rotationAngle; //视频旋转角度
}
