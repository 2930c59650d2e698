/*
 * Maps the login response; SDKManager.setLoginBean reads access_token and the decoded user JSON
 * from data.
 */
package com.yk.channel.bean;

import com.yk.channel.tools.ChannelConfig;
import com.yk.gamesdk.base.tools.encrypt.EncryptUtils;

import java.util.List;

public class LoginBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String u_info;
        public String mid;
        public String access_token;
        public String p_mid;
        public String p_uid;
        public int type;
        public boolean device;
        public List<?> bind_info;

        /**
         * Decodes u_info with the game key on every call, without caching; SDKManager passes the
         * result to UserInfo.parseUserInfo.
         */
        public String getUserinfoJson() {
            return EncryptUtils.decodeString(u_info, ChannelConfig.getYkGameKey());
        }
    }
}
