/*
 * Reads the billing settings from an asset into a single instance holding the charge details, the
 * game details and the list of charge points, and offers static entry points to the game and the
 * billing dialog. initializeApp must run before anything that touches instance or context, since
 * both are static fields left null until then; useContext and view call it for the caller when
 * needed. doBilling and exit open a BillingDialog on the UI thread, and doBilling also stores the
 * callback that getBillingCallback hands out later. Results, success counts, activation flags and
 * a generated device id live in one private preferences file, and billingKeys keeps the same
 * request from running twice at once.
 */
package cn.telvebex.gamebilling.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import cn.telvebex.gamebilling.billing.BillingRequest;
import cn.telvebex.gamebilling.billing.Charge;
import cn.telvebex.gamebilling.billing.ChargePoint;
import cn.telvebex.gamebilling.billing.GameInfo;
import cn.telvebex.gamebilling.view.BillingDialog;
import cn.telvebex.sdk.sms.SmsUtil;
import cn.telvebex.sdk.util.CommonUtil;
import cn.telvebex.sdk.util.NetworkUtil$NetworkType;
import cn.telvebex.sdk.util.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

/**
 * Entry point of the billing SDK. Its settings come from the asset SETTINGS; billing results,
 * counts and activation flags are kept in SharedPreferences.
 */
public class GameInterface {

    /**
     * Asset read whole by initializeApp; a missing or malformed file ends in a RuntimeException.
     */
    private static final String SETTINGS = "telvebex_billing.json";
    /**
     * Name of the private file behind prefs(); it holds result_, count_ and activate_ keys per
     * index, plus device_id.
     */
    private static final String PREFS = "gc_billing";

    /**
     * Replaced on every successful initializeApp, so the settings read last win.
     */
    private static GameInterface instance;
    /**
     * The latest activity given to initializeApp or useContext; prefs(), getDeviceId,
     * getCurrentNetwork and getDpi all use it and throw NullPointerException while it is null.
     */
    private static Context context;
    /**
     * Only one callback is kept: a second doBilling replaces the first caller's callback.
     */
    private static GameInterface$BillingCallback billingCallback;
    /** Keys of the billing requests under way. */
    private static final Set<String> billingKeys = new HashSet<String>();
    /** The last "index|status" message. The game is not Unity, so it is only kept here. */
    public static String unityMessage;

    /**
     * Raw settings, kept for the optional keys read later: specialChannel, packageId, packageName,
     * the page URLs and musicEnabled.
     */
    private final JSONObject settings;
    private final Charge charge;
    private final GameInfo gameInfo;
    private final List<ChargePoint> chargePoints = new ArrayList<ChargePoint>();

