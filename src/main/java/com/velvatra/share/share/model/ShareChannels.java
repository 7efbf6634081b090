/*
 * Channel identifiers that are stored in ShareModel.channel and ShareItemBean.channel and passed
 * to callbacks to name the share target.
 */
package com.velvatra.share.share.model;

/** 分享渠道 */
public class ShareChannels {
  public static final String WECHAT_FRIENDS = "wechatFriends";
  public static final String WECHAT_MOMENT = "wechatMoment";
  public static final String QQ_FRIENDS = "qqFriends";
  public static final String QQ_ZONE = "qqZone";
  public static final String SINA_WEIBO = "sinaWeibo";
  public static final String YPP_FRIENDS = "yppFriends";
  public static final String TIMELINE = "timeline";
}
