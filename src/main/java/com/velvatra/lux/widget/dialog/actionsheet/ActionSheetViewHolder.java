/*
 * Binds one ActionSheetModel to a reusable action sheet row. The constructor looks up the title,
 * tips, divider and container views once and caches the paddings. bindModel then sets text,
 * visibility and padding, and applies the model's optional color and size overrides on top.
 */
package com.velvatra.lux.widget.dialog.actionsheet;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;

import app.lux.ResourceIds;

public class ActionSheetViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView tipsView;
    private View divider;
    private LinearLayout container;

    private int smallVerticalPadding;
    private int largeVerticalPadding;
    private int horizontalPadding;


    public ActionSheetViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(8612);
        titleView = itemView.findViewById(ResourceIds.ViewIds.actionSheetTitle);
        tipsView = itemView.findViewById(ResourceIds.ViewIds.actionSheetTips);
        container = itemView.findViewById(ResourceIds.ViewIds.actionSheetContainer);
        divider = itemView.findViewById(ResourceIds.ViewIds.actionSheetDivider);
        horizontalPadding = ResourceUtilsKt.getDimensionPixelSize(ResourceIds.DimenIds.actionSheetHorizontalPadding);
        // Uses 18dp of vertical padding for rows with only a title and 12dp for rows that also
        // show tips.
        largeVerticalPadding = DensityUtils2.dpToPx(18f);
        smallVerticalPadding = DensityUtils2.dpToPx(12f);
        AppMethodBeat.o(8612);
    }

    /**
     * A row bound with isTail true gets no divider line.
     */
    public void bindModel(ActionSheetModel model,boolean isTail){
        AppMethodBeat.i(8613);
        if (isTail) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty treats null and empty tips alike, so both take the title-only branch
        // with the larger padding.
        if(TextUtils.isEmpty(model.titleTips)){
            container.setPadding(horizontalPadding,largeVerticalPadding,horizontalPadding,largeVerticalPadding);
            tipsView.setVisibility(View.GONE);
            titleView.setText(model.title);
            // Clears tips text left over from the model this reused holder showed before.
            tipsView.setText("");
        }else {
            container.setPadding(horizontalPadding,smallVerticalPadding,horizontalPadding,smallVerticalPadding);
            tipsView.setVisibility(View.VISIBLE);
            titleView.setText(model.title);
            tipsView.setText(model.titleTips);
        }

        // Mirrors model.enable on the item view; a disabled clickable view does not fire its click
        // listener.
        itemView.setEnabled(model.enable);

        if(model.titleColor!=0){
            titleView.setTextColor(model.titleColor);
        }
        if(model.titleSize>0){
            // setTextSize(float) takes scaled pixels, so a titleSize of 16 means 16sp.
            titleView.setTextSize(model.titleSize);
        }

        if(model.tipsColor!=0){
            tipsView.setTextColor(model.tipsColor);
        }
        if(model.tipsSize>0){
            tipsView.setTextSize(model.tipsSize);
        }
        AppMethodBeat.o(8613);
    }


}
