/*
 * Holds one account's fields as strings and converts them to and from JSON with org.json.
 * SDKManager.setLoginBean builds its current user by calling parseUserInfo on the decoded u_info.
 */
package com.yk.channel.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * toJson and parseUserInfo read and write the same keys, so a user survives a round trip through
 * JSON.
 */
public class UserInfo {
    /**
     * All fields are public and also have plain getters and setters; parseUserInfo leaves any
     * field whose key is absent at null.
     */
    public  String uid;
    public String uname;
    public String password;
    public  String vname;
    public  String bind_info;
    public  String wechat;
    public  String birth;
    public String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getBind_info() {
        return bind_info;
    }

    public void setBind_info(String bind_info) {
        this.bind_info = bind_info;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Writes all eight keys and replaces null or empty values with "", so a round trip turns a
     * null field into an empty string. Example: uid null and uname "a" gives "uid":"" and
     * "uname":"a", and parsing that back yields uid "" rather than null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid",TextUtils.isEmpty(uid)?"":uid);
            json.put("uname",TextUtils.isEmpty(uname)?"":uname);
            json.put("vname",TextUtils.isEmpty(vname)?"":vname);
            json.put("bind_info",TextUtils.isEmpty(bind_info)?"":bind_info);
            json.put("wechat",TextUtils.isEmpty(wechat)?"":wechat);
            json.put("birth",TextUtils.isEmpty(birth)?"":birth);
            json.put("mobile",TextUtils.isEmpty(mobile)?"":mobile);
            json.put("password",!TextUtils.isEmpty(password)?password:"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads nothing from this instance and returns a new object, so it works as a factory on any
     * UserInfo. Returns null when s is not a JSON object, which handleLoginSuccess treats as a
     * failed login.
     */
    public UserInfo parseUserInfo(String s){
        UserInfo info = new UserInfo();
        try {
            // Throws JSONException, caught below, for text that is not a JSON object.
            JSONObject json = new JSONObject(s);
            if (json.has("uid")) {
                // Android's getString converts non-string values to text, so a numeric "uid":42 is
                // stored as "42".
                info.setUid(json.getString("uid"));
            }
            if (json.has("uname")) {
                info.setUname(json.getString("uname"));
            }
            if (json.has("vname")) {
                info.setVname(json.getString("vname"));
            }
            if (json.has("bind_info")) {
                info.setBind_info(json.getString("bind_info"));
            }
            if (json.has("mobile")) {
                info.setMobile(json.getString("mobile"));
            }
            if (json.has("wechat")) {
                info.setWechat(json.getString("wechat"));
            }
            if (json.has("birth")) {
                info.setBirth(json.getString("birth"));
            }
            if (json.has("password")) {
                info.setPassword(json.getString("password"));
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Output starts with Uinfo and lists every field except uid.
        return "Uinfo{" +
                "uname='" + uname + '\'' +
                ", password='" + password + '\'' +
                ", vname='" + vname + '\'' +
                ", bind_info='" + bind_info + '\'' +
                ", wechat='" + wechat + '\'' +
                ", birth='" + birth + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
