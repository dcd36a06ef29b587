package com.privalix.shapi.base;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.DensityUtil;

/**
 * Activities draw under a transparent status bar and pad their own top bars by its height.
 */
public class BaseLayoutActivity extends AppCompatActivity {

    public void makeStatusBarTransparent() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public int getStatusBarHeight() {
        return DensityUtil.getStatusBarHeight(this);
    }
}
