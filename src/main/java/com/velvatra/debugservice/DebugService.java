/*
 * Gives the app one DebugService that forwards IDebugService calls to a provider found once
 * through ARouter by interface type. When no provider was found, the calls fall back to fixed
 * answers: false for isDebugMode, isLogEnabled, isRecording and isShowing, true for isEnabled, an
 * empty string for getDebugInfo, and nothing for the void calls. Each method brackets its work
 * with AppMethodBeat.i and AppMethodBeat.o using one number per method. Every return path makes
 * its own o call, so the two calls stay paired.
 */
package com.velvatra.debugservice;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Map;

public class DebugService implements IDebugService {
    /**
     * Set only in the constructor, and null when the ARouter lookup yields no provider; this is
     * why each method tests it before forwarding.
     */
    private final IDebugService delegate;

    /**
     * The JVM runs this static block under its class-initialization lock on the first read of
     * INSTANCE in getInstance. The instance and its lookup are therefore created lazily, and
     * concurrent first callers see the same object.
     */
    private static class InstanceHolder {
        private static DebugService INSTANCE;

        static {
            AppMethodBeat.i(6615);
            INSTANCE = new DebugService();
            AppMethodBeat.o(6615);
        }
    }

    public static DebugService getInstance(){
        AppMethodBeat.i(6616);
        DebugService debugService = InstanceHolder.INSTANCE;
        AppMethodBeat.o(6616);
        return debugService;
    }

    /**
     * The lookup happens only here and is never retried. ARouter must already be able to resolve
     * IDebugService when getInstance is first called, or the fallbacks apply for the life of the
     * process.
     */
    private DebugService(){
        AppMethodBeat.i(6618);
        delegate = ARouter.getInstance().navigation(IDebugService.class);
        AppMethodBeat.o(6618);
    }

    @Override
    public void showFloatWindow() {
        AppMethodBeat.i(6620);
        if (delegate != null) {
            delegate.showFloatWindow();
        }
        AppMethodBeat.o(6620);
    }

    @Override
    public boolean isDebugMode() {
        AppMethodBeat.i(6622);
        if (delegate == null) {
            AppMethodBeat.o(6622);
            return false;
        }
        boolean debugMode = delegate.isDebugMode();
        AppMethodBeat.o(6622);
        return debugMode;
    }

    @Override
    public boolean isLogEnabled() {
        AppMethodBeat.i(6623);
        if (delegate == null) {
            AppMethodBeat.o(6623);
            return false;
        }
        boolean logEnabled = delegate.isLogEnabled();
        AppMethodBeat.o(6623);
        return logEnabled;
    }

    /**
     * Unlike the other flags, a missing delegate reads as enabled.
     */
    @Override
    public boolean isEnabled() {
        AppMethodBeat.i(6624);
        if (delegate == null) {
            AppMethodBeat.o(6624);
            return true;
        }
        boolean enabled = delegate.isEnabled();
        AppMethodBeat.o(6624);
        return enabled;
    }

    @Override
    public String getDebugInfo() {
        AppMethodBeat.i(6625);
        if (delegate == null) {
            AppMethodBeat.o(6625);
            return "";
        }
        String debugInfo = delegate.getDebugInfo();
        AppMethodBeat.o(6625);
        return debugInfo;
    }

    @Override
    public boolean isRecording() {
        AppMethodBeat.i(6626);
        if (delegate == null) {
            AppMethodBeat.o(6626);
            return false;
        }
        boolean recording = delegate.isRecording();
        AppMethodBeat.o(6626);
        return recording;
    }

    @Override
    public void setExtras(Map<String, Object> extras) {
        AppMethodBeat.i(6627);
        if(delegate != null){
            delegate.setExtras(extras);
        }
        AppMethodBeat.o(6627);
    }

    @Override
    public void attachActivity(Activity activity) {
        AppMethodBeat.i(6628);
        if (delegate != null) {
            delegate.attachActivity(activity);
        }
        AppMethodBeat.o(6628);
    }

    @Override
    public void refresh() {
        AppMethodBeat.i(6629);
        if (delegate != null) {
            delegate.refresh();
        }
        AppMethodBeat.o(6629);
    }

    @Override
    public boolean isShowing() {
        AppMethodBeat.i(6630);
        if (delegate != null) {
            boolean showing = delegate.isShowing();
            AppMethodBeat.o(6630);
            return showing;
        }else{
            AppMethodBeat.o(6630);
            return false;
        }
    }

    @Override
    public void reset() {

    }

    /**
     * IProvider's init hook, forwarded only when a delegate exists.
     */
    @Override
    public void init(Context context) {
        AppMethodBeat.i(6631);
        if (delegate != null) {
            delegate.init(context);
        }
        AppMethodBeat.o(6631);
    }
}
