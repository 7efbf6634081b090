/*
 * Handles SMS_RECEIVED broadcasts and turns each PDU in the extras into an SmsMessage. It passes
 * sender and body to the static listener when the message is recent enough, and logs every message
 * whether or not it is passed on.
 */
package com.g.bratanix.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 短信广播接收者
 */
public class SmsReceiver extends BroadcastReceiver {

    private String tag;

    public interface SmsReceiverListener {
        void onSms(String phone, String smsContent);
    }

    public SmsReceiver() {
        AppMethodBeat.i(2111);
        tag = SmsReceiver.class.getName();
        AppMethodBeat.o(2111);
    }

    /**
     * Set by SmsCodeManager when it registers this receiver; while it is null, messages are only
     * logged.
     */
    public static SmsReceiverListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(2115);
        SmsLog.log(tag, "SMSReceiver收到");
        // 2.接收短信
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Each element is the raw PDU of one message part, so a long SMS reaches the
                    // listener as separate parts rather than one joined body.
                    Object[] objects = (Object[]) bundle.get("pdus");
                    int len = objects.length;
                    SmsMessage[] messages = new SmsMessage[len];
                    for (int i = 0; i < len; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) objects[i]);
                    }
                    for (SmsMessage message : messages) {
                        if (listener != null) {
                            // Age is now minus the message timestamp. For example, with a
                            // validWindow of 60000, a message stamped 70000 ms ago is dropped.
                            if (System.currentTimeMillis() - message.getTimestampMillis() < SmsConfig.validWindow) {
                                listener.onSms(message.getOriginatingAddress(), message.getMessageBody());
                            }
                        }

                        SmsLog.log(tag, "发送者号码：" + message.getOriginatingAddress() + "  短信内容："
                                + message.getMessageBody());

                    }
                }
            } catch (Exception e) {
                // Any parsing or listener error is logged, so the broadcast never throws.
                SmsLog.log(tag, e.getMessage());
            }
        }
        AppMethodBeat.o(2115);
    }

}
