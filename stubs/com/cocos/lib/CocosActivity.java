package com.cocos.lib;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the Cocos engine's activity (the engine is not served): no renderer and no script
 * engine; it shows an empty game surface under a splash layer, asks the subclass for the game's
 * folder (home()), and takes the splash away when the game says it has loaded (endLoading()).
 */
public class CocosActivity extends FragmentActivity {
    protected FrameLayout surface;
    protected android.view.View splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surface = new FrameLayout(this);
        splash = new android.view.View(this);
        surface.addView(splash, new FrameLayout.LayoutParams(-1, -1));
        setContentView(surface);
        home();
    }

    /** May be called from any thread. */
    public void endLoading() {
        runOnUiThread(() -> splash.setVisibility(android.view.View.GONE));
    }

    /** The folder of the game bundle the engine would load. */
    public String home() {
        return getFilesDir().getAbsolutePath();
    }
}
