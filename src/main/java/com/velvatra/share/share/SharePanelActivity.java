/*
 * Runs a single share request and closes when it ends. onCreate injects the ShareModel from the
 * intent, picks a ShareStrategy by the model's channel string, and starts sharing. A result can
 * come back by several routes: the WeChat error callbacks, the QQ and Weibo listeners, activity
 * results forwarded to the stored strategy, an EventBus YppShareResultEvent, or the user returning
 * to the panel after a WeChat share. Each of these routes ends in finishIfNotFinishing, except the
 * QQ onWarning callbacks. The paused flag is set in onPause and cleared in onStop, which lets
 * onResume tell whether the user came back without the activity having been stopped.
 */
package com.velvatra.share.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.share.share.callback.QQShareListener;
import com.velvatra.share.share.callback.ShareServices;
import com.velvatra.share.share.callback.WeiboShareListener;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.model.YppShareResultEvent;
import com.velvatra.share.share.strategy.ShareStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger;

public class SharePanelActivity extends AppCompatActivity {
    /**
     * Public and non-final because the generated Autowired class assigns it directly. It stays
     * null until inject runs.
     */
    public ShareModel shareModel;


    /**
     * Assigned only on the QQ, QQ Zone and Weibo paths so that onActivityResult can forward
     * results to the component. The WeChat paths never set it, so it stays null for them.
     */
    private ShareStrategy shareComponent;
    /**
     * True only between an onPause and the next onStop; onResume reads it.
     */
    private boolean paused;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(21652);
        super.onCreate(savedInstanceState);
        // Portrait orientation is requested only on releases older than Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Injection must run before the switch below reads shareModel. Registering with EventBus
        // before any share starts means a result event posted during the share can still reach
        // onShareResultEvent.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        if (shareModel != null) {
            // Channel strings are matched exactly and case-sensitively. Any other value, for
            // example "weibo", falls to the default branch, which logs an error and closes the
            // panel.
            switch (shareModel.channel) {
                case "sinaWeibo":
                    shareToWeibo(shareModel);
                    break;
                case "wechatFriends":
                    shareToWechat(shareModel);
                    break;
                case "wechatMoment":
                    shareToWechatMoments(shareModel);
                    break;
                case "qqFriends":
                    shareToQq(shareModel);
                    break;
                case "qqZone":
                    shareToQZone(shareModel);
                    break;
                default:
                    Logger.e("找不到分享channel");
                    finishIfNotFinishing();
            }
        } else {
            // Without the intent extra there is nothing to share, so the panel closes at once.
            finishIfNotFinishing();
        }
        AppMethodBeat.o(21652);
    }

    private void shareToWechat(ShareModel shareModel) {
        AppMethodBeat.i(21654);
        // The WeChat component is not kept, so no activity results are forwarded to it. Its error
        // callback or the onResume check closes the panel instead.
        ShareComponentFactory.createWechatComponent(this::onWechatShareResult).share(this, shareModel);
        AppMethodBeat.o(21654);
    }

    /**
     * Both strings are ignored; any call closes the panel. The same holds for
     * onTimelineShareResult below.
     */
    private void onWechatShareResult(String s, String s1) {
        AppMethodBeat.i(21674);
        finishIfNotFinishing();
        AppMethodBeat.o(21674);
    }

    private void onTimelineShareResult(String s, String s1) {
        AppMethodBeat.i(21672);
        finishIfNotFinishing();
        AppMethodBeat.o(21672);
    }

    private void shareToWechatMoments(ShareModel shareModel) {
        AppMethodBeat.i(21656);
        ShareComponentFactory.createWechatMomentsComponent(this::onTimelineShareResult).share(this, shareModel);
        AppMethodBeat.o(21656);
    }

    private void shareToQq(ShareModel shareModel) {
        AppMethodBeat.i(21658);
        // QQ passes true and QQ Zone passes false as the listener's second constructor argument,
        // along with the model.
        shareComponent = ShareComponentFactory.createQqComponent(new QQShareListener(shareModel, true) {
            @Override
            public void onSuccess(String response) {
                AppMethodBeat.i(21639);
                finishIfNotFinishing();
                AppMethodBeat.o(21639);
            }

            @Override
            public void onWarning(int i) {

            }

            @Override
            public void onFailure(String code, String message) {
                AppMethodBeat.i(21641);
                finishIfNotFinishing();
                AppMethodBeat.o(21641);
            }

            @Override
            public void onCancelled(String response) {
                AppMethodBeat.i(21642);
                finishIfNotFinishing();
                AppMethodBeat.o(21642);
            }
        });
        // The component is stored before share is called, so a result that arrives through
        // onActivityResult finds it in place.
        shareComponent.share(this, shareModel);
        AppMethodBeat.o(21658);
    }

    private void shareToQZone(ShareModel shareModel) {
        AppMethodBeat.i(21659);
        shareComponent = ShareComponentFactory.createQZoneComponent(new QQShareListener(shareModel, false) {
            @Override
            public void onSuccess(String response) {
                AppMethodBeat.i(21643);
                finishIfNotFinishing();
                AppMethodBeat.o(21643);
            }

            @Override
            public void onWarning(int i) {

            }

            @Override
            public void onFailure(String code, String message) {
                AppMethodBeat.i(21644);
                finishIfNotFinishing();
                AppMethodBeat.o(21644);
            }

            @Override
            public void onCancelled(String response) {
                AppMethodBeat.i(21645);
                finishIfNotFinishing();
                AppMethodBeat.o(21645);
            }
        });
        shareComponent.share(this, shareModel);
        AppMethodBeat.o(21659);
    }

    private void shareToWeibo(ShareModel shareModel) {
        AppMethodBeat.i(21662);
        // WeiboShareListener has no onWarning override here, so each of its three outcomes closes
        // the panel.
        shareComponent = ShareComponentFactory.createWeiboComponent(new WeiboShareListener(shareModel) {
            @Override
            public void onSuccess(String response) {
                AppMethodBeat.i(21646);
                finishIfNotFinishing();
                AppMethodBeat.o(21646);
            }

            @Override
            public void onFailure(String code, String message) {
                AppMethodBeat.i(21648);
                finishIfNotFinishing();
                AppMethodBeat.o(21648);
            }

            @Override
            public void onCancelled(String response) {
                AppMethodBeat.i(21649);
                finishIfNotFinishing();
                AppMethodBeat.o(21649);
            }
        });
        shareComponent.share(this, shareModel);
        AppMethodBeat.o(21662);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(21664);
        super.onActivityResult(requestCode, resultCode, data);
        if (shareComponent != null) {
            // Results are forwarded only when a component was stored, which is the case for QQ, QQ
            // Zone and Weibo.
            shareComponent.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(21664);
    }

    /**
     * Delivered on the main thread. A null event skips reporting to the share service but still
     * closes the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResultEvent(YppShareResultEvent Event) {
        AppMethodBeat.i(21665);
        if (Event != null) {
            ShareServices.getShareService().onShareResult(shareModel, Event.isSuccess);
        }
        finishIfNotFinishing();
        AppMethodBeat.o(21665);
    }

    private void finishIfNotFinishing() {
        AppMethodBeat.i(21666);
        // The isFinishing guard means that when several outcomes arrive for the same share, such
        // as a listener callback followed by an event, finish is called only once.
        if (!isFinishing()) {
            finish();
        }
        AppMethodBeat.o(21666);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(21668);
        super.onDestroy();
        // Matches the register call in onCreate. Without it, EventBus would keep a reference to
        // the destroyed activity and could deliver events to it.
        EventBus.getDefault().unregister(this);
        AppMethodBeat.o(21668);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(21669);
        super.onResume();
        // 微信分享后回到面板（之前经过onPause）时关闭面板
        if (shareModel != null && paused && (TextUtils.equals(shareModel.channel, "wechatFriends") || TextUtils.equals(shareModel.channel, "wechatMoment"))) {
            finishIfNotFinishing();
        }
        AppMethodBeat.o(21669);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(21670);
        super.onPause();
        paused = true;
        AppMethodBeat.o(21670);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(21671);
        super.onStop();
        // Clearing the flag here means only a pause that is not followed by a stop counts as
        // coming back from WeChat.
        paused = false;
        AppMethodBeat.o(21671);
    }
}
