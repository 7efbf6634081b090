/*
 * A plain holder of share content with no checks: each setter stores its value as given (null or
 * empty included), and each getter returns it unchanged. An image can be given both as a URL and
 * as a local File. Nothing here chooses between them, so whoever reads the bean decides which one
 * wins. The same holds for the icon, the cover and the web page URL.
 */
package com.velvatra.share.model;

import java.io.File;

/** What to share: the page's title, text, icon or image, link, and the music or mini program it points at. */
public class ShareBean extends BaseShareContent {
    private String shareTitle;
    private String shareDescription;
    private String shareIcon;
    /**
     * Kept apart from shareImageFile; setting one leaves the other as it was.
     */
    private String shareImageUrl;
    private File shareImageFile;
    private String shareWebPageUrl;
    private String shareCover;
    private String audioUrl;
    /**
     * The mini program's path and user name are stored independently, and nothing checks that both
     * are set together.
     */
    private String miniProgramPath;
    private String miniProgramUserName;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public File getShareImageFile() {
        return shareImageFile;
    }

    public void setShareImageFile(File shareImageFile) {
        this.shareImageFile = shareImageFile;
    }

    public String getShareWebPageUrl() {
        return shareWebPageUrl;
    }

    public void setShareWebPageUrl(String shareWebPageUrl) {
        this.shareWebPageUrl = shareWebPageUrl;
    }

    public String getShareCover() {
        return shareCover;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public void setMiniProgramUserName(String miniProgramUserName) {
        this.miniProgramUserName = miniProgramUserName;
    }
}
