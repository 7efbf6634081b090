package com.netease.nimlib.sdk;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */


import java.io.Serializable;
import java.util.HashMap;

/**
 * Token expiry per upload scene; 0 means the token never expires.
 */
public class NosTokenSceneConfig
        implements Serializable {
     public int nimDefaultProfileIcon = 0;
    public int nimDefaultIm = 0;

    private HashMap<String, Integer> mSelfTokenScene;

    /**
     * A negative expiry is silently ignored; a repeated scene overwrites the earlier value.
     */
    public void updateDefaultIMSceneExpireTime(int expireTime) {
        nimDefaultIm = expireTime;
    }

    public void updateDefaultProfileSceneExpireTime(int expireTime) {
        nimDefaultProfileIcon = expireTime;
    }

    public void appendCustomScene(String scene, int expireTime) {
        if (expireTime < 0) {
            return;
        }
        // The map is created lazily, so it stays null until the first valid scene is added.
        if (this.mSelfTokenScene == null) {
            this.mSelfTokenScene = new HashMap();
        }
        this.mSelfTokenScene.put(scene, Integer.valueOf(expireTime));
    }
}
