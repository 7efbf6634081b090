/*
 * Asks the server whether the current user holds the debug permission and hands the answer back as
 * a Boolean Flowable built on DebugAuthorityApi.
 */
package app.authority;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

import rx.RxSchedulers2;

/**
 * 检查是否有debug权限
 */
public class DebugAuthority {

    /**
     * @return true 有权限
     */
    public static Flowable<Boolean> checkAuthority() {
        // Builds the chain without subscribing to it: the service's ResponseResult goes through
        // ResponseFunc to become a plain Boolean, and then RxSchedulers2 applies its scheduler
        // setup.
        return ApiServiceManager.getInstance().obtainService(DebugAuthorityApi.class).getAuthority()
                .map(new ResponseFunc<Boolean>())
                .compose(RxSchedulers2.<Boolean>flowableSchedulers());
    }
}
