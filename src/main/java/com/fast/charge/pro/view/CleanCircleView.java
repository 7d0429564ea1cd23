/*
 * Draws a white arc whose sweep grows from 0 to 360 degrees over 1.5 seconds once startClean runs,
 * then calls the listener. The animator writes sweepAngle and invalidates the view; onDraw reads
 * that field and redraws. Before any start, the sweep is 0 and nothing visible is drawn.
 */
package com.fast.charge.pro.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import common.Dimens;

/**
 * A ring that fills once, clockwise from the top, and then reports it.
 */
public class CleanCircleView extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float sweepAngle;

    public CleanCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is converted to pixels once, at construction, through AppContext's
        // display density.
        paint.setStrokeWidth(Dimens.dp(6.0F));
        paint.setColor(Color.WHITE);
    }

    public void startClean(final OnFinishListener listener) {
        // Each call starts a new animator. Overlapping calls both write sweepAngle, and each calls
        // its own listener at its end.
        ValueAnimator fillAnimator = ValueAnimator.ofFloat(0.0F, 360.0F).setDuration(1500);
        fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        fillAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener must not be null, because it is called without a check.
                listener.onFinish();
            }
        });
        fillAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centered on the oval's edge, so insetting by half its width keeps it inside
        // the view. For example, a 6 dp stroke at density 2 is 12 px, so the inset is 6 px on
        // every side.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // An angle of −90 degrees is the top, and positive sweeps run clockwise. With useCenter
        // false, only the arc is drawn, not a wedge.
        canvas.drawArc(oval, -90.0F, sweepAngle, false, paint);
    }
}
