// Stand-in for the Oppo ad SDK's INativeAdvanceInteractListener (see MobAdManager).
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onClick();

    void onShow();

    void onError(int errCode, String errMsg);
}
