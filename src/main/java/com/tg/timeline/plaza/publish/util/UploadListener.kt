package com.tg.timeline.plaza.publish.util

import com.velvatra.fileupload.repository.model.UploadResult

/**
 * 上传文件时的回调
 */
interface UploadListener {
    /**
     * 上传进度 (0-100)
     */
    fun onProgress(progress: Int)

    /**
     * 完成
     */
    fun onSuccess(result: UploadResult)

    /**
     * 上传错误
     */
    fun onError(e: Throwable)
}
