/*
 * Shows a list of choices in a dialog anchored to the bottom of the screen, configured through a
 * fluent builder. ActionSheetBuilder collects title styling, cancel-button styling, item models, a
 * listener, cancelability and dim amount, and show() hands itself to the private constructor
 * before showing the fragment. The base class callbacks then read that one builder: setupWindow
 * sizes and places the window, and onInitView finds the views before initTitle, initButton and
 * initRecyclerView apply the settings. A dialog made through the public constructor has no
 * builder, so every init step returns early and outside taps always dismiss.
 */
package com.velvatra.lux.widget.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lux.ResourceIds;
import com.velvatra.lux.base.BaseDialogFragment;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetViewHolder;
import com.velvatra.lux.widget.dialog.actionsheet.OnActionSheetListener;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends BaseDialogFragment {
    /**
     * Fraction of screen height used as the window height in getMaxHeight, so a 2000 px tall
     * screen gives a 1500 px window.
     */
    private static final float HEIGHT_RATIO = 0.75f;
    private RecyclerView recyclerView;
    private TextView titleView;
    private LuxButton cancelButton;
    /**
     * Null when the fragment comes from the public no-arg constructor, which is also what the
     * framework uses when it re-creates a fragment.
     */
    private ActionSheetBuilder builder;
    private FrameLayout titleContainer;

    public ActionSheetDialog() {
    }

    /**
     * Zero values for title size, title color and button text color mean "keep the layout's
     * value", because the init methods apply them only when they are nonzero.
     */
    public final static class ActionSheetBuilder {
        private int titleColor;
        private int titleSize;
        private boolean titleBold;
        private int[] buttonColors;
        private int buttonTextColor;
        private String buttonText;
        private List<ActionSheetModel> itemModels;
        private OnActionSheetListener itemClickListener;
        private String title;
        /**
         * Defaults to true, so taps on the root view dismiss the sheet unless setCancelable(false)
         * is called.
         */
        private boolean cancelable = true;
        /**
         * Values of zero or below fall back to 0.5 in getDimAmount.
         */
        private float dimAmount;

        public ActionSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActionSheetBuilder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public ActionSheetBuilder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public ActionSheetBuilder setTitleBold(boolean isBold) {
            this.titleBold = isBold;
            return this;
        }

        /**
         * 设置按钮所有状态的颜色
         */
        public ActionSheetBuilder setButtonColor(@ColorInt int color) {
            // Wraps the single color in a one-element array for LuxButton.setAllStateColors.
            this.buttonColors = new int[]{color};
            return this;
        }

        public ActionSheetBuilder setButtonColors(@ColorInt int[] colors) {
            this.buttonColors = colors;
            return this;
        }

        public ActionSheetBuilder setButtonTextColor(@ColorInt int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public ActionSheetBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /**
         * A null or empty list is ignored and leaves earlier item models in place; otherwise each
         * string becomes one ActionSheetModel, and the new list replaces the old one.
         */
        public ActionSheetBuilder setItems(List<String> items) {
            if (items != null && !items.isEmpty()) {
                List<ActionSheetModel> item = new ArrayList<>();
                for (String s : items) {
                    item.add(new ActionSheetModel(s));
                }
                setItemModels(item);
            }
            return this;
        }

        public ActionSheetBuilder setItemModels(List<ActionSheetModel> items) {
            this.itemModels = items;
            return this;
        }

        public ActionSheetBuilder setItemClickListener(OnActionSheetListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public ActionSheetBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ActionSheetBuilder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /**
         * The dialog keeps a reference to this builder rather than a copy, so later setter calls,
         * or the dialog's setItemClickListener, also reach every other dialog shown from the same
         * builder.
         */
        public ActionSheetDialog show(@NonNull FragmentManager fragmentManager) {
            ActionSheetDialog dialog = new ActionSheetDialog(this);
            dialog.show(fragmentManager);
            return dialog;
        }

    }

    private ActionSheetDialog(ActionSheetBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sets full width, a fixed height of three quarters of the screen, bottom gravity and the dim
     * amount; it does nothing when the window or its attributes are null.
     */
    @Override
    protected void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        params.width = getMatchWidth();
        params.height = getMaxHeight();
        params.gravity = getGravity();
        params.dimAmount = getDimAmount();
        window.setAttributes(params);
    }

    private int getMaxHeight() {
        return (int) (DensityUtils2.getScreenHeight(getContext()) * HEIGHT_RATIO);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return builder == null || builder.cancelable;
    }

    /**
     * A builder value of 0.3 is returned as is, while 0 or a negative value gives 0.5.
     */
    private float getDimAmount() {
        if (builder != null && builder.dimAmount > 0) {
            return builder.dimAmount;
        }
        return 0.5f;
    }

    @Override
    protected int getAnimationStyle() {
        return THEME_RES_ID;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.lux_action_sheet_dialog;
    }

    private int getMatchWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    private int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * The views must be found before the init calls, because initTitle already sets padding on
     * recyclerView.
     */
    @Override
    public void onInitView(View view) {
        titleView = view.findViewById(ResourceIds.ViewIds.action_sheet_title);
        recyclerView = view.findViewById(ResourceIds.ViewIds.action_sheet_list);
        cancelButton = view.findViewById(ResourceIds.ViewIds.action_sheet_button);
        titleContainer = view.findViewById(ResourceIds.ViewIds.action_sheet_title_layout);
        view.setOnClickListener(this::onOutsideClick);
        initTitle();
        initButton();
        initRecyclerView();
    }

    private void onOutsideClick(View view) {
        if (isCanceledOnTouchOutside()) {
            dismiss();
        }
    }

    /**
     * The adapter reads builder.itemModels on every call and never sends change notifications, so
     * replacing the list while the sheet is shown can leave the count and the bound rows out of
     * step.
     */
    private void initRecyclerView() {
        if (builder == null) {
            return;
        }
        if (builder.itemModels != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new RecyclerView.Adapter<ActionSheetViewHolder>() {
                @NonNull
                @Override
                public ActionSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return createItemHolder(parent, viewType);
                }

                @Override
                public void onBindViewHolder(@NonNull ActionSheetViewHolder holder, int position) {
                    bindItemHolder(holder, position);
                }

                public ActionSheetViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.lux_action_sheet_item, parent, false);
                    ActionSheetViewHolder holder = new ActionSheetViewHolder(view);
                    return holder;
                }

                public void bindItemHolder(@NonNull ActionSheetViewHolder holder, int position) {
                    // The second argument is true only for the final row; with three items only
                    // position 2 gets true.
                    holder.bindModel(builder.itemModels.get(position), position == builder.itemModels.size() - 1);
                    // The click handler captures the position from bind time. It reports the
                    // position to the listener but does not dismiss the sheet.
                    holder.itemView.setOnClickListener(view -> onItemClick(position, view));
                }

                private void onItemClick(int position, View view) {
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.onItemSelected(position);
                    }
                }

                @Override
                public int getItemCount() {

                    return builder.itemModels.size();
                }
            });
        }

    }

    /**
     * Each style is applied only when set, so null colors, a zero text color and empty text keep
     * the layout's look; the click handler is bound in every case.
     */
    private void initButton() {
        if (builder == null) {
            return;
        }
        if (builder.buttonColors != null) {
            cancelButton.setAllStateColors(builder.buttonColors);
        }
        if (builder.buttonTextColor != 0) {
            cancelButton.setTextColor(builder.buttonTextColor);
        }
        if (!TextUtils.isEmpty(builder.buttonText)) {
            cancelButton.setText(builder.buttonText);
        }
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * The builder is known to be non-null here, because initButton returns before binding this
     * handler when it is null.
     */
    private void onCancelClick(View view) {
        if (builder.itemClickListener != null) {
            builder.itemClickListener.onCancel();
        }
        dismiss();
    }

    /**
     * The title text is set even when null. An empty title hides its container and clears the list
     * padding. Otherwise the padding is deferred with post, since the container's height is still
     * 0 before layout.
     */
    private void initTitle() {
        if (builder == null) {
            return;
        }
        titleView.setText(builder.title);
        if (builder.titleSize != 0) {
            titleView.setTextSize(builder.titleSize);
        }
        if (builder.titleColor != 0) {
            titleView.setTextColor(builder.titleColor);
        }
        titleView.getPaint().setFakeBoldText(builder.titleBold);
        if (TextUtils.isEmpty(builder.title)) {
            titleContainer.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            titleContainer.post(this::updateRecyclerPadding);
        }
    }

    /**
     * Top padding equal to the title height starts the list content below the title, and scrolling
     * to position 0 shows the first row in that padded spot.
     */
    private void updateRecyclerPadding() {
        int height = titleContainer.getHeight();
        recyclerView.setPadding(0, height, 0, 0);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Does nothing without a builder. Click handlers read the listener from the builder when
     * clicked, so the replacement applies to clicks already bound.
     */
    public void setItemClickListener(OnActionSheetListener itemClickListener) {
        if (builder == null) {
            return;
        }
        this.builder.itemClickListener = itemClickListener;

    }
}
