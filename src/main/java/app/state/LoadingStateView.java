/*
 * Loading-state view that plays an APNG animation from a fixed path above a message. The animation
 * is created on the first onStart, attached to the image view and started. Later onStart calls
 * only start it again, and onStop stops it. showState updates only the message and the bottom
 * padding, leaving the image to the animation.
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

import app.lux.state.LoadingState;
import app.stateview.StateProperty;
import apng.ApngDrawable;

public class LoadingStateView extends LoadingState {

    public static final String LOADING_ANIMATION = "apng/ui_loading_shaking.png";

    private ApngDrawable animation;

    private YppImageView imageView;

    private TextView messageView;

    private LinearLayout container;

    @Override
    public void showState(StateProperty property) {
        AppMethodBeat.i(15983);
        // Any StateProperty other than LoadingStateData throws ClassCastException at this cast.
        showState((LoadingStateData) property);
        AppMethodBeat.o(15983);
    }

    @Override
    protected void initViews(View view) {
        AppMethodBeat.i(15978);
        imageView = (YppImageView) view.findViewById(AppResources.ChatViewIds.state_image);
        messageView = (TextView) view.findViewById(AppResources.ChatViewIds.state_text);
        container = (LinearLayout) view.findViewById(AppResources.ChatViewIds.loading_container);
        AppMethodBeat.o(15978);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(15979);
        super.onStart();
        // 首次启动时创建动画，之后直接恢复播放
        if (animation == null) {
            animation = ApngDrawable.create(context, LOADING_ANIMATION);
            startAnimation();
        } else {
            animation.start();
        }
        AppMethodBeat.o(15979);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(15980);
        super.onStop();
        // Null until the first onStart, so onStop before any start skips the stop call.
        if (animation != null) {
            animation.stop();
        }
        AppMethodBeat.o(15980);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.ChatViewTypes.layout_loading_state;
    }

    public void showState(LoadingStateData state) {
        AppMethodBeat.i(15981);
        super.showState(state);
        // No image comes from the data here. An empty message uses the resource text, and padding
        // follows the same positive-or-100 dp rule as the other state views.
        messageView.setText(TextUtils.isEmpty(state.message) ? getContext().getString(AppResources.Strings.loading_state_text) : state.message);
        container.setPadding(0, 0, 0, state.padding > 0 ? state.padding : DensityUtils2.dp2px(100f));
        AppMethodBeat.o(15981);
    }

    private void startAnimation() {
        AppMethodBeat.i(15982);
        // If the drawable is already running it is stopped first, so the start below is always
        // issued on a stopped animation.
        if (animation.isRunning()) {
            animation.stop();
        }
        // The image view receives the drawable only here, so initViews must already have bound it
        // when the first onStart runs.
        imageView.setImageDrawable(animation);
        animation.start();
        AppMethodBeat.o(15982);
    }

    public static class LoadingStateData extends LoadingState.LoadingStateDefault {

        public String message;

        public int padding;

        @Override
        public String getStateName() {
            return "LuxLoadingState";
        }

    }

}
