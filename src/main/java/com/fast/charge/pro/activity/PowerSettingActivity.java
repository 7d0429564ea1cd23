/*
 * Checks the radio button whose tag matches the stored save mode. After that, it stores the tag of
 * every newly checked button as the mode.
 */
package com.fast.charge.pro.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charger.battery.saver.R;

import util.CleanPreferences;

/**
 * Picks the save mode that the next optimisation run applies; each radio button's tag is its mode.
 */
public class PowerSettingActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_setting);
        bindBackControl();
        final RadioGroup modes = (RadioGroup) findViewById(R.id.save_modes);
        ((RadioButton) modes.findViewWithTag(String.valueOf(CleanPreferences.getInstance().getSaveMode()))).setChecked(true);
        modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String mode = (String) group.findViewById(checkedId).getTag();
                // Integer.parseInt throws NumberFormatException for a non-numeric tag, so every
                // button's tag must be a number.
                CleanPreferences.getInstance().setSaveMode(Integer.parseInt(mode));
            }
        });
    }
}
