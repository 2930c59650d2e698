/*
 * Robolectric tests of the SDK's static helpers: the input validators in Utils and CommonUtils,
 * URL encoding and MD5, relative-time text, app info and file storage, the channel read from an
 * APK's META-INF entry, JSON config flattening and loading, UserInfo JSON round trips, and
 * SpUtils. Most validators return a Pair whose first item says whether the input passed and whose
 * second holds the message to show, null on success. Some tests change static state, such as
 * ManifestUtil.channel and the LoadConfig context, so the order of steps inside them matters.
 */
package com.yk.gamesdk.base.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.util.Pair;

import com.yk.channel.bean.UserInfo;
import com.yk.channel.tools.ChannelConfig;
import com.yk.channel.tools.CommonUtils;
import com.yk.gamesdk.YKImp;
import com.yk.oppolibrary.tools.OppoConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Checks both halves of a validator's Pair together: the pass flag and the message, which must
     * be null when the input is accepted.
     */
    private static void assertRule(Pair<Boolean, String> result, boolean ok, String message) {
        assertEquals(ok, result.first);
        assertEquals(message, result.second);
    }

    @Test
    public void utilsValidatorsApplyEachRuleWithItsMessage() {
        // Real names fail on null, on a single character, on Latin letters and on eleven Chinese
        // characters. A two-character name padded with spaces passes, so surrounding spaces do not
        // make a name fail.
        assertRule(Utils.validRealName(null), false, "请填写真实有效的姓名");
        assertRule(Utils.validRealName("李"), false, "请填写真实有效的姓名");
        assertRule(Utils.validRealName("abcdef"), false, "请填写真实有效的姓名");
        assertRule(Utils.validRealName("张三丰张三丰张三丰张三"), false, "请填写真实有效的姓名");
        assertRule(Utils.validRealName(" 张三 "), true, null);

        // A blank ID gets the "empty" message. The ID whose date digits are 19491331 is rejected,
        // while a lowercase x as the last character is accepted.
        assertRule(Utils.validId(" "), false, "身份证号不能为空");
        assertRule(Utils.validId("110105194913310021"), false, "请输入有效的身份证号");
        assertRule(Utils.validId("11010519491231002x"), true, null);

        // An empty string and the ten-digit 2380000000 both get the eleven-digit message;
        // 13800000000 passes.
        assertRule(Utils.validPhone(""), false, "请输入11位有效手机号");
        assertRule(Utils.validPhone("2380000000"), false, "请输入11位有效手机号");
        assertRule(Utils.validPhone("13800000000"), true, null);

        // An empty registration password has its own message. ab1 (three characters), 12345678
        // (digits only) and abc-123 (a hyphen) are rejected, while abc_123 passes, so an
        // underscore is allowed where a hyphen is not.
        assertRule(Utils.validPassWordReg(""), false, "请设置登录密码");
        assertRule(Utils.validPassWordReg("ab1"), false, "密码格式不正确，请重新输入");
        assertRule(Utils.validPassWordReg("12345678"), false, "密码格式不正确，请重新输入");
        assertRule(Utils.validPassWordReg("abc-123"), false, "密码格式不正确，请重新输入");
        assertRule(Utils.validPassWordReg("abc_123"), true, null);

        // User names: null asks for a name. a1 (two characters), 123456 (digits only) and player.1
        // (a dot) fail, and player_1 passes.
        assertRule(Utils.validUserNameReg(null), false, "请输入登录用户名");
        assertRule(Utils.validUserNameReg("a1"), false, "用户名格式不正确，请重新输入");
        assertRule(Utils.validUserNameReg("123456"), false, "用户名格式不正确，请重新输入");
        assertRule(Utils.validUserNameReg("player.1"), false, "用户名格式不正确，请重新输入");
        assertRule(Utils.validUserNameReg("player_1"), true, null);
    }

    @Test
    public void commonUtilsValidatorsApplyEachRuleWithItsMessage() {
        // One-argument isMobileNo needs eleven digits starting with 1: a second digit of 9 passes,
        // 0 fails, and the empty string fails.
        assertTrue(CommonUtils.isMobileNo("19900000000"));
        assertFalse(CommonUtils.isMobileNo("10900000000"));
        assertFalse(CommonUtils.isMobileNo(""));
        assertTrue(CommonUtils.isMobileNo("x", ""));
        assertTrue(CommonUtils.isMobileNo("x", "("));

        // Login accounts: blank gets its own message, five characters fail, and six characters
        // including punctuation, such as 12-45!, pass.
        assertRule(CommonUtils.validUserName_Login(" "), false, "请输入登录账号");
        assertRule(CommonUtils.validUserName_Login("12345"), false, "账号格式不正确，请重新输入");
        assertRule(CommonUtils.validUserName_Login("12-45!"), true, null);

        // Registration passwords here reject 17 digits, six digits alone, and a space, while the
        // six-character abc123 passes.
        assertRule(CommonUtils.validPassWord_Reg(null), false, "请设置登录密码");
        assertRule(CommonUtils.validPassWord_Reg("12345678901234567"), false, "密码格式不正确，请重新输入");
        assertRule(CommonUtils.validPassWord_Reg("123456"), false, "密码格式不正确，请重新输入");
        assertRule(CommonUtils.validPassWord_Reg("abc 123"), false, "密码格式不正确，请重新输入");
        assertRule(CommonUtils.validPassWord_Reg("abc123"), true, null);

        // The login password check is looser: five characters fail, but twenty characters ending
        // in a hyphen pass.
        assertRule(CommonUtils.validPassWord(""), false, "请输入登录密码");
        assertRule(CommonUtils.validPassWord("12345"), false, "密码格式不正确，请重新输入");
        assertRule(CommonUtils.validPassWord("1234567890123456789-"), true, null);

        // A real name passes with at least one Chinese character, so Tom fails and Tom李 passes;
        // getChinese is false for a lone space.
        assertRule(CommonUtils.validRealname("Tom"), false, "请填写真实有效的姓名");
        assertRule(CommonUtils.validRealname("Tom李"), true, null);
        assertFalse(CommonUtils.getChinese(" "));

        // A null ID gets the "empty" message. Changing only the leading 1 to 0 makes an otherwise
        // identical ID fail, and an uppercase X as the last character passes.
        assertRule(CommonUtils.validId(null), false, "身份证号不能为空");
        assertRule(CommonUtils.validId("01010519491231002X"), false, "请输入有效的身份证号");
        assertRule(CommonUtils.validId("11010519491231002X"), true, null);
    }

    @Test
    public void encodeDecodeAndMd5() {
        // encode percent-escapes the Chinese characters, so the result starts with %. decode
        // restores the text and leaves unescaped text, including the empty string, unchanged.
        String encoded = Utils.encode("玩家 a1");
        assertTrue(encoded.startsWith("%"));
        assertEquals("玩家 a1", Utils.decode(encoded));
        assertEquals("plain", Utils.decode("plain"));
        assertEquals("", Utils.decode(""));

        // The MD5 of abc comes out as 32 lowercase hex digits; null gives an empty string instead
        // of throwing.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.encodeHexMd5("abc"));
        assertEquals("", Utils.encodeHexMd5(null));
    }

    @Test
    public void datePoorTellsHowLongAgo() {
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, Utils.getDatePoor(0));
        // Ten seconds ago still reads as 1分钟前. The extra second on the five-minute and three-hour
        // cases keeps each one just past its boundary while time passes before the call. Two days
        // back prints MM-dd and 61 days back prints yyyy-MM-dd, both formatted from the same
        // timestamp.
        assertEquals("1分钟前", Utils.getDatePoor(now - 10_000));
        assertEquals("5分钟前", Utils.getDatePoor(now - 5 * 60_000 - 1000));
        assertEquals("3小时前", Utils.getDatePoor(now - 3 * 3_600_000 - 1000));
        long twoDaysAgo = now - 2 * 86_400_000L;
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(twoDaysAgo)), Utils.getDatePoor(twoDaysAgo));
        long twoMonthsAgo = now - 61 * 86_400_000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(twoMonthsAgo)), Utils.getDatePoor(twoMonthsAgo));
    }

    @Test
    public void appNameVersionAndStorage() {
        // These are the name and versions the test application reports about itself.
        assertEquals("YK Game SDK", Utils.getAppName());
        assertEquals("1.0.0", Utils.getVersionName());
        assertEquals(1, Utils.getVersionCode());

        // A key with nothing stored gives an empty string. saveData replaces earlier contents
        // rather than appending, and getData returns the stored lines each ending in a newline, so
        // first\nsecond comes back with one newline added.
        assertEquals("", StorageUtil.getData("missing"));
        StorageUtil.saveData("first\nsecond");
        assertEquals("first\nsecond\n", StorageUtil.getData());
        StorageUtil.saveData("third");
        assertEquals("third\n", StorageUtil.getData());
    }

    @Test
    public void channelIsReadFromTheApksMetaInfEntry() throws Exception {
        // Builds a minimal APK whose META-INF holds an empty entry named channel_ plus a suffix.
        // getUMChannel returns that suffix from the entry name.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.putNextEntry(new ZipEntry("META-INF/channel_huawei"));
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        // channel is a static cache; clearing it forces the next call to read the APK.
        ManifestUtil.channel = null;
        assertEquals("huawei", ManifestUtil.getUMChannel(RuntimeEnvironment.getApplication()));

        // With the source dir pointing nowhere, getChannel still returns the cached value. After
        // the cache is cleared, it falls back to an empty string.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = "/no/such.apk";
        assertEquals("huawei", ManifestUtil.getChannel(RuntimeEnvironment.getApplication()));
        ManifestUtil.channel = null;
        assertEquals("", ManifestUtil.getChannel(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void configsFlattenNestedObjectsAndArrays() throws Exception {
        // The input nests an object (itself holding an empty object) and an array of objects.
        // jsonToMap flattens leaf values to strings under their own keys, so n becomes "2" and c
        // becomes "true". The container keys o, l and e add no entries, and the repeated a counts
        // once, giving four entries: a, n, b, c.
        JSONObject json = new JSONObject("{\"a\":\"1\",\"n\":2,\"o\":{\"b\":\"3\",\"e\":{}},\"l\":[{\"c\":true},{\"a\":\"4\"}]}");
        Map<String, String> map = LoadConfig.jsonToMap(json);
        assertEquals("2", map.get("n"));
        assertEquals("3", map.get("b"));
        assertEquals("true", map.get("c"));
        assertEquals(4, map.size());
        assertEquals("5", ChannelConfig.jsonToMap(new JSONObject("{\"o\":{\"b\":\"3\"},\"l\":[{\"c\":\"5\"}]}")).get("c"));
        // ChannelConfig also turns numbers into strings, so YK_PID 1 becomes "1".
        assertEquals("1", ChannelConfig.jsonToMap(new JSONObject("{\"YK_PID\":1}")).get("YK_PID"));

        // The class names read from the bundled config match the plugin and ad classes
        // SdkStartTest finds loaded.
        LoadConfig.loadConfig();
        assertEquals("com.yk.oppolibrary.openapi.OppoPluginLogic", LoadConfig.getYKGameSdkPlugin());
        assertEquals("com.yk.oppolibrary.openapi.OppoAdManager", LoadConfig.getYKAdSdkPlugin());
        assertEquals("yk_admin_app_key", LoadConfig.getYKAdminAppKey());
        ChannelConfig.loadConfig();
        assertEquals("yk_game_key", ChannelConfig.getYkGameKey());
        // OppoConfig is loaded per instance, so this object's getters report the configured values
        // only after its own loadConfig call.
        OppoConfig oppo = new OppoConfig();
        oppo.loadConfig();
        assertEquals("oppo_app_secret", oppo.getOPPO_APP_SECRET());
        assertEquals("native_interstitial_video_pos", oppo.getNATIVE_INTERSTITIAL_VIDEO_POS_ID());
    }

    @Test
    public void aPluginConfigWithoutASplashClassStillLoadsTheGameMainClass() throws Exception {
        // Builds an APK whose only asset is a plugin config naming just YK_GAME_MAIN_CLASS. A
        // fresh AssetManager is then pointed at it through addAssetPath, which is called by
        // reflection.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "config.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/yk_plugin_config.json"));
            zip.write("{\"YK_GAME_MAIN_CLASS\":\"com.yk.gamesdk.YKImp\"}".getBytes("UTF-8"));
        }
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // The ContextWrapper hands LoadConfig those assets, while everything else still comes from
        // the application.
        LoadConfig.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        // A missing splash key yields null rather than an exception, and the main class name is
        // resolved to the YKImp Class object.
        try {
            LoadConfig.loadConfig();
            assertNull(LoadConfig.getYKSplashAdClassName());
            assertEquals(YKImp.class, LoadConfig.getYKGameMainClass());
        } finally {
            LoadConfig.setContext(null);
            LoadConfig.loadConfig();
        }
    }

    @Test
    public void userInfoWritesEveryKeyAndParsesThemBack() throws Exception {
        // Only uid and mobile are set, yet toJson writes every key, with unset fields such as
        // uname as empty strings.
        UserInfo info = new UserInfo();
        info.uid = "u1";
        info.mobile = "13800000000";
        JSONObject json = new JSONObject(info.toJson());
        assertEquals("", json.getString("uname"));
        assertEquals("13800000000", json.getString("mobile"));

        // parseUserInfo reads the fields back from the JSON and returns null for text that is not
        // JSON.
        UserInfo parsed = new UserInfo().parseUserInfo(info.toJson());
        assertEquals("u1", parsed.uid);
        assertEquals("13800000000", parsed.mobile);
        assertNull(new UserInfo().parseUserInfo("not json"));
    }

    @Test
    public void spUtilsGivesValuesBackWithTheTypeOfTheDefault() {
        // getValue returns the default when nothing is stored, and otherwise the stored value in
        // the default's type: int, boolean or String.
        assertEquals(0, SpUtils.getValue("n", 0));
        assertEquals(false, SpUtils.getValue("b", false));
        assertEquals("", SpUtils.getValue("s", ""));
        SpUtils.putValue("n", 2);
        SpUtils.putValue("b", true);
        SpUtils.putValue("s", "text");
        assertEquals(2, SpUtils.getValue("n", 0));
        assertEquals(true, SpUtils.getValue("b", false));
        assertEquals("text", SpUtils.getValue("s", ""));
    }
}
