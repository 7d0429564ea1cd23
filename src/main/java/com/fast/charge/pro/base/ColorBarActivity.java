/*
 * Serves as the base of the app's screens. It makes the status bar translucent, exposes the
 * content view, and wires a back control that each subclass layout must contain.
 */
package com.fast.charge.pro.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fast.charger.battery.saver.R;

/**
 * Draws the screen under a translucent status bar; each layout pushes its content down itself.
 */
public class ColorBarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is added before the subclass calls setContentView, so the layout is drawn under
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * The content view, parent of the screen's Snackbars.
     */
    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    /**
     * Makes the layout's back control (R.id.dq) close the screen.
     */
    protected void bindBackControl() {
        // findViewById returns null when the layout lacks R.id.dq, so this may only be called by
        // screens whose layout has that view.
        findViewById(R.id.dq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
