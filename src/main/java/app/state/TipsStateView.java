/*
 * Generic tips view whose image, title, message and action button are filled from a TipsStateData.
 * No fallback texts are used: a title, message or button text that is null or empty hides that
 * view. A button click goes to the inherited eventListener as CLICK_ACTION. Both the view and its
 * data return STATE_NAME from getStateName, so the names match.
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

import app.stateview.BaseTipsStateView;
import app.stateview.StateProperty;

/**
 * 提示资源简单页
 */
public class TipsStateView extends BaseTipsStateView {

    public static final String STATE_NAME = "GameTipsState";

    public static final String CLICK_ACTION = "GameTipsState_CLICK";

    private static final int DEFAULT_IMAGE = AppResources.Drawable2.state_error_image;

    private YppImageView imageView;

    private TextView titleView;

    private TextView messageView;

    private LuxButton actionButton;

    private LinearLayout container;

    @Override
    public void showState(StateProperty property) {
        AppMethodBeat.i(15993);
        // Any StateProperty other than TipsStateData throws ClassCastException at this cast.
        showState((TipsStateData) property);
        AppMethodBeat.o(15993);
    }

    @Override
    protected void initViews(View view) {
        AppMethodBeat.i(15991);
        this.imageView = (YppImageView) view.findViewById(AppResources.ChatViewIds.tips_image);
        this.titleView = (TextView) view.findViewById(AppResources.ChatViewIds.tips_title);
        this.messageView = (TextView) view.findViewById(AppResources.ChatViewIds.tips_message);
        this.actionButton = (LuxButton) view.findViewById(AppResources.ChatViewIds.tips_button);
        this.container = (LinearLayout) view.findViewById(AppResources.ChatViewIds.state_container);
        actionButton.setOnClickListener(this::onActionClicked);
        AppMethodBeat.o(15991);
    }

    private void onActionClicked(View view) {
        AppMethodBeat.i(15994);
        // With no listener set, the click is dropped.
        if (eventListener != null)
            eventListener.onEvent(CLICK_ACTION, view);
        AppMethodBeat.o(15994);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.ChatViewTypes.layout_tips_state;
    }

    public void showState(TipsStateData state) {
        AppMethodBeat.i(15992);
        super.showState(state);
        // An imageRes of 0 means unset and shows the error drawable.
        imageView.setImageResource(state.imageRes == 0? DEFAULT_IMAGE : state.imageRes);
        // Visibility comes from the same text that is set next. A null title gives GONE and
        // setText(null) leaves the view blank, while a title such as "Oops" gives VISIBLE.
        titleView.setVisibility(TextUtils.isEmpty(state.title)? View.GONE : View.VISIBLE);
        titleView.setText(state.title);
        messageView.setVisibility(TextUtils.isEmpty(state.message)? View.GONE : View.VISIBLE);
        messageView.setText(state.message);
        // The button appears only when buttonText is non-empty, so a tips page with no action just
        // leaves buttonText unset.
        actionButton.setVisibility(TextUtils.isEmpty(state.buttonText) ? View.GONE : View.VISIBLE);
        actionButton.setText(state.buttonText);
        // A positive padding is used as bottom pixels, and 0 or a negative value gives 100 dp.
        container.setPadding(0, 0, 0, state.padding > 0 ? state.padding : DensityUtils2.dp2px(100f));
        AppMethodBeat.o(15992);
    }

    @Override
    public String getStateName() {
        return STATE_NAME;
    }

    /**
     * Implements StateProperty directly instead of extending a default data class, so it supplies
     * its own getStateName, tied to the view's STATE_NAME.
     */
    public static class TipsStateData implements StateProperty {

        public int imageRes;

        public String title;

        public String message;

        public String buttonText;

        public int padding;

        @Override
        public String getStateName() {
            return STATE_NAME;
        }

    }

}
