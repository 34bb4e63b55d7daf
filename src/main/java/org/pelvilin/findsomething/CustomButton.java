/*
 * A Button that attaches a ButtonTouchListener to itself in each of its three constructors, so the
 * listener is present whether the button is created in code or inflated from XML.
 */
package org.pelvilin.findsomething;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
		setupTouchListener();
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupTouchListener();
    }

	public CustomButton(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setupTouchListener();
	}

	private void setupTouchListener(){
		this.setOnTouchListener( new ButtonTouchListener(this) );
	}
}
