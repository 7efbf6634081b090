/*
 * Holds one eagerly created shared AppConfig whose public, mutable defaultLimit starts at 20.
 */
package app.config3;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 全局配置管理
 */
public final class AppConfig {

    public static final AppConfig instance;

    public int defaultLimit = 20;

    static {
        AppMethodBeat.i(19573);
        instance = new AppConfig();
        AppMethodBeat.o(19573);
    }
}