    /**
     * getString, getJSONArray and getInt throw on a missing required key (smsAddress, chargeId,
     * url, chargePoints, and each point's payCode, name and price), while the game details fall
     * back to "" through optString.
     */
    private GameInterface(JSONObject s) throws JSONException {
        settings = s;
        charge = new Charge(s.getString("smsAddress"), s.getString("chargeId"), s.getString("url"));
        gameInfo = new GameInfo(s.optString("gameName"), s.optString("companyName"), s.optString("contact"));
        JSONArray points = s.getJSONArray("chargePoints");
        // The points keep the order of the array in the settings.
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.getJSONObject(i);
            chargePoints.add(new ChargePoint(p.getString("payCode"), p.getString("name"), p.getInt("price")));
        }
    }

    /** Null until initializeApp has read the settings. */
    public static GameInterface getInstance() {
        return instance;
    }

    public Charge getCharge() {
        return charge;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public List<ChargePoint> getChargePoints() {
        return chargePoints;
    }

    /** Posts the device id and the pay code on display to the gateway; a failure is only logged. */
    public void uploadDeviceInfo(final String payCode) {
        // Both values are read on the calling thread, at the moment of the call; getDeviceId(true)
        // may store a new id in the preferences here.
        final String url = charge.getUrl();
        final String deviceId = getDeviceId(true);
        // The request runs on its own thread because Android forbids network access on the main
        // thread; the caller never learns whether it ended or when.
        new Thread() {
            @Override
            public void run() {
                try {
                    // A null payCode is left out of the form by post.
                    BillingRequest.post(url, "deviceId", deviceId, "payCode", payCode);
                } catch (IOException e) {
                    CommonUtil.log("GameInterface", "Upload device info fail: " + e);
                }
            }
        }.start();
    }

    /** Keeps the activity as the SDK's context and (re)reads the settings. */
    public static void initializeApp(Activity activity) {
        // Set before the settings are read, so the context is in place even when reading fails.
        context = activity;
        ResourceUtil.init(activity);
        try {
            // The \A delimiter makes next() return the whole asset as a single token.
            Scanner in = new Scanner(activity.getAssets().open(SETTINGS), "UTF-8").useDelimiter("\\A");
            // instance changes only once the settings parse; when the constructor throws, the
            // earlier instance stays.
            instance = new GameInterface(new JSONObject(in.next()));
            in.close();
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Cannot read the billing settings " + SETTINGS, e);
        }
    }

    /** Makes activity the SDK's context, reading the settings first if initializeApp has not run. */
    private static void useContext(Activity activity) {
        // The settings are read only the first time; later calls just switch the context to the
        // newer activity.
        if (instance == null) {
            initializeApp(activity);
        }
        context = activity;
    }

    /**
     * Opens the billing dialog for index, a pay code's last three characters. Billing goes by SMS
     * when useSms (showBilling falls back when the SIM cannot send), otherwise mode 2, which
     * showBilling turns into the gateway when a proxy is in use.
     */
    public static void doBilling(final Activity activity, final boolean useSms, final boolean repeat,
                                 final String index, GameInterface$BillingCallback callback) {
        useContext(activity);
        // Stored on the calling thread before the dialog is built, so getBillingCallback already
        // returns this callback once the dialog runs.
        billingCallback = callback;
        // The engine calls from its GL thread: the dialog is built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown first: startBilling dismisses it again for an index already activated.
                BillingDialog dialog = new BillingDialog(activity);
                dialog.show();
                // The no-network view appears only when SMS is ruled out and no network is up:
                // with useSms and a ready SIM, billing goes ahead offline, while with useSms false
                // a network is always required.
                if (!(useSms && SmsUtil.canSendSms(activity)) && !CommonUtil.isNetworkAvailable(activity)) {
                    dialog.showNoNetworkView(activity);
                } else {
                    dialog.showBilling(activity, useSms ? 0 : 2, repeat, index);
                }
            }
        });
    }

    /**
     * Opens the exit dialog on the UI thread, reading the settings first if needed; the callback
     * goes straight to the dialog and is not kept here.
     */
    public static void exit(final Activity activity, final GameInterface$GameExitCallback callback) {
        useContext(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingDialog dialog = new BillingDialog(activity);
                dialog.show();
                dialog.showExit(activity, callback);
            }
        });
    }

    public static GameInterface$BillingCallback getBillingCallback() {
        return billingCallback;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Requires context to be set; every call opens the same named file.
     */
    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records the last result of index: "1" paid, "2" failed, "3" cancelled. */
    public static void setBillingResult(String index, String result) {
        // commit() writes synchronously, so the result is stored when this returns; each index has
        // one result_ key, which the next result overwrites.
        prefs().edit().putString("result_" + index, result).commit();
    }

    /** Counts the successful billings of index. */
    public static void updateCountFlag(String index) {
        // A missing key counts as 0, so after three calls for index 005 the key count_005 holds 3.
        prefs().edit().putInt("count_" + index, prefs().getInt("count_" + index, 0) + 1).commit();
    }

    public static void unitySendMessage(String message) {
        // Overwrites the previous message.
        unityMessage = message;
    }

    public static void setActivateFlag(String index, boolean activated) {
        // Per-index flag; getActivateFlag reads false until it has been set.
        prefs().edit().putBoolean("activate_" + index, activated).commit();
    }

    public static boolean getActivateFlag(String index) {
        return prefs().getBoolean("activate_" + index, false);
    }

    /** True when a request under key is already under way; otherwise registers key and gives false. */
    public static synchronized boolean isMoreTimeBilling(String key) {
        // Set.add returns false for a key already present, so the first call for a key registers
        // it and gives false, and later calls give true until removeBillingKey; synchronized makes
        // the check and the insert one step across threads.
        return !billingKeys.add(key);
    }

    /**
     * Until this runs for a key, every isMoreTimeBilling call for that key keeps answering true.
     */
    public static synchronized void removeBillingKey(String key) {
        billingKeys.remove(key);
    }

    public static NetworkUtil$NetworkType getCurrentNetwork() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkUtil$NetworkType.NONE;
        }
        // Every connected type other than Wi-Fi falls through to the APN check below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkUtil$NetworkType.WIFI;
        }
        // The APN name of a China Mobile WAP connection.
        return "cmwap".equalsIgnoreCase(info.getExtraInfo()) ? NetworkUtil$NetworkType.CMWAP
                : NetworkUtil$NetworkType.MOBILE;
    }

    /** True when the system names an HTTP proxy, as a WAP connection does. */
    public static boolean isUseProxy() {
        // Reads the system-wide default proxy host; a null or empty host means no proxy.
        return !TextUtils.isEmpty(android.net.Proxy.getDefaultHost());
    }

    /** ANDROID_ID; when there is none and keep is true, an id made once and kept in the preferences. */
    public static String getDeviceId(boolean keep) {
        // ANDROID_ID can be null or empty, which the branch below handles.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With keep false, a missing ANDROID_ID is returned as it is, null or empty.
        if (TextUtils.isEmpty(id) && keep) {
            id = prefs().getString("device_id", null);
            if (id == null) {
                // 32 hex characters: a random UUID with its four dashes removed.
                id = UUID.randomUUID().toString().replace("-", "");
                // Stored so that later calls with keep true return the same id for as long as
                // ANDROID_ID stays empty.
                prefs().edit().putString("device_id", id).commit();
            }
        }
        return id;
    }

    /** Check code of a charge SMS: the first 8 hex digits of MD5(charge id + pay code). */
    public static String getChargeCode(String payCode) {
        // Requires instance; a null payCode counts as empty, so then only the charge id is hashed.
        String text = instance.charge.getChargeId() + (payCode == null ? "" : payCode);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032x
            // pads it back to 32 hex digits, so a digest starting with byte 0x0a begins "0a"
            // rather than "a"; the first 8 digits are returned.
            return String.format("%032x", new BigInteger(1, md5)).substring(0, 8);
        } catch (NoSuchAlgorithmException | IOException e) {
            // Null when the platform lacks MD5 or UTF-8.
            return null;
        }
    }

    public static boolean isSpecialChannel() {
        // False when the key is absent.
        return instance.settings.optBoolean("specialChannel");
    }

    /** Id of the game package (a subscription) from the settings; "" when the game has none. */
    public static String getPackageId() {
        return instance.settings.optString("packageId");
    }

    public static String getPackageName() {
        return instance.settings.optString("packageName");
    }

    /** True once a billing has succeeded while the settings name a package. */
    public static boolean isOrdered() {
        // With no package configured the game is never ordered, whatever the counts say.
        if (TextUtils.isEmpty(getPackageId())) {
            return false;
        }
        // A count_ key for any index makes this true; such a key exists only after updateCountFlag
        // has run at least once.
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith("count_")) {
                return true;
            }
        }
        return false;
    }

    /** Finishes the game's activity and, when killProcess, ends the process too. */
    public static void killApp(boolean killProcess) {
        // exitApp does nothing when the context is not an activity, but the process is still
        // killed when asked.
        exitApp();
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }

    public static void exitApp() {
        // The check also covers a context that is still null.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Both page openers go through view, each with its own settings key.
     */
    public static void startGameHall(Context c) {
        view(c, "gameHallUrl");
    }

    public static void startG10086Cn(Context c) {
        view(c, "moreGamesUrl");
    }

    /**
     * Does the same as startG10086Cn.
     */
    public static void viewMoreGames(Context c) {
        startG10086Cn(c);
    }

    /** Opens the page whose address the settings hold under key. */
    private static void view(Context c, String key) {
        // Only an Activity can load the settings here; with any other Context and no instance, the
        // next line throws NullPointerException.
        if (instance == null && c instanceof Activity) {
            initializeApp((Activity) c);
        }
        // A missing key gives "" and therefore an empty Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instance.settings.optString(key)));
        // Needed because c may be a context that is not an activity, and starting an activity from
        // such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    public static boolean isMusicEnabled() {
        // Music is on by default, both before initializeApp and when the key is missing.
        return instance == null || instance.settings.optBoolean("musicEnabled", true);
    }

    /** Display density, by which the dialog scales its sizes. */
    public static float getDpi() {
        // A scale factor such as 2.0 on a 320 dpi screen; requires context.
        return context.getResources().getDisplayMetrics().density;
    }
}
