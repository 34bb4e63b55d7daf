/*
 * Integer identifiers for the pay SDK's two app themes and its dialog style.
 */
package com.valtaren.rekoopaysdk;

public final class R$style {
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
    public static final int DialogStyle = 2131165187;
}
