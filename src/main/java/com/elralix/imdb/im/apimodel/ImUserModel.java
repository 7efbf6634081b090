package com.elralix.imdb.im.apimodel;

/**
 * uid and userId are separate fields and neither is filled from the other here.
 */
public class ImUserModel {
    public String uid; //用户id
    public String accId;
    public String nickname; //用户昵称
    public String avatar; //头像
    public String avatarFrame;//头像框
    /**
     * Numeric codes: gender 1 or 2, VIP levels as plain ints.
     */
    public int gender; //男1 女2
    public int vipLevel; //vip等级
    public String vipName; //vip名称
    public int diamondVipLevel;//钻石会员
    public String diamondVipName;
    public boolean follow; //关注状态
    public boolean isOffical;//是否官方号
	public String userId; //用户id
}
