package app.authority;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.j_2;

import rx.RxSchedulers2;

/**
 * 检查是否有debug权限
 */
public class DebugAuthority {

    /**
     * @return true 有权限
     */
    public static j_2<Boolean> checkAuthority() {
        // The response passes through ResponseFunc and then the RxSchedulers2 flowable schedulers
        // before a subscriber sees the Boolean.
        return ApiServiceManager.getInstance().obtainService(DebugAuthorityApi.class).getAuthority()
                .v(new ResponseFunc<Boolean>())
                .a(RxSchedulers2.<Boolean>flowableSchedulers());
    }
}
