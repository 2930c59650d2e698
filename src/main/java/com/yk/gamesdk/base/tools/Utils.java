/*
 * Static helpers for the SDK, grouped into several areas: device identifiers (IMEI and Android ID
 * cached after the first non-empty read, and the wlan0 MAC), app facts read through PackageManager
 * from the Application held by AppGlobals, and a reversible encode/decode pair that adds key bytes
 * to text bytes. It also formats elapsed time, looks up the public IP over HTTP, opens a browser,
 * shows toasts and validates form input. Each validator trims its input, tests it against the
 * pattern constants, and returns a Pair of (passed, message), taking the message by index from the
 * error arrays. The app key and secret live in public static fields that the setters fill and any
 * caller can read. Every PackageManager helper needs AppGlobals.getApplication() to be set before
 * it is called.
 */
package com.yk.gamesdk.base.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yk.channel.tools.HttpsParam;
import com.yk.gamesdk.global.AppGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常规实用函数类
 *
 */
public class Utils {

    /**
     * 密码
     */
    static final String PASSWORD_PATTERN = "[a-zA-Z0-9_]{6,16}";
    /**
     * These limits must match the {6,16} quantifier in PASSWORD_PATTERN, because validPassWordReg
     * checks the length separately before it applies the pattern.
     */
    static final int PASSWORD_MIN = 6;
    static final int PASSWORD_MAX = 16;


    /**
     * 用户名
     */
    static final String ACCOUNT_PATTERN = "[a-zA-Z0-9_]{6,16}";
    /**
     * These limits mirror the {6,16} quantifier in ACCOUNT_PATTERN and must change together with
     * it.
     */
    static final int ACCOUNT_MIN = 6;
    static final int ACCOUNT_MAX = 16;
    /**
     * 手机号码
     */
    static final String PHONE_PATTERN = "^1[0-9]{10}$";
    /**
     * 身份证
     */
    static final String IDREG_PATTERN = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";
    /**
     * 数字
     */
    static final String NUMBER_PATTERN = "[0-9]*";
    /**
     * app 全局key
     */
    public static String YK_APP_KEY;
    /**
     * Holds whatever setYKAppSecretKey last stored; it is null until a setter runs, and being
     * public static it is shared by the whole process.
     */
    public static String YK_APP_SECRET_KEY;
    /**
     * 全局MainLooper
     */
    private static Handler sMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * 编码解码用于匹配数字
     */
    private final static Pattern PATTERN = Pattern.compile("\\d+");
    /**
     * 异常提示语
     */
    public static final String[] REALNAME_ERROR = {"请填写真实有效的姓名", "请输入有效的身份证号", "抱歉，实名认证需要18岁以上", "身份证号不能为空"};
    /**
     * The validators pick messages from these arrays by position, so inserting or reordering
     * entries changes which message each check reports.
     */
    static final String[] PHONECODE_ERROR = {"请输入收到的短信验证码", "请输入11位有效手机号"};
    /**
     * Entries with two %d placeholders must go through String.format with two ints before display;
     * for example, passing PASSWORD_MIN and PASSWORD_MAX gives "6~16". The validators in this
     * class use only indices 3 and 10, which have no placeholders.
     */
    public static final String[] PASSWORD_ERROR = {"请输入登录密码", "密码长度应为%d~%d位", "密码长度为%d~%d位字母、数字组成，区分大小写", "请设置登录密码", "请输入原登录密码", "原登录密码长度应为%d~%d位", "原登录密码格式错误", "请设置新登录密码", "新密码长度应为%d~%d位", "新密码长度为%d~%d位字母、数字组成，区分大小写", "密码格式不正确，请重新输入", "原密码格式不正确，请重新输入", "新密码格式不正确，请重新输入"};
    /**
     * validUserNameReg reads indices 2 and 6; the other entries are not referenced in this class.
     */
    static final String[] ACCOUNT_ERROR = {"请输入登录账号", "账号应为“手机号/邮箱/用户名”", "请输入登录用户名", "用户名长度为%d~%d位", "登录账号以字母开头，6~16位字母、数字组成，不能包含特殊符号哦", "账号格式不正确，请重新输入", "用户名格式不正确，请重新输入"};

