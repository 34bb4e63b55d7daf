/*
 * Shows a modal purchase dialog, and also exit and no-network variants, with every layout built in
 * code and chosen by billing mode and orientation. showBilling settles the mode and checks that
 * the charge point exists, startBilling checks purchase history, and refreshView sets the order,
 * phone-number or verify-code view. A press of the main button goes through performAction to an
 * SMS send, a network gateway request, a phone-number submission or a code submission, and each of
 * these hands over a callback object that stops the countdown and reports through billingCallback.
 * billingMode, billingIndex, phoneNumber, retryCount and viewState are shared with those callbacks
 * and listeners, which read and change them directly. actionButton and closeButton are replaced on
 * every rebuild, so setBusy and the timers may only run after a view holding both has been set.
 */
package cn.telvebex.gamebilling.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.api.GameInterface$BillingCallback;
import cn.telvebex.gamebilling.api.GameInterface$GameExitCallback;
import cn.telvebex.gamebilling.billing.BillingRequest;
import cn.telvebex.gamebilling.billing.ChargePoint;
import cn.telvebex.gamebilling.util.Const;
import cn.telvebex.sdk.sms.SmsSendCallback;
import cn.telvebex.sdk.sms.SmsSender;
import cn.telvebex.sdk.sms.SmsUtil;
import cn.telvebex.sdk.util.CommonUtil;
import cn.telvebex.sdk.util.ResourceUtil;

import java.util.Iterator;
import java.util.List;

public class BillingDialog extends Dialog {

    private static final String TAG = "BillingDialog";

    /**
     * Gateway host whose ":8080" form getChargeUrl strips from the charge URL.
     */
    private static final String CMGAME_HOST = "sag.cmgame.com";

    // ===== Layout & Spacing Constants =====
    private static final int TEXT_SIZE_SMALL = 16;
    private static final int TEXT_SIZE_TITLE = 18;
    private static final int TEXT_SIZE_LARGE = 25;
    private static final int TEXT_SIZE_BUTTON = 20;
    private static final int SPACING_TINY = 5;
    /**
     * Tick interval shared by both countdowns; VerifyCodeTimer shows whole seconds from it and
     * HandlingTimer switches its label once per tick.
     */
    private static final int COUNTDOWN_TICK_MS = 1000;
    /**
     * Length of the verify-code countdown; the button stays disabled for these 60 seconds unless
     * VerifyCodeCallback stops the timer early.
     */
    private static final int VERIFY_COUNTDOWN_MS = 60000;
    /**
     * Orange used for the charge point name in every info view.
     */
    private static final int ORANGE_COLOR = Color.rgb(247, 161, 58);
    /**
     * Set by VerifyCodeCallback once a code has been sent; createButtonRow gives this mode the
     * confirm label, since only mode 2 gets the get-code label.
     */
    static final int MODE_VERIFY_CODE = -3;

    // Layout metrics — scaled by GameInterface.getDpi() in init()
    private int paddingTiny = 2;
    private int paddingSmall = 5;
    private int paddingMedium = 10;
    private int marginLarge = 30;

    /**
     * Billing mode: 0 sends an SMS, 1 requests through the network gateway, 2 asks for a phone
     * number first, and MODE_VERIFY_CODE submits a verification code. performAction and
     * refreshView both switch on it, and any other value makes both do nothing.
     */
    int billingMode;
    /**
     * Matched by findBillingPoint against the last three characters of each pay code; it is also
     * the key for the activation flag and the billing result, and the first half of the Unity
     * message.
     */
    String billingIndex;
    /**
     * When true, startBilling skips the history check, a success does not set the activation flag,
     * and the info views name the package if GameInterface reports it as ordered.
     */
    boolean isRepeatBilling;
    Context mContext;
    /**
     * Number of gateway requests made in the current round; requestWapBilling raises it, and
     * WapBillingCallback resets it on success or after the third failure.
     */
    int retryCount = 0;
    /**
     * Replaced by a BillingResultListener in startBilling; the exit and no-network flows never set
     * it, so there it stays as the caller left it.
     */
    GameInterface$BillingCallback billingCallback;
    /**
     * Read from the configuration only in init, so a later rotation takes effect only at the next
     * init.
     */
    boolean isLandscape = false;
    /**
     * Base sizes before dpi scaling; sideWidth is the narrower button width used in the landscape
     * right column.
     */
    private int buttonWidth = 300;
    private int sideWidth = 220;
    private int buttonHeight = 90;
    private int headerTopMargin = 15;
    /**
     * Phone number accepted by submitPhoneNumber; submitVerifyCode needs it, the phone views
     * refill the input from it, and VerifySubmitCallback clears it after a success.
     */
    String phoneNumber;
    /**
     * Input of the latest phone view; ContactPickListener writes the picked number into it.
     */
    EditText phoneEditText;
    /**
     * Main button of the latest billing view; each createButtonRow call replaces it, and the
     * timers and callbacks change whichever button is current when they run.
     */
    Button actionButton;
    private EditText verifyCodeEditText;
    private ImageView closeButton;
    /**
     * Set by showExit and called by ExitClickListener after the app exit call.
     */
    GameInterface$GameExitCallback exitCallback;
    /**
     * Holds one of the ViewState constants, set by each build method and read by
     * CloseClickListener to decide where the close button leads; it is 0 until a view is built.
     */
    int viewState;
    /**
     * Created on first use by setBusy(true) and reused afterwards; cancelCountdown(true) stops it.
     */
    private CountDownTimer verifyCountDown;
    /**
     * Created on first use by setBusy(false); it restarts itself in onFinish, so only
     * cancelCountdown(false) stops it.
     */
    private CountDownTimer handlingCountDown;

    /**
     * Runs init, so the metrics are already scaled and the dialog is non-cancelable right after
     * construction.
     */
    public BillingDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Does not run init; the metrics stay unscaled and isLandscape stays false until one of the
     * show methods runs it.
     */
    public BillingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public EditText getPhoneEditText() {
        return phoneEditText;
    }

    public void setPhoneEditText(EditText editText) {
        this.phoneEditText = editText;
    }

    public EditText getVerifyCodeEditText() {
        return verifyCodeEditText;
    }

    public void setVerifyCodeEditText(EditText editText) {
        this.verifyCodeEditText = editText;
    }

    /**
     * Only stores the mode; the view and the button label change at the next refreshView.
     */
    public void setBillingMode(int billingMode) {
        this.billingMode = billingMode;
    }

    public GameInterface$BillingCallback getBillingCallback() {
        return billingCallback;
    }

    public void setBillingCallback(GameInterface$BillingCallback billingCallback) {
        this.billingCallback = billingCallback;
    }

    public int getBillingMode() {
        return billingMode;
    }

    /**
     * Initialize dimensions and configure the dialog to be non-cancelable.
     */
    private void init() {
        // Scales the metrics in place, so every call multiplies their current values again; with a
        // factor of 1.5, paddingMedium goes from 10 to 15 after one call and to 22 after a second,
        // because each result is truncated to int.
        float dpi = GameInterface.getDpi();
        paddingTiny = (int) (paddingTiny * dpi);
        paddingSmall = (int) (paddingSmall * dpi);
        paddingMedium = (int) (paddingMedium * dpi);
        marginLarge = (int) (marginLarge * dpi);
        buttonWidth = (int) (buttonWidth * dpi);
        sideWidth = (int) (sideWidth * dpi);
        buttonHeight = (int) (buttonHeight * dpi);
        headerTopMargin = (int) (headerTopMargin * dpi);
        isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The back key then does not cancel the dialog; it closes only through the listeners and
        // callbacks that call dismiss.
        setCancelable(false);
    }

