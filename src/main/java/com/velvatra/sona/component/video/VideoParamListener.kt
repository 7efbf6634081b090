package com.velvatra.sona.component.video

/**
 * 视频参数调整监听
 */
interface VideoParamListener {
    /**
     * 设置美颜程度
     */
    fun setBeautyLevel(value: Float)

    /**
     * float类型传参
     *
     * @param key   参数id
     * @param value 参数值
     */
    fun setParameter(key: Int, value: Float)

    /**
     * 平滑
     */
    fun setSmoothness(value: Float)

    /**
     * 美白
     */
    fun setWhitening(value: Float)

    /**
     * 红润
     */
    fun setRuddy(value: Float)

    /**
     * 瘦脸
     */
    fun setSlimFace(value: Float)

    /**
     * 大眼
     */
    fun setEyeEnlarge(value: Float)

    /**
     * 锐化
     */
    fun setSharpness(value: Float)

    /**
     * 对比度
     */
    fun setContrast(value: Float)

    /**
     * 饱和度
     */
    fun setSaturation(value: Float)

    /**
     * 亮度
     */
    fun setBrightness(value: Float)

    /**
     * 曝光度
     */
    fun setExposure(value: Float)

    /**
     * 晕影
     */
    fun setVignette(value: Float)

    /**
     * 胶片颗粒
     */
    fun setGrain(value: Float)

    /**
     * 色调(美颜)
     */
    fun setTint(value: Float)

    /**
     * 色调(滤镜)
     */
    fun setHue(value: Float)

    /**
     * 色温
     */
    fun setTemperature(value: Float)

    /**
     * 降噪
     */
    fun setNoiseReduction(value: Float)

    /**
     * 伽马
     */
    fun setGamma(value: Float)

    /**
     * 高光
     */
    fun setHighlights(value: Float)

    /**
     * 阴影
     */
    fun setShadows(value: Float)

    /**
     * 增晰度
     */
    fun setClarity(value: Float)

    /**
     * 去雾
     */
    fun setDehaze(value: Float)

    /**
     * 自然饱和度
     */
    fun setVibrance(value: Float)

    /**
     * 褪色
     */
    fun setFade(value: Float)

    /**
     * lut颜色程度
     */
    fun setLut(value: Float)

    /**
     * lut透明度
     */
    fun setOpacity(value: Float)
}
