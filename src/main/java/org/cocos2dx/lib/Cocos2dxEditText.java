/*
 * Forwards each text change to the GL view as deletes followed by an insert: replacing 2
 * characters with 3 sends two deleteBackward calls, then one insertText carrying the 3 new
 * characters.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The game's text field: what is typed into it or deleted goes on to the GL view.
 */
public class Cocos2dxEditText extends EditText {
	Cocos2dxGLSurfaceView mainView;

	public Cocos2dxEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// called from the TextView constructor too, before the view is set
		if (mainView == null)
			return;
		// The deletes come first, one per removed character, so the engine sees the old text go
		// before the new text arrives.
		for (int n = 0; n < lengthBefore; n++)
			mainView.deleteBackward();
		if (lengthAfter > 0)
			mainView.insertText(text.subSequence(start, start + lengthAfter).toString());
	}
}
