/*
 * Serializable record describing one puzzle picture; every field is nullable and starts as null.
 */
package com.velvatra.game.puzzle.model

import java.io.Serializable

class PuzzlePicInfo : Serializable{
    var imgKey: String? = null
    var imgName: String? = null       // 图片名称
    var imgOrgUrl: String? = null//图片链接
    var imgAbbUrl: String? = null       //缩略图链接
    var imgOrder: Int? = null

    var finish: Int? = null    //拼图次数
    var isChoosed: Boolean? = null
}
