/*
 * An empty-state view that fills its layout with an image, a message and a bottom padding from
 * EmptyStateData, using defaults for unset values. initViews finds the child views in the layout
 * named by getLayoutId, and bind casts the generic property to EmptyStateData before bindData
 * runs. So initViews must run before any bind call, and bind accepts only EmptyStateData. The view
 * and its data class both return "LuxEmptyState" as their type name.
 */
package app.ui.emptystate;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;

import app.lux.R;

import app.lux.property.StateProperty;

import app.lux.state.EmptyState;

/**
 * 无数据
 *
 */

public class EmptyStateView extends EmptyState {

    private static final int DEFAULT_IMAGE_RES = R.drawable.empty_state_image;
    private YppImageView imageView;
    private TextView textView;
    private LinearLayout container;

    @Override
    public void bind(StateProperty property) {
        AppMethodBeat.i(1374);
        // Any StateProperty that is not EmptyStateData throws ClassCastException here.
        bindData((EmptyStateData) property);
        AppMethodBeat.o(1374);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.empty_state_view;
    }

    @Override
    protected void initViews(View view) {
        AppMethodBeat.i(1372);
        imageView = view.findViewById(R.id.empty_state_image);
        textView = view.findViewById(R.id.empty_state_text);
        container = view.findViewById(R.id.empty_state_container);
        AppMethodBeat.o(1372);
    }

    public void bindData(EmptyStateData data) {
        AppMethodBeat.i(1373);
        super.bindData(data);
        // An imageRes of 0 means unset and selects the built-in empty-state drawable.
        imageView.setImageResource(data.imageRes == 0 ? DEFAULT_IMAGE_RES : data.imageRes);
        textView.setText(TextUtils.isEmpty(data.text) ? "" : data.text);
        // Only the bottom padding is set; zero or negative values fall back to the result of
        // DensityUtils2.dpToPx(100.0F).
        container.setPadding(0,0,0, data.bottomPadding > 0 ? data.bottomPadding : DensityUtils2.dpToPx(100.0F));
        AppMethodBeat.o(1373);
    }

    @Override
    public String getTypeName() {
        return "LuxEmptyState";
    }

    /**
     * Plain mutable fields; the no-arg constructor leaves imageRes and bottomPadding at 0 and text
     * null, so every default in bindData applies.
     */
    public static class EmptyStateData extends EmptyStateDefault {
        public int imageRes;
        public String text;
        public int bottomPadding;
        public EmptyStateData() {

        }

        public EmptyStateData(String text, int imageRes) {
            this.text = text;
            this.imageRes = imageRes;
        }

        @Override
        public String getTypeName() {
            return "LuxEmptyState";
        }
    }
}
