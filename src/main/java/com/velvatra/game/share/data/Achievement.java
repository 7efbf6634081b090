/*
 * Serializable holder for one achievement's image URL, texts, subtitles and rule id, with public
 * fields and no logic besides a toString that lists every field.
 */
package com.velvatra.game.share.data;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 成就内容
 */
public class Achievement implements Serializable{
    /**
     * 成就标题背景
     */
    public String achievementImageUrl;
    /**
     * 动态文本
     */
    public String achievementText;

    /**
     * 动态标题
     */
    public String achievementTitle;

    /**
     * 链接标题
     */
    public String linkSubtitle;

    /**
     * 展示标题
     */
    public String localSubtitle;

    /**
     * 规则id
     */
    public int ruleId;

    @Override
    public String toString() {
        AppMethodBeat.i(15799);
        // Null strings print as 'null' inside the quotes, and an unset ruleId prints as 0.
        String str = "Achievement{" +
                "achievementImageUrl='" + achievementImageUrl + '\'' +
                ", achievementText='" + achievementText + '\'' +
                ", achievementTitle='" + achievementTitle + '\'' +
                ", linkSubtitle='" + linkSubtitle + '\'' +
                ", localSubtitle='" + localSubtitle + '\'' +
                ", ruleId=" + ruleId +
                '}';
        AppMethodBeat.o(15799);
        return str;
    }
}
