/*
 * Network-error view with an image, title, message, retry button and container, filled from a
 * NetErrorStateData. A button click is forwarded to the inherited eventListener as CLICK_ACTION
 * together with the clicked view, so the owner decides what retrying does. Each text falls back to
 * a default when empty. The title, message and button can each be hidden by a flag.
 */
package app.state;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import app.res.AppResources;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.button.LuxButton;

import app.lux.state.NetErrorState;
import app.stateview.StateProperty;

/**
 * 网络异常实现类。
 */
public class NetErrorStateView extends NetErrorState {

    public static final String CLICK_ACTION = "GameNetErrorState_CLICK";

    private static final int DEFAULT_IMAGE = AppResources.Drawable2.state_error_image;

    private YppImageView imageView;

    private TextView titleView;

    private TextView messageView;

    private LuxButton retryButton;

    private LinearLayout container;

    @Override
    public void showState(StateProperty property) {
        AppMethodBeat.i(15987);
        // Any StateProperty other than NetErrorStateData throws ClassCastException at this cast.
        showState((NetErrorStateData) property);
        AppMethodBeat.o(15987);
    }

    @Override
    protected void initViews(View view) {
        AppMethodBeat.i(15985);
        this.imageView = (YppImageView) view.findViewById(AppResources.ChatViewIds.net_error_image);
        this.titleView = (TextView) view.findViewById(AppResources.ChatViewIds.net_error_title);
        this.messageView = (TextView) view.findViewById(AppResources.ChatViewIds.net_error_message);
        this.retryButton = (LuxButton) view.findViewById(AppResources.ChatViewIds.net_error_button);
        this.container = (LinearLayout) view.findViewById(AppResources.ChatViewIds.state_container);
        // The click listener is registered once when the views are bound, so later showState calls
        // change only text and visibility.
        retryButton.setOnClickListener(this::onRetryClicked);
        AppMethodBeat.o(15985);
    }

    private void onRetryClicked(View view) {
        AppMethodBeat.i(15988);
        // When no listener is set, the click is ignored.
        if (eventListener != null) {
            eventListener.onEvent(CLICK_ACTION, view);
        }
        AppMethodBeat.o(15988);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.ChatViewTypes.layout_net_error_state;
    }

    public void showState(NetErrorStateData state) {
        AppMethodBeat.i(15986);
        super.showState(state);
        // An imageRes of 0 means unset and falls back to the error drawable.
        imageView.setImageResource(state.imageRes == 0? DEFAULT_IMAGE : state.imageRes);
        titleView.setText(TextUtils.isEmpty(state.title) ? getContext().getString(AppResources.Strings.net_error_title): state.title);
        messageView.setText(TextUtils.isEmpty(state.message) ? getContext().getString(AppResources.Strings.net_error_message) : state.message);
        // The button label falls back to a fixed literal, unlike the title and message, which use
        // string resources.
        retryButton.setText(TextUtils.isEmpty(state.buttonText) ? "刷新" : state.buttonText);
        // Visibility is set both ways on every call. A view hidden by one state comes back when
        // the next state leaves its flag false; for example, hideButton true followed by a new
        // NetErrorStateData() shows the button again.
        titleView.setVisibility(state.hideTitle ? View.GONE : View.VISIBLE);
        messageView.setVisibility(state.hideMessage ? View.GONE : View.VISIBLE);
        retryButton.setVisibility(state.hideButton ? View.GONE : View.VISIBLE);
        // A positive padding is used as bottom pixels, and 0 or a negative value gives 100 dp.
        container.setPadding(0, 0, 0, state.padding > 0 ? state.padding : DensityUtils2.dp2px(100f));
        AppMethodBeat.o(15986);
    }

    /**
     * 网络状态显示参数，可以配置图标、状态消息以及是否显示按钮
     */
    public static class NetErrorStateData extends NetErrorState.NetErrorStateDefault {

        public int imageRes;

        public String title;

        public String message;

        public int padding;

        public String buttonText;

        /**
         * Defaults to false, so the title shows unless this is set.
         */
        public boolean hideTitle;

        /**
         * 是否隐藏状态消息
         */
        public boolean hideMessage;

        /**
         * 是否隐藏按钮
         */
        public boolean hideButton;

        @Override
        public String getStateName() {
            return "LuxNetErrorState";
        }

    }

}