    /**
     * Create a styled button.
     * @param bgDrawableId Background drawable resource id.
     * @param labelResId String resource id for the button label.
     * @return A configured Button.
     */
    private Button createStyledButton(int bgDrawableId, int labelResId) {
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        Button btn = new Button(mContext);
        btn.setLayoutParams(btnParams);
        btn.setBackgroundResource(bgDrawableId);
        btn.setGravity(Gravity.CENTER);
        btn.setText(labelResId);
        btn.setTextColor(Color.WHITE);
        // The size is in sp, so it follows the system font scale as well as the screen density.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_BUTTON);
        return btn;
    }

    /**
     * Set the actionButton and close button to the busy state and start a countdown.
     * @param isVerifyBilling If true, runs the verify-code countdown; otherwise runs the handling animation.
     */
    private void setBusy(boolean isVerifyBilling) {
        // Disables the close button as well, so CloseClickListener cannot switch the view while a
        // request is running.
        actionButton.setEnabled(false);
        actionButton.setBackgroundResource(ResourceUtil.getDrawableId("gc_billing_unenabled"));
        closeButton.setEnabled(false);
        closeButton.setImageResource(ResourceUtil.getDrawableId("gc_billing_cancel_unenabled"));

        if (isVerifyBilling) {
            // CountDownTimer.start restarts from the full 60 seconds, so a second code request
            // gets a fresh countdown.
            if (verifyCountDown != null) {
                verifyCountDown.start();
            } else {
                verifyCountDown = new VerifyCodeTimer(this, VERIFY_COUNTDOWN_MS, COUNTDOWN_TICK_MS);
                verifyCountDown.start();
            }
        } else {
            // The plain handling label shows at once; HandlingTimer appends the points from its
            // first tick.
            String text = ResourceUtil.getString("gc_billing_dialog_handling");
            actionButton.setText(text);
            if (handlingCountDown != null) {
                handlingCountDown.start();
            } else {
                // A 4000 ms cycle with 1000 ms ticks fits the three label ranges HandlingTimer
                // checks, and its onFinish starts the next cycle.
                handlingCountDown = new HandlingTimer(this, 4000, COUNTDOWN_TICK_MS);
                handlingCountDown.start();
            }
        }
    }

    /**
     * Build the "index|status" message sent to Unity.
     */
    final String buildCallbackKey(String billingIndex, String status) {
        // For index "001" and status "1" the message is "001|1"; BillingResultListener uses "1"
        // for success, "2" for failure and "3" for a user cancel.
        return billingIndex + "|" + status;
    }

    /**
     * Cancel the appropriate countdown timer.
     * @param isVerifyBilling If true, cancels the verify-code countdown; otherwise cancels the handling countdown.
     */
    void cancelCountdown(boolean isVerifyBilling) {
        // Only stops the timer; the button keeps its last text and enabled state until a new view
        // or a callback changes it.
        if (isVerifyBilling) {
            if (verifyCountDown != null) {
                verifyCountDown.cancel();
            }
        } else {
            if (handlingCountDown != null) {
                handlingCountDown.cancel();
            }
        }
    }

    // ========== Public Show Methods ==========

    /**
     * Show the billing dialog for the given billing index.
     * Switches from SMS to network billing when SMS cannot be sent.
     */
    public void showBilling(Context context, int billingMode, boolean repeatBilling, String billingIndex) {
        // The passed context replaces the one from construction and is used for every view built
        // afterwards.
        mContext = context;
        this.billingMode = billingMode;

        // SMS mode without SMS support, or phone-number mode: pick the gateway by proxy use
        if (this.billingMode == 0 && !SmsUtil.canSendSms(context) || this.billingMode == 2) {
            setBillingMode(GameInterface.isUseProxy() ? 1 : 2);
        }

        isRepeatBilling = repeatBilling;
        this.billingIndex = billingIndex;

        ChargePoint matchedPoint = findBillingPoint(this.billingIndex);
        // The dialog is dismissed before the exception, so the caller gets a RuntimeException and
        // no dialog; the code after this point can count on the charge point existing.
        if (matchedPoint == null) {
            dismiss();
            throw new RuntimeException("Cannot find billing information for billing index: " + this.billingIndex);
        }

        // Must run before startBilling, which builds the views from the scaled metrics and from
        // isLandscape.
        init();
        startBilling();
    }

    /**
     * Show the exit confirmation dialog.
     */
    public void showExit(Context context, GameInterface$GameExitCallback callback) {
        mContext = context;
        exitCallback = callback;
        // The exit view needs no charge point and no billing callback; exitCallback is read later
        // by ExitClickListener.
        init();
        // isLandscape is fresh from init, and buildLandscapeExitView falls back to the portrait
        // view in special channels.
        setContentView(isLandscape ? buildLandscapeExitView() : buildExitView());
    }

    /**
     * Show the "no network" dialog.
     */
    public void showNoNetworkView(Context context) {
        mContext = context;
        // showNoNetwork sets viewState to NO_NETWORK, which decides what the close button does.
        init();
        setContentView(showNoNetwork());
    }

    /**
     * Create the row holding the main action button.
     * In phone-number mode the button requests a verification code.
     * @param width    Button width in pixels.
     * @param height   Button height in pixels.
     */
    private LinearLayout createButtonRow(int width, int height) {
        LinearLayout outer = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.weight = 0;
        outer.setLayoutParams(lp);
        outer.setGravity(Gravity.CENTER);
        outer.setPadding(0, paddingMedium, 0, paddingMedium * 2);

        // Only mode 2 asks for a code; modes 0, 1 and MODE_VERIFY_CODE all get the confirm label.
        if (billingMode == 2) {
            actionButton = createStyledButton(ResourceUtil.getDrawableId("gc_billing_green_selector"),
                    ResourceUtil.getStringId("gc_billing_get_vericode"));
        } else {
            actionButton = createStyledButton(ResourceUtil.getDrawableId("gc_billing_green_selector"),
                    ResourceUtil.getStringId("gc_billing_dialog_sure"));
        }
        // The fixed pixel size overrides the wrap-content params set by createStyledButton.
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(width, height);
        actionButton.setLayoutParams(btnLp);
        // The listener calls performAction, which reads billingMode at click time rather than at
        // build time.
        actionButton.setOnClickListener(new BillingClickListener(this));
        outer.addView(actionButton);
        return outer;
    }

    /**
     * Create the exit button used in the exit dialogs.
     */
    private Button createExitButton() {
        // Passing no listener makes createButton attach ExitClickListener, so this button
        // dismisses the dialog and exits the app.
        return createButton(buttonWidth, buttonHeight, ResourceUtil.getStringId("gc_billing_dialog_exit"), null);
    }

    /**
     * Create a button with layout params, margin, and click listener.
     * @param width     Button width in pixels.
     * @param height    Button height in pixels.
     * @param label     Button label string resource id.
     * @param onClick   Click listener (if null, defaults to ExitClickListener).
     * @return A configured Button.
     */
    private Button createButton(int width, int height, int label, View.OnClickListener onClick) {
        Button btn = createStyledButton(ResourceUtil.getDrawableId("gc_billing_red_selector"), label);
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(width, height);
        btnLp.gravity = Gravity.CENTER_HORIZONTAL;
        // The horizontal margins are twice marginLarge; with a factor of 1.5 that is 30 scaled to
        // 45 and then 90 px on each side.
        btnLp.setMargins(marginLarge * 2, paddingMedium, marginLarge * 2, marginLarge);
        btn.setGravity(Gravity.CENTER);
        btn.setLayoutParams(btnLp);
        // showNoNetwork relies on this default and then replaces it with its own listener.
        if (onClick == null) {
            btn.setOnClickListener(new ExitClickListener(this));
        } else {
            btn.setOnClickListener(onClick);
        }
        return btn;
    }

