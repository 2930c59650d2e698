// Stand-in for the Oppo ad SDK's INativeAdvanceData (see MobAdManager).
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.List;

public interface INativeAdvanceData extends INativeAdData {
    String getTitle();

    String getDesc();

    void setInteractListener(INativeAdvanceInteractListener listener);

    /** Called once the game shows the ad: a tap on one of the click views is a click on it. */
    void bindToView(List<View> clickViews);

    void bindToComplianceView(Context context, List<View> privacyViews, INativeComplianceListener privacyListener,
                              List<View> permissionViews, INativeComplianceListener permissionListener);

    void release();
}
