// Stand-in for the Oppo ad SDK's INativeComplianceInfo (see MobAdManager).
package com.heytap.msp.mobad.api.params;

public interface INativeComplianceInfo {
    String getDeveloperName();

    String getAppVersion();

    String getPrivacyUrl();

    String getPermissionUrl();
}
