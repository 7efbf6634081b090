/*
 * Builds the registration request: it gets the MockApi service from ApiServiceManager, posts to
 * the given URL and applies RxSchedulers2.flowableSchedulers(). Nothing is sent until the caller
 * subscribes.
 */
package com.velvatra.debug.menu.mock;

import com.elralix.net.ApiServiceManager;

import io.reactivex.Flowable;
import rx.RxSchedulers2;

public class MockRegister {
    public static Flowable<Object> registerMock(String url) {
        return ApiServiceManager.getInstance()
                .obtainService(MockApi.class)
                .postUrl(url)
                .compose(RxSchedulers2.flowableSchedulers());
    }
}
