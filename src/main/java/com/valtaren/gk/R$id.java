/*
 * Holds one view id, which must match the packaged resource table.
 */
package com.valtaren.gk;

/**
 * Ids of view resources. The values are pinned in res/values/public.xml, so they match the
 * packaged resource table.
 */
public final class R$id {
    public static final int progress_tip = 0x7f0b00ff;
}
