/*
 * Binds twelve views of the chat screen's layout into the activity's fields when constructed and
 * nulls them all in unbind. The source view must already hold the inflated layout, since every
 * lookup is required, and unbind may run only once per binding.
 */
package com.velvatra.tg.message.business;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvatra.android.keyboard.view.PanelFrameLayout;
import com.velvatra.android.luxalbum.widget.IconfontTextView;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.tg.message.R;
import com.velvatra.tg.message.view.InputView;
import com.velvatra.tg.message.view.UnreadTextView;

/**
 * Sets the chat screen's @BindView fields from its layout (what ButterKnife's processor writes)
 * and clears them again on unbind.
 */
public class P2PMessageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and takes that as the sign the binding was
     * already cleared.
     */
    private P2PMessageActivity target;

    public P2PMessageActivity_ViewBinding(P2PMessageActivity target, View source) {
        this.target = target;
        // Each lookup is required: ButterKnife throws IllegalStateException naming the quoted
        // field when the id is missing from source or the view is not of the given class, so one
        // bad id fails the whole binding.
        target.closeIntimacyView = Utils.findRequiredViewAsType(source, R.id.closeIntimacyView, "field 'closeIntimacyView'", IconfontTextView.class);
        target.intimacyView = Utils.findRequiredViewAsType(source, R.id.intimacyView, "field 'intimacyView'", FrameLayout.class);
        target.llMessageContainer = Utils.findRequiredViewAsType(source, R.id.llMessageContainer, "field 'llMessageContainer'", LinearLayout.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", LuxToolbar.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
        target.actionContainer = Utils.findRequiredViewAsType(source, R.id.actionContainer, "field 'actionContainer'", PanelFrameLayout.class);
        target.tvGameTips = Utils.findRequiredViewAsType(source, R.id.tvGameTips, "field 'tvGameTips'", TextView.class);
        target.txIntimacy = Utils.findRequiredViewAsType(source, R.id.txIntimacy, "field 'txIntimacy'", TextView.class);
        target.inputPanel = Utils.findRequiredViewAsType(source, R.id.inputPanel, "field 'inputPanel'", InputView.class);
        target.rvMsgList = Utils.findRequiredViewAsType(source, R.id.rvMsgList, "field 'rvMsgList'", RecyclerView.class);
        target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tvUnread, "field 'tvUnread'", UnreadTextView.class);
        target.flTips = Utils.findRequiredViewAsType(source, R.id.flTips, "field 'flTips'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        P2PMessageActivity target = this.target;
        // A second unbind on the same binding throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops the activity first, then each field is nulled so the activity no
        // longer holds these views.
        this.target = null;
        target.closeIntimacyView = null;
        target.intimacyView = null;
        target.llMessageContainer = null;
        target.toolBar = null;
        target.llRoot = null;
        target.actionContainer = null;
        target.tvGameTips = null;
        target.txIntimacy = null;
        target.inputPanel = null;
        target.rvMsgList = null;
        target.tvUnread = null;
        target.flTips = null;
    }
}
