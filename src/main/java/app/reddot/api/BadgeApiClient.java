/*
 * Static helpers that obtain the BadgeApi service from ApiServiceManager on each call and issue
 * its two requests.
 */
package app.reddot.api;

import android.util.ArrayMap;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.lib.reddot.repo.Badge;

import io.reactivex.Flowable;

import java.util.List;

public class BadgeApiClient {

    public static Flowable<ResponseResult<List<Badge>>> fetchBadges() {
        AppMethodBeat.i(17569);
        // No scheduler is composed here, unlike markBadgeClicked, so the caller decides which
        // threads subscribe and observe.
        Flowable<ResponseResult<List<Badge>>> badges = ApiServiceManager.getInstance().obtainService(BadgeApi.class).getBadges();
        AppMethodBeat.o(17569);
        return badges;
    }

    public static Flowable<ResponseResult<Object>> markBadgeClicked(String tagId, String version) {
        AppMethodBeat.i(17570);
        // Sized for the two keys the click body carries, tagId and version.
        ArrayMap<String,String> map = new ArrayMap<>(2);
        map.put("tagId",tagId);
        map.put("version",version);
        // The click request is composed with RxSchedulers.ioToMain before it is returned, so
        // callers receive an already scheduled Flowable.
        Flowable<ResponseResult<Object>> result = ApiServiceManager.getInstance().obtainService(BadgeApi.class).postClick(map)
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(17570);
        return result;
    }

}
