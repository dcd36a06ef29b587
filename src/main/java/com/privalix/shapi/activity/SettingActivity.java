/*
 * Settings screen: onCreate inflates the layout, makes the status bar transparent, looks up each
 * row and wires them all to this activity's single onClick. onClick dispatches on the clicked
 * view's id to close the screen, open the about, agreement, privacy or help screens, or open the
 * store listing. A native ad is loaded into a container during setup, and its loader is kept in a
 * field so onDestroy can release it.
 */
package com.privalix.shapi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;

import app.ads.AdLoader;
import app.ads.AppUtils;

public class SettingActivity extends BaseLayoutActivity implements View.OnClickListener {
    public LinearLayout backButton;
    public LinearLayout aboutButton;
    public LinearLayout aboutUsLayout;
    public LinearLayout rateLayout;
    public LinearLayout optionLayout;
    public LinearLayout userAgreementLayout;
    public LinearLayout privacyPolicyLayout;
    public LinearLayout helpLayout;
    public RelativeLayout titleBar;
    public RelativeLayout adContainer;
    public AdLoader adLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        makeStatusBarTransparent();
        // initViews must run before initListeners, which dereferences every field it fills; in the
        // other order this would throw NullPointerException.
        initViews();
        initListeners();
    }

    public final void initViews() {
        titleBar = findViewById(R.id.setting_titlebar_rl);
        backButton = findViewById(R.id.setting_titlebar_back_ll);
        aboutButton = findViewById(R.id.setting_about_version_ll);
        aboutUsLayout = findViewById(R.id.setting_about_us_ll);
        rateLayout = findViewById(R.id.setting_rate_ll);
        optionLayout = findViewById(R.id.setting_option_ll);
        userAgreementLayout = findViewById(R.id.setting_user_agreement_ll);
        privacyPolicyLayout = findViewById(R.id.setting_privacy_policy_ll);
        helpLayout = findViewById(R.id.setting_help_ll);
        adContainer = findViewById(R.id.setting_ad_rl);
    }

    public final void initListeners() {
        // The title bar's top padding grows by the status bar height, pairing with the
        // makeStatusBarTransparent call in onCreate; it adds to the current padding, so running it
        // twice would double the offset.
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getStatusBarHeight(), titleBar.getPaddingRight(), titleBar.getPaddingBottom());

        backButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        optionLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);


        // The loader is kept so onDestroy can hand it back to AdLoader.destroyAd.
        adLoader = AdLoader.loadNativeAdDefault(this,adContainer,"NATIVE_AD_SLOT_ID");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_titlebar_back_ll:
                finish();
                break;
            // The version row and the about-us row fall through to the same screen.
            case R.id.setting_about_version_ll:
            case R.id.setting_about_us_ll:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting_rate_ll:
                AppUtils.openMarket(this,"com.privalix.shapi","");
                break;
            case R.id.setting_user_agreement_ll:
                // AgreementWebActivity receives its document URL and title under these two extra
                // keys, so the keys must match what it reads; the privacy case below uses the same
                // keys with a different document and title.
                Intent agreementIntent = new Intent(this, AgreementWebActivity.class);
                agreementIntent.putExtra("INTENT_H5_AGREEMENT","https://docs.example/shapi/%E6%B2%99%E7%9A%AE%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.txt");
                agreementIntent.putExtra("intent_title_agreement",getString(R.string.setting_user_agreement));
                startActivity(agreementIntent);
                break;
            case R.id.setting_privacy_policy_ll:
                Intent privacyIntent = new Intent(this, AgreementWebActivity.class);
                privacyIntent.putExtra("INTENT_H5_AGREEMENT","https://docs.example/shapi/%E6%B2%99%E7%9A%AE%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.txt");
                privacyIntent.putExtra("intent_title_agreement",getString(R.string.setting_privacy_policy));
                startActivity(privacyIntent);
                break;
            case R.id.setting_help_ll:
                startActivity(new Intent(this, HelpActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The ad is released before super.onDestroy tears down the activity.
        AdLoader.destroyAd(adLoader);
        super.onDestroy();
    }
}