    /**
     * Create the continue/reject two-button layout used in the confirm-cancel views.
     */
    private LinearLayout createConfirmButtons() {
        LinearLayout container = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(paddingSmall, marginLarge, paddingSmall, marginLarge);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(lp);

        LinearLayout.LayoutParams innerLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both columns share these params with weight 1, so they split the row width evenly.
        innerLp.weight = 1;

        // First button: returns to the billing view
        LinearLayout leftCol = new LinearLayout(mContext);
        leftCol.setOrientation(LinearLayout.VERTICAL);
        leftCol.setGravity(Gravity.CENTER_HORIZONTAL);
        leftCol.setLayoutParams(innerLp);
        Button confirmBtn = createStyledButton(ResourceUtil.getDrawableId("gc_billing_green_selector"),
                ResourceUtil.getStringId("gc_billing_dialog_cancel"));
        // RetryClickListener calls refreshView, which rebuilds the billing view for the current
        // mode and uploads device info again when a network is available.
        confirmBtn.setOnClickListener(new RetryClickListener(this));
        leftCol.addView(confirmBtn);

        // Second button: cancels the billing
        LinearLayout rightCol = new LinearLayout(mContext);
        rightCol.setOrientation(LinearLayout.VERTICAL);
        rightCol.setGravity(Gravity.CENTER_HORIZONTAL);
        rightCol.setLayoutParams(innerLp);
        Button exitBtn = createStyledButton(ResourceUtil.getDrawableId("gc_billing_red_selector"),
                ResourceUtil.getStringId("gc_billing_dialog_reject"));
        // CancelClickListener dismisses the dialog and reports a user cancel when billingCallback
        // is set.
        exitBtn.setOnClickListener(new CancelClickListener(this));
        rightCol.addView(exitBtn);

        container.addView(leftCol);
        container.addView(rightCol);
        return container;
    }

    /**
     * Create the row with the "more games" and game hall icons.
     * The row stays empty in special channels.
     */
    private LinearLayout createMoreGamesRow() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(paddingSmall, paddingMedium, paddingSmall, paddingSmall);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(lp);

