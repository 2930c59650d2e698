// Stand-in for the game center SDK's role report (see GameCenterSDK).
package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

/**
 * Keeps each field as given, with no checks, and GameCenterSDK appends each report to roleReports.
 */
public class ReportUserGameInfoParam {
    public final String roleId;
    public final String roleName;
    public final int roleLevel;
    public final String realmId;
    public final String realmName;
    public final String chapter;
    public final Map<String, Object> extendMap;

    public ReportUserGameInfoParam(String roleId, String roleName, int roleLevel, String realmId,
                                   String realmName, String chapter, Map<String, Object> extendMap) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.realmId = realmId;
        this.realmName = realmName;
        this.chapter = chapter;
        this.extendMap = extendMap;
    }
}
