/*
 * Runs the splash screen. It asks for agreement on first launch, loads the ad status through the
 * presenter, shows a splash ad after a delay and then opens HomeActivity. The presenter's status
 * callback and the splash ad's dismissal both feed one counter, and the home screen opens once
 * both have arrived. An 8-second fallback opens the home screen anyway; it starts at once when the
 * user has already agreed, or when the agreement dialog closes. The ad SDK is initialised at the
 * end of setup, before any delayed ad load can run.
 */
package com.privalix.shapi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.application.MyApplication;
import com.privalix.shapi.base.BaseMvpActivity;

import app.ads.AdLoader;
import app.contract.RefreshView;
import app.dialog.AgreementDialog;
import app.ui.presenter.AdStatusPresenter;

public class MainActivity extends BaseMvpActivity<AdStatusPresenter> implements RefreshView {
    public RelativeLayout adContainer;
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;
    public long lastBackPressTime = 0;
    public LinearLayout splashContainer;
    /**
     * Counts finished steps across onAdStatusLoaded and the splash ad's onDismiss; reaching 2
     * opens the home screen.
     */
    public int adLoadCount = 0;
    /**
     * The same three permissions that hasRequiredPermissions checks; they are requested with code
     * 1000, which onRequestPermissionsResult matches.
     */
    public String[] permissionList = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE};

    @Override
    public void initData() {
        // initSplashContent calls presenter.loadAdStatus, so the presenter created here must exist
        // before that runs.
        presenter = new AdStatusPresenter();
        presenter.attachView(this);
    }

    public void initAdSdk(Context context) {
        String appId = "YOUR_KS_APP_ID";
        String appName = getString(R.string.app_name);
        // Notifications are on and debug is off; the app name comes from the string resource.
        SdkConfig sdkConfig = new SdkConfig.Builder().appId(appId).appName(appName).showNotification(true).debug(false).build();
        KsAdSDK.init(context, sdkConfig);
    }

    public final void initSplashContent() {
        makeStatusBarTransparent();
        splashContainer = findViewById(R.id.layout_splash);
        adContainer = findViewById(R.id.splash_ad_container);

        // If the user has already agreed, the status load and the 3000 ms splash ad start
        // immediately and no dialog is shown.
        if (MyApplication.isAgreed()) {
            presenter.loadAdStatus();
            showSplashAdDefault();
        } else {
            AgreementDialog dialog = new AgreementDialog(this);
            dialog.setListener(new AgreementDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    presenter.loadAdStatus();
                    // After agreeing, the ad waits for the permission prompt only when some
                    // permission is still missing; onRequestPermissionsResult then schedules it.
                    if (hasRequiredPermissions()) {
                        showSplashAdAt(1000);
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, permissionList, 1000);
                    }
                }

                @Override
                public void onDismiss() {
                    // Closing the dialog without agreeing still loads the status and shows the ad,
                    // skipping the permission check.
                    presenter.loadAdStatus();
                    showSplashAdAt(1000);
                }
            });
            // The dismiss listener below reads timeoutHandler and timeoutRunnable when it fires,
            // and by then the lines after this block have assigned them.
            dialog.show();
            // The fallback's wait starts once the dialog closes, however the user closes it.
            dialog.dialog.setOnDismissListener(d -> timeoutHandler.postDelayed(timeoutRunnable, 8000L));
        }

        // Fall back to the home screen if the splash flow does not finish in time
        timeoutHandler = new Handler(getMainLooper());
        // The fallback that opens the home screen if the two counted steps never both arrive.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                goToHomeActivity();
            }
        };
        // When the user has not yet agreed, the dialog's dismiss listener posts the fallback
        // instead, so it is posted once either way.
        if (MyApplication.isAgreed()) timeoutHandler.postDelayed(timeoutRunnable, 8000L);
        // This runs after the ad load is scheduled, but every schedule waits at least 1000 ms, so
        // the SDK is set up before the load runs.
        initAdSdk(getApplicationContext());
    }

    public final boolean hasRequiredPermissions() {
        // True only when all three permissions in permissionList are granted; one denial makes it
        // false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public final void showSplashAdDefault() {
        showSplashAdAt(3000);
    }

    /**
     * Waits delayMillis on the main thread, then loads the splash ad into adContainer.
     */
    public final void showSplashAdAt(int delayMillis) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdLoader.loadSplashAd(MainActivity.this, adContainer, "YOUR_SPLASH_CODE_ID", new AdLoader.AdCallback() {
                    @Override
                    public void onReady() {
                        // Hides the splash layout once the ad is ready, so the ad shows in its
                        // place.
                        splashContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDismiss() {
                        // Counts alongside onAdStatusLoaded, in either order: for example, the
                        // status arrives (1), then the ad is dismissed (2), which opens the home
                        // screen.
                        adLoadCount++;
                        if (adLoadCount >= 2) {
                            goToHomeActivity();
                        }
                    }
                });
            }
        }, delayMillis);
    }

    public final void goToHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishes the splash screen so that pressing back from the home screen does not return
        // here.
        finish();
    }

    @Override
    public void onAdStatusLoaded() {
        // The status callback's half of the two-step count; the splash ad's onDismiss supplies the
        // other half.
        adLoadCount++;
        if (adLoadCount >= 2) {
            goToHomeActivity();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at t shows the toast and records t; a press at
        // t+1500 gives 1500, which is not above 2000, so the default back action runs. With
        // lastBackPressTime starting at 0, the first press always shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initSplashContent();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending fallback so it cannot start HomeActivity after this activity is
        // destroyed.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            boolean granted = true;
            // A single denied result marks the whole request as not granted.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                }
            }
            if (!granted) {
                Toast.makeText(MainActivity.this, "未获取到权限，可能造成应用不稳定影响您的使用体验", Toast.LENGTH_SHORT).show();
            }
            // The splash ad is scheduled whether or not the permissions were granted; a denial
            // only adds the warning toast.
            showSplashAdAt(1000);
        }
    }
}
