/*
 * A dialog without a title whose two buttons do nothing until the caller sets their listeners.
 * Neither button closes the dialog by itself.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.fast.charger.battery.saver.R;

/**
 * Offers the newer version: a message, an update button and a cancel button.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or the platform throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        findViewById(R.id.update_positive).setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        findViewById(R.id.update_negative).setOnClickListener(listener);
    }
}
