/*
 * Serializable share content plus one content type code per channel, which tells that channel's
 * component which kind of share to build.
 */
package com.velvatra.share.share.model;

import java.io.Serializable;

/** 分享model */
public class ShareModel implements Serializable {
  /**
   * Codes 101 to 111 are distinct across channels, so each type field must be compared only with
   * its own channel's constants.
   */
  public static final int WECHAT_TYPE_WEBPAGE = 101;
  public static final int WECHAT_TYPE_IMAGE = 102;
  public static final int WECHAT_TYPE_MINIPROGRAM = 103;

  public static final int WECHATTIMELINE_TYPE_WEBPAGE = 104;
  public static final int WECHATTIMELINE_TYPE_IAMGE = 105;

  public static final int QQ_TYPE_WEBPAGE = 106;
  public static final int QQ_TYPE_IMAGE = 107;

  public static final int QQZONE_TYPE_WEBPAGE = 108;
  public static final int QQZONE_TYPE_IMAGE = 109;

  public static final int WEIBO_TYPE_WEBPAGE = 110;
  public static final int WEIBO_TYPE_IMAGE = 111;

  public String title = "";
  public String desc = "";
  public String url = "";
  public String icon = "";
  public String channel = "";
  /**
   * Unlike the text fields, these default to null; image shares use imgFilePath first and fall
   * back to imgUrl.
   */
  public String imgUrl;
  public String imgFilePath;
  public int wechatType = WECHAT_TYPE_WEBPAGE;
  public int wechatTimelineType = WECHATTIMELINE_TYPE_WEBPAGE;
  public int qqType = QQ_TYPE_WEBPAGE;
  public int qqZoneType = QQZONE_TYPE_WEBPAGE;
  public int weiboType = WEIBO_TYPE_WEBPAGE;
  public String pageFrom = "";
  public String miniAppUserName;
  public String miniAppTitle = "";
  public String miniProgramPath;
}
