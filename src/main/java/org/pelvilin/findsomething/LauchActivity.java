/*
 * Shows the launch layout and starts InitAssetsAsyncTask on this activity with a single null
 * argument.
 */
package org.pelvilin.findsomething;

import android.app.Activity;
import android.os.Bundle;

public class LauchActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_view);
        
        new InitAssetsAsyncTask(this).execute(new Object[]{null});
    }
}
