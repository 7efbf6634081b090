/*
 * Empty-state view that binds an image, a message and a container from its layout and fills them
 * from an EmptyStateData. Fields that are left unset are replaced with defaults. showState uses
 * the views bound in initViews, so it relies on initViews having run first.
 */
package app.state;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import app.res.AppResources;
import com.velvatra.lux.utils.DensityUtils2;

import app.lux.state.EmptyState;
import app.stateview.StateProperty;

/**
 * 空态实现类
 */
public class EmptyStateView extends EmptyState {

    private static final int DEFAULT_IMAGE = AppResources.Drawable2.state_empty_image;

    private YppImageView imageView;

    private TextView messageView;

    private LinearLayout container;

    @Override
    protected void initViews(View view) {
        AppMethodBeat.i(15975);
        this.imageView = (YppImageView) view.findViewById(AppResources.ChatViewIds.state_image);
        this.messageView = (TextView) view.findViewById(AppResources.ChatViewIds.state_text);
        this.container = (LinearLayout) view.findViewById(AppResources.ChatViewIds.empty_container);
        AppMethodBeat.o(15975);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.ChatViewTypes.layout_empty_state;
    }

    @Override
    public void showState(StateProperty property) {
        AppMethodBeat.i(15977);
        // Because of the cast, any StateProperty other than EmptyStateData throws
        // ClassCastException here.
        showState((EmptyStateData) property);
        AppMethodBeat.o(15977);
    }

    public void showState(EmptyStateData state) {
        AppMethodBeat.i(15976);
        super.showState(state);
        // Zero is the unset resource id, so a plain new EmptyStateData() shows the default image.
        imageView.setImageResource(state.imageRes == 0 ? DEFAULT_IMAGE : state.imageRes);
        Log.i("debug-666-2", String.valueOf(state.message));
        messageView.setText(TextUtils.isEmpty(state.message) ? getContext().getString(AppResources.Strings.empty_state_text) : state.message);
        // Only bottom padding is set. A positive value is used as pixels, while 0 or a negative
        // value gives 100 dp; for example, padding 24 gives 24 px.
        container.setPadding(0, 0, 0, state.padding > 0 ? state.padding : DensityUtils2.dp2px(100f));
        AppMethodBeat.o(15976);
    }

    /**
     * 空状态显示参数，可配置图标和提示文字
     */
    public static class EmptyStateData extends EmptyState.EmptyStateDefault {

        public int imageRes;

        public String message;

        public int padding;

        public EmptyStateData() {

        }

        /**
         * padding stays 0 here, so the 100 dp default applies unless it is set afterwards.
         */
        public EmptyStateData(String message, int imageRes) {
            this.message = message;
            this.imageRes = imageRes;
        }

        @Override
        public String getStateName() {
            return "LuxEmptyState";
        }
    }

}
