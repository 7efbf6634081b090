/*
 * Adds one free-form extension string to every field of ImUserModel.
 */
package com.elralix.imdb.im.apimodel;

public class ImVisUserModel extends ImUserModel{
    //最近访问接口拓展字段
    public String lastRecentExt;//最近访问拓展字段，宝箱说明
}
