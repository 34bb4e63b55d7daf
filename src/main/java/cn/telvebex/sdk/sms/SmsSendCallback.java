/*
 * Ties one outgoing SMS to its sent report. listen registers this receiver under a fresh action,
 * arms a timeout on the main looper, and returns the PendingIntent through which the system
 * broadcasts that action once the send finishes. Whichever comes first, the broadcast or the
 * timeout, calls release, which cancels the other and unregisters, and then reports one outcome to
 * the subclass. An instance serves one SMS at a time, because each listen overwrites address, text
 * and the listening flag.
 */
package cn.telvebex.sdk.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Hears the sent report of one SMS (the broadcast of its sent PendingIntent) or its timeout,
 * whichever comes first, and then stops listening.
 */
public abstract class SmsSendCallback extends BroadcastReceiver {

    /**
     * Shared by all instances, so each send gets its own action, SENT_1 then SENT_2, and a report
     * never reaches another send's receiver.
     */
    private static int sendCount;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Releases before reporting, so a late sent broadcast finds the receiver gone and is not
     * reported a second time.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            release();
            onTimeout();
        }
    };
    private String address;
    private String text;
    private boolean listening;

    public SmsSendCallback(Context context) {
        this.context = context;
    }

    public abstract void onTimeout();

    public abstract void onSendSuccess(String address, String content);

    public abstract void onSendFail(String address, String content);

    /** Starts listening and the timeout; gives the sent PendingIntent for SmsManager. */
    PendingIntent listen(String address, String text, long timeoutMs) {
        this.address = address;
        this.text = text;
        String action = "cn.telvebex.sdk.sms.SENT_" + (++sendCount);
        // From API 33 registration takes an export flag; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(action));
        }
        // Set only after registering, so release unregisters only what was actually registered.
        listening = true;
        handler.postDelayed(timeout, timeoutMs);
        // setPackage makes the broadcast explicit to this app, and newer Android requires a
        // mutability flag; request code 0 repeats, but the action differs on every send, so each
        // call yields a distinct PendingIntent.
        return PendingIntent.getBroadcast(context, 0,
                new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        int result = getResultCode();
        release();
        // Activity.RESULT_OK is the code SmsManager reports for a sent message; every error code
        // counts as a failure.
        if (result == Activity.RESULT_OK) {
            onSendSuccess(address, text);
        } else {
            onSendFail(address, text);
        }
    }

    /** Stops listening and cancels the timeout. */
    public void release() {
        handler.removeCallbacks(timeout);
        // The flag lets release run twice, timeout then broadcast or an extra call from outside,
        // without a second unregisterReceiver, which would throw IllegalArgumentException.
        if (listening) {
            listening = false;
            context.unregisterReceiver(this);
        }
    }
}
