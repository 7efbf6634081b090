package com.app.audio.effect

//混响音效：混响，英语Reverberation,在声源停止发声后，声波会在房间内经过多次反射，然后混杂在一起，这就是混响。它体现了声音的空间感和层次。
//选择易于分析或识别的声场类型
//KTV  吸声效果较好，反射效果较弱，适用于卡拉OK，小型摇滚乐团等语言清晰度要求较高的场合；
//Theater
//吸声效果较好，反射较强，混响时间较长,适用于戏剧、舞蹈演出；
//Concert
//具有理想的混响大小和良好的声扩散，对供各类音响转播用的语言、音乐等节目的录音、播音较为理想。
//Studio
//混响时间较短，适用于播音及音乐录音等场合

enum class ReverbStyle(val style: Int, val desc: String) {
    /**
     * Style numbers run from 0 to 4, with NOREVERB (4) as the "none" entry.
     */
    KTV(0, "KTV"), // KTV
    THEATER(1, "剧场"), // 剧场
    CONCERT(2, "音乐会"), // 音乐会
    STUDIO(3, "录音棚"), // 录音棚
    NOREVERB(4, "无") // 无
}
