/*
 * Shows an empty-list placeholder with an image, a caption and bottom padding taken from an
 * EmptyStateData, and uses defaults for any field left unset. The state framework inflates
 * item_empty_state and calls initViews to find the three views. It then passes the data to
 * showState, which binds it.
 */
package com.velvatra.tg.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;

import app.lux.state.EmptyState;
import app.stateview.StateProperty;


/**
 * 使用Lux化的空状态View
 */
public class EmptyStateItem extends EmptyState<EmptyStateItem.EmptyStateData> {

    private static final int DEFAULT_IMAGE_RES = R.drawable.ic_empty_state;

    private YppImageView imageView;
    private TextView emptyText;
    private LinearLayout container;

    @Override
    public void showState(StateProperty stateProperty) {
        // Because of the cast, passing any other StateProperty type throws ClassCastException.
        bindEmptyState((EmptyStateData) stateProperty);
    }

    @Override
    public String getStateName() {
        return "LuxEmptyState";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_empty_state;
    }

    @Override
    protected void initViews(View rootView) {
        imageView = rootView.findViewById(R.id.empty_image);
        emptyText = rootView.findViewById(R.id.empty_text);
        container = rootView.findViewById(R.id.empty_container);
    }

    public void bindEmptyState(EmptyStateData property) {
        // Runs the base handling first and then fills the views found by initViews, so it must not
        // run before initViews has set them.
        super.showState(property);

        // A zero resource, an empty or null title and a non-positive padding each pick their
        // default: ic_empty_state, the text "空空如也", and 100dp converted to pixels.
        imageView.setImageResource(property.imageRes == 0 ? DEFAULT_IMAGE_RES : property.imageRes);
        emptyText.setText(TextUtils.isEmpty(property.title) ? "空空如也" : property.title);
        container.setPadding(0, 0, 0, property.bottomPadding > 0 ? property.bottomPadding : DensityUtils2.dpToPx(100.0F));
    }


    public static class EmptyStateData extends EmptyStateDefault {
        public String title;

        public int imageRes;

        public int bottomPadding;

        public EmptyStateData() {
        }

        public EmptyStateData(String title, int imageRes) {
            this.title = title;
            this.imageRes = imageRes;
        }

        @Override
        public String getStateName() {
            // Must match EmptyStateItem.getStateName so this data binds to that view.
            return "LuxEmptyState";
        }
    }
}
