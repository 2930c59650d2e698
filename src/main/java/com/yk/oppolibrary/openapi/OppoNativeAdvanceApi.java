package com.yk.oppolibrary.openapi;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.yk.gamesdk.base.listener.IAdListener;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.oppolibrary.R;
import com.yk.oppolibrary.tools.ComplianceInfoUtils;
import com.yk.oppolibrary.tools.OppoConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Native ads laid out by the SDK on the game activity, each with its compliance info: a banner at
 * the top or bottom, an interstitial and an interstitial video in a dialog. Each kind keeps one
 * ad, and a new load replaces it.
 */
public class OppoNativeAdvanceApi {
    private static OppoNativeAdvanceApi instance;

    private OppoConfig oppoConfig;
    private Activity activity;
    private final NativeSlot banner = new NativeSlot(false);
    private final NativeSlot interstitial = new NativeSlot(true);
    private final NativeSlot interstitialVideo = new NativeSlot(true);

    public static synchronized OppoNativeAdvanceApi getInstance() {
        if (instance == null) {
            instance = new OppoNativeAdvanceApi();
        }
        return instance;
    }

    public void setOppoConfig(OppoConfig oppoConfig) {
        this.oppoConfig = oppoConfig;
    }

    /**
     * The activity every native ad is shown on.
     */
    public void initNativeAdvanceAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Position 1 puts the banner at the bottom of the screen, any other value at the top.
     */
    public void loadNativeAdvanceBannerAd(int position, boolean autoShow) {
        banner.gravity = position == 1 ? Gravity.BOTTOM : Gravity.TOP;
        banner.load(oppoConfig.getNATIVE_BANNER_POS_ID(), null, autoShow);
    }

    public void showNativeAdvanceBannerAd() {
        banner.show();
    }

    public void destroyNativeAdvanceBannerAd() {
        banner.destroy();
    }

    /**
     * Shows the ad as soon as it has loaded, over the whole screen when fullScreen is set.
     */
    public void loadNativeAdvanceInterstitialAd(boolean fullScreen, IAdListener adListener) {
        interstitial.fullScreen = fullScreen;
        interstitial.load(oppoConfig.getNATIVE_INTERSTITIAL_POS_ID(), adListener, true);
    }

    public void showNativeAdvanceInterstitialAd() {
        interstitial.show();
    }

    public void destroyNativeAdvanceInterstitialAd() {
        interstitial.destroy();
    }

    public void loadNativeAdvanceInterstitialVideoAd(boolean fullScreen, IAdListener adListener) {
        interstitialVideo.fullScreen = fullScreen;
        interstitialVideo.load(oppoConfig.getNATIVE_INTERSTITIAL_VIDEO_POS_ID(), adListener, true);
    }

    public void showNativeAdvanceInterstitialVideoAd() {
        interstitialVideo.show();
    }

    public void destroyNativeAdvanceInterstitialVideoAd() {
        interstitialVideo.destroy();
    }

    /**
     * One kind of native ad: the loaded ad, its listener and, while it shows, its view.
     */
    private class NativeSlot {
        private final boolean inDialog;
        private int gravity;
        private boolean fullScreen;
        private INativeAdvanceData data;
        private IAdListener listener;
        private View view;
        private Dialog dialog;

        NativeSlot(boolean inDialog) {
            this.inDialog = inDialog;
        }

        void load(String posId, IAdListener adListener, boolean autoShow) {
            destroy();
            listener = adListener;
            new NativeAdvanceAd(activity, posId, new INativeAdvanceLoadListener() {
                @Override
                public void onAdSuccess(List<INativeAdvanceData> ads) {
                    data = ads.get(0);
                    if (listener != null) {
                        listener.onAdReady();
                    }
                    if (autoShow) {
                        show();
                    }
                }

                @Override
                public void onAdFailed(int errCode, String errMsg) {
                    LogUtil.d("Native Ad " + posId + " Failed errCode: " + errCode + " errMsg: " + errMsg);
                    if (listener != null) {
                        listener.onAdFailed(errMsg);
                    }
                }
            }).loadAd();
        }

        /**
         * Shows the loaded ad again; does nothing before one has loaded.
         */
        void show() {
            if (data == null) {
                return;
            }
            hide();
            view = View.inflate(activity, R.layout.yk_native_advance_ad, null);
            TextView title = view.findViewById(R.id.native_ad_title);
            title.setText(data.getTitle());
            TextView desc = view.findViewById(R.id.native_ad_desc);
            desc.setText(data.getDesc());
            view.findViewById(R.id.native_ad_close).setOnClickListener(v -> {
                hide();
                if (listener != null) {
                    listener.onAdClose();
                }
            });
            data.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onShow() {
                    if (listener != null) {
                        listener.onAdShow();
                        listener.onAdSuccess();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (listener != null) {
                        listener.onAdFailed(errMsg);
                    }
                }
            });
            int height = inDialog && fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (inDialog) {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                dialog.show();
            } else {
                activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
            }
            ComplianceInfoUtils.bindCompliance(activity, data, view.findViewById(R.id.item_compliance_info));
            data.bindToView(Arrays.asList(title, desc));
        }

        void hide() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }

        void destroy() {
            hide();
            if (data != null) {
                data.release();
                data = null;
            }
        }
    }
}
