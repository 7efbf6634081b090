/*
 * Keeps process-wide static settings: the Application and a default style integer, both set by
 * init. registerStates binds the three state view classes in StateRegistry under their fixed NAME
 * constants. Because these are plain statics, getApplication returns null and getDefaultStyle
 * returns 0 until init or the setters have run.
 */
package app.lux;

import android.app.Application;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.lux.state.EmptyState;
import app.lux.state.LoadingState;
import app.lux.state.NetErrorState;
import app.multistate.StateRegistry;

public class LuxConfig {

    public static Application application;
    private static int defaultStyle;

    public static void setApplication(Application application) {
        LuxConfig.application = application;
    }

    public static void init(Application application, StyleBuilder styleBuilder){
        AppMethodBeat.i(7742);
        setApplication(application);
        // A null builder leaves defaultStyle at its previous value, which is 0 if no builder was
        // ever passed.
        if(styleBuilder!=null){
            defaultStyle = styleBuilder.style;
        }
        AppMethodBeat.o(7742);
    }

    public static Application getApplication() {
        return application;
    }

    public static int getDefaultStyle() {
        return defaultStyle;
    }

    public static void registerStates(Class<? extends EmptyState> emptyState,
            Class<? extends LoadingState> loadingState, Class<? extends NetErrorState> netErrorState) {

        AppMethodBeat.i(7743);
        // Each class is registered under its base type's constant, so a lookup of LuxEmptyState,
        // LuxLoadingState or LuxNetErrorState resolves to the subclass given here.
        StateRegistry.register(EmptyState.NAME, emptyState);
        StateRegistry.register(LoadingState.NAME, loadingState);
        StateRegistry.register(NetErrorState.NAME, netErrorState);
        AppMethodBeat.o(7743);
    }

    public static class StyleBuilder{
        /**
         * Package-private so init can read it directly; a builder never given a style carries 0.
         */
        int style;

        public StyleBuilder setStyle(int style) {
            this.style = style;
            return this;
        }
    }

}
