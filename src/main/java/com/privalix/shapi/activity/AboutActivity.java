/*
 * Shows the about screen: a title bar pushed below the transparent status bar, a fixed version
 * string, the about text from resources, and a back button that closes the activity.
 */
package com.privalix.shapi.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;

public class AboutActivity extends BaseLayoutActivity {
    public RelativeLayout titleBar;
    public LinearLayout backButton;
    public TextView versionText;
    public TextView aboutText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        makeStatusBarTransparent();
        initViews();
    }

    public final void initViews() {
        titleBar = findViewById(R.id.title_bar);
        TextView titleText = findViewById(R.id.text_title);
        backButton = findViewById(R.id.button_back);
        LinearLayout headerLayout = findViewById(R.id.layout_header);
        versionText = findViewById(R.id.text_version);
        LinearLayout bottomSpacer = findViewById(R.id.view_bottom_spacer);
        aboutText = findViewById(R.id.text_about);

        // Adds the status bar height to the top padding, because makeStatusBarTransparent lets the
        // content draw under the status bar.
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getStatusBarHeight(), titleBar.getPaddingRight(), titleBar.getPaddingBottom());

        // The version shown is this literal string, not a value read from the package info.
        versionText.setText("2.1.2");
        aboutText.setText(R.string.about_description);
        backButton.setOnClickListener(v -> finish());
    }
}