        // In special channels the row is returned empty but keeps its margins, so the views that
        // add it still get the spacing.
        if (!GameInterface.isSpecialChannel()) {
            LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The shared weight of 1 gives the two icon columns equal halves of the row.
            colLp.weight = 1;

            // More games button
            LinearLayout moreCol = new LinearLayout(mContext);
            moreCol.setOrientation(LinearLayout.VERTICAL);
            moreCol.setGravity(Gravity.CENTER_HORIZONTAL);
            moreCol.setLayoutParams(colLp);
            ImageView moreBtn = new ImageView(mContext);
            moreBtn.setImageResource(ResourceUtil.getDrawableId("gc_more_game"));
            moreBtn.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // MoreGameClickListener and GameHallClickListener both take the dialog only to reach
            // its current mContext.
            moreBtn.setOnClickListener(new MoreGameClickListener(this));
            moreCol.addView(moreBtn);
            moreCol.addView(createTextView(ResourceUtil.getString("gc_billing_more"), TEXT_SIZE_SMALL,
                    paddingSmall, 0, true, Color.BLACK));

            // Game hall button
            LinearLayout hallCol = new LinearLayout(mContext);
            hallCol.setOrientation(LinearLayout.VERTICAL);
            hallCol.setGravity(Gravity.CENTER_HORIZONTAL);
            hallCol.setLayoutParams(colLp);
            ImageView hallBtn = new ImageView(mContext);
            hallBtn.setImageResource(ResourceUtil.getDrawableId("gc_gamehall"));
            hallBtn.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            hallBtn.setOnClickListener(new GameHallClickListener(this));
            hallCol.addView(hallBtn);
            hallCol.addView(createTextView(ResourceUtil.getString("gc_billing_gamehall"), TEXT_SIZE_SMALL,
                    paddingSmall, 0, true, Color.BLACK));

            layout.addView(moreCol);
            layout.addView(hallCol);
        }
        return layout;
    }

    /**
     * Create a styled TextView with standard padding.
     * @param text         Display text.
     * @param textSize     Text size in SP.
     * @param sidePadding  Left/right margin in pixels.
     * @param topPadding   Top margin in pixels.
     * @param centered     If true, center the text.
     * @param color        Text color.
     * @return A configured TextView.
     */
    private TextView createTextView(CharSequence text, int textSize, int sidePadding,
                                     int topPadding, boolean centered, int color) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // sidePadding and topPadding become layout margins, not view padding, and the bottom
        // margin is always 0.
        lp.setMargins(sidePadding, topPadding, sidePadding, 0);
        if (centered) {
            // Sets the layout gravity, which centers the view in its parent, not the text inside a
            // wider view.
            lp.gravity = Gravity.CENTER;
        }
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(lp);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * Create a styled TextView with Spanned content.
     * @param spanned    Spanned (HTML) text to display.
     * @param textSize   Text size in SP.
     * @param topMargin  Top margin in pixels.
     */
    private TextView createSpannedText(Spanned spanned, int textSize, int topMargin) {
        // The text is always black and left-aligned, with marginLarge on both sides.
        return createTextView(spanned, textSize, marginLarge, topMargin, false, Color.BLACK);
    }

    /**
     * Create the logo view that opens the game hall when clicked.
     */
    private LinearLayout createLogoView() {
        LinearLayout wrapper = new LinearLayout(mContext);
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        logoLp.setMargins(0, paddingMedium, 0, 0);
        wrapper.setLayoutParams(logoLp);

        ImageView logo = new ImageView(mContext);
        logo.setImageDrawable(ResourceUtil.getDrawable("gc_cmgc_logo_s"));
        // LogoClickListener opens the game hall with the dialog's context.
        logo.setOnClickListener(new LogoClickListener(this));
        wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
        wrapper.addView(logo);
        return wrapper;
    }

    /**
     * Create the header layout with the game logo, title text, and cancel button.
     */
    private LinearLayout createHeaderLayout() {
        LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The sides get three times paddingSmall and the top uses the separately scaled
        // headerTopMargin.
        headerLp.setMargins(paddingSmall * 3, headerTopMargin, paddingSmall * 3, paddingMedium);

        LinearLayout header = new LinearLayout(mContext);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setLayoutParams(headerLp);
        header.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Game logo
        ImageView logo = new ImageView(mContext);
        logo.setImageResource(ResourceUtil.getDrawableId("gc_logo"));
        logo.setLayoutParams(itemLp);

        // Title text
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the title all the width left after the logo and the close button, which
        // keeps the close button at the right end.
        titleLp.weight = 1;
        titleLp.setMargins(paddingSmall, 0, marginLarge, 0);
        TextView title = createTextView(ResourceUtil.getString("gc_billing_title"), TEXT_SIZE_TITLE,
                paddingMedium, paddingMedium, false, Color.WHITE);
        title.setLayoutParams(titleLp);
        title.setSingleLine(true);

        // Cancel button
        closeButton = new ImageView(mContext);
        closeButton.setImageResource(ResourceUtil.getDrawableId("gc_billing_cancel_selector"));
        closeButton.setLayoutParams(itemLp);
        // CloseClickListener decides by viewState, so each build method must set viewState before
        // the user can press this button.
        closeButton.setOnClickListener(new CloseClickListener(this));

        header.addView(logo);
        header.addView(title);
        header.addView(closeButton);
        return header;
    }

    /**
     * Create the root layout container for dialog views.
     */
    private LinearLayout createRootLayout() {
        // Every dialog view starts from this vertical root with the small background and no
        // padding.
        LinearLayout root = new LinearLayout(mContext);
        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root.removeAllViews();
        root.setLayoutParams(rootLp);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(ResourceUtil.getDrawable("gc_bg_small"));
        root.setPadding(0, 0, 0, 0);
        return root;
    }

    /**
     * Create the verify-code input info ScrollView.
     */
    private ScrollView createVerifyInfoScroll() {
        ScrollView scrollView = new ScrollView(mContext);

        LinearLayout infoLayout = new LinearLayout(mContext);
        infoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setGravity(Gravity.TOP);

        // Order tip
        String pkgName = "";
        // Only a repeat billing of an already ordered package names the package in the tips;
        // otherwise the name is an empty string.
        boolean alreadyOrdered = isRepeatBilling && GameInterface.isOrdered();
        if (alreadyOrdered) {
            pkgName = GameInterface.getPackageName();
        }
        infoLayout.addView(createInfoText(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_1"), pkgName)));

        // Price display
        ChargePoint matchedPoint = findBillingPoint(billingIndex);
        // When no charge point matches, the dialog is dismissed and null is returned instead of
        // the scroll view.
        if (matchedPoint == null) {
            dismiss();
            scrollView = null;
        } else {
            infoLayout.addView(createTextView(
                    CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_6"), matchedPoint.getName()),
                    TEXT_SIZE_LARGE, marginLarge, paddingSmall, false, ORANGE_COLOR));
            infoLayout.addView(createPriceText(matchedPoint));

            // Verify code input
            infoLayout.addView(createTextView(ResourceUtil.getString("gc_billing_net_verifycode"), TEXT_SIZE_SMALL,
                    marginLarge, paddingTiny, false, Color.GRAY));
            // A new input is created on each build, so a code typed before a rebuild is not kept;
            // submitVerifyCode reads this field.
            verifyCodeEditText = new EditText(mContext);
            LinearLayout.LayoutParams verifyLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            verifyLp.setMargins(marginLarge, 0, marginLarge, 0);
            verifyCodeEditText.setLayoutParams(verifyLp);
            infoLayout.addView(verifyCodeEditText);
            infoLayout.addView(createTextView(ResourceUtil.getString("gc_billing_net_verifycode_2"), TEXT_SIZE_SMALL,
                    marginLarge, paddingTiny, false, Color.GRAY));

            scrollView.addView(infoLayout);
        }
        return scrollView;
    }

    /**
     * Create the order info ScrollView.
     */
    private ScrollView createOrderInfoScroll() {
        ScrollView scrollView = new ScrollView(mContext);

        LinearLayout infoLayout = new LinearLayout(mContext);
        infoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setGravity(Gravity.TOP);

        // Order tip, naming the package when it is already ordered
        String pkgName = "";
        boolean alreadyOrdered = isRepeatBilling && GameInterface.isOrdered();
        if (alreadyOrdered) {
            pkgName = GameInterface.getPackageName();
        }
        infoLayout.addView(createInfoText(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_1"), pkgName)));

        // Price display
        ChargePoint matchedPoint = findBillingPoint(billingIndex);
        if (matchedPoint == null) {
            dismiss();
            scrollView = null;
        } else {
            infoLayout.addView(createTextView(
                    CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_6"), matchedPoint.getName()),
                    TEXT_SIZE_LARGE, marginLarge, paddingSmall, false, ORANGE_COLOR));
            infoLayout.addView(createPriceText(matchedPoint));

            // Payment mode info
            if (alreadyOrdered) {
                infoLayout.addView(createInfoText(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_a"), pkgName)));
            } else if (billingMode == 1) {
                infoLayout.addView(createInfoText(ResourceUtil.getString("gc_billing_info_sms_9")));
            } else {
                infoLayout.addView(createInfoText(ResourceUtil.getString("gc_billing_info_sms_8")));
            }

            // Optional info lines
            String gameName = GameInterface.getInstance().getGameInfo().getGameName();
            if (!TextUtils.isEmpty(gameName)) {
                infoLayout.addView(createTextView(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_2"), gameName),
                        TEXT_SIZE_SMALL, marginLarge, paddingSmall, false, Color.GRAY));
            }

            String companyName = GameInterface.getInstance().getGameInfo().getCompanyName();
            if (!TextUtils.isEmpty(companyName)) {
                infoLayout.addView(createTextView(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_3"), companyName),
                        TEXT_SIZE_SMALL, marginLarge, paddingTiny, false, Color.GRAY));
            }
            String contact = GameInterface.getInstance().getGameInfo().getContact();
            if (!TextUtils.isEmpty(contact)) {
                infoLayout.addView(createTextView(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_4"), contact),
                        TEXT_SIZE_SMALL, marginLarge, paddingTiny, false, Color.GRAY));
            }

            scrollView.addView(infoLayout);
        }
        return scrollView;
    }

    /**
     * Create the phone-number input info ScrollView with a contacts picker.
     */
    private ScrollView createContactInfoScroll() {
        ScrollView scrollView = new ScrollView(mContext);

        LinearLayout infoLayout = new LinearLayout(mContext);
        infoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setGravity(Gravity.TOP);

        // Order tip
        String pkgName = "";
        boolean alreadyOrdered = isRepeatBilling && GameInterface.isOrdered();
        if (alreadyOrdered) {
            pkgName = GameInterface.getPackageName();
        }
        infoLayout.addView(createInfoText(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_1"), pkgName)));

        // Price display
        ChargePoint matchedPoint = findBillingPoint(billingIndex);
        if (matchedPoint == null) {
            dismiss();
            scrollView = null;
        } else {
            infoLayout.addView(createTextView(
                    CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_6"), matchedPoint.getName()),
                    TEXT_SIZE_LARGE, marginLarge, paddingSmall, false, ORANGE_COLOR));
            infoLayout.addView(createPriceText(matchedPoint));

            // Unlike the order view, no payment-mode line follows here unless the package is
            // already ordered.
            if (alreadyOrdered) {
                infoLayout.addView(createInfoText(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_a"), pkgName)));
            }

            // Phone number hint
            String phoneHint = CommonUtil.format(ResourceUtil.getString("gc_billing_net_phone"),
                    "<font color='#E00808'>" + ResourceUtil.getString("gc_billing_net_phone_2") + "</font>");
            TextView phoneTv = createSpannedText(Html.fromHtml(phoneHint), TEXT_SIZE_SMALL, paddingMedium);
            phoneTv.setFocusable(true);
            phoneTv.setFocusableInTouchMode(true);
            infoLayout.addView(phoneTv);

            // Phone number input row
            LinearLayout phoneRow = new LinearLayout(mContext);
            phoneRow.setOrientation(LinearLayout.HORIZONTAL);
            phoneRow.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The input has weight 1 and fills the row, while the contacts button keeps its
            // natural width.
            rowLp.weight = 1;
            btnLp.weight = 0;
            btnLp.setMargins(0, 0, paddingSmall, paddingSmall);
            phoneEditText = new EditText(mContext);
            phoneEditText.setLayoutParams(rowLp);
            phoneEditText.setSingleLine(true);
            Button contactsBtn = createStyledButton(ResourceUtil.getDrawableId("gc_billing_blue_selector"),
                    ResourceUtil.getStringId("gc_billing_net_contacts"));
            contactsBtn.setLayoutParams(btnLp);
            phoneRow.addView(phoneEditText);
            phoneRow.addView(contactsBtn);
            phoneRow.setPadding(marginLarge, paddingSmall, paddingMedium, 0);

            // Restore previously entered phone number
            if (mContext != null && !TextUtils.isEmpty(phoneNumber)) {
                phoneEditText.setText(phoneNumber);
            }
            // Contacts are read when the view is built; the list goes to ContactsClickListener,
            // which shows it when the button is pressed.
            List contacts = CommonUtil.getContacts(mContext);
            contactsBtn.setOnClickListener(new ContactsClickListener(this, contacts));

            infoLayout.addView(phoneRow);

            // Optional info lines
            String gameName = GameInterface.getInstance().getGameInfo().getGameName();
            if (!TextUtils.isEmpty(gameName)) {
                infoLayout.addView(createTextView(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_2"), gameName),
                        TEXT_SIZE_SMALL, marginLarge, paddingSmall, false, Color.GRAY));
            }

            String companyName = GameInterface.getInstance().getGameInfo().getCompanyName();
            if (!TextUtils.isEmpty(companyName)) {
                infoLayout.addView(createTextView(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_3"), companyName),
                        TEXT_SIZE_SMALL, marginLarge, paddingTiny, false, Color.GRAY));
            }

            String contact = GameInterface.getInstance().getGameInfo().getContact();
            if (!TextUtils.isEmpty(contact)) {
                infoLayout.addView(createTextView(CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_4"), contact),
                        TEXT_SIZE_SMALL, marginLarge, paddingTiny, false, Color.GRAY));
            }

            scrollView.addView(infoLayout);
        }
        return scrollView;
    }

    /**
     * Create a styled info TextView with standard padding.
     * @param text Info text to display.
     * @return A configured TextView.
     */
    private TextView createInfoText(String text) {
        return createTextView(text, TEXT_SIZE_TITLE, marginLarge, paddingSmall, false, Color.BLACK);
    }

    /**
     * Create the price display TextView with bold values.
     */
    private TextView createPriceText(ChargePoint billingPoint) {
        // The raw price and its CommonUtil.formatPrice form are both bolded and passed to the
        // format string in the order formatted, raw.
        String priceValue = "<b>" + billingPoint.getPrice() + "</b>";
        String rmbPrice = "<b>" + CommonUtil.formatPrice(billingPoint.getPrice()) + "</b>";
        String fullPriceHtml = CommonUtil.format(ResourceUtil.getString("gc_billing_info_sms_7"),
                new String[]{rmbPrice, priceValue});
        return createSpannedText(Html.fromHtml(fullPriceHtml), TEXT_SIZE_TITLE, paddingSmall);
    }

    // ========== Build View Methods ==========

    /**
     * Build and return the "no network - open settings" view.
     */
    public LinearLayout showNoNetwork() {
        // The close button then either dismisses the dialog or ends the app; see
        // CloseClickListener.
        viewState = ViewState.NO_NETWORK;
        LinearLayout root = createRootLayout();
        LinearLayout header = createHeaderLayout();

        TextView tipLine1 = createTextView(ResourceUtil.getString("gc_billing_no_network_tip"),
                TEXT_SIZE_BUTTON, marginLarge, paddingTiny, true, Color.BLACK);
        TextView tipLine2 = createTextView(ResourceUtil.getString("gc_billing_open_network_tip"),
                TEXT_SIZE_LARGE, marginLarge, paddingMedium, true, Color.BLACK);

        // createButton attaches ExitClickListener and a red background by default; both are
        // replaced below with the green background and SettingsClickListener.
        Button openNetworkBtn = createButton(buttonWidth, buttonHeight,
                ResourceUtil.getStringId("gc_billing_dialog_sure"), null);
        openNetworkBtn.setBackgroundResource(ResourceUtil.getDrawableId("gc_billing_green_selector"));
        openNetworkBtn.setOnClickListener(new SettingsClickListener(this));

        root.addView(header);
        root.addView(tipLine1);
        root.addView(tipLine2);
        root.addView(openNetworkBtn);
        return root;
    }

    /**
     * Build the portrait confirm-cancel view.
     */
    public LinearLayout buildSpecialRequireView() {
        // The portrait layout stacks header, logo, icon row, question and the two buttons.
        viewState = ViewState.CONFIRM_CANCEL_PORTRAIT;
        LinearLayout root = createRootLayout();
        LinearLayout header = createHeaderLayout();
        LinearLayout logo = createLogoView();
        LinearLayout moreGames = createMoreGamesRow();

        TextView requireText = createTextView(ResourceUtil.getString("gc_billing_require"),
                TEXT_SIZE_TITLE, marginLarge, paddingSmall, true, Color.BLACK);
        LinearLayout confirmButtons = createConfirmButtons();

        root.addView(header);
        root.addView(logo);
        root.addView(moreGames);
        root.addView(requireText);
        root.addView(confirmButtons);
        return root;
    }

    /**
     * Build the landscape confirm-cancel view; special channels get the portrait one.
     */
    public LinearLayout buildRequireView() {
        LinearLayout rootLayout;
        // Special channels get the portrait layout, whose icon row is empty there.
        if (GameInterface.isSpecialChannel()) {
            // This path sets the portrait state, not the landscape one.
            rootLayout = buildSpecialRequireView();
        } else {
            viewState = ViewState.CONFIRM_CANCEL_LANDSCAPE;
            LinearLayout root = createRootLayout();

            // Logo + More games row
            LinearLayout logoRow = new LinearLayout(mContext);
            LinearLayout.LayoutParams logoRowLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            logoRowLp.setMargins(0, paddingMedium, 0, paddingSmall);
            logoRow.setLayoutParams(logoRowLp);
            logoRow.setOrientation(LinearLayout.HORIZONTAL);
            logoRow.setGravity(Gravity.CENTER);

            LinearLayout logo = createLogoView();
            LinearLayout moreGames = createMoreGamesRow();
            LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams gamesLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            logoLp.weight = 2;
            gamesLp.weight = 1;
            logoLp.setMargins(marginLarge, 0, marginLarge, 0);
            gamesLp.setMargins(marginLarge, 0, marginLarge, 0);
            logo.setLayoutParams(logoLp);
            moreGames.setLayoutParams(gamesLp);
            logoRow.addView(logo);
            logoRow.addView(moreGames);

            // The header is added first although it is built after the logo row, so it stays on
            // top.
            root.addView(createHeaderLayout());
            root.addView(logoRow);
            root.addView(createTextView(ResourceUtil.getString("gc_billing_require"),
                    TEXT_SIZE_TITLE, marginLarge, paddingSmall, true, Color.BLACK));
            root.addView(createConfirmButtons());
            rootLayout = root;
        }
        return rootLayout;
    }

    /**
     * Build the portrait SMS/wap order view.
     */
    private LinearLayout buildSmsView() {
        // Closing goes to the portrait confirm-cancel view.
        viewState = ViewState.ORDER_PORTRAIT;
        LinearLayout root = createRootLayout();
        // The order runs header, logo, scrolling info, then the button row at the bottom.
        root.addView(createHeaderLayout());
        root.addView(createLogoView());
        ScrollView orderInfo = createOrderInfoScroll();
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Weight 1 with fill-parent height lets the info take the leftover height, so the button
        // row below stays on screen while the info scrolls.
        scrollLp.weight = 1;
        orderInfo.setLayoutParams(scrollLp);
        root.addView(orderInfo);
        // The full buttonWidth is used in portrait; the landscape views use the narrower
        // sideWidth.
        root.addView(createButtonRow(buttonWidth, buttonHeight));
        return root;
    }

    /**
     * Build the landscape SMS/wap order view.
     */
    private LinearLayout buildOrderInfoLandscape() {
        // Closing goes through buildRequireView.
        viewState = ViewState.ORDER_LANDSCAPE;
        LinearLayout root = createRootLayout();
        root.addView(createHeaderLayout());

        LinearLayout contentRow = new LinearLayout(mContext);
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Right and bottom padding of twice paddingMedium keep the right column off the dialog
        // edge.
        contentRow.setPadding(0, 0, paddingMedium * 2, paddingMedium * 2);

        LinearLayout leftCol = new LinearLayout(mContext);
        LinearLayout.LayoutParams leftColLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Weight 1 gives the info column whatever width the right column leaves.
        leftColLp.weight = 1;
        leftCol.setLayoutParams(leftColLp);
        leftCol.setOrientation(LinearLayout.VERTICAL);
        leftCol.setGravity(Gravity.CENTER_VERTICAL);
        leftCol.addView(createOrderInfoScroll());

        LinearLayout rightCol = new LinearLayout(mContext);
        rightCol.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        rightCol.setOrientation(LinearLayout.VERTICAL);
        rightCol.setGravity(Gravity.CENTER_VERTICAL);
        rightCol.addView(createLogoView());
        // The narrower sideWidth fits the button beside the info column.
        rightCol.addView(createButtonRow(sideWidth, buttonHeight));

        contentRow.addView(leftCol);
        contentRow.addView(rightCol);
        root.addView(contentRow);
        return root;
    }

    /**
     * Build the portrait phone-number view.
     */
    final LinearLayout buildContactView() {
        // Same layout as buildSmsView but with the phone-number info; this state leads the close
        // button to the portrait confirm view.
        viewState = ViewState.PHONE_PORTRAIT;
        LinearLayout root = createRootLayout();
        root.addView(createHeaderLayout());
        root.addView(createLogoView());
        ScrollView contactInfo = createContactInfoScroll();
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        scrollLp.weight = 1;
        contactInfo.setLayoutParams(scrollLp);
        root.addView(contactInfo);
        root.addView(createButtonRow(buttonWidth, buttonHeight));
        return root;
    }

    /**
     * Build the landscape phone-number view.
     */
    final LinearLayout buildContactLandscape() {
        // Same two-column layout as buildOrderInfoLandscape, with the phone-number info on the
        // left.
        viewState = ViewState.PHONE_LANDSCAPE;
        LinearLayout root = createRootLayout();
        root.addView(createHeaderLayout());

        LinearLayout contentRow = new LinearLayout(mContext);
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contentRow.setPadding(0, 0, paddingMedium * 2, paddingMedium * 2);

        LinearLayout leftCol = new LinearLayout(mContext);
        LinearLayout.LayoutParams leftColLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        leftColLp.weight = 1;
        leftCol.setLayoutParams(leftColLp);
        leftCol.setOrientation(LinearLayout.VERTICAL);
        leftCol.setGravity(Gravity.CENTER_VERTICAL);
        leftCol.addView(createContactInfoScroll());

        LinearLayout rightCol = new LinearLayout(mContext);
        rightCol.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        rightCol.setOrientation(LinearLayout.VERTICAL);
        rightCol.setGravity(Gravity.CENTER_VERTICAL);
        rightCol.addView(createLogoView());
        rightCol.addView(createButtonRow(sideWidth, buttonHeight));

        contentRow.addView(leftCol);
        contentRow.addView(rightCol);
        root.addView(contentRow);
        return root;
    }

    /**
     * Build the portrait verify-code view.
     */
    final LinearLayout buildVerifyView() {
        // Built by VerifyCodeCallback after a code was sent; the button row now carries the
        // confirm label because billingMode is MODE_VERIFY_CODE.
        viewState = ViewState.VERIFY_PORTRAIT;
        LinearLayout root = createRootLayout();
        root.addView(createHeaderLayout());
        root.addView(createLogoView());
        ScrollView verifyInfo = createVerifyInfoScroll();
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        scrollLp.weight = 1;
        verifyInfo.setLayoutParams(scrollLp);
        root.addView(verifyInfo);
        root.addView(createButtonRow(buttonWidth, buttonHeight));
        return root;
    }

    /**
     * Build the landscape verify-code view.
     */
    final LinearLayout buildLandscapeVerifyView() {
        // Landscape form of the verify view, with the code input on the left and the button in the
        // narrower right column.
        viewState = ViewState.VERIFY_LANDSCAPE;
        LinearLayout root = createRootLayout();
        root.addView(createHeaderLayout());

        LinearLayout contentRow = new LinearLayout(mContext);
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contentRow.setPadding(0, 0, paddingMedium * 2, paddingMedium * 2);

        LinearLayout leftCol = new LinearLayout(mContext);
        LinearLayout.LayoutParams leftColLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        leftColLp.weight = 1;
        leftCol.setLayoutParams(leftColLp);
        leftCol.setOrientation(LinearLayout.VERTICAL);
        leftCol.setGravity(Gravity.CENTER_VERTICAL);
        leftCol.addView(createVerifyInfoScroll());

        LinearLayout rightCol = new LinearLayout(mContext);
        rightCol.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        rightCol.setOrientation(LinearLayout.VERTICAL);
        rightCol.setGravity(Gravity.CENTER_VERTICAL);
        rightCol.addView(createLogoView());
        rightCol.addView(createButtonRow(sideWidth, buttonHeight));

        contentRow.addView(leftCol);
        contentRow.addView(rightCol);
        root.addView(contentRow);
        return root;
    }

    /**
     * Build the portrait exit view.
     */
    public LinearLayout buildExitView() {
        viewState = ViewState.EXIT_PORTRAIT;
        LinearLayout root = createRootLayout();
        root.addView(createHeaderLayout());
        root.addView(createLogoView());
        // Special channels show a text tip in place of the icon row.
        if (GameInterface.isSpecialChannel()) {
            root.addView(createTextView(ResourceUtil.getString("gc_billing_exit_tip"),
                    TEXT_SIZE_LARGE, marginLarge, paddingSmall, true, Color.BLACK));
        } else {
            root.addView(createMoreGamesRow());
        }
        // The exit button dismisses the dialog and exits the app through ExitClickListener.
        root.addView(createExitButton());
        return root;
    }

    /**
     * Build the landscape exit view.
     */
    public LinearLayout buildLandscapeExitView() {
        LinearLayout rootLayout;
        if (GameInterface.isSpecialChannel()) {
            // Special channels fall back to the portrait exit view, which sets its own state.
            rootLayout = buildExitView();
        } else {
            // In landscape the logo and the icon row share one row above the exit button.
            viewState = ViewState.EXIT_LANDSCAPE;
            LinearLayout root = createRootLayout();

            // Logo + More games row
            LinearLayout logoRow = new LinearLayout(mContext);
            LinearLayout.LayoutParams logoRowLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            logoRowLp.setMargins(0, paddingMedium, 0, paddingMedium);
            logoRow.setLayoutParams(logoRowLp);
            logoRow.setOrientation(LinearLayout.HORIZONTAL);
            logoRow.setGravity(Gravity.CENTER);

            LinearLayout logo = createLogoView();
            LinearLayout moreGames = createMoreGamesRow();
            LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams gamesLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            logoLp.weight = 2;
            gamesLp.weight = 1;
            logoLp.setMargins(marginLarge, 0, marginLarge, 0);
            gamesLp.setMargins(marginLarge, 0, marginLarge, 0);
            logo.setLayoutParams(logoLp);
            moreGames.setLayoutParams(gamesLp);
            logoRow.addView(logo);
            logoRow.addView(moreGames);

            root.addView(createHeaderLayout());
            root.addView(logoRow);
            root.addView(createExitButton());
            rootLayout = root;
        }
        return rootLayout;
    }

    // ========== Billing Flow Methods ==========

    /**
     * Main billing entry point. Checks activation history, then initiates
     * the billing view.
     */
    private void startBilling() {
        boolean authPassed = true;

        // Only a first-time billing is checked; the flag read here is the one
        // BillingResultListener sets after a non-repeat success.
        if (!isRepeatBilling) {
            if (GameInterface.getActivateFlag(billingIndex)) {
                authPassed = false;
                int tip = ResourceUtil.getStringId("gc_billing_ok_history");
                CommonUtil.showToast(mContext, tip);
                // This path dismisses without calling any billing callback, so the refusal reports
                // no result.
                dismiss();
            }
        }

        if (authPassed) {
            // Replaces any callback given through setBillingCallback; the game still gets results
            // through GameInterface.getBillingCallback.
            billingCallback = new BillingResultListener(this);
            refreshView();
        }
    }

    /**
     * Refresh the dialog content view based on the current billing mode
     * and landscape orientation.
     */
    final void refreshView() {
        LinearLayout newContentView = null;

        // Upload device info
        if (GameInterface.getInstance() != null && CommonUtil.isNetworkAvailable(mContext)) {
            String payCode = findBillingPoint(billingIndex).getPayCode();
            // Only SMS mode stores the pay code on the charge object before the upload.
            if (billingMode == 0) {
                GameInterface.getInstance().getCharge().setPayCode(payCode);
            }
            GameInterface.getInstance().uploadDeviceInfo(payCode);
        }

        // Build the appropriate view based on billing mode
        switch (billingMode) {
            case 0:
            case 1:
                // Modes 0 and 1 share the order view; its payment line and the button action
                // differ by mode.
                newContentView = isLandscape ? buildOrderInfoLandscape() : buildSmsView();
                break;
            case 2:
                newContentView = isLandscape ? buildContactLandscape() : buildContactView();
                break;
            case MODE_VERIFY_CODE:
                newContentView = isLandscape ? buildLandscapeVerifyView() : buildVerifyView();
                break;
            default:
                break;
        }

        // Any other mode leaves the current content as it is.
        if (newContentView != null) {
            setContentView(newContentView);
        }
    }

    /**
     * Start SMS-based billing.
     */
    private void sendSmsBilling() {
        String smsAddress = GameInterface.getInstance().getCharge().getSmsAddress();
        // buildChargeParams throws a RuntimeException when the charge id is too short, before
        // anything is sent.
        String chargeParams = buildChargeParams(billingIndex);
        // When isMoreTimeBilling returns true for these params, nothing is sent and the dialog
        // stays as it is; SmsBillingCallback later passes the params or the sent content to
        // removeBillingKey.
        if (!GameInterface.isMoreTimeBilling(chargeParams)) {
            SmsSendCallback smsCallback = new SmsBillingCallback(
                    this, mContext, smsAddress, chargeParams);
            try {
                // The busy state is set before sending so the handling animation runs while
                // SmsSender waits, up to the 20000 ms timeout passed below.
                setBusy(false);
                SmsSender.send(mContext, smsAddress, chargeParams, smsCallback, 20000);
            } catch (Exception e) {
                e.printStackTrace();
                // If the send throws, the callback is released and failure is reported, which
                // through BillingResultListener dismisses the dialog.
                smsCallback.release();
                if (billingCallback != null) {
                    billingCallback.onBillingFail(billingIndex);
                }
            }
        }
    }

    /**
     * Start billing via Wap gateway.
     */
    final void startWapBilling() {
        boolean proceed = true;
        // Without a network the failure is reported at once; with BillingResultListener this
        // dismisses the dialog.
        if (!CommonUtil.isNetworkAvailable(mContext)) {
            billingCallback.onBillingFail(billingIndex);
            proceed = false;
        }
        if (proceed) {
            ChargePoint matchedPoint = findBillingPoint(billingIndex);
            String chargeUrl = getChargeUrl();
            String payCode = null;
            if (matchedPoint != null) {
                payCode = matchedPoint.getPayCode();
            }
            // The key joins URL and pay code with an underscore; a missing charge point leaves
            // payCode null and gives a key ending in "_null".
            String billingKey = chargeUrl + "_" + payCode;
            // A true result from isMoreTimeBilling means no request is sent.
            if (!GameInterface.isMoreTimeBilling(billingKey)) {
                requestWapBilling(chargeUrl, payCode, billingKey);
            }
        }
    }

    /**
     * Request Wap billing via the billing gateway.
     * @param chargeUrl   Charge URL.
     * @param payCode     Payment point code.
     * @param billingKey  Unique key for this billing attempt.
     */
    void requestWapBilling(final String chargeUrl, final String payCode, final String billingKey) {
        // Raised before each request, retries from WapBillingCallback included: the first call
        // makes it 1, two failures lead to calls 2 and 3, and the third failure sees 3, reports
        // the failure and resets it to 0.
        retryCount++;
        // Each attempt restarts the handling animation; WapBillingCallback stops it before
        // retrying.
        setBusy(false);

        WapBillingCallback wapCallback = new WapBillingCallback(this, billingKey, chargeUrl, payCode);
        // No phone number or code is sent for gateway billing; both slots are null.
        BillingRequest.send(chargeUrl, payCode, null, null, wapCallback);
    }

    /**
     * Validate the entered phone number and request a verification code.
     */
    private void submitPhoneNumber() {
        boolean shouldProceed = true;
        String phone = null;
        // A missing or empty input shows the no-number toast; a non-empty one must pass
        // isChinaMobileNumber.
        if (phoneEditText != null && !TextUtils.isEmpty(phoneEditText.getText().toString())) {
            phone = phoneEditText.getText().toString();
            if (!CommonUtil.isChinaMobileNumber(phone)) {
                int tip = ResourceUtil.getStringId("gc_billing_invalid_china_mobile_card");
                CommonUtil.showToast(mContext, tip);
                shouldProceed = false;
            }
        } else {
            int tip = ResourceUtil.getStringId("gc_billing_no_phone_number");
            CommonUtil.showToast(mContext, tip);
            shouldProceed = false;
        }

        if (shouldProceed) {
            if (!CommonUtil.isNetworkAvailable(mContext)) {
                // Without a network the failure goes to billingCallback, which dismisses the
                // dialog, and phoneNumber is left unchanged.
                billingCallback.onBillingFail(billingIndex);
            } else {
                // phoneNumber is stored only here, before the request, so submitVerifyCode can use
                // it even if the input changes later.
                phoneNumber = phone;
                ChargePoint matchedPoint = findBillingPoint(billingIndex);
                String payCode = null;
                if (matchedPoint != null) {
                    payCode = matchedPoint.getPayCode();
                }
                // Starts the 60 second countdown; VerifyCodeCallback stops it when the gateway
                // answers.
                setBusy(true);
                String chargeUrl = getChargeUrl();
                String phoneNum = phoneEditText.getText().toString();
                // Sends the phone number without a code; on success VerifyCodeCallback switches to
                // MODE_VERIFY_CODE.
                BillingRequest.send(chargeUrl, payCode, phoneNum, null,
                        new VerifyCodeCallback(this));
            }
        }
    }

    /**
     * Return the charge URL with the port 8080 suffix removed from the gateway host.
     */
    private String getChargeUrl() {
        String url = GameInterface.getInstance().getCharge().getUrl();
        // A URL holding the gateway host followed by ":8080" gets that part replaced by the bare
        // host and keeps the rest; other URLs pass through unchanged.
        if (url.contains(CMGAME_HOST + ":8080")) {
            url = url.replace(CMGAME_HOST + ":8080", CMGAME_HOST);
        }
        return url;
    }

    /**
     * Build the charge parameters string for SMS billing.
     * When the charge id starts with a known prefix, the prefix is rewritten
     * and the charge code is appended.
     * @param billingIndex The billing index to look up.
     * @return The constructed charge parameter string.
     */
    private String buildChargeParams(String billingIndex) {
        boolean isOtherParams = false;
        String chargeId = GameInterface.getInstance().getCharge().getChargeId();
        String prefix;

        // A missing id, or one no longer than the prefix, throws a RuntimeException, so the prefix
        // substring below always has enough characters.
        if (TextUtils.isEmpty(chargeId)
                || chargeId.length() <= Const.CHARGE_ID_PREFIX_OTHER.length()) {
            throw new RuntimeException("This game is illegal, "
                    + "please confirm that it did not been cracked.");
        } else {
            prefix = chargeId.substring(0, Const.CHARGE_ID_PREFIX_OTHER.length());
            // Only the two known prefixes switch to the rewritten form; any other id is sent as
            // built.
            if (Const.CHARGE_ID_PREFIX_CMCC.equals(prefix)
                    || Const.CHARGE_ID_PREFIX_OTHER.equals(prefix)) {
                isOtherParams = true;
            }
        }

        StringBuffer chargeParams = new StringBuffer(chargeId);
        // Fields are joined by single spaces: charge id, "0", device id, then the pay code when it
        // is non-empty; for example id "AB123", device "D" and pay code "P1" give "AB123 0 D P1".
        chargeParams.append(" ").append("0");
        String deviceId = GameInterface.getDeviceId(true);
        chargeParams.append(" ").append(deviceId);

        ChargePoint matchedPoint = findBillingPoint(billingIndex);
        String payCode = "";
        if (matchedPoint != null) {
            payCode = matchedPoint.getPayCode();
        }

        if (!TextUtils.isEmpty(payCode)) {
            chargeParams.append(" ").append(payCode);
        }

        if (isOtherParams) {
            String chargeCode;
            if (!TextUtils.isEmpty(payCode)) {
                chargeCode = GameInterface.getChargeCode(payCode);
                // substring(2) drops the first two characters of the built string and puts the
                // other prefix in front, so "AB123 0 D P1" becomes that prefix followed by "123 0
                // D P1".
                chargeParams = new StringBuffer(Const.CHARGE_ID_PREFIX_OTHER)
                        .append(chargeParams.substring(2));
            } else {
                // Without a pay code the CMCC prefix is used and the charge code is asked for with
                // null.
                chargeCode = GameInterface.getChargeCode(null);
                chargeParams = new StringBuffer(Const.CHARGE_ID_PREFIX_CMCC)
                        .append(chargeParams.substring(2));
            }
            // The charge code is appended last, and only when it is non-empty.
            if (!TextUtils.isEmpty(chargeCode)) {
                chargeParams.append(" ").append(chargeCode);
            }
        }

        return chargeParams.toString();
    }

    /**
     * Submit the entered verification code to complete billing.
     */
    private void submitVerifyCode() {
        boolean shouldProceed = true;
        // No network means a toast and a reported failure, which dismisses the dialog through
        // BillingResultListener.
        if (!CommonUtil.isNetworkAvailable(mContext)) {
            int tip = ResourceUtil.getStringId("gc_billing_check_network");
            CommonUtil.showToast(mContext, tip);
            billingCallback.onBillingFail(billingIndex);
            shouldProceed = false;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            int tip = ResourceUtil.getStringId("gc_billing_no_phone_number");
            CommonUtil.showToast(mContext, tip);
            shouldProceed = false;
        } else {
            String inputCode = verifyCodeEditText.getText().toString();
            if (TextUtils.isEmpty(inputCode)) {
                int tip = ResourceUtil.getStringId("gc_billing_no_vericode");
                CommonUtil.showToast(mContext, tip);
                shouldProceed = false;
            } else {
                ChargePoint matchedPoint = findBillingPoint(billingIndex);
                String payCode = null;
                if (matchedPoint != null) {
                    payCode = matchedPoint.getPayCode();
                }
                String chargeUrl = getChargeUrl();
                // Same key form as in startWapBilling, so both network paths share the
                // isMoreTimeBilling check for a charge point.
                String billingKey = chargeUrl + "_" + payCode;
                if (GameInterface.isMoreTimeBilling(billingKey)) {
                    shouldProceed = false;
                } else {
                    // The handling animation runs during the submit, not the verify countdown.
                    setBusy(false);
                    BillingRequest.send(chargeUrl, payCode, phoneNumber, inputCode,
                            new VerifySubmitCallback(this, billingKey));
                }
            }
        }
    }

    /**
     * Run the action of the main button for the current billing mode.
     */
    final void performAction() {
        // Runs at click time, so a mode changed by a callback, for example to MODE_VERIFY_CODE,
        // applies on the next press.
        switch (billingMode) {
            case MODE_VERIFY_CODE:
                submitVerifyCode();
                break;
            // Mode 0 may move on to gateway or phone billing through SmsBillingCallback when the
            // send fails.
            case 0:
                sendSmsBilling();
                break;
            case 1:
                startWapBilling();
                break;
            // Mode 2 only requests a code; the purchase itself is submitted later in
            // MODE_VERIFY_CODE.
            case 2:
                submitPhoneNumber();
                break;
            default:
                break;
        }
    }

    /**
     * Find the billing point that matches the given billing index.
     * @param index The last 3 characters of the payment index to match.
     * @return The matching charge point, or null if not found.
     */
    private ChargePoint findBillingPoint(String index) {
        ChargePoint result = null;
        // An empty or null index searches nothing and returns null.
        boolean shouldSearch = !TextUtils.isEmpty(index);
        if (shouldSearch) {
            // Search for the billing point matching the index
            for (Iterator<ChargePoint> iter = GameInterface.getInstance()
                    .getChargePoints().iterator(); iter.hasNext();) {
                ChargePoint billingPoint = iter.next();
                String payCode = billingPoint.getPayCode();
                // The charge points come from GameInterface in list order, and the first match
                // wins; a pay code shorter than three characters never matches, and for pay code
                // "X12345" only index "345" matches.
                if (billingPoint != null
                        && !TextUtils.isEmpty(payCode)
                        && payCode.length() >= 3
                        && index.equals(payCode.substring(payCode.length() - 3))) {
                    result = billingPoint;
                    break;
                }
            }
        }
        return result;
    }
}
