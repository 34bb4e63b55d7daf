/*
 * Stateless static helpers shared by the billing SDK: templating and price formatting for display,
 * reading contact numbers, checking the form of a phone number, network presence, logging, toasts
 * and list conversion. Each works from its arguments alone.
 */
package cn.telvebex.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the billing SDK.
 */
public class CommonUtil {

    /** Replaces {0}, {1}, ... in pattern with the values in order. */
    public static String format(String pattern, String... values) {
        // Values are applied in index order, and every occurrence of a placeholder is replaced:
        // ("{0} costs {1}, {0}", "Gem", "6.00") gives "Gem costs 6.00, Gem". A null value becomes
        // "", and placeholders with no value stay as they are.
        for (int i = 0; i < values.length; i++) {
            pattern = pattern.replace("{" + i + "}", values[i] == null ? "" : values[i]);
        }
        return pattern;
    }

    /** A price in fen as yuan: 600 gives "6.00". */
    public static String formatPrice(int fen) {
        // Integer division and remainder split fen into yuan and fen, and %02d pads, so 5 gives
        // "0.05".
        return String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
    }

    /** The phone numbers in the contacts, each as "name-number"; empty when there are none. */
    public static List<String> getContacts(Context context) {
        List<String> contacts = new ArrayList<String>();
        // Requires permission to read contacts; a null cursor yields an empty list.
        Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // A contact with several numbers appears once per number.
                contacts.add(c.getString(0) + "-" + c.getString(1));
            }
            c.close();
        }
        return contacts;
    }

    /** An 11-digit China Mobile number (134-139, 147, 150-152, 157-159, 178, 182-184, 187, 188, 198), +86 allowed. */
    public static boolean isChinaMobileNumber(String phone) {
        // matches requires the whole string to fit: 13912345678, 8613912345678 and +8613912345678
        // pass, while spaces or dashes fail; a null phone throws.
        return phone.matches("(\\+?86)?1(3[4-9]|47|5[0-27-9]|78|8[2-478]|98)\\d{8}");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showToast(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static String[] toArray(List list) {
        // The array is sized to the list, so toArray fills it in place; an element that is not a
        // String throws ArrayStoreException.
        return (String[]) list.toArray(new String[list.size()]);
    }
}
