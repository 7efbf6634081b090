/*
 * Drives two flows from static state that every caller shares: loading the pay channel config, and
 * polling an order's payment status behind a loading dialog until it succeeds or times out.
 * loadPayChannels subscribes through PayRepository and hands the config to a
 * ChannelConfigCallback. startPolling shows the dialog and starts a ticker; each tick fires one
 * status request through checkPayOrderResult or checkUnifyPayResult, and all of them are held in
 * payQuerySubscriptions. The first success or the timeout reports to the PayResultCallback, clears
 * that bag and dismisses the dialog. dismissAll clears both bags and the dialog from outside.
 */
package pay.flow;

import android.app.Activity;
import android.app.Dialog;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.reposity.model.PayChannelConfig;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import pay.api.PayRepository;
import pay.callback.ChannelConfigCallback;
import pay.callback.PayResultCallback;
import disposables.DisposableBag;
import io.reactivex.android.schedulers.AndroidSchedulers;
import subscriber.CacheBase;
import app.toast.ToastUtils;

/**
 * Orchestrates pay channel loading and order status polling.
 */
public class PayFlow {

    /**
     * Only one dialog is tracked at a time. A second startPolling overwrites this reference, and
     * dismissAll sets it to null so that later success or timeout paths skip the dismiss.
     */
    private static Dialog loadingDialog;
    /**
     * Holds channel config requests; it is cleared on a non-empty config and by dismissAll, but
     * not on error.
     */
    private static DisposableBag channelSubscriptions;
    /**
     * Holds the polling ticker and every status request it starts, so a single clear ends the
     * whole session.
     */
    private static DisposableBag payQuerySubscriptions;

    // Poll interval: every 3 seconds
    private static final long POLL_INTERVAL_SECONDS = 3;
    // Countdown start in seconds; polling stops once it reaches zero
    private static int countdownSeconds;

    static {
        AppMethodBeat.i(19207);
        channelSubscriptions = new DisposableBag();
        payQuerySubscriptions = new DisposableBag();
        // With the 3-second interval, 60 gives polling ticks at 0, 3, ..., 57 seconds, and the
        // timeout comes on the tick emitted at 60 seconds.
        countdownSeconds = 60;
        AppMethodBeat.o(19207);
    }

    /**
     * Load pay channel config and invoke callback with the config (or null on failure).
     */
    public static void loadPayChannels(String payBizType, ChannelConfigCallback callback) {
        AppMethodBeat.i(19199);
        channelSubscriptions.add(PayRepository.getPayChannelConfig(payBizType).subscribeWith(new NetSubscriber<PayChannelConfig>() {
            @Override
            protected void onSuccess(PayChannelConfig config) {
                AppMethodBeat.i(19182);
                super.onSuccess(config);
                // A null config or an empty payTypes list neither clears the bag nor calls the
                // callback, so the caller hears nothing in that case; only onError reports null.
                if (config != null && config.payTypes != null && !config.payTypes.isEmpty()) {
                    // Clears this bag, which also holds this subscription, before the config is
                    // handed over.
                    channelSubscriptions.clear();
                    if (callback != null) {
                        callback.onChannelConfig(config);
                    }
                }
                AppMethodBeat.o(19182);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(19183);
                super.onError(e);
                if (callback != null) {
                    callback.onChannelConfig(null);
                }
                AppMethodBeat.o(19183);
            }
        }));
        AppMethodBeat.o(19199);
    }

