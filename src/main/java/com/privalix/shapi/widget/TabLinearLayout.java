/*
 * Builds a tab item as a vertical, centered stack: a 28dp square icon above a small text label.
 * Its setters forward to those two child views.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ads.DensityUtil;

public class TabLinearLayout extends LinearLayout {
    public TextView textView;
    public AppCompatImageView iconView;

    public TabLinearLayout(Context context) {
        this(context, null);
    }

    public TabLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new AppCompatImageView(getContext());
        // The icon is added first, so it sits above the label in the vertical order.
        addView(iconView, new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 28f), DensityUtil.dp2px(getContext(), 28f)));
        textView = new TextView(getContext());
        // Size is in scaled pixels, the default unit of TextView.setTextSize(float).
        textView.setTextSize(10f);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int text) {
        // The int is used as a string resource id, not as a number to display.
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

}
