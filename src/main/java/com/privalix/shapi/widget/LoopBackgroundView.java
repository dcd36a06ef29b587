/*
 * Fills the layout with a child view carrying the bg_loop drawable and spins that child with an
 * endlessly repeating rotation, which the caller starts and stops.
 */
package com.privalix.shapi.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.privalix.shapi.R;

public class LoopBackgroundView extends FrameLayout {
    public ObjectAnimator rotateAnimator;

    public LoopBackgroundView(Context context) {
        super(context);
        initView(context);
    }

    public LoopBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoopBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {
        //创建一个铺满并循环旋转的背景View
        View view = new View(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setBackgroundResource(R.drawable.bg_loop);
        view.setLayoutParams(layoutParams);
        addView(view);
        // Rotates the child, not this layout, so views added later stay still. Linear timing with
        // infinite repeats gives one full turn per second at constant speed.
        this.rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public void startRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.start();
        }
    }

    public void stopRotation() {
        if (rotateAnimator != null) {
            // Cancel leaves the child at its current angle; a later start begins again from 0
            // degrees.
            rotateAnimator.cancel();
        }
    }
}
