// Stand-in for the Oppo ad SDK's native ad loader: each load gives one ad with its title, text
// and compliance info, which the game lays out itself (see MobAdManager).
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;

import java.util.Collections;
import java.util.List;

/**
 * loadAd takes MobAdManager's pending load error when it is called, then answers on the main
 * thread with onAdFailed and LOAD_FAILED, or with a one-item list. That item reports onShow when
 * it is bound to views and onClick on each tap, but only once an interact listener is set; release
 * drops only that listener.
 */
public class NativeAdvanceAd {
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        String error = MobAdManager.getInstance().takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onAdFailed(MobAdManager.LOAD_FAILED, error);
            } else {
                listener.onAdSuccess(Collections.singletonList(new Data(posId)));
            }
        });
    }

    private static class Data implements INativeAdvanceData, INativeComplianceInfo {
        private final String posId;
        private INativeAdvanceInteractListener interactListener;

        Data(String posId) {
            this.posId = posId;
        }

        @Override
        public String getTitle() {
            return "广告 " + posId;
        }

        @Override
        public String getDesc() {
            return "原生广告占位";
        }

        @Override
        public INativeComplianceInfo getComplianceInfo() {
            return this;
        }

        @Override
        public String getDeveloperName() {
            return "广告开发者";
        }

        @Override
        public String getAppVersion() {
            return "1.0.0";
        }

        @Override
        public String getPrivacyUrl() {
            return "https://ads.example/privacy";
        }

        @Override
        public String getPermissionUrl() {
            return "https://ads.example/permission";
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            this.interactListener = listener;
        }

        @Override
        public void bindToView(List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (interactListener != null) {
                        interactListener.onClick();
                    }
                });
            }
            if (interactListener != null) {
                interactListener.onShow();
            }
        }

        @Override
        public void bindToComplianceView(Context context, List<View> privacyViews, INativeComplianceListener privacyListener,
                                         List<View> permissionViews, INativeComplianceListener permissionListener) {
            for (View view : privacyViews) {
                view.setOnClickListener(privacyListener::onClick);
            }
            for (View view : permissionViews) {
                view.setOnClickListener(permissionListener::onClick);
            }
        }

        @Override
        public void release() {
            interactListener = null;
        }
    }
}
