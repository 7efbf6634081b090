package com.velvatra.fileupload.constant;

/**
 * Business types sent for ossToken authentication. Each value tells the server which upload scene
 * applies, so a new scene gets a new constant here.
 */
public interface BusinessKeys {

    /**
     * ***********************************************************
     * att：ossToken鉴权的businessType
     * 区分业务场景,可以在这里添加新的枚举
     * BEGIN
     *************************************************************/
    /**
     * bx 内容
     */
    String BX_CONTENT = "bxContent";

    /**
     * bx 用户
     */
    String BX_USER = "bxUser";

    /**
     * xxq 内容
     */
    String XXQ_CONTENT = "xxqContent";

    /**
     * xxq 用户
     */
    String XXQ_USER = "xxqUser";

    /**
     * xxq 直播
     */
    String XXQ_LIVE = "xxqLive";

    /**
     * yuer 用户
     */
    String YUER_USER = "yuerUser";

    /**
     * yuer 内容
     */
    String YUER_CONTENT= "yuerContent";

    /**
     * IM
     */
    String BX_IM= "bxIm";

    /*************************************************************
     * att：ossToken鉴权的businessType
     * 区分业务场景,可以在这里添加新的枚举
     * END
     ************************************************************/
}
