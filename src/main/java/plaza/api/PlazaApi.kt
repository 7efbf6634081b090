/*
 * Wraps the PlazaService endpoints: each method gets the service from ApiServiceManager, makes the
 * request and composes RxSchedulers.ioToMain() onto the Flowable it returns.
 */
package plaza.api

import com.tg.timeline.plaza.publish.model.PlazaPublishReq
import com.tg.timeline.plaza.publish.model.SearchTopicReq
import com.tg.timeline.plaza.topic.model.TopicSearchResponse
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import io.reactivex.Flowable

/**
 *@描述 广场接口请求就都放这里面来
 */
object PlazaApi {

    /**
     *@description 发布广场帖子
     *@param publishReq 发布帖子的内容
     */
    fun publishPost(publishReq: PlazaPublishReq): Flowable<ResponseResult<String>> {
        // The service instance is fetched again on every call and is not cached in this object.
        return ApiServiceManager.getInstance().obtainService(PlazaService::class.java).publish(publishReq).compose(RxSchedulers.ioToMain())
    }

    /**
     *@description 搜索话题
     *@param topicReq
     */
    fun searchTopics(topicReq: SearchTopicReq): Flowable<ResponseResult<TopicSearchResponse>> {
        return ApiServiceManager.getInstance().obtainService(PlazaService::class.java).searchTopic(topicReq).compose(RxSchedulers.ioToMain())
    }
}
