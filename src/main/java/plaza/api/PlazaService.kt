package plaza.api

import com.tg.timeline.plaza.publish.model.PlazaPublishReq
import com.tg.timeline.plaza.publish.model.SearchTopicReq
import com.tg.timeline.plaza.topic.model.TopicSearchResponse
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *@描述 广场接口
 */
@Host("https://gateway.example")
interface PlazaService {

    /**
     *@description 发布一条广场帖子
     */
    @POST("mt/content/v1/timeline/publish")
    fun publish(@Body req: PlazaPublishReq): Flowable<ResponseResult<String>>

    /**
     *@description 搜索话题
     */
    @POST("/mt/content/v1/topic/search")
    fun searchTopic(@Body req: SearchTopicReq): Flowable<ResponseResult<TopicSearchResponse>>
}
