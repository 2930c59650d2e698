/*
 * Runs Robolectric UI tests of the SDK's dialogs and activities. Most tests start the game
 * activity, open a screen, read its views by resource id and click them. They use idle or idleFor
 * to run delayed main-thread work on the looper's clock instead of waiting in real time. The tests
 * cover age tips, about-us and policy pages, feedback, the consent dialog, the tips dialog and the
 * timed login notice. They also cover BaseDialog's title, loading and input checks, the code
 * countdown, DialogStack's back stack, and the login tip added straight to the window manager.
 */
package com.yk.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.SdkTestCase;
import com.yk.channel.SDKManager;
import com.yk.channel.bean.LoginDialogBean;
import com.yk.channel.dialog.BaseDialog;
import com.yk.channel.dialog.LoginDialogTips;
import com.yk.channel.dialog.TipsDialog;
import com.yk.channel.tools.DialogStack;
import com.yk.channel.tools.LoginSucceedTip;
import com.yk.example.GameActivity;
import com.yk.gamesdk.base.activity.FeedbackActivity;
import com.yk.gamesdk.base.activity.PolicyActivity;
import com.yk.gamesdk.base.tools.PolicyUtil;
import com.yk.gamesdk.base.tools.StorageUtil;
import com.yk.gamesdk.base.tools.database.SdkUser;
import com.yk.gamesdk.unity.YkSdkUnityPlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ScreensTest extends SdkTestCase {

    private static void idleFor(Duration duration) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due, so posted delays of minutes pass at once.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String text(Dialog dialog, int id) {
        // Assumes the view with that id exists in the dialog and is a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void ageTipsShowTheTextForTheAgeAndCloseDismissesThem() {
        GameActivity game = startGame();
        // The text follows the given age for 16 and for 12, while an age of 0 gives the 8-year
        // text.
        YkSdkUnityPlugin.showAgeAppropriateTipsDialog(game, 16);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_text).contains("年满16周岁"));
        YkSdkUnityPlugin.showAgeAppropriateTipsDialog(game, 12);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_text).contains("年满12周岁"));
        YkSdkUnityPlugin.showAgeAppropriateTipsDialog(game, 0);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(text(tips, R.id.tv_text).contains("年满8周岁"));

        // Clicking the close icon dismisses the tips.
        tips.findViewById(R.id.iv_close).performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void aboutUsShowsTheAppAndOpensFeedbackAndThePolicyPages() {
        GameActivity game = startGame();
        PolicyUtil.getInstance().showAboutUsDialog(game);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("YK Game SDK", text(about, R.id.tv_app_name));
        assertEquals("版本号: 1.0.0", text(about, R.id.tv_app_version));
        assertNotNull(((ImageView) about.findViewById(R.id.iv_app_icon)).getDrawable());

        about.findViewById(R.id.rl_feedback).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's started activity
        // is read in turn.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.rl_user_agreement).performClick();
        Intent agreement = shadowOf(game).getNextStartedActivity();
        assertEquals("用户协议", agreement.getStringExtra("toolBarTitle"));
        assertEquals("file:////android_asset/userRule.html", agreement.getStringExtra("url"));
        about.findViewById(R.id.rl_privacy_policy).performClick();
        Intent privacy = shadowOf(game).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("toolBarTitle"));

        // The privacy intent is fed to a real PolicyActivity to check that it uses the extras:
        // toolBarTitle as its title and url as the page its WebView loads.
        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, privacy).setup().get();
        assertEquals("隐私政策", page.getTitle().toString());
        // The WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:////android_asset/privateRule.html", shadowOf(web).getLastLoadedUrl());
        // Selecting the home item finishes the page.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackKeepsTheSentTextAndRefusesAnEmptyOne() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Views are found by position: the content's first child holds the input at index 0 and
        // the send button at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) form.getChildAt(0);
        Button send = (Button) form.getChildAt(1);

        // Sending with no text only shows a toast and leaves the page open.
        send.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        input.setText("按钮太小");
        send.performClick();
        // The sent text is stored with a trailing newline under FEEDBACK_FILE, and the page
        // finishes.
        assertEquals("按钮太小\n", StorageUtil.getData(FeedbackActivity.FEEDBACK_FILE));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void policyConsentLinksCallTheirListenerAndOnlyAgreeIsKept() {
        GameActivity game = startGame();
        List<String> heard = new ArrayList<>();
        PolicyUtil.PolicyListener listener = new PolicyUtil.PolicyListener() {
            @Override
            public void onClickAgree() {
                heard.add("agree");
            }

            @Override
            public void onClickOne() {
                heard.add("one");
            }

            @Override
            public void onClickTwo() {
                heard.add("two");
            }

            @Override
            public void onClickReject() {
                heard.add("reject");
            }
        };
        String text = "请阅读《用户协议》和《隐私政策》";
        PolicyUtil.getInstance().showPolicyDialog(game, "提示", text, R.color.yk_link, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(dialog, R.id.tv_title));
        TextView body = dialog.findViewById(R.id.tv_text);
        Spanned spanned = (Spanned) body.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The span offsets index the original string, so each link covers exactly one bracketed
        // title.
        assertEquals("《用户协议》", text.substring(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])));
        assertEquals("《隐私政策》", text.substring(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])));
        // The two links call onClickOne and onClickTwo, and cancel calls onClickReject; none of
        // these records consent.
        links[0].onClick(body);
        links[1].onClick(body);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(PolicyUtil.getInstance().hasShowPolicy());

        PolicyUtil.getInstance().showPolicyDialog(game, "提示", text, R.color.yk_link, listener);
        Dialog second = ShadowDialog.getLatestDialog();
        // OK calls onClickAgree and records consent.
        second.findViewById(R.id.tv_ok).performClick();
        assertTrue(PolicyUtil.getInstance().hasShowPolicy());
        // Once consent is recorded, no new dialog is shown (the latest is still the second), but
        // the listener hears agree again; this is why the list ends with two agrees.
        PolicyUtil.getInstance().showPolicyDialog(game, "提示", text, R.color.yk_link, listener);
        assertSame(second, ShadowDialog.getLatestDialog());
        assertEquals("[one, two, reject, agree, agree]", heard.toString());
    }

    @Test
    public void tipsDialogShowsItsText() {
        GameActivity game = startGame();
        // The body is set before show, and idle runs any work that show posted.
        new TipsDialog(game).setMainBody("账号已在别处登录").show();
        idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals("账号已在别处登录", text(tips, R.id.tv_tips));
        assertNotNull(tips.findViewById(R.id.bt_tips));
    }

    /**
     * state turns the notice on or off, interval sets how long it waits before showing, and back
     * is passed through to the dialog.
     */
    private static LoginDialogBean tip(int state, int interval, int back) {
        LoginDialogBean bean = new LoginDialogBean();
        bean.dataX = new LoginDialogBean.DataBean();
        bean.dataX.url = "https://sdk-api.example/notice";
        bean.dataX.state = state;
        bean.dataX.interval = interval;
        bean.dataX.back = back;
        return bean;
    }

    @Test
    public void loginTipsShowAtOnceAfterTheirIntervalOrNever() {
        GameActivity game = startGame();
        LoginDialogTips now = new LoginDialogTips(game);
        // With state 1 and interval 0 the notice shows at once and loads its URL; with back 0 a
        // back press does not close it.
        now.show(tip(1, 0, 0));
        assertTrue(now.isShowing());
        assertEquals("https://sdk-api.example/notice", shadowOf(now.xh_wb).getLastLoadedUrl());
        now.onBackPressed();
        assertTrue(now.isShowing());

        LoginDialogTips later = new LoginDialogTips(game);
        // With interval 2 the notice is still hidden after one minute of looper time and is
        // showing after two.
        later.show(tip(1, 2, 1));
        idleFor(Duration.ofMinutes(1));
        assertFalse(later.isShowing());
        idleFor(Duration.ofMinutes(1));
        assertTrue(later.isShowing());

        LoginDialogTips off = new LoginDialogTips(game);
        // state 0 never shows the notice, and interval -1 never shows it either, even after an
        // hour.
        off.show(tip(0, 0, 1));
        LoginDialogTips never = new LoginDialogTips(game);
        never.show(tip(1, -1, 1));
        idleFor(Duration.ofHours(1));
        assertFalse(off.isShowing());
        assertFalse(never.isShowing());
    }

    @Test
    public void baseDialogHeadLoadingAndInputChecks() {
        GameActivity game = startGame();
        TipsDialog dialog = new TipsDialog(game);
        dialog.show();
        idle();
        // An empty title shows the head logo and hides the title view; a non-empty title does the
        // reverse and sets the text.
        dialog.setTitle("");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_head_logo).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        dialog.setTitle("实名认证");
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_head_logo).getVisibility());
        assertEquals("实名认证", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // showLoading opens its own dialog, which becomes the latest one, with the given text in
        // loading_title.
        dialog.showLoading("加载中");
        assertEquals("加载中", text(ShadowDialog.getLatestDialog(), R.id.loading_title));
        dialog.dismissLoading();

        // Each failing check returns false and toasts its own message, so each assert reads the
        // toast the check just before it showed.
        assertFalse(dialog.checkAccount(""));
        assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.checkAccount("player1"));
        // A five-digit password fails, and an eleven-digit number starting with 10 fails the phone
        // check while one starting with 138 passes.
        assertFalse(dialog.checkPassword("12345"));
        assertEquals("密码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.checkPhone("10000000000"));
        assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.checkPhone("13800000000"));
        assertFalse(dialog.checkCode(""));
        assertEquals("验证码输入有误！", ShadowToast.getTextOfLatestToast());
        // Two Latin letters fail the name check while two Chinese characters pass.
        assertFalse(dialog.checkName("ab"));
        assertEquals("请填写真实有效的姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.checkName("张三"));
        assertFalse(dialog.checkId("123"));
        assertEquals("请输入有效的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.checkId("11010519491231002X"));
    }

    @Test
    public void codeButtonCountsDownFromSixtySecondsAndComesBack() {
        GameActivity game = startGame();
        TipsDialog dialog = new TipsDialog(game);
        dialog.show();
        idle();
        Button code = dialog.findViewById(R.id.bt_tips);
        // Starts the countdown; the first tick is posted to the main thread, so the loop idles for
        // up to 200 rounds of 10 ms until the button reads 59s.
        dialog.refreshCodeText(code, "重新获取");
        for (int i = 0; i < 200 && !"59s".contentEquals(code.getText()); i++) {
            idle();
            sleep(10);
        }
        assertEquals("59s", code.getText().toString());
        assertFalse(code.isEnabled());
        // Each message whose what is the button's id takes one second off, so 58 messages move it
        // from 59s to 1s.
        for (int second = 58; second > 0; second--) {
            dialog.handleMessage(android.os.Message.obtain(null, code.getId()));
        }
        assertEquals("1s", code.getText().toString());
        // One more message ends the countdown: the button is enabled again and shows the text it
        // was given.
        dialog.handleMessage(android.os.Message.obtain(null, code.getId()));
        assertTrue(code.isEnabled());
        assertEquals("重新获取", code.getText().toString());

        // A countdown started and then cut short by dismiss leaves the button enabled and showing
        // the earlier text.
        dialog.refreshCodeText(code, "");
        dialog.handleMessage(android.os.Message.obtain(null, code.getId()));
        dialog.dismiss();
        assertTrue(code.isEnabled());
        assertEquals("重新获取", code.getText().toString());
        dialog.show();
        // After the dialog is shown again, a new countdown's first message reads 59s.
        dialog.refreshCodeText(code, "");
        dialog.handleMessage(android.os.Message.obtain(null, code.getId()));
        assertEquals("59s", code.getText().toString());
    }

    /**
     * The interrupt is turned into an AssertionError because the calling test method declares no
     * checked exceptions.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void dialogStackShowsTheTopAndGoesBackToThePreviousOne() {
        GameActivity game = startGame();
        TipsDialog first = new TipsDialog(game);
        TipsDialog second = new TipsDialog(game);
        // showDialog pushes onto the activity's stack: the new top is shown and the one below it
        // is hidden.
        first.showDialog();
        idle();
        assertTrue(first.isShowing());
        second.showDialog();
        idle();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        // dismisDialog pops the top and shows the previous dialog again, which becomes the current
        // one.
        second.dismisDialog();
        idle();
        assertFalse(second.isShowing());
        assertTrue(first.isShowing());
        assertSame(first, DialogStack.getCurDialog(game));

        // closeAll dismisses every dialog and leaves no current dialog.
        DialogStack.closeAll(game);
        assertFalse(first.isShowing());
        assertNull(DialogStack.getCurDialog(game));
        second.showDialog();
        idle();
        // exitAllDialog also drops the activity's list, so getDialogList returns null, while the
        // SDK keeps the same game activity.
        DialogStack.exitAllDialog(game);
        assertFalse(second.isShowing());
        assertNull(DialogStack.getDialogList(game));
        assertSame(game, SDKManager.getInstance().getGameActivity());

        first.showDialog();
        idle();
        Map<String, Object> params = Collections.singletonMap("msg", "账号已在别处登录");
        // startDialog builds a dialog of the given class on top of the stack, hides the one below,
        // and hands it the same params map.
        DialogStack.startDialog(game, TipsDialog.class, params);
        idle();
        BaseDialog started = DialogStack.getCurDialog(game);
        assertTrue(started instanceof TipsDialog);
        assertTrue(started.isShowing());
        assertFalse(first.isShowing());
        assertSame(params, started.getData());
        DialogStack.closeAll(game);
        assertFalse(started.isShowing());
    }

    private static List<View> windowViews(GameActivity game) {
        // The login tip is added to the activity's window manager instead of being shown as a
        // dialog, so it is found among that manager's views.
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
    }

    /** A view of the login tip last added to the game's window manager. */
    private static TextView shownTip(GameActivity game, int id) {
        List<View> views = windowViews(game);
        // The newest tip is the last view added.
        return views.get(views.size() - 1).findViewById(id);
    }

    @Test
    public void loginTipShowsThePhoneOrTheLoginNameAndEndsUnlessChanged() {
        GameActivity game = startGame();
        List<String> heard = new ArrayList<>();
        LoginSucceedTip.PopOnCall call = new LoginSucceedTip.PopOnCall() {
            @Override
            public void onClick(View view) {
                heard.add("change");
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        };
        SdkUser user = new SdkUser();
        user.loginName = "player1";
        // The count is taken first so the test can show that the tip removes its view when it
        // ends.
        int windows = windowViews(game).size();
        new LoginSucceedTip(game).setPopOnCall(call).show(user);
        // With no phone the tip shows the login name.
        assertEquals("player1", shownTip(game, R.id.txtTip).getText().toString());
        // After three seconds the tip reports onFinish and its view is gone.
        idleFor(Duration.ofSeconds(3));
        assertEquals("[finish]", heard.toString());
        assertEquals(windows, windowViews(game).size());

        user.phone = "13800000000";
        // A phone number, once set, is shown in place of the login name.
        new LoginSucceedTip(game).setPopOnCall(call).show(user);
        assertEquals("13800000000", shownTip(game, R.id.txtTip).getText().toString());
        // Clicking change reports onClick, and no onFinish follows even after three seconds.
        shownTip(game, R.id.btnChange).performClick();
        idleFor(Duration.ofSeconds(3));
        assertEquals("[finish, change]", heard.toString());
    }
}
