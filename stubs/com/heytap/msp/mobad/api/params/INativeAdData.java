// Stand-in for the Oppo ad SDK's INativeAdData (see MobAdManager).
package com.heytap.msp.mobad.api.params;

public interface INativeAdData {
    /** Null when the ad carries no compliance info. */
    INativeComplianceInfo getComplianceInfo();
}
