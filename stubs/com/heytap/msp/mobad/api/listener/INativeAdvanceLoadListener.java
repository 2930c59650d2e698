// Stand-in for the Oppo ad SDK's INativeAdvanceLoadListener (see MobAdManager).
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public interface INativeAdvanceLoadListener {
    void onAdSuccess(List<INativeAdvanceData> ads);

    void onAdFailed(int errCode, String errMsg);
}
