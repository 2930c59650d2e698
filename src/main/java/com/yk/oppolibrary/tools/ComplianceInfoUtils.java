/*
 * Fills an ad's compliance panel with the developer name and app version from the native ad data
 * and shows the panel. It then passes the privacy and permission label views to the ad data's
 * bindToComplianceView, with listeners that only log clicks and closes. If the ad carries no
 * compliance info, the panel is hidden instead. The two-argument overload passes a null container,
 * so the panel is then found in the activity by R.id.item_compliance_info.
 */
package com.yk.oppolibrary.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.oppolibrary.R;

import java.util.LinkedList;

public class ComplianceInfoUtils {
    private static final String TAG = "ComplianceInfoUtils";

    /**
     * Needs the compliance panel to be part of the activity's own layout, since no container is
     * given.
     */
    public static void bindCompliance(Activity activity, INativeAdvanceData mMobData) {
        bindCompliance(activity, mMobData, null);
    }

    /**
     * 设置合规信息
     *
     * @param activity
     * @param mMobData
     */
    public static void bindCompliance(Activity activity, INativeAdvanceData mMobData, ViewGroup complianceContainer) {
        // A null activity or ad data only logs; no view is looked up or changed.
        if (activity == null || mMobData == null) {
            LogUtil.d(TAG + " MobListener=> bindCompliance but null exception");
            return;
        }
        // A container from the caller takes priority; the activity is searched only when it is
        // null.
        ViewGroup complianceView = complianceContainer;
        if (complianceView == null) {
            complianceView = (ViewGroup) activity.findViewById(R.id.item_compliance_info);
        }

        LogUtil.d(TAG + " compliance info =" + mMobData.getComplianceInfo());
        // With info present, both text views are set to black and then filled before the panel
        // becomes visible.
        if (mMobData.getComplianceInfo() != null) {
            ((TextView) complianceView.findViewById(R.id.developer_name)).setTextColor(Color.BLACK);
            ((TextView) complianceView.findViewById(R.id.developer_name))
                    .setText(mMobData.getComplianceInfo().getDeveloperName());
            ((TextView) complianceView.findViewById(R.id.version_name)).setTextColor(Color.BLACK);
            ((TextView) complianceView.findViewById(R.id.version_name))
                    .setText(mMobData.getComplianceInfo().getAppVersion());
            complianceView.setVisibility(View.VISIBLE);
            // complianceView is reassigned above, so it cannot be captured by the anonymous
            // classes below; this single-assignment copy can.
            ViewGroup complianceGroup = complianceView;
            // Double-brace initialization makes each one-element list; the first list and listener
            // belong to the privacy label, the second pair to the permission label.
            mMobData.bindToComplianceView(activity, new LinkedList<View>() {{
                    add(complianceGroup.findViewById(R.id.privacy_name));
                }}, new INativeComplianceListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.d(TAG + " privacy onclick = " + view);
                    }

                    @Override
                    public void onClose() {
                        LogUtil.d(TAG + " privacy onClose ");
                    }
                }, new LinkedList<View>() {{
                    add(complianceGroup.findViewById(R.id.permission_name));
                }}, new INativeComplianceListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.d(TAG + " permission onclick = " + view);
                    }

                    @Override
                    public void onClose() {
                        LogUtil.d(TAG + " permission onClose ");
                    }
                }
            );
        } else {
            // Hides the panel without leaving blank space in the layout.
            complianceView.setVisibility(View.GONE);
        }
    }
}
