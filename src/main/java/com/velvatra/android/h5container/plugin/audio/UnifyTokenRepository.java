/*
 * Fetches an upload token for audio files. getUnifyToken fixes the request kind, fetchToken maps
 * the integer business type to a name, and requestToken posts it to UnifyTokenApi.
 * toTokenObservable then turns a null token into UnifyTokenMo.EMPTY and shows a toast when the
 * EMPTY instance arrives. Errors are printed and still passed downstream, and the result is
 * delivered through RxSchedulers.ioToMain.
 */
package com.velvatra.android.h5container.plugin.audio;

import android.content.Context;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.android.h5container.util.UnifyTokenApi;
import com.velvatra.android.h5container.util.UnifyTokenMo;

import app.toast.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class UnifyTokenRepository {

    /**
     * 获取统一token
     *
     * @param context    context
     * @param bizTypeInt 业务类型(yuer、xxq)
     */
    public static Flowable<UnifyTokenMo> getUnifyToken(Context context, int bizTypeInt) {
        AppMethodBeat.i(4578);
        // requestToken recognises only this value; any other would yield UnifyTokenMo.EMPTY.
        String token = "userAudioToken";
        Flowable flowable = fetchToken(context, token, bizTypeInt);
        AppMethodBeat.o(4578);
        return flowable;
    }

    private static Flowable<UnifyTokenMo> fetchToken(Context context, String requestToken, int bizTypeInt) {
        AppMethodBeat.i(4580);

        String bizType;
        // For example 5 becomes "yuerUser" and 0 becomes "bxContent"; 1 and every unlisted value,
        // such as 7 or -1, fall to "bxUser".
        switch (bizTypeInt) {
            case 2:
                bizType = "xxqContent";
                break;
            case 3:
                bizType = "xxqUser";
                break;
            case 4:
                bizType = "xxqLive";
                break;
            case 5:
                bizType = "yuerUser";
                break;
            case 6:
                bizType = "yuerContent";
                break;
            case 0:
                bizType = "bxContent";
                break;
            default:
                bizType = "bxUser";
                break;
        }

        // Each token passes through toTokenObservable for the empty check. doOnError only prints
        // the stack trace, so the error still reaches the subscriber. ioToMain is applied here as
        // well as inside requestToken.
        Flowable<UnifyTokenMo> flowable = requestToken(context, requestToken, bizType).flatMap(new Function<UnifyTokenMo, Publisher<UnifyTokenMo>>() {
            @Override
            public Publisher<UnifyTokenMo> apply(UnifyTokenMo token) throws Exception {
                return toTokenObservable(token);
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        }).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(4580);
        return flowable;
    }

    private static Publisher<UnifyTokenMo> toTokenObservable(UnifyTokenMo unifyTokenMo) throws Exception {
        AppMethodBeat.i(4587);
        // The test is by reference, so the toast shows only for the EMPTY instance itself, as
        // produced by requestToken's fallback. A null becomes EMPTY without a toast.
        if (UnifyTokenMo.EMPTY == unifyTokenMo) {
            ToastUtils.showShortToast("服务器出错啦，请稍后再试");
        } else if (unifyTokenMo == null) {
            unifyTokenMo = UnifyTokenMo.EMPTY;
        }

        Flowable flowable = Single.just(unifyTokenMo).toFlowable();
        AppMethodBeat.o(4587);
        return flowable;
    }

    private static Flowable<UnifyTokenMo> requestToken(Context context, String requestToken, String bizType) {
        AppMethodBeat.i(4583);
        Flowable<UnifyTokenMo> observable = null;
        // Any request kind other than the one case leaves observable null, which selects the EMPTY
        // fallback below.
        switch (requestToken) {

            case "userAudioToken":
                observable = ApiServiceManager.getInstance()
                        .obtainService(UnifyTokenApi.class)
                        .getUnifyToken(RequestParam.paramBuilder()
                                .putParam("businessType", bizType)
                                .putParam("fileType", 3)
                                .build().getRequestBody())
                        .map(new ResponseFunc<UnifyTokenMo>())
                        .compose(RxSchedulers.ioToMain());
                break;
        }

        Flowable flowable;
        if (observable != null) {
            // passThrough returns the same object, so this map leaves every token unchanged.
            flowable = observable.map(new Function<UnifyTokenMo, UnifyTokenMo>() {
                @Override
                public UnifyTokenMo apply(UnifyTokenMo obj) throws Exception {
                    return passThrough(obj);
                }
            });
        } else {
            flowable = Single.just(UnifyTokenMo.EMPTY).toFlowable();
        }

        AppMethodBeat.o(4583);
        return flowable;
    }

    /**
     * True only for a non-null token with a non-empty unifyToken string.
     */
    private static boolean isTokenValid(UnifyTokenMo mo) {
        AppMethodBeat.i(4584);
        boolean z = mo != null && !TextUtils.isEmpty(mo.unifyToken);
        AppMethodBeat.o(4584);
        return z;
    }

    private static UnifyTokenMo passThrough(UnifyTokenMo mo) throws Exception {
        return mo;
    }

}
