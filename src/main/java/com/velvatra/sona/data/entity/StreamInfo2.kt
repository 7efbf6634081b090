package com.velvatra.sona.data.entity

/**
 * 流的信息
 */

class StreamInfo2(var streamId: String,// 流ID
                  var streamUrl: String, // 流地址
                  var definition: Int,
                  var protocol: String,
                  var definitionDesc: String
                  ) {

}
