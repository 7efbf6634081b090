/*
 * Holds optional, nullable topic and text fields for a timeline post as a Serializable value, with
 * toString printing all four fields, quoted strings or null.
 */
package com.tg.imagepicker.main.imagepicker.model;

import java.io.Serializable;

import javax.annotation.Nullable;

public class TimeLineExtrasModel implements Serializable {

  @Nullable
  public String topicId;
  @Nullable
  public String topicTitle;
  @Nullable
  public String timelineText;
  @Nullable
  public String sourceType;

  @Override
  public String toString() {
    return "TimeLineExtrasModel{" +
      "topicId='" + topicId + '\'' +
      ", topicTitle='" + topicTitle + '\'' +
      ", timelineText='" + timelineText + '\'' +
      ", sourceType='" + sourceType + '\'' +
      '}';
  }
}
