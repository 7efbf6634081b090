package app.context;

import android.app.Application;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.environment.EnvironmentService;

/**
 * The application and its debug flag, as held by the environment service (TGEnvironmentService,
 * which ARouter inits with the application).
 */
public final class AppContextProvider {

    private AppContextProvider() {
    }

    public static Application getInstance() {
        return (Application) EnvironmentService.getInstance().getContext();
    }

    /** False until ARouter is up (as in unit tests), so logging works before anything is initialised. */
    public static boolean isDebug() {
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            return false;
        }
        return EnvironmentService.getInstance().isDebug();
    }
}
