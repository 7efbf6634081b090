package com.app.audio.effect

// 自定义音效风格
enum class UserDefinedEffect(val style: Int, val desc: String) {
    /**
     * Style numbers run from 0 to 7, with NOEFFECT (7) as the "none" entry.
     */
    ATMOS(0, "全景声"), // 全景声
    BASS(1, "超重低音"), // 超重低音
    ENHANCEDVOICE(2, "清澈人声"), // 清澈人声
    METAL(3, "金属风"), //金属风
    ROTATE3D(4, "旋转3D"),//旋转3D
    CHORUS(5, "和声"), // 和声
    INTANGIBLE(6, "空灵"), // 空灵
    NOEFFECT(7, "无") // 无
}
