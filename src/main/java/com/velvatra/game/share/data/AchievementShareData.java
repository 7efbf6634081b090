package com.velvatra.game.share.data;

import java.io.Serializable;
import java.util.List;

/** What the game sends to share achievements: the card content, the achievements and the result link. */
public class AchievementShareData implements Serializable {
    public List<Achievement> achievementList;
    public ShareContent shareContent;
    public String clientId;
    public String source;
    public boolean winGame;
    public String shareActionLink;
}
