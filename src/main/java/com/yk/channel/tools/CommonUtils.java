/*
 * Validates sign-in and registration input: phone numbers, account names, passwords, Chinese real
 * names and 18-character ID numbers. Each valid* method trims its input and returns a Pair of a
 * success flag and a message. The message is picked by fixed index from the error tables and is
 * null on success. Reordering a table therefore changes which message each validator returns.
 */
package com.yk.channel.tools;

import android.text.TextUtils;
import android.util.Pair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {


    static final int ACCOUNT_MAX = 16;

    static final int ACCOUNT_MIN = 6;

    static final int PASSWORD_MAX = 16;

    static final int PASSWORD_MIN = 6;

    static final String ACCOUNT_PATTERN = "[a-zA-Z0-9_]{6,16}";

    static final String NUMBER_PATTERN = "[0-9]*";

    static final String PASSWORD_PATTERN = "[a-zA-Z0-9_]{6,16}";

    /**
     * Messages are selected by index, and entries containing %d are templates for a minimum and
     * maximum length. validUserName_Login reads only indexes 0 and 5.
     */
    static final String[] ACCOUNT_ERROR = new String[] {
            "请输入登录账号","账号应为“手机号/邮箱/用户名”","请输入登录用户名","用户名长度为%d~%d位",
            "登录账号以字母开头，6~16位字母、数字组成，不能包含特殊符号哦","账号格式不正确，请重新输入","用户名格式不正确，请重新输入"
    };

    /**
     * validPassWord_Reg reads indexes 3 and 10, and validPassWord reads 0 and 10; the %d entries
     * are templates for two length bounds.
     */
    public static final String[] PASSWORD_ERROR = new String[] {
            "请输入登录密码", "密码长度应为%d~%d位", "密码长度为%d~%d位字母、数字组成，区分大小写",
            "请设置登录密码","请输入原登录密码","原登录密码长度应为%d~%d位","原登录密码格式错误",
            "请设置新登录密码","新密码长度应为%d~%d位","新密码长度为%d~%d位字母、数字组成，区分大小写",
            "密码格式不正确，请重新输入","原密码格式不正确，请重新输入","新密码格式不正确，请重新输入"
    };

    public static final String[] REALNAME_ERROR = new String[] {
            "请填写真实有效的姓名", "请输入有效的身份证号","抱歉，实名认证需要18岁以上", "身份证号不能为空"
    };

    /**
     * Matches 18 characters: six digits not starting with 0, a four-digit year not starting with
     * 0, month 01-12, day 01-31, three digits, and a final digit or X/x.
     */
    static final String IDREG_PATTERN = "^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|(3[01]))\\d{3}([0-9]|X|x)$";

    /**
     * Eleven digits whose first two are 11 through 19 pass, for example 13 followed by nine
     * digits. Ten or twelve digits fail because of the anchors.
     */
    public static boolean isMobileNo(String mobileNum) {
        String regex = "^((11)|(12)|(13)|(14)|(15)|(16)|(17)|(18)|(19))\\d{9}$";
        return isMobileNo(mobileNum, regex);
    }

    /**
     * Empty input is rejected. An empty pattern, or one that fails to compile, counts as a match,
     * so every non-empty number is then accepted.
     */
    public static boolean isMobileNo(String mobileNum, String pattern) {
        if (TextUtils.isEmpty(mobileNum)){
            return false;
        }
        if (TextUtils.isEmpty(pattern)){
            return true;
        }
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(mobileNum);
            return m.matches();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Only emptiness and a minimum of six characters are checked. ACCOUNT_PATTERN and the
     * 16-character bound are not applied, so a seven-character value with a space and symbols
     * passes.
     */
    public static Pair<Boolean, String> validUserName_Login(String value) {
        String result = null;
        boolean ok = false;
        value = (null != value) ? value.trim() : null;
        if (null == value || 0 == value.length()) {
            result = ACCOUNT_ERROR[0];
        } else if (value.length() < 6) {
            result = ACCOUNT_ERROR[5];
        } else {
            ok = true;
        }
        return new Pair<>(ok, result);
    }

    /**
     * Checks run in order, and every non-empty failure returns message index 10. "123456" has a
     * valid length but matches NUMBER_PATTERN, so all-digit passwords are refused. "abc12!" fails
     * PASSWORD_PATTERN on the '!', while "abc_123" passes.
     */
    public static Pair<Boolean, String> validPassWord_Reg(String value) {
        String result = null;
        boolean ok = false;
        value = (null != value) ? value.trim() : null;
        if (null == value || 0 == value.length()) {
            result = PASSWORD_ERROR[3];
        } else if (value.length() < 6 || value.length() > 16) {
            result = PASSWORD_ERROR[10];
        } else if (value.matches(NUMBER_PATTERN)) {
            result = PASSWORD_ERROR[10];
        } else if (!value.matches(PASSWORD_PATTERN)) {
            result = PASSWORD_ERROR[10];
        } else {
            ok = true;
        }
        return new Pair<>(ok, result);
    }

    /**
     * Used for sign-in: empty input or fewer than six characters fails, and anything longer is
     * accepted with no pattern or upper bound.
     */
    public static Pair<Boolean, String> validPassWord(String value) {
        String result = null;
        boolean ok = false;
        value = (null != value) ? value.trim() : null;
        if (null == value || 0 == value.length()) {
            result = PASSWORD_ERROR[0];
        } else if (value.length() < 6) {
            result = PASSWORD_ERROR[10];
        } else {
            ok = true;
        }
        return new Pair<>(ok, result);
    }

    public static Pair<Boolean, String> validRealname(String value) {
        String result = null;
        boolean ok = false;
        value = (null != value) ? value.trim() : null;
        // Accepts 2 to 10 characters after trimming, provided at least one is a CJK ideograph. One
        // Chinese character plus a Latin letter passes, while "ab" fails.
        if (null == value || value.length() < 2 || value.length() > 10 || !getChinese(value)) {
            result = REALNAME_ERROR[0];
        } else {
            ok = true;
        }
        return new Pair<>(ok, result);
    }

    /**
     * Returns true at the first character in the range U+4E00 to U+9FA5. Null, empty or
     * whitespace-only input returns false.
     */
    public static boolean getChinese(String str) {

        boolean flag = false;
        if (str != null && !"".equals(str.trim())) {
            char[] chars = str.toCharArray();
            String regex = "[\u4E00-\u9FA5]";
            for (int i = 0; i < chars.length; i++) {
                boolean muu = Pattern.matches(regex, String.valueOf(chars[i]));
                if (muu) {
                    return true;
                }
            }
        }
        return flag;
    }

    /**
     * A value that trims to empty gets the empty-ID message. Anything else must match
     * IDREG_PATTERN in full, so a month of 13 or a day of 32 fails. The check covers format only,
     * and no check digit is computed.
     */
    public static Pair<Boolean, String> validId(String value) {
        String result = null;
        boolean ok = true;
        value = (null != value) ? value.trim() : null;
        if (null == value || 0 == value.length()) {
            result = REALNAME_ERROR[3];
            ok = false;
        } else {
            if (value.matches(IDREG_PATTERN)) {
                ok = true;
            } else {
                result = REALNAME_ERROR[1];
                ok = false;
            }
        }
        return new Pair<>(ok, result);
    }
}
