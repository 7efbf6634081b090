/*
 * Maps custom scene names to expire times in a map created on first append, and hands out copies
 * of that map.
 */
package com.velvatra.imservice.sdk;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.HashMap;

public class NosTokenSceneConfig
        implements Serializable {
    public static final int NEVER_EXPIRE = 0;
     public int nimDefaultProfileIcon = 0;
    public int nimDefaultIm = 0;

    private HashMap<String, Integer> mSelfTokenScene;

    public void appendCustomScene(String scene, int expireTime) {
        AppMethodBeat.i(19672);
        // Negative times are dropped silently; 0, which equals NEVER_EXPIRE, is accepted, and a
        // repeated scene overwrites its earlier time.
        if (expireTime < 0) {
            AppMethodBeat.o(19672);
            return;
        }
        if (this.mSelfTokenScene == null) {
            this.mSelfTokenScene = new HashMap();
        }
        this.mSelfTokenScene.put(scene, Integer.valueOf(expireTime));
        AppMethodBeat.o(19672);
    }

    public HashMap<String, Integer> getSelfTokenScene() {
        AppMethodBeat.i(19673);
        // Returns null rather than an empty map until a scene has been appended; otherwise it
        // returns a new HashMap copy, so edits by callers never reach the stored map.
        if (this.mSelfTokenScene == null) {
            AppMethodBeat.o(19673);
            return null;
        }
        HashMap sceneCopy = new HashMap(this.mSelfTokenScene.size());
        sceneCopy.putAll(this.mSelfTokenScene);
        AppMethodBeat.o(19673);
        return sceneCopy;
    }
}
