/*
 * Checks with Robolectric that a ProgressDialog built on a started Activity becomes the latest
 * dialog, floats, uses the RkGacMainMenuTheme style and puts the text given to setTips into its
 * progress_tip view. setTips is called before show, so the tip must already be in place once the
 * dialog's view exists.
 */
package com.valtaren.gk.battle.widgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.valtaren.gk.R$id;
import com.valtaren.gk.R$style;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

	/** The dialog opens in RkGacMainMenuTheme and shows the tip that setTips gives. */
	@Test
	public void opensInItsThemeAndShowsTip() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTips("Waiting for an opponent");
		dialog.show();

		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		// The hand-written numbers name the packaged resources.
		assertEquals("RkGacMainMenuTheme",
				activity.getResources().getResourceEntryName(R$style.RkGacMainMenuTheme));
		// The dialog's context is cast to ContextThemeWrapper, so this check throws
		// ClassCastException if the dialog gets any other kind of context.
		assertEquals(R$style.RkGacMainMenuTheme,
				((ContextThemeWrapper) dialog.getContext()).getThemeResId());
		assertTrue(dialog.getWindow().isFloating());
		TextView tip = (TextView) dialog.findViewById(R$id.progress_tip);
		assertEquals("Waiting for an opponent", tip.getText().toString());
	}
}
