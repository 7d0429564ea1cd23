/*
 * Reads the typed feedback and hands it to an e-mail app, with the text as the message body and
 * the app's name as the subject.
 */
package com.fast.charge.pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charger.battery.saver.R;

/**
 * Sends the user's feedback as an e-mail.
 */
public class FeedBackActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        bindBackControl();
        final EditText feedbackText = (EditText) findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only spaces counts as empty and shows a
                // toast instead of opening a mail app.
                String text = feedbackText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(FeedBackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_SENDTO with a bare mailto: URI limits the choice to e-mail apps and
                // leaves the recipient empty. If no app handles it, startActivity throws
                // ActivityNotFoundException.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                mail.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(mail);
            }
        });
    }
}
