/*
 * Judges only by SIM state whether an SMS billing can be tried; coverage and SMS permission are
 * not checked.
 */
package cn.telvebex.sdk.sms;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SMS helpers.
 */
public class SmsUtil {

    /** True when a SIM is ready to send. */
    public static boolean canSendSms(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than READY, such as absent or locked, gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