    /**
     * 通过manifest读取到meta-data
     */
    private static String getMetaData(String metaName) {
        // Reads from the Application held by AppGlobals, so this fails, and ends in the catch
        // below, if called before that global is set.
        Application application = AppGlobals.getApplication();
        ApplicationInfo appInfo;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Returns null when the key is absent or its value is not a string;
                // Bundle.getString does not convert other types.
                return appInfo.metaData.getString(metaName);
            }
        } catch (Exception e) {
            LogUtil.d("read " + metaName + " error!");
            e.printStackTrace();
        }
        // Reached when the manifest has no meta-data block, or when the lookup threw.
        return null;
    }

    /**
     * Cache for getImei; an empty or null result is not treated as cached, so DeviceUtil is
     * queried again on the next call.
     */
    private static String imei;

    public static String getImei() {
        if (TextUtils.isEmpty(imei))
            imei = DeviceUtil.getImei();
        return imei;
    }

    private static String wifiMacAddress;

    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is considered, matched case-insensitively; interfaces
            // with a null or empty name are skipped.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif == null || TextUtils.isEmpty(nif.getName())) continue;
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // For a Byte argument, %02X prints the unsigned value as two uppercase
                            // hex digits, so the bytes {0x02, 0xAB} become "02:AB:" before the
                            // trailing colon is removed.
                            res1.append(String.format("%02X:", b));
                        }
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString();
                    }
                }

            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Returned when wlan0 is missing, reports no hardware address, or the interface listing
        // throws.
        return "unknown";
    }

    private static String androidId;

    /**
     * Same lazy caching as getImei: a non-empty value is kept for the life of the process.
     */
    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId))
            androidId = DeviceUtil.getAndroidId();
        return androidId;
    }

    public static String getYKAppKey() {
        return YK_APP_KEY;
    }

    public static void setYKAppKey(String YKAppKey) {
        // Must run before getYKAppKey, which otherwise returns null.
        Utils.YK_APP_KEY = YKAppKey;
    }

    public static String getYKAppSecretKey() {
        return YK_APP_SECRET_KEY;
    }

    public static void setYKAppSecretKey(String YKAppSecretKey) {
        Utils.YK_APP_SECRET_KEY = YKAppSecretKey;
    }

    /**
     * 编码
     */
    public static String encodeHexMd5(String s) {
        // A null input yields an empty string rather than a hash.
        if (s == null)
            return "";
        try {
            return HttpsParam.encryptionMd5(s);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("md5 encode exception");
        }
        // If HttpsParam.encryptionMd5 throws, the input comes back unchanged, so the result alone
        // does not show whether hashing happened.
        return s;
    }


    /**
     * encode and decode both use this key; changing it means strings encoded under the old key no
     * longer decode.
     */
    private static final String KEY = "www.vendor.example";

    /**
     * 加密原理：把字符串对应的字节值（包括中文）和key中的字符对应的字节值相加，然后每个结果前面加上%组成加密字符串
     *
     * @param str 需要加密的字符串
     * @return 加密后的字符串
     */
    public static String encode(String str) {
        try {
            byte[] strBytes = str.getBytes("utf-8");
            byte[] keyBytes = KEY.getBytes();
            int lenStr = strBytes.length;
            int lenKey = keyBytes.length;

            StringBuilder encode = new StringBuilder();
            for (int i = 0; i < lenStr; i++) {
                // Masking with 0xff turns each signed byte into 0..255, so every sum lies in
                // 0..510. The % separator is needed because the numbers vary in digit count. For
                // example, with a key byte of 100, text byte 65 is written as "%165".
                encode.append("%").append((strBytes[i] & 0xff) + (keyBytes[i % lenKey] & 0xff));
            }
            return encode.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null str makes getBytes throw; the catch then returns the null input unchanged.
        return str;
    }

    /**
     * 解密原理：从密文中提取出所有的数字，用这些数字减去key中字符对应的字节值得到的值，就是需要得字符原来的值
     *
     * @param encode 密文
     * @return 解密后的字符串明文
     */
    public static String decode(String encode) {

        // Null and empty input are returned as they are.
        if ((encode == null) || (encode.length() == 0)) {
            return encode;
        }
        Matcher matcher = PATTERN.matcher(encode);
        List<Integer> list = new ArrayList<>();
        // Each run of digits becomes one value, whatever lies between them, so "%165%329" yields
        // [165, 329] and the position in the list selects the key byte.
        while (matcher.find()) {
            try {
                list.add(Integer.valueOf(matcher.group()));
            } catch (Exception e) {
                e.printStackTrace();
                // A digit run too large for an int throws NumberFormatException, and the whole
                // input is returned undecoded.
                return encode;
            }
        }

        if (list.size() > 0) {
            try {
                int lenStr = list.size();
                byte[] decode = new byte[lenStr];
                byte[] keyBytes = KEY.getBytes();
                int lenKey = keyBytes.length;

                for (int i = 0; i < lenStr; i++) {
                    // Subtracting the same cycling key byte reverses encode, for example 165 - 100
                    // = 65; the cast keeps only the low 8 bits of the difference.
                    decode[i] = (byte) (list.get(i) - (keyBytes[i % lenKey] & 0xff));
                }

                // The recovered bytes are read as UTF-8, which undoes the UTF-8 encoding that
                // encode applied to the text.
                return new String(decode, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Returned for input that contains no digits at all.
        return encode;
    }

    /**
     * 获取时间差
     */
    public static String getDatePoor(long dateTime) {
        String date = "1970-01-01";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date();
            date = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero or a negative timestamp yields today's date as yyyy-MM-dd.
        if (dateTime <= 0)
            return date;
        long diff = System.currentTimeMillis() - dateTime;
        // The 365L and 30L longs keep these products from overflowing: 30 days is 2,592,000,000
        // ms, above the int maximum, while one day, 86,400,000 ms, still fits in int.
        long year = diff / (365L * 24 * 60 * 60 * 1000);
        long month = diff / (30L * 24 * 60 * 60 * 1000);
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = diff / (60 * 60 * 1000);
        long min = diff / (60 * 1000);
        long raw = diff / 1000;
        // Branches run from the largest unit down, so the first nonzero quotient wins. For
        // example, a timestamp 3 h 20 min old gives diff = 12,000,000 ms, so year, month and day
        // are 0 and hour is 3, producing "3小时前".
        if (year > 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d = new Date(dateTime);
                date = sdf.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (month > 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d = new Date(dateTime);
                date = sdf.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (day > 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                Date d = new Date(dateTime);
                date = sdf.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hour > 0) {
            date = hour + "小时前";
        } else if (min > 0) {
            date = min + "分钟前";
        } else if (raw > 0) {
            date = "1分钟前";
        } else if (raw == 0) {
            date = "1分钟前";
        } else {
            date = "1分钟前";
        }

        return date;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName() {
        Application application = AppGlobals.getApplication();
        PackageManager pm = application.getPackageManager();
        String name = null;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null if the lookup throws; the cast assumes the label is a String.
            name = (String) pm.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(" Exception=" + e.toString());
        }
        return name;
    }

    /**
     * 获取图标
     */
    public static Drawable getAppIcon() {
        try {
            Context context = AppGlobals.getApplication();
            if (context.getPackageName() != null) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
                // Returns null if the package lookup throws.
                return info.loadIcon(pm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用程序版本
     *
     * @return null:检出出现错误
     */
    public static String getVersionName() {
        Context context = AppGlobals.getApplication();
        PackageManager pm = context.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // Null is returned when the package lookup fails.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        Context context = AppGlobals.getApplication();
        PackageManager pm = context.getPackageManager();
        // -1 is returned when the package cannot be found.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取网络ip地址
     */
    public static String GetNetIp() {

        // Stays empty on a non-200 response, an I/O error, unparsable JSON, or a missing key,
        // since optString also returns an empty string in that case.
        String ip = "";

        try {

            String address = "http://pv.sohu.com/cityjson?ie=utf-8";

            URL url = new URL(address);

            // This blocking HTTP request runs on the calling thread, so the method belongs on a
            // background thread.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (conn.getResponseCode() == 200) {


                InputStream is = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));

                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = reader.readLine()) != null) {

                    sb.append(line + "\n");
                }

                is.close();

                // An answer without braces, such as an error page, has no JSON to read.
                String json = sb.indexOf("{") < 0 || sb.indexOf("}") < sb.indexOf("{") ? null : sb.substring(sb.indexOf("{"), sb.indexOf("}") + 1);

                if (json != null) {

                    try {

                        JSONObject result = new JSONObject(json);

                        ip = result.optString("cip");
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 调用系统浏览器
     */
    public static boolean openBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Starting an activity from an Application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws and this method returns
            // false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            AppGlobals.getApplication().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned when no installed app can handle the URL, or when url is null, because
        // those failures are caught above.
        return false;
    }

    /**
     * 检测空格输入
     */
    public static boolean checkEditTextTrim(TextView text, String info) {
        String value = text.getText().toString();
        // True means the value has leading or trailing whitespace: "  abc" trims to "abc", so the
        // strings differ, the toast is shown and the caller should reject the input.
        if (!value.equals(value.trim())) {
            toastInfo(text.getContext(), info, false);
            return true;
        }
        return false;
    }


    /**
     * 设置提示信息
     */
    public static void toastInfo(Context context, String toastMsg, boolean longOrshort) {
        // Passing true selects LENGTH_LONG and false selects LENGTH_SHORT.
        Toast.makeText(context, toastMsg, longOrshort ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断是否运行于主线程
     */
    private static boolean isRunOnMainThread() {
        // Compares the current thread with the thread that owns the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 验证实名
     *
     * @param realName 真实姓名
     * @return boolean 结果, 提示语
     */
    public static Pair<Boolean, String> validRealName(String realName) {
        if (realName != null)
            realName = realName.trim();
        Pair<Boolean, String> result;
        String errMsg = null;
        boolean isChecked = false;
        // Passes when the trimmed name is 2 to 10 characters long and contains at least one
        // character accepted by getChinese. For example, "张三" passes, while "张" is too short and
        // "Li Lei" has no matching character.
        if (realName == null || realName.length() < 2 || realName.length() > 10 || !getChinese(realName)) {
            errMsg = REALNAME_ERROR[0];
        } else {
            isChecked = true;
        }
        result = new Pair<>(isChecked, errMsg);
        return result;
    }

    /**
     * 验证身份证号
     */
    public static Pair<Boolean, String> validId(String idNumber) {
        if (idNumber != null)
            idNumber = idNumber.trim();
        Pair<Boolean, String> result;
        String errMsg = null;
        boolean isChecked = false;
        // An empty value gets the "cannot be empty" message (index 3), while a malformed one gets
        // index 1.
        if (idNumber == null || idNumber.length() == 0) {
            errMsg = REALNAME_ERROR[3];
        } else if (!idNumber.matches(IDREG_PATTERN)) {
            errMsg = REALNAME_ERROR[1];
        } else {
            isChecked = true;
        }
        result = new Pair<>(isChecked, errMsg);
        return result;
    }

    /**
     * 验证手机号
     */
    public static Pair<Boolean, String> validPhone(String phoneNumber) {
        if (phoneNumber != null)
            phoneNumber = phoneNumber.trim();
        Pair<Boolean, String> result;
        String errMsg = null;
        boolean isChecked = false;
        // Both empty and malformed input report the same 11-digit message.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            errMsg = PHONECODE_ERROR[1];
        } else if (!phoneNumber.matches(PHONE_PATTERN)) {
            errMsg = PHONECODE_ERROR[1];
        } else {
            isChecked = true;
        }
        result = new Pair<>(isChecked, errMsg);
        return result;
    }

    // 检验是否有中文
    public static boolean getChinese(String name) {
        boolean isChinese = false;
        if (name == null || "".equals(name.trim()))
            return false;
        char[] ch = name.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (Pattern.matches("[\u4e00-\u9fa5]", String.valueOf(c))) {
                isChinese = true;
                break;
            }
        }
        return isChinese;
    }


    /**
     * 校验密码格式
     */
    public static Pair<Boolean, String> validPassWordReg(String password) {
        if (password != null)
            password = password.trim();
        Pair<Boolean, String> result;
        String errMsg = null;
        boolean isChecked = false;
        // The checks run in order and the first failure decides the message. For example, "123456"
        // has a valid length but is all digits and is rejected, while "abc_12" passes. Because the
        // input is trimmed first, " abc123 " is accepted as "abc123".
        if (password == null || password.length() == 0) {
            errMsg = PASSWORD_ERROR[3];
        } else if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            errMsg = PASSWORD_ERROR[10];
        } else if (password.matches(NUMBER_PATTERN)) {
            errMsg = PASSWORD_ERROR[10];
        } else if (!password.matches(PASSWORD_PATTERN)) {
            errMsg = PASSWORD_ERROR[10];
        } else {
            isChecked = true;
        }
        result = new Pair<>(isChecked, errMsg);
        return result;
    }

    /**
     * 验证用户名格式
     */
    public static Pair<Boolean, String> validUserNameReg(String userName) {
        if (userName != null)
            userName = userName.trim();
        Pair<Boolean, String> result;
        String errMsg = null;
        boolean isChecked = false;
        // Follows the same sequence as validPassWordReg, but with account messages: index 2 for
        // empty input, and index 6 for every other failure.
        if (userName == null || userName.length() == 0) {
            errMsg = ACCOUNT_ERROR[2];
        } else if (userName.length() < ACCOUNT_MIN || userName.length() > ACCOUNT_MAX) {
            errMsg = ACCOUNT_ERROR[6];
        } else if (userName.matches(NUMBER_PATTERN)) {
            errMsg = ACCOUNT_ERROR[6];
        } else if (!userName.matches(ACCOUNT_PATTERN)) {
            errMsg = ACCOUNT_ERROR[6];
        } else {
            isChecked = true;
        }
        result = new Pair<>(isChecked, errMsg);

        return result;
    }

    /**
     * 检测是否Debug版本
     */
    public static boolean isApkInDebug() {
        ApplicationInfo info = AppGlobals.getApplication().getApplicationInfo();
        // FLAG_DEBUGGABLE is set when the installed package is marked debuggable.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Activity#addContentView和Window#addContentView线程安全方法
     *
     * @param activity activity
     * @param view     add view
     * @param params   view params
     */
    public static void addContentView(final Activity activity, final View view, final ViewGroup.LayoutParams params) {
        // runOnUiThread runs the block at once when called on the UI thread and otherwise posts
        // it, so the view may be added after this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.addContentView(view, params);
            }
        });
    }

}
