/*
 * Holds one layout id, which must match the packaged resource table.
 */
package com.valtaren.gk;

/**
 * Ids of layout resources. The values are pinned in res/values/public.xml.
 */
public final class R$layout {
    public static final int rkgk_progress_dialog = 0x7f0c00ff;
}
