/*
 * Entry for system-tip rows. The tip text starts as either the message content or a string passed
 * by the caller. parseExtension then reads the remote extension map and ends in one of three ways:
 * a payment-warning tip replaces the text, a gift tip sets only the two flags, and any other tip
 * also fills the system type, value, focus string and scheme.
 */
package com.velvatra.tg.message.msg;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.tg.message.entity.IMMsgType;

import java.util.Map;

import app.chat.ui.CountFormatter;

/**
 * Desc: message entity for IMMsgType.SYS_TIP
 */

public class IMMessageSysTip extends IMMessageBase {
    /**
     * Starts as the constructor's text, but a cash_order_warn extension overwrites it with the
     * pay_warn_god value, which may be null.
     */
    private String mTipContent;
    private boolean mNeedShowTipImage;
    private String mFocusStr;
    private String mScheme;
    private String mTextMsgType; // 文本消息类型，cash_order_warn 表示支付警告tip
    private boolean mIsGiftTip;
    private String mSystemMsgTpye;
    private String mSystemMsgValue;

    /**
     * Delegates to the two-argument constructor, using the message content as the tip text.
     */
    public IMMessageSysTip(IMessage imMessage) {
        this(imMessage, imMessage.getContent());
        AppMethodBeat.i(22729);
        AppMethodBeat.o(22729);
    }

    public IMMessageSysTip(IMessage imMessage, String tipContent) {
        super(imMessage);
        AppMethodBeat.i(22730);
        // Explicit defaults, so a null extension map or the cash_order_warn branch leaves both
        // flags false.
        mNeedShowTipImage = false;
        mIsGiftTip = false;
        mTipContent = tipContent;
        // Must run after mTipContent is assigned; otherwise the payment-warning override would be
        // lost.
        parseExtension(imMessage.getRemoteExtension());
        AppMethodBeat.o(22730);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(22731);
        int type = IMMsgType.SYS_TIP.getType();
        AppMethodBeat.o(22731);
        return type;
    }

    private void parseExtension(Map<String, Object> remoteExt) {
        AppMethodBeat.i(22732);
        // Each early return calls AppMethodBeat.o with the same id as the entry call, keeping the
        // trace calls paired.
        if (remoteExt == null) {
            AppMethodBeat.o(22732);
            return;
        }

        // Casts each value to String, so a non-String value under these keys throws
        // ClassCastException.
        mTextMsgType = (String) remoteExt.get("text_msg_type");
        // Payment-warning tips skip every other key, so focus, scheme and the flags keep their
        // defaults.
        if (TextUtils.equals(mTextMsgType, "cash_order_warn")) {
            mTipContent = (String) remoteExt.get("pay_warn_god");
            AppMethodBeat.o(22732);
            return;
        }

        mNeedShowTipImage = CountFormatter.isTrue((String) remoteExt.get("datatype"));
        mIsGiftTip = CountFormatter.isTrue((String) remoteExt.get("is_gift_message"));
        // Gift tips stop here, leaving system type, system value, focus string and scheme null.
        if (mIsGiftTip) {
            AppMethodBeat.o(22732);
            return;
        }
        mSystemMsgTpye = (String) remoteExt.get("systemmsg_type");
        mSystemMsgValue = (String) remoteExt.get("systemmsg_value");
        mFocusStr = (String) remoteExt.get("attributeStr");
        mScheme = (String) remoteExt.get("scheme");
        AppMethodBeat.o(22732);
    }

    public String getTipContent() {
        return mTipContent;
    }

    public boolean isNeedShowTipImage() {
        return mNeedShowTipImage;
    }

    public String getFocusStr() {
        return mFocusStr;
    }

    public String getScheme() {
        return mScheme;
    }

    public String getTextMsgType() {
        return mTextMsgType;
    }

    public boolean isGiftTip() {
        return mIsGiftTip;
    }

    public String getSystemMsgTpye() {
        return mSystemMsgTpye;
    }

    public String getSystemMsgValue() {
        return mSystemMsgValue;
    }
}
