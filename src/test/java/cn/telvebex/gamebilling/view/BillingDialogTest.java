/*
 * Robolectric tests of the billing dialog driven through GameInterface: each test opens a dialog
 * with doBilling or exit, clicks controls found by the class of their click listener, and checks
 * the game callback log, toasts, stored results, and the SMS or HTTP traffic. A local HttpServer
 * acts as the charge gateway and records its requests, and the main looper is idled by hand so
 * posted work and timeouts run. Proxy properties and the server are cleared after each test so
 * they cannot leak into the next.
 */
package cn.telvebex.gamebilling.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvebex.gamebilling.api.*;
import cn.telvebex.sdk.util.ResourceUtil;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BillingDialogTest {
    private Activity activity;
    /**
     * Game callback outcomes in arrival order, each as ok, fail or cancel followed by the index.
     */
    private final List<String> heard = new ArrayList<>();
    /** Gateway requests as "URI form", device-info uploads left out. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    /**
     * Game-side callback that only logs, so tests can assert the exact sequence of outcomes.
     */
    private final GameInterface$BillingCallback game = new GameInterface$BillingCallback() {
        public void onBillingSuccess(String s) { heard.add("ok " + s); }
        public void onBillingFail(String s) { heard.add("fail " + s); }
        public void onUserOperCancel(String s) { heard.add("cancel " + s); }
    };

    @Before
    public void setUp() {
        // setup drives the activity through its lifecycle to resumed, so dialogs have a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Proxy properties are JVM-wide, so clearing them keeps one test's proxy out of the next.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.stop(0);
    }

    /** Starts a gateway on 127.0.0.1 that gives every request the answer; returns its URL. */
    private String gateway(String answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the returned URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            // Forms that contain deviceId= are the device-info uploads and stay out of the log.
            if (!form.contains("deviceId=")) requests.add(ex.getRequestURI() + " " + form);
            // The length is a character count, which matches the bytes only for ASCII answers such
            // as OK and BUSY.
            ex.sendResponseHeaders(200, answer.length());
            ex.getResponseBody().write(answer.getBytes());
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/billing";
    }

    private BillingDialog billing(boolean useSms, boolean repeat, String index) {
        GameInterface.doBilling(activity, useSms, repeat, index, game);
        // doBilling is expected to show its dialog at once, so the latest dialog shown is taken to
        // be it.
        return (BillingDialog) ShadowDialog.getLatestDialog();
    }

    private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times at 20 ms, about six seconds, idling the main looper each round so
        // results posted from the background requests get delivered.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { Thread.sleep(20); idle(); }
        assertTrue(done.getAsBoolean());
    }

    private static void toast(String name) {
        // Compares with the text of the named resource, so the tests do not depend on the wording.
        assertEquals(ResourceUtil.getString(name), ShadowToast.getTextOfLatestToast());
    }

    private String result(String index) {
        // Results persist under result_ plus the index in the gc_billing prefs; these tests expect
        // 1 after success, 2 after failure and 3 after cancel.
        return activity.getSharedPreferences("gc_billing", 0).getString("result_" + index, null);
    }

    /** The first view under v whose click listener is of the type. */
    private static View find(View v, Class<?> type) {
        // Depth-first: a view whose own listener matches wins before its children are searched.
        if (type.isInstance(shadowOf(v).getOnClickListener())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(BillingDialog d, Class<?> type) {
        // When no view has such a listener, find returns null and performClick throws, failing the
        // test.
        find(d.getWindow().getDecorView(), type).performClick();
    }

    /** Every text under v, a line each. */
    public static String texts(View v) {
        // Each TextView adds its text and a newline, and the walk is depth-first.
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private ShadowSmsManager sms() { return shadowOf(SmsManager.getDefault()); }

    @Test
    public void smsBillingSucceedsWhenTheSmsIsSent() throws Exception {
        BillingDialog d = billing(true, false, "001");
        String shown = texts(d.getWindow().getDecorView());
        // Passing the collected text as the message shows the whole dialog content if the
        // assertion fails.
        assertTrue(shown, shown.contains("道具名称：65000金币") && shown.contains("资费：60.00元（6000分）"));
        click(d, BillingClickListener.class);
        ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
        assertEquals("10658800", sent.getDestinationAddress());
        // Only the last field may vary, as eight lowercase hex digits, apart from one non-space
        // token; the pay code ends in the requested index.
        assertTrue(sent.getText(), sent.getText().matches("OT0012345678 0 \\S+ 30000812345001 [0-9a-f]{8}"));
        // Sending the sent intent with RESULT_OK reports the SMS as sent, and idle lets the dialog
        // handle it.
        sent.getSentIntent().send(Activity.RESULT_OK);
        idle();
        assertEquals("[ok 001]", heard.toString());
        toast("gc_billing_ok");
        assertEquals("1", result("001"));
        // unityMessage holds the index and the result code joined by a bar.
        assertEquals("001|1", GameInterface.unityMessage);
        // With repeat false the index is marked activated after a success.
        assertTrue(GameInterface.getActivateFlag("001"));
        assertFalse(d.isShowing());
    }

    /** With a proxy set, the gateway host's :8080 is dropped and the request goes through the proxy. */
    @Test
    public void networkBillingGoesToTheGatewayWithoutPort8080() throws Exception {
        gateway("OK");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The gateway is also the HTTP proxy, so it receives the full absolute URI instead of a
        // path and logs it as such.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        BillingDialog d = billing(false, true, "003");
        assertEquals(1, d.billingMode);
        // The URL is set after the dialog opens, so the charge reads it only at click time.
        GameInterface.getInstance().getCharge().setUrl("http://sag.cmgame.com:8080/pay");
        click(d, BillingClickListener.class);
        await(() -> !heard.isEmpty());
        assertEquals("[ok 003]", heard.toString());
        assertEquals("[http://sag.cmgame.com/pay payCode=30000812345003]", requests.toString());
        assertEquals("1", result("003"));
    }

    @Test
    public void phoneNumberAndVerificationCode() throws Exception {
        BillingDialog d = billing(false, true, "002");
        assertEquals(3, d.viewState);
        GameInterface.getInstance().getCharge().setUrl(gateway("OK"));
        // With the number field empty the click only toasts, and no request is logged.
        click(d, BillingClickListener.class);
        toast("gc_billing_no_phone_number");
        d.getPhoneEditText().setText("13012345678");
        click(d, BillingClickListener.class);
        // This number is refused with a toast before any request is sent.
        toast("gc_billing_invalid_china_mobile_card");
        click(d, ContactsClickListener.class);
        // The contacts picker fails here with a toast.
        toast("gc_billing_net_contacts_error");
        d.getPhoneEditText().setText("13800138000");
        click(d, BillingClickListener.class);
        // The action button stays disabled while the first gateway request is under way.
        assertFalse(d.actionButton.isEnabled());
        await(() -> d.viewState == 9);
        click(d, BillingClickListener.class);
        toast("gc_billing_no_vericode");
        d.getVerifyCodeEditText().setText("4321");
        click(d, BillingClickListener.class);
        await(() -> !heard.isEmpty());
        assertEquals("[ok 002]", heard.toString());
        // Two gateway calls: the first carries the phone, the second adds the entered code.
        assertEquals("[/billing payCode=30000812345002&phone=13800138000, "
                + "/billing payCode=30000812345002&phone=13800138000&code=4321]", requests.toString());
    }

    @Test
    public void closeAsksFirstThenContinueOrCancel() {
        BillingDialog d = billing(true, true, "000");
        // Close first switches to a confirm state instead of closing.
        click(d, CloseClickListener.class);
        assertEquals(5, d.viewState);
        // Retry goes back to the state the billing started in.
        click(d, RetryClickListener.class);
        assertEquals(1, d.viewState);
        click(d, CloseClickListener.class);
        click(d, CancelClickListener.class);
        assertEquals("[cancel 000]", heard.toString());
        // Cancelling reports cancel to the game, stores 3 and closes the dialog.
        assertEquals("3", result("000"));
        assertFalse(d.isShowing());
    }

    @Test
    public void exitDialogOpensPagesAndExits() {
        List<String> exits = new ArrayList<>();
        GameInterface.exit(activity, new GameInterface$GameExitCallback() {
            public void onConfirmExit() { exits.add("exit"); }
            public void onCancelExit() { exits.add("cancel"); }
        });
        BillingDialog d = (BillingDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, d.viewState);
        click(d, MoreGameClickListener.class);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The pages open through ACTION_VIEW intents with the configured URLs.
        assertEquals("http://127.0.0.1:18765/moregames", page.getDataString());
        click(d, GameHallClickListener.class);
        assertEquals("http://127.0.0.1:18765/gamehall", shadowOf(activity).getNextStartedActivity().getDataString());
        click(d, ExitClickListener.class);
        assertEquals("[exit]", exits.toString());
        // Exit reports the confirm to the game and also finishes the activity.
        assertTrue(activity.isFinishing());
        assertFalse(d.isShowing());
    }

    @Test
    public void noNetworkViewOpensTheSettings() {
        // No SIM and no active network make doBilling open state 11 instead of a billing view.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BillingDialog d = billing(true, true, "000");
        assertEquals(11, d.viewState);
        click(d, SettingsClickListener.class);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(d, CloseClickListener.class);
        assertFalse(d.isShowing());
        // Closing from this state reports nothing to the game.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void anActivatedIndexIsRefusedUnlessRepeated() {
        GameInterface.initializeApp(activity);
        GameInterface.setActivateFlag("004", true);
        // Without repeat, an activated index is refused with a toast, no callback and the dialog
        // closed.
        BillingDialog d = billing(true, false, "004");
        toast("gc_billing_ok_history");
        assertFalse(d.isShowing());
        assertTrue(heard.isEmpty());
        // With repeat true the same index opens the usual state 1.
        assertEquals(1, billing(true, true, "004").viewState);
    }

    @Test
    public void anUnsentSmsFailsAfterTwentySeconds() {
        click(billing(true, true, "000"), BillingClickListener.class);
        // The sent intent never fires, so nothing happens by 19 seconds and the failure arrives at
        // the twentieth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[fail 000]", heard.toString());
        // The timeout stores 2, as any failure does.
        assertEquals("2", result("000"));
    }

    @Test
    public void aSmsUnderWayIsNotSentTwice() throws Exception {
        BillingDialog d = billing(true, true, "000");
        d.performAction();
        ShadowSmsManager.TextSmsParams first = sms().getLastSentTextMessageParams();
        // Clearing the last message makes a second send visible; none happens while the first is
        // pending.
        sms().clearLastSentTextMessageParams();
        d.performAction();
        assertNull(sms().getLastSentTextMessageParams());
        // The first send still completes normally once its sent intent fires.
        first.getSentIntent().send(Activity.RESULT_OK);
        idle();
        assertEquals("[ok 000]", heard.toString());
    }

    @Test
    public void theGatewayIsTriedThreeTimesThenTheBillingFails() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        BillingDialog d = billing(false, true, "003");
        GameInterface.getInstance().getCharge().setUrl(gateway("BUSY"));
        click(d, BillingClickListener.class);
        await(() -> !heard.isEmpty());
        assertEquals("[fail 003]", heard.toString());
        // Each BUSY answer counts as one try, and after three tries the billing fails.
        assertEquals(3, requests.size());
        toast("gc_billing_fail");
    }

    @Test(expected = RuntimeException.class)
    public void anIndexNoPayCodeEndsWithIsRejected() {
        // No pay code matches this index, so opening the billing is expected to throw a
        // RuntimeException.
        billing(true, true, "005");
    }
}
