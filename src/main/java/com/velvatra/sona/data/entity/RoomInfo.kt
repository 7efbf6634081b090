/*
 * Describes a room as a tree of mutable serializable holders: RoomInfo carries the room's
 * identifiers and an optional ProductConfig, which groups optional game, IM and stream settings,
 * and IMConfig lists its IM room entries as ImType. None of the classes has logic, and every field
 * has a default, so objects can be built empty and filled later.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

class RoomInfo : Serializable {
    /**
     * roomId : 8848
     * roomTitle : 仙剑
     * addr : 广东
     * nickname : xxx
     */
    var roomId: String? = ""
    var imRoomId: String? = ""
    var roomTitle: String? = ""
    var guestUid: String? = ""
    var addr: String? = ""
    var nickname: String? = ""
    /**
     * RoomInfo is Java-serializable, so every object reachable from it, including the values put
     * in this map, must be serializable at runtime or writing the room fails.
     */
    var extra: Map<String, Any>? = null
    //房间的产品化配置信息
    var productConfig: ProductConfig? = null

    /**
     * 产品化配置数据
     */
    class ProductConfig : Serializable {
        /**
         * "product_code":"WGL",
         * "product_code_alias":"wangzherongyao",
         * "game_config":{
         * "game_id":"3",
         * "name":"王者荣耀",
         * "game_url":"https://xy.qq.com/act/a20181119kgpractice/index.html",
         * "game_code":"hero_1",
         * "game_ratio":3
         * }
         */
        var productCode: String? = null
        var productCodeAlias: String? = null
        var gameConfig: GameConfig? = null
        var imConfig: IMConfig? = null
        var streamConfig: StreamConfig? = null
    }

    /**
     * Nested, not inner, so it holds no reference to RoomInfo and can be serialized and built on
     * its own; the same holds for the other nested classes.
     */
    class IMConfig : Serializable {
        /**
         *  "type":"yx",
         *   "module": "yunxin",
         *   "arrival_message_switch ": "true",
         *   "client_queue_size": "1024",
         *   "conf":[
         *   {
         *      "im_type": "",//全局的.
         *       "im_room_id":""
         *    }
         *   ],
         *   "message_expire_time ":"-1"
         */
        var type: String = ""
        var module: String = ""
        var imTypeList: List<ImType>? = null
        /**
         * These three nullable fields start at 0, 0 and false rather than null, so they are null
         * only when null is assigned explicitly.
         */
        var clientQueueSize: Int? = 0
        var messageExpireTime: Long? = 0
        var arrivalMessageSwitch: Boolean? = false
    }

    class ImType : Serializable {
        var imType: String? = ""
        var imRoomId: String? = ""
    }

    class StreamConfig : Serializable {
        var supplier: String = ""//天衍还是声网
        var type: String = ""//播放流还是游戏流
        var pushMode: String = ""//推流模式  单主播还是PK
        var pullMode: String = ""//拉流模式  单主播还是PK
        var switchSpeaker: String? = "0"//切换租还是大厅
        var streamUrl: String? = null//可用的推流地址
        var streamList: List<String>? = null//拉流地址
        var audioToken: String? = null//天衍拉流
        var streamId: String? = null//天衍推流
        var playerType: Int = 1
        var bitrate: Int = 64000
        var appInfo: AppInfo? = null//声网，推流或者拉流appId
        var streamRoomId: HashMap<String, String>? = null//声网信息
    }

    class GameConfig : Serializable {
        /**
         * game_id, name,img_url,game_code,gamePath,game_url,game_ratio
         */
        var gameId: String? = ""
        var name: String? = ""
        var imgUrl: String? = ""
        var gameCode: String? = ""
        var gamePath: String? = ""
        var gameUrl: String? = ""
        var gameRatio: Float = 0f
        var gameSize: Int = 0
        /**
         * Null, not empty, when no player list has been set, so callers must check before
         * iterating.
         */
        var players: List<String>? = null
    }
}
