/*
 * A TextSwitcher that builds its own large, centered, white text views and slides between them
 * vertically. next() replaces the in and out animations according to isDown2Up, so it must run
 * before the setText it is meant to animate. setIsDown2Up alone changes nothing until next() runs
 * again.
 */
package com.fast.charge.pro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Shows a number that scrolls to its next value: next() sets the slide, setText then shows it.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private boolean isDown2Up;

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory calls makeView to create the switcher's two children, so it must come before
        // any text is shown.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * True: the next text comes in from below and the old one leaves upward; false: downward.
     */
    public void setIsDown2Up(boolean isDown2Up) {
        this.isDown2Up = isDown2Up;
    }

    public void next() {
        // Offsets are fractions of the view's own height. With isDown2Up true, the new text moves
        // from 1.0 to 0 and the old text from 0 to −1.0. With false, they move from −1.0 to 0 and
        // from 0 to 1.0.
        float from = isDown2Up ? 1.0F : -1.0F;
        setInAnimation(slide(from, 0.0F));
        setOutAnimation(slide(0.0F, -from));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        // Both animations last 200 ms, so the old and new text move together.
        animation.setDuration(200);
        return animation;
    }
}
