package com.yk.gamesdk.base.tools.database;

/**
 * A user of the SDK's user database; a row of sdk_user.
 */
public class SdkUser {
    public String loginName;
    public String phone;
}
