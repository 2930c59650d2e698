/*
 * Adds identity fields to request maps and computes their signature. Parameters are sorted by key,
 * joined as key=value&, suffixed with the game key and hashed with MD5 into lowercase hex. HttpApi
 * calls encodeMd5Parameter for each signed request and packHttpParams for init. packHttpParams
 * also reads the P_MID and MID values that partner login stores in SpUtils.
 */
package com.yk.channel.tools;

import android.text.TextUtils;

import com.yk.gamesdk.base.tools.DeviceUtil;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.base.tools.SpUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HttpsParam {

    public static final String GID = "gid";
    public static final String OS = "os";
    public static final String ANDROID = "android";
    public static final String SIGN = "sign";
    public static final String PID = "pid";
    public static final String P_MID = "p_mid";
    public static final String MID = "mid";
    public static final String IDFA = "idfa";
    public static final String MOBILE = "mobile";
    public static final String TM = "tm";

    /**
     * Mutates and returns the same map it is given. Identity fields, tm, os and idfa are added,
     * then the sign is computed over everything and put last.
     */
    public static HashMap<String, Object> packHttpParams(HashMap<String, Object> postData) {
        String pMid = (String) SpUtils.getValue("P_MID", "");
        String mid = (String) SpUtils.getValue("MID", "");
        postData.put(PID, ChannelConfig.getYkPid());
        postData.put(GID, ChannelConfig.getYkGid());
        // Both p_mid and mid fall back to ChannelConfig when the stored MID is empty; only a
        // non-empty stored MID switches both to the stored values.
        postData.put(P_MID, TextUtils.isEmpty(mid) ? ChannelConfig.getYkPMid() : pMid);
        postData.put(MID, TextUtils.isEmpty(mid) ? ChannelConfig.getYkMid() : mid);
        postData.put(TM, System.currentTimeMillis() / 10000);
        postData.put(OS, ANDROID);
        postData.put(IDFA, DeviceUtil.getDeviceID());
        String sign = encodeMd5Parameter(postData, ChannelConfig.getYkGameKey());
        postData.put(SIGN, sign);
        return postData;
    }


    /**
     * Worked example: {tm=100, gid=5, os=android, x=null} with key K sorts to gid, os, tm, x. x is
     * skipped because it is null, giving gid=5&os=android&tm=100&K, and the MD5 of that string is
     * returned. An empty map signs just the key. Values are written in their toString form.
     */
    public static String encodeMd5Parameter(final HashMap<String, Object> paramaters, String gameKey) {
        Set<String> setKey = paramaters.keySet();
        List<String> listKey = new ArrayList<>(setKey);
        Collections.sort(listKey);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paramaters.size(); i++) {
            String key = listKey.get(i);
            Object value = paramaters.get(listKey.get(i));
            if (value == null) {
                continue;
            }
            sb.append(key).append("=").append(value).append("&");
        }
        sb.append(gameKey);
        final String afterTheMd5 = encryptionMd5(sb.toString());
        LogUtil.d("sign: " + afterTheMd5);
        return afterTheMd5;
    }

    /**
     * MD5加密
     *
     * @param str 字符串
     */
    public static String encryptionMd5(String str) {
        // The input bytes come from String.getBytes in the platform default charset. Each digest
        // byte is moved from -128..127 into 0..255 and written as two lowercase hex digits: -1
        // becomes 255 and then ff, and 10 becomes 0a thanks to the leading zero. If MD5 is
        // unavailable, the empty string is returned.
        MessageDigest md5;
        String StrMd5 = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] bytes = md5.digest();
            int i;
            StringBuffer buffer = new StringBuffer("");
            for (byte aByte : bytes) {
                i = aByte;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(i));
            }
            StrMd5 = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return StrMd5;
    }

}
