/*
 * Holds process-wide static references to the Application and the service modules used by the
 * Cocos container. init stores the application and, given a Builder, copies its modules into
 * static fields and hands its bus module to CocosEventBus. The getters return whatever was stored,
 * which is null before init or for a module that was never set. getApplication alone never returns
 * null.
 */
package app.ralvoza;

import android.app.Application;

import com.bx.calmelor.trace.core.AppMethodBeat;
import app.bridge.ShareBridge;
import com.velvatra.game.reward.module.GiftRewardModule;

import app.bridge.CocosAppInfo;
import app.bridge.FileLoader;
import h5.bridge.H5StorageHandler;
import h5.bridge.ResourceInterceptor;

public class CocosContext {

    /**
     * Optional hook that getApplication invokes while no application is stored, giving the host a
     * chance to run init lazily.
     */
    public static InitCallback initCallback;
    private static Application application;
    private static GiftRewardModule rewardModule;
    private static ShareBridge emojiModule;
    private static CocosAppInfo accountModule;
    private static ResourceInterceptor gameModule;
    private static H5StorageHandler contextModule;
    private static FileLoader fileLoader;

    public static void init(Application app, Builder builder) {
        AppMethodBeat.i(15483);
        application = app;
        // With a null builder only the application is replaced, and previously stored modules keep
        // their values.
        if (builder != null) {
            // registerModule ignores a null module or one with an empty name. Buses constructed
            // before this call never get the module attached.
            CocosEventBus.registerModule(builder.busModule);
            accountModule = builder.accountModule;
            gameModule = builder.gameModule;
            emojiModule = builder.emojiModule;
            rewardModule = builder.rewardModule;
            fileLoader = builder.fileLoader;
            contextModule = builder.contextModule;
        }
        AppMethodBeat.o(15483);
    }

    public static Application getApplication() {
        AppMethodBeat.i(15484);
        // onReady is called only while the application is unset. If it does not lead to init, the
        // check below still throws.
        if (application == null && initCallback != null) {
            initCallback.onReady();
        }
        if (application == null) {
            // The matching AppMethodBeat.o call is made before throwing, as on the normal return
            // path.
            NullPointerException exception = new NullPointerException("请先初始化Cocos容器");
            AppMethodBeat.o(15484);
            throw exception;
        }
        AppMethodBeat.o(15484);
        return application;
    }

    public static GiftRewardModule getRewardModule() {
        return rewardModule;
    }

    public static ShareBridge getEmojiModule() {
        return emojiModule;
    }

    public static CocosAppInfo getAccountModule() {
        return accountModule;
    }

    public static ResourceInterceptor getGameModule() {
        return gameModule;
    }

    public static FileLoader getFileLoader() {
        return fileLoader;
    }

    public static H5StorageHandler getContextModule() {
        return contextModule;
    }

    /**
     * Collects modules for init, and every setter returns this for chaining. Any field left unset
     * is copied into CocosContext as null, overwriting an earlier value.
     */
    public static class Builder {
        CocosEventBus.BusModule busModule;
        GiftRewardModule rewardModule;
        ShareBridge emojiModule;
        CocosAppInfo accountModule;
        ResourceInterceptor gameModule;
        H5StorageHandler contextModule;
        FileLoader fileLoader;

        public Builder setBusModule(CocosEventBus.BusModule busModule) {
            this.busModule = busModule;
            return this;
        }

        public Builder setFileLoader(FileLoader fileLoader) {
            this.fileLoader = fileLoader;
            return this;
        }

        public Builder setEmojiModule(ShareBridge emojiModule) {
            this.emojiModule = emojiModule;
            return this;
        }

        public Builder setRewardModule(GiftRewardModule rewardModule) {
            this.rewardModule = rewardModule;
            return this;
        }

        public Builder setAccountModule(CocosAppInfo accountModule) {
            this.accountModule = accountModule;
            return this;
        }

        public Builder setGameModule(ResourceInterceptor gameModule) {
            this.gameModule = gameModule;
            return this;
        }

        public Builder setContextModule(H5StorageHandler contextModule) {
            this.contextModule = contextModule;
            return this;
        }
    }

    /**
     * Implemented by the host and assigned to initCallback. onReady runs from getApplication when
     * no application is stored yet.
     */
    public interface InitCallback {
        void onReady();
    }

}
