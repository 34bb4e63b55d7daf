/*
 * Numbers each dialog view for CloseClickListener; each build method of BillingDialog stores one
 * of them in viewState. The value 0, which no build method assigns, is what viewState holds before
 * any view is built, and CloseClickListener ignores it.
 */
package cn.telvebex.gamebilling.view;

/**
 * Constants for the current view state, used for navigation and close-button logic.
 */
class ViewState {

    public static final int ORDER_PORTRAIT = 1;
    public static final int ORDER_LANDSCAPE = 2;
    public static final int PHONE_PORTRAIT = 3;
    public static final int PHONE_LANDSCAPE = 4;
    public static final int CONFIRM_CANCEL_PORTRAIT = 5;
    public static final int CONFIRM_CANCEL_LANDSCAPE = 6;
    public static final int EXIT_PORTRAIT = 7;
    public static final int EXIT_LANDSCAPE = 8;
    public static final int VERIFY_PORTRAIT = 9;
    public static final int VERIFY_LANDSCAPE = 10;
    public static final int NO_NETWORK = 11;
    public static final int VIEW_STATE_12 = 12;

    final BillingDialog dialog;

    ViewState(BillingDialog dialog) {
        this.dialog = dialog;
    }
}