    /**
     * Start polling for order status.
     *
     * @param context       Activity context (for showing loading dialog)
     * @param payOrderOnly  true = use PayRepository.getPayOrderStatus
     *                      false = use PayRepository.getUnifyPayResponse (recharge)
     * @param orderId       orderNo for recharge, orderId for payOrder
     * @param payNo         pay number (only used when payOrderOnly=false)
     * @param callback      result callback
     */
    public static void startPolling(Activity context, boolean payOrderOnly, String orderId, String payNo, PayResultCallback callback) {
        AppMethodBeat.i(19200);

        // Stored in the static field so that the success and timeout paths, which run later in
        // other callbacks, can dismiss it.
        loadingDialog = ToastUtils.showLoading(context);
        loadingDialog.show();

        // intervalRange(0, countdownSeconds, 0, 3 s) emits 0, 1, 2, ..., with the first value at
        // once and then one every 3 seconds. map turns each value into remaining seconds (0 → 60,
        // 1 → 57, 20 → 0). observeOn delivers each tick on the main thread, where the dialog and
        // the callbacks are used.
        payQuerySubscriptions.add(
                Flowable.intervalRange(0L, countdownSeconds, 0L, POLL_INTERVAL_SECONDS, TimeUnit.SECONDS)
                        .map(second -> remainingSeconds(second))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CacheBase() {
                            @Override
                            public void onNext(Object o) {
                                AppMethodBeat.i(19186);
                                // The map step emits Long, so this cast holds for every value the
                                // subscriber receives.
                                onTick((Long) o);
                                AppMethodBeat.o(19186);
                            }

                            public void onTick(Long countdown) {
                                AppMethodBeat.i(19185);
                                super.onNext(countdown);

                                // Timeout — treat as failure
                                if (countdown <= 0L) {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                    // Clears the ticker together with any status request still in
                                    // flight, since both live in this bag.
                                    payQuerySubscriptions.clear();
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    AppMethodBeat.o(19185);
                                    return;
                                }

                                // Poll for result
                                if (payOrderOnly) {
                                    checkPayOrderResult(orderId, callback);
                                } else {
                                    checkUnifyPayResult(orderId, payNo, callback);
                                }
                                AppMethodBeat.o(19185);
                            }
                        })
        );
        AppMethodBeat.o(19200);
    }

    private static Long remainingSeconds(Long second) throws Exception {
        AppMethodBeat.i(19204);
        // An int minus a long gives a long; for example, second 7 → 60 - 21 = 39.
        Long remaining = countdownSeconds - (second * POLL_INTERVAL_SECONDS);
        AppMethodBeat.o(19204);
        return remaining;
    }

    /**
     * Poll recharge order status via getUnifyPayResponse.
     */
    private static void checkUnifyPayResult(String orderNo, String payNo, PayResultCallback callback) {
        AppMethodBeat.i(19201);
        payQuerySubscriptions.add(
                PayRepository.getUnifyPayResponse(orderNo, payNo)
                        .subscribeWith(new NetSubscriber<UnifyPayResponseBean>() {
                            @Override
                            protected void onSuccess(UnifyPayResponseBean response) {
                                AppMethodBeat.i(19191);
                                super.onSuccess(response);
                                // A response that is not yet paid does nothing, which leaves the
                                // next tick to ask again.
                                if (response != null && response.hasPaySuccess()) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    // Clearing the bag after the callback ends the session that
                                    // startPolling began, ticker included.
                                    payQuerySubscriptions.clear();
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                                AppMethodBeat.o(19191);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppMethodBeat.i(19192);
                                // Errors are only passed on to NetSubscriber; polling goes on and
                                // the next tick retries.
                                super.onError(throwable);
                                AppMethodBeat.o(19192);
                            }
                        })
        );
        AppMethodBeat.o(19201);
    }

    /**
     * Poll payment order status via getPayOrderStatus.
     */
    private static void checkPayOrderResult(String orderId, PayResultCallback callback) {
        AppMethodBeat.i(19202);
        payQuerySubscriptions.add(
                PayRepository.getPayOrderStatus(orderId)
                        .subscribeWith(new NetSubscriber<QueryPayOrderBean>() {
                            @Override
                            protected void onSuccess(QueryPayOrderBean response) {
                                AppMethodBeat.i(19194);
                                super.onSuccess(response);
                                // Reads the paySuccess field directly, where the recharge path
                                // calls hasPaySuccess; otherwise the handling matches
                                // checkUnifyPayResult.
                                if (response != null && response.paySuccess) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    payQuerySubscriptions.clear();
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                                AppMethodBeat.o(19194);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppMethodBeat.i(19195);
                                // As in checkUnifyPayResult, an error leaves polling running.
                                super.onError(throwable);
                                AppMethodBeat.o(19195);
                            }
                        })
        );
        AppMethodBeat.o(19202);
    }

    /**
     * Dismiss loading dialog and cancel all subscriptions.
     */
    public static void dismissAll() {
        AppMethodBeat.i(19203);
        // Each step is null-checked, so this can be called whether or not a session is running.
        // Nulling the dialog makes later success or timeout paths skip their dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (payQuerySubscriptions != null) {
            payQuerySubscriptions.clear();
        }
        if (channelSubscriptions != null) {
            channelSubscriptions.clear();
        }
        AppMethodBeat.o(19203);
    }
}
