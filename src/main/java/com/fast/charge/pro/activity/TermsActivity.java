/*
 * Shows the terms layout with a working back control and nothing else.
 */
package com.fast.charge.pro.activity;

import android.os.Bundle;

import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charger.battery.saver.R;

/**
 * The terms of use.
 */
public class TermsActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms);
        bindBackControl();
    }
}
