/*
 * Holds shared constants: the SDK version, a user database file name, a token key, role action
 * names, one success code, verification code types and the two moments a real-name check can
 * apply. Only SDK_VERSION is final; the other fields are plain statics that can be reassigned at
 * run time.
 */
package com.yk.channel.constants;

public class SDKConstants {
    public static final Object SDK_VERSION = "1.0.0";
    public static String USER_DATA_BASE = "yk_user.db";
    public static String token = "userToken";
    /**
     * Names for the role events a game reports, from server choice through level-up and renaming
     * to leaving the game.
     */
    public static class RoleAction {
        public static String enterGame = "enterGame";
        public static String serverSelect = "serverSelect";
        public static String roleCreate = "roleCreate";
        public static String roleUplevel = "roleUplevel";
        public static String changeName = "changeName";
        public static String exitGame = "exitGame";
    }
    /**
     * Holds a single code, 200, for a successful result.
     */
    public static class Codes {
        public static int success = 200;
    }
    /**
     * Purpose tags for a verification code, such as registering, binding, password recovery, quick
     * login and real-name checks.
     */
    public static class CodeType {
        public static String reg = "reg";
        public static String bind = "bind";
        public static String change_bind = "change_bind";
        public static String unbind = "unbind";
        public static String bind_confirm = "bind_confirm";
        public static String reserve = "reserve";
        public static String find_pwd = "find_pwd";
        public static String up_pwd = "up_pwd";
        public static String quick_login = "quick_login"; //快捷登录
        public static String certification = "certification";//实名制
    }
    public static class RealNameConfig {
        public static String reg = "reg";  //注册时
        public static String login = "login"; //登陆时
    }
}
