package com.yk.oppolibrary.activity;

import android.app.Activity;
import android.os.Bundle;

import com.heytap.msp.mobad.api.ad.HotSplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.oppolibrary.openapi.OppoAdManager;

/**
 * Shows the hot-start splash ad for SPLASH_POS_ID over the game, and finishes when the ad ends or
 * fails. The optional "adScenes" extra names the scene the splash was asked for.
 */
public class SplashHotStartActivity extends Activity {
    private HotSplashAd hotSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("SplashHotStartActivity adScenes: " + getIntent().getStringExtra("adScenes"));
        hotSplashAd = new HotSplashAd(this, OppoAdManager.oppoConfig.getSPLASH_POS_ID(), new ISplashAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.d("Splash Ad Show ==========>>>>>>>>>>");
            }

            @Override
            public void onAdClick() {
                LogUtil.d("Splash Ad Click ==========>>>>>>>>>>");
            }

            @Override
            public void onAdDismissed() {
                finish();
            }

            @Override
            public void onAdFailed(int errCode, String errMsg) {
                LogUtil.d("Splash Ad Failed errCode: " + errCode + " errMsg: " + errMsg);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        hotSplashAd.destroyAd();
        super.onDestroy();
    }
}
