/*
 * Integer identifiers for the demo module's string resources. app_name, cancel and ok hold the
 * same numbers as the pay SDK's fields of those names. The block-assigned fields are not
 * compile-time constants.
 */
package com.valtaren.rekootencentdemo;

public final class R$string {
    public static final int action_settings = 2131100522;
    public static final int app_name = 2131099648;
    public static final int cancel;
    public static final int hello_world = 2131100523;
    public static final int msg;
    public static final int ok;
    public static final int pcLoad;
    public static final int telNew;

    static {
        cancel = 2131099659;
        msg = 2131100525;
        ok = 2131099658;
        pcLoad = 2131100524;
        telNew = 2131100526;
    }
}
