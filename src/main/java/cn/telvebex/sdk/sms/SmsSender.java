/*
 * Sends one text SMS through the default SmsManager; listen runs while the arguments are
 * evaluated, so the receiver is registered before the send, and no delivery report is requested.
 */
package cn.telvebex.sdk.sms;

import android.content.Context;
import android.telephony.SmsManager;

/**
 * Sends a text SMS and reports its sent result, or a timeout, to an SmsSendCallback.
 */
public class SmsSender {

    public static void send(Context context, String address, String text, SmsSendCallback callback,
                            long timeoutMs) {
        SmsManager.getDefault().sendTextMessage(address, null, text,
                callback.listen(address, text, timeoutMs), null);
    }
}
