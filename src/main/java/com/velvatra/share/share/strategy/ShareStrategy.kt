package com.velvatra.share.share.strategy

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velvatra.share.share.model.ShareModel

/**
 * @desc 分享的具体策略
 */
interface ShareStrategy {

    /**
     * 分享
     */
    fun share(activity: FragmentActivity, model: ShareModel)

    /**
     * 接收分享结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
