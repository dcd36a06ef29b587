/*
 * Displays an agreement page in a WebView. The URL and the title come from intent extras, and a
 * missing URL ends the activity before any view is touched.
 */
package com.privalix.shapi.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;

import app.ads.Logger;

public class AgreementWebActivity extends BaseLayoutActivity {
    public RelativeLayout titleBar;
    public WebView webView;
    public LinearLayout backButton;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_web);

        makeStatusBarTransparent();
        initViews();
    }

    public final void initViews() {
        // The URL extra is required; the title extra may be absent, which leaves the title text
        // empty.
        String url = getIntent().getStringExtra("INTENT_H5_AGREEMENT");
        if (url == null) {
            Logger.logError("Url为空");
            // With no URL, the error is logged and the activity finishes, returning before any
            // view lookup or page load.
            finish();
            return;
        }
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.web_view);
        backButton = findViewById(R.id.button_back);
        titleText = findViewById(R.id.text_title);

        // Pushes the title bar down by the status bar height, since the status bar is transparent
        // over the content.
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getStatusBarHeight(), titleBar.getPaddingRight(), titleBar.getPaddingBottom());

        titleText.setText(getIntent().getStringExtra("intent_title_agreement"));
        // Reads the same extra again; the check above has already confirmed it is non-null.
        webView.loadUrl(getIntent().getStringExtra("INTENT_H5_AGREEMENT"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
