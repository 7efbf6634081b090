package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cocos engine's Java-to-script bridge. There is no script engine: each script
 * the app evaluates is kept, in order, in {@link #EVALUATED}, where the game side reads it.
 */
public class CocosJavascriptJavaBridge {
    public static final List<String> EVALUATED = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        EVALUATED.add(script);
    }
}
