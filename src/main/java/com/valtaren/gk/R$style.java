/*
 * Holds one style id, which must match the packaged resource table.
 */
package com.valtaren.gk;

/**
 * Ids of style resources. The values are pinned in res/values/public.xml.
 */
public final class R$style {
    public static final int RkGacMainMenuTheme = 0x7f0d00ff;
}
