/*
 * Shows a dialog, styled with RkGacMainMenuTheme and built from the rkgk_progress_dialog layout,
 * whose single text view can be changed after construction through setTips.
 */
package com.valtaren.gk.battle.widgt;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valtaren.gk.R$id;
import com.valtaren.gk.R$layout;
import com.valtaren.gk.R$style;

public class ProgressDialog extends Dialog{

	private TextView tips;
	
	public ProgressDialog(Context context) {
		super(context,R$style.RkGacMainMenuTheme);
		setContentView(R$layout.rkgk_progress_dialog);
		tips = findViewById(R$id.progress_tip);
	}
	
	public void setTips(String pTips){
		tips.setText(pTips);
	}
	
	
}
