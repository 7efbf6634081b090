package com.tg.timeline.plaza.publish.model

import java.io.Serializable

/**
 * 发布广场帖子的请求: text, images or one video, and the topic. timelineType says which (1 images
 * and text, 2 video and text, 3 text only, 4 images only, 5 video only).
 */
class PlazaPublishReq : Serializable {
    var timelineType: Int? = null
    var content: String? = null
    var imageList: List<PlazaImgReq>? = null
    var videoUrl: String? = null
    var videoWidth: Int? = null
    var videoHeight: Int? = null
    var videoLength: Int? = null
    var topicId: String? = null
}
