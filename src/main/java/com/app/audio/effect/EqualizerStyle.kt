package com.app.audio.effect

/**
 * The style numbers run from 0 to 9 in declaration order, and NOEQUALIZER (9) is the "none" entry.
 */
enum class EqualizerStyle(val style: Int, val desc: String) {
    POPULAR(0, "流行"), // 流行
    DANCE(1, "律动"), // 律动
    BLUES(2, "忧郁"), // 忧郁
    CLASSICAL(3, "忧郁"), // 忧郁
    JUZZ(4, "爵士"), // 爵士
    LIGHT(5, "舒缓"), //舒缓
    ELECTRICAL(6, "电音"), // 电音
    ROCK(7, "摇滚"), // 摇滚
    PHONOGRAPH(8, "留声机"), // 留声机
    NOEQUALIZER(9, "无") // 无
}
