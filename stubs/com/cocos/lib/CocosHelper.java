package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Cocos engine's helper: the stand-in's game thread is the main looper. */
public class CocosHelper {
    private static final Handler GAME = new Handler(Looper.getMainLooper());

    public static void runOnGameThread(Runnable runnable) {
        GAME.post(runnable);
    }
}
