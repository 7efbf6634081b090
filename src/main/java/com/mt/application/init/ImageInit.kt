package com.mt.application.init

import android.app.Application
import app.init.AbstractAppInitTask
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory

/** Sets up the image loader (Glide) with its disk cache in the app's "image-cache" directory. */
class ImageInit : AbstractAppInitTask() {

    override fun prepare(application: Application) {
        Glide.init(application, GlideBuilder().setDiskCache(
            InternalCacheDiskCacheFactory(application, "image-cache", 250L * 1024 * 1024)))
    }

    override fun execute(application: Application) {
    }

    override fun getName(): String = "Image"
}
