/*
 * Fills the same compliance panel through AQuery: it sets the developer name and app version on
 * views selected by id. It then makes the permission and privacy labels open a
 * ComplianceWebViewDialog for the matching URL under a Chinese title. If there is no compliance
 * info, the panel is hidden.
 */
package com.yk.oppolibrary.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeComplianceInfo;
import com.yk.oppolibrary.R;

public class ComplianceViewUtils {
    
    /**
     * AQuery selects views by id, so $ must be rooted where the panel's child views live. Any null
     * argument returns early and leaves the panel's visibility as it was.
     */
    public static void bindComplianceView(INativeAdData mMobData, AQuery $, Activity activity) {
        if(mMobData==null || $ == null || activity==null){
            return;
        }

        if (mMobData.getComplianceInfo() != null) {
            activity.findViewById(R.id.item_compliance_info).setVisibility(View.VISIBLE);
            // Captured by both click listeners, so the URLs are read at click time rather than at
            // bind time.
            INativeComplianceInfo iNativeComplianceInfo = mMobData.getComplianceInfo();
            activity.findViewById(R.id.item_compliance_info).setVisibility(View.VISIBLE);
            $.id(R.id.developer_name).text(iNativeComplianceInfo.getDeveloperName());
            $.id(R.id.version_name).text(iNativeComplianceInfo.getAppVersion());
            $.id(R.id.permission_name).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty counts null as empty, so a missing permission URL makes
                    // the click do nothing.
                    if (TextUtils.isEmpty(iNativeComplianceInfo.getPermissionUrl())) {
                        return;
                    }
                    // A new dialog is built on every click; it starts loading the URL in its
                    // show(), and its close callback is empty.
                    new ComplianceWebViewDialog(activity, iNativeComplianceInfo.getPermissionUrl(), "权限声明", new ComplianceWebViewDialog.IComplianceCallback() {
                        @Override
                        public void onClose() {
                        }
                    }).show();
                }
            });

            $.id(R.id.privacy_name).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The privacy label follows the same rule: no URL, no dialog.
                    if (TextUtils.isEmpty(iNativeComplianceInfo.getPrivacyUrl())) {
                        return;
                    }
                    new ComplianceWebViewDialog(activity, iNativeComplianceInfo.getPrivacyUrl(), "隐私声明", new ComplianceWebViewDialog.IComplianceCallback() {
                        @Override
                        public void onClose() {
                        }
                    }).show();
                }
            });

        } else {
            // Without compliance info, the panel is hidden and no click listeners are attached.
            activity.findViewById(R.id.item_compliance_info).setVisibility(View.GONE);
        }
    }
}
