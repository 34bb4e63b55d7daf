package cn.telvebex.gamebilling.view;

/**
 * Constants for the current view state, used for navigation and close-button logic.
 */
class ViewState {

    /**
     * BillingDialog and CloseClickListener use the literal numbers, so these constants must match
     * them; changing a value here alone changes no behavior.
     */
    public static final int VIEW_STATE_1 = 1;   // Order view (portrait)
    public static final int VIEW_STATE_2 = 2;   // Order view (landscape)
    public static final int VIEW_STATE_3 = 3;   // Phone-number view (portrait)
    public static final int VIEW_STATE_4 = 4;   // Phone-number view (landscape)
    public static final int VIEW_STATE_5 = 5;   // Confirm-cancel view (portrait)
    public static final int VIEW_STATE_6 = 6;   // Confirm-cancel view (landscape)
    public static final int VIEW_STATE_7 = 7;   // Exit dialog (portrait)
    public static final int VIEW_STATE_8 = 8;   // Exit dialog (landscape)
    public static final int VIEW_STATE_9 = 9;   // Verify code view (portrait)
    public static final int VIEW_STATE_10 = 10; // Verify code view (landscape)
    public static final int VIEW_STATE_11 = 11; // No network view
    public static final int VIEW_STATE_12 = 12;

    final BillingDialog dialog;

    ViewState(BillingDialog dialog) {
        this.dialog = dialog;
    }
}
