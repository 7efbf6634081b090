/*
 * Builds a bottom sheet dialog that lists text actions in a RecyclerView above a separate cancel
 * button. createFromTexts wraps plain strings into items. createFromItems passes no cancel
 * callback. createDialog does the real work: it sizes and places the window, picks each row's
 * background from its place in the list, and routes taps. Both a row tap and the cancel button
 * dismiss the dialog first and then call the optional listener.
 */
package com.tg.imagepicker.preview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.ArrayList;

import app.util4.ResUtils;
import res.R;

public class ActionSheetDialog {
    public static Dialog createFromTexts(Context context,
                                         BaseQuickAdapter.OnItemChildClickListener onItemClickListener, String... items) {
        AppMethodBeat.i(26556);
        // Null or empty texts give an empty list, so the sheet has no action rows.
        ArrayList<ActionSheetItem> list = new ArrayList<>();
        if (items != null && items.length > 0) {
            for (String item : items) {
                // A color of -1 fails the colorRes > 0 test in convert, so every row built from
                // plain text uses the doraemon_red color.
                list.add(new ActionSheetItem(-1, item));
            }
        }
        Dialog dialog = createFromItems(context, list, onItemClickListener);
        AppMethodBeat.o(26556);
        return dialog;
    }

    public static Dialog createFromItems(Context context,
                                         ArrayList<ActionSheetItem> items,
                                         BaseQuickAdapter.OnItemChildClickListener onItemClickListener) {
        AppMethodBeat.i(26557);
        // No cancel listener is passed, so the cancel button only dismisses.
        Dialog dialog = createDialog(context, items, onItemClickListener, null);
        AppMethodBeat.o(26557);
        return dialog;
    }

    public static Dialog createDialog(Context context,
                                      ArrayList<ActionSheetItem> items,
                                      BaseQuickAdapter.OnItemChildClickListener onItemClickListener, View.OnClickListener onCancelListener) {
        AppMethodBeat.i(26558);
        final Dialog dialog = new Dialog(context, R.style.panel_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.panel_layout);
        // Touching outside or pressing back closes the dialog without running onCancelListener,
        // because only the cancel button triggers that listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Copies the current window attributes first, so that only the width and height
            // change: the sheet spans the full width and is as tall as its content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.panel_dialog_anim);
        }
        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.panel_recycle);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        BaseQuickAdapter<ActionSheetItem, BaseViewHolder> adapter = new BaseQuickAdapter<ActionSheetItem, BaseViewHolder>(
                R.layout.action_item_layout, items) {
            @Override
            protected void convert(BaseViewHolder helper, ActionSheetItem item) {
                AppMethodBeat.i(26551);
                TextView name = helper.getView(R.id.action_text);
                // Only the text view is registered for child clicks, so the item listener receives
                // taps on that view together with the row's adapter position.
                helper.addOnClickListener(R.id.action_text);
                int size = getItemCount();
                int pos = helper.getLayoutPosition();
                // A single row gets the standalone background. Otherwise the first row gets the
                // top one, the last the bottom one and the rest the middle one; for example, with
                // 3 rows, positions 0, 1 and 2 get top, middle and bottom.
                if (size == 1) {
                    name.setBackgroundResource(R.drawable.panel_listitem_bg);
                } else {
                    if (pos == 0) {
                        name.setBackgroundResource(R.drawable.panel_listitem_bg_top);
                    } else {
                        if (pos == size - 1) {
                            name.setBackgroundResource(R.drawable.panel_listitem_bg_bottom);
                        } else {
                            name.setBackgroundResource(R.drawable.panel_listitem_bg_middle);
                        }
                    }
                }
                // Any colorRes of zero or below falls back to doraemon_red.
                name.setTextColor(ResUtils.getColor(item.colorRes > 0 ? item.colorRes : R.color.doraemon_red));
                name.setText(item.text);
                AppMethodBeat.o(26551);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // An offset of 0 draws the gray divider across the full row width, with no white fill
        // behind it.
        recyclerView.addItemDecoration(new DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL,
                R.drawable.divider_gray,
                0));
        recyclerView.setAdapter(adapter);
        // The lambda captures the dialog so that it can be dismissed before the caller's listener
        // runs.
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (clickedAdapter, itemView, position) ->
                ActionSheetDialog.onItemChildClick(dialog, onItemClickListener, clickedAdapter, itemView, position));
        cancel.setOnClickListener(view -> ActionSheetDialog.onButtonClick(dialog, onCancelListener, view));
        AppMethodBeat.o(26558);
        return dialog;
    }

    /**
     * Dismisses before notifying, so the listener runs while the dialog is already closing; with a
     * null listener the tap only dismisses.
     */
    private static void onItemChildClick(Dialog dialog, BaseQuickAdapter.OnItemChildClickListener onItemClickListener, BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(26560);
        dialog.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemChildClick(adapter, view, position);
        }
        AppMethodBeat.o(26560);
    }

    /**
     * Same order as for row taps: dismiss first, then call the optional cancel listener with the
     * tapped view.
     */
    private static void onButtonClick(Dialog dialog, View.OnClickListener onCancelListener, View view) {
        AppMethodBeat.i(26559);
        dialog.dismiss();
        if (onCancelListener != null) {
            onCancelListener.onClick(view);
        }
        AppMethodBeat.o(26559);
    }

    /**
     * One row of the sheet. colorRes is a color resource id, used only when it is positive, and
     * text is the label shown.
     */
    public static class ActionSheetItem {
        int colorRes;
        String text;

        public ActionSheetItem(int colorRes, String text) {
            this.colorRes = colorRes;
            this.text = text;
        }
    }

}
