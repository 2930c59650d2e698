package com.yk.oppolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.yk.SdkTestCase;
import com.yk.example.GameActivity;
import com.yk.gamesdk.YKImp;
import com.yk.gamesdk.base.listener.IAdListener;
import com.yk.gamesdk.base.listener.IInitListener;
import com.yk.gamesdk.base.listener.ILoginListener;
import com.yk.gamesdk.base.model.response.GameConfigBean;
import com.yk.gamesdk.base.tools.SpUtils;
import com.yk.gamesdk.unity.YkSdkUnityPlugin;
import com.yk.oppolibrary.activity.SplashHotStartActivity;
import com.yk.oppolibrary.tools.ComplianceInfoUtils;
import com.yk.oppolibrary.tools.ComplianceViewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

/**
 * OppoAdManager is instrumented so that its clock is Robolectric's, which the tests move on.
 */
@Config(instrumentedPackages = "com.yk.oppolibrary.openapi")
public class AdsTest extends SdkTestCase {

    /**
     * Moves the main looper's clock on by the given time, running the tasks that fall due on the
     * way; this is how the ad timers below are made to expire.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the placeholder's body (a click on the ad) or its close button. */
    private static void tap(View placeholder, boolean close) {
        ((ViewGroup) placeholder).getChildAt(close ? 1 : 0).performClick();
    }

    /**
     * The first child of the dialog's content frame is the view the ad put into the dialog, which
     * is what tap expects to receive.
     */
    private static View dialogContent(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The ad SDK has already been started with the app id from the config by the time any test
     * runs.
     */
    @Test
    public void adSdkStartsWithTheAppIdOfTheConfig() {
        assertEquals("oppo_app_id", MobAdManager.getInstance().getAppId());
    }

    @Test
    public void bannerShowsAtTheBottomOfTheGameAndGoesOnDestroy() {
        // The banner is added to banner_ad_layout, anchored to its bottom edge. Tapping the body
        // of the placeholder inside it reports ready, show and click, in that order.
        GameActivity game = initGame();
        calls.clear();
        YKImp.getInstance().loadBannerAd(recorder(IAdListener.class));
        idle();
        RelativeLayout layout = game.findViewById(R.id.banner_ad_layout);
        View banner = layout.getChildAt(0);
        assertTrue(((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        tap(((ViewGroup) banner).getChildAt(0), false);
        assertEquals("[onAdReady, onAdShow, onAdClick]", calls.toString());

        // destroyBannerAd removes the banner view from the layout.
        YKImp.getInstance().destroyBannerAd();
        assertEquals(0, layout.getChildCount());

        // failNextLoad makes the next load fail, and its message reaches onAdFailed.
        MobAdManager.getInstance().failNextLoad("no fill");
        YKImp.getInstance().loadBannerAd(recorder(IAdListener.class));
        idle();
        assertTrue(calls.contains("onAdFailed [no fill]"));
    }

    @Test
    public void interstitialShowsWhenReadyShowsAgainAndIsDestroyed() {
        initGame();
        calls.clear();
        // The interstitial is shown in a dialog as soon as it is ready. Clicking and then closing
        // gives the five callbacks in that order and dismisses the dialog.
        YKImp.getInstance().loadInterstitialAd(recorder(IAdListener.class));
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        tap(dialogContent(ad), false);
        tap(dialogContent(ad), true);
        assertFalse(ad.isShowing());
        assertEquals("[onAdReady, onAdShow, onAdSuccess, onAdClick, onAdClose]", calls.toString());

        // A loaded interstitial can be shown again after closing, and destroying it dismisses the
        // dialog.
        YKImp.getInstance().showInterstitialAd();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        YKImp.getInstance().destroyInterstitialAd();
        assertFalse(again.isShowing());
    }

    @Test
    public void unityInterstitialsReportTheirSceneAndType() {
        initGame();
        // Each Unity loader reports an _yk_show_interstitial event with its type and scene. The
        // native loader called with true is reported as the UnExpectedClick type, while the video
        // loader called with false keeps its plain type name.
        YkSdkUnityPlugin.loadHalfScreenInterstitialAd("shop");
        idle();
        YkSdkUnityPlugin.loadFullScreenInterstitialAd("menu");
        idle();
        YkSdkUnityPlugin.loadNativeAdvanceInterstitialAd(true, "boss");
        idle();
        YkSdkUnityPlugin.loadNativeAdvanceInterstitialVideoAd(false, "pause");
        idle();
        assertTrue(events.contains("_yk_show_interstitial {interTypeID=HalfScreenInterstitialAd, scene=shop}"));
        assertTrue(events.contains("_yk_show_interstitial {interTypeID=FullScreenInterstitialAd, scene=menu}"));
        assertTrue(events.contains("_yk_show_interstitial {interTypeID=NativeAdvanceInterstitialAdUnExpectedClick, scene=boss}"));
        assertTrue(events.contains("_yk_show_interstitial {interTypeID=NativeAdvanceInterstitialVideoAd, scene=pause}"));
    }

    @Test
    public void rewardVideoPlaysRewardsAndReportsEachEventToUnity() throws Exception {
        initGame();
        // The rewarded ad is reported with its name and scene. A body tap, a wait as long as the
        // video, and a close tap then give six Unity events in a fixed order.
        YkSdkUnityPlugin.loadRewardVideoAd("level_end", "double_coins");
        idle();
        assertTrue(events.contains("_yk_show_rewarded {adName=double_coins, scene=level_end}"));
        Dialog video = ShadowDialog.getLatestDialog();
        tap(dialogContent(video), false);
        // Idling for the full video length lets the play complete and the reward follow before the
        // close.
        idleFor(RewardVideoAd.VIDEO_LENGTH_MS);
        tap(dialogContent(video), true);
        waitFor("the close", () -> unityMessages().contains("OnRewardedVideoPlayCloseEvent"));
        // Waiting until all six lines are there keeps the exact comparison below from running
        // while the sender is still adding events.
        waitFor("every event", () -> unityMessages().split("\n").length == 6);
        StringBuilder inOrder = new StringBuilder();
        for (String event : new String[]{"PlayStart", "AdSuccess", "AdClick", "PlayComplete", "Reward", "PlayClose"}) {
            inOrder.append(inOrder.length() == 0 ? "" : "\n").append("YkGameSdkCallbacks.ForwardEvent: {\"name\":\"OnRewardedVideo" + event + "Event\"}");
        }
        assertEquals(inOrder.toString(), unityMessages());

        // A failed load reaches Unity as OnRewardedVideoAdFailedEvent carrying the failure
        // message.
        MobAdManager.getInstance().failNextLoad("no fill");
        YkSdkUnityPlugin.loadRewardVideoAd("level_end", "double_coins");
        idle();
        waitFor("the failure", () -> unityMessages().contains("{\"name\":\"OnRewardedVideoAdFailedEvent\",\"errMsg\":\"no fill\"}"));
    }

    @Test
    public void showRewardVideoAdAnswersWhetherALoadedAdIsReady() {
        initGame();
        Boolean[] shown = new Boolean[1];
        // With no loaded ad, show answers false.
        YKImp.getInstance().showRewardVideoAd((code, result) -> shown[0] = result);
        assertFalse(shown[0]);

        YKImp.getInstance().loadRewardVideoAd(recorder(IAdListener.class));
        idle();
        // While the freshly loaded ad's dialog is still up, show also answers false. Once that
        // dialog is closed, the same ad can be shown again and show answers true.
        YKImp.getInstance().showRewardVideoAd((code, result) -> shown[0] = result);
        assertFalse(shown[0]);
        tap(dialogContent(ShadowDialog.getLatestDialog()), true);
        YKImp.getInstance().showRewardVideoAd((code, result) -> shown[0] = result);
        assertTrue(shown[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // destroy dismisses the dialog and leaves nothing to show, so show answers false again.
        YKImp.getInstance().destroyRewardVideoAd();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        YKImp.getInstance().showRewardVideoAd((code, result) -> shown[0] = result);
        assertFalse(shown[0]);
    }

    @Test
    public void nativeBannerShowsWithItsComplianceInfoWhereAskedAndGoesOnDestroy() {
        GameActivity game = initGame();
        // Loading the native banner with (0, false) does not put it on screen.
        // showNativeAdvanceBannerAd then shows it at the top, with the position id in the title,
        // the compliance info visible and the developer name filled in.
        YKImp.getInstance().loadNativeAdvanceBannerAd(0, false);
        idle();
        assertNull(game.findViewById(R.id.native_ad_title));

        YKImp.getInstance().showNativeAdvanceBannerAd();
        TextView title = game.findViewById(R.id.native_ad_title);
        assertEquals("广告 native_banner_pos", title.getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.item_compliance_info).getVisibility());
        assertEquals("广告开发者", ((TextView) game.findViewById(R.id.developer_name)).getText().toString());
        View ad = (View) game.findViewById(R.id.item_compliance_info).getParent();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);

        // Destroy removes the view. Loading with (1, true) shows the banner straight after
        // loading, this time at the bottom.
        YKImp.getInstance().destroyNativeAdvanceBannerAd();
        assertNull(game.findViewById(R.id.native_ad_title));
        YKImp.getInstance().loadNativeAdvanceBannerAd(1, true);
        idle();
        ad = (View) game.findViewById(R.id.item_compliance_info).getParent();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
    }

    @Test
    public void nativeInterstitialsShowInADialogAndReportTheirEvents() {
        initGame();
        calls.clear();
        // The native interstitial dialog has no title bar. Clicking the title counts as an ad
        // click and the close view dismisses the dialog, giving the same callback sequence as the
        // plain interstitial.
        YKImp.getInstance().loadNativeAdvanceInterstitialAd(true, recorder(IAdListener.class));
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        TextView title = ad.findViewById(R.id.native_ad_title);
        assertEquals("广告 native_interstitial_pos", title.getText().toString());
        title.performClick();
        ad.findViewById(R.id.native_ad_close).performClick();
        assertFalse(ad.isShowing());
        assertEquals("[onAdReady, onAdShow, onAdSuccess, onAdClick, onAdClose]", calls.toString());

        // A closed native interstitial can be shown again; destroying it dismisses the dialog.
        YKImp.getInstance().showNativeAdvanceInterstitialAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        YKImp.getInstance().destroyNativeAdvanceInterstitialAd();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The video variant loads from its own position id and is dismissed by its own destroy
        // method.
        YKImp.getInstance().loadNativeAdvanceInterstitialVideoAd(false, recorder(IAdListener.class));
        idle();
        TextView videoTitle = ShadowDialog.getLatestDialog().findViewById(R.id.native_ad_title);
        assertEquals("广告 native_interstitial_video_pos", videoTitle.getText().toString());
        YKImp.getInstance().destroyNativeAdvanceInterstitialVideoAd();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hotSplashOpensOnceWhenTheGameComesBackAfterMoreThanThreeSeconds() {
        // Init itself opens no splash, and a 2 s absence opens none either. A 3.5 s absence opens
        // one, and a later return while that splash is still open starts no second one.
        ActivityController<GameActivity> game = gameController();
        YKImp.getInstance().setLoginListener(recorder(ILoginListener.class));
        YKImp.getInstance().init(game.get(), recorder(IInitListener.class));
        assertNull(shadowOf(game.get()).getNextStartedActivity());

        game.pause().stop();
        idleFor(2000);
        game.restart().start().resume();
        assertNull(shadowOf(game.get()).getNextStartedActivity());

        game.pause().stop();
        idleFor(3500);
        game.restart().start().resume();
        Intent splash = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(SplashHotStartActivity.class.getName(), splash.getComponent().getClassName());

        game.pause().stop();
        idleFor(3500);
        game.restart().start().resume();
        assertNull(shadowOf(game.get()).getNextStartedActivity());

        // Running the splash through to destroy marks it closed, so the next long absence opens a
        // splash again.
        Robolectric.buildActivity(SplashHotStartActivity.class, splash).setup().pause().stop().destroy();
        game.pause().stop();
        idleFor(3500);
        game.restart().start().resume();
        assertNotNull(shadowOf(game.get()).getNextStartedActivity());
    }

    @Test
    public void loadHotSplashOpensTheSplashWithItsScene() {
        GameActivity game = initGame();
        YKImp.getInstance().loadHotSplash("shop");
        Intent splash = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashHotStartActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("shop", splash.getStringExtra("adScenes"));
    }

    @Test
    public void withPlanOtherTheAdSdksVideoActivityStoppingOpensTheSplashUnlessOneIsOpen() {
        ActivityController<GameActivity> game = gameController();
        YKImp.getInstance().setLoginListener(recorder(ILoginListener.class));
        YKImp.getInstance().init(game.get(), recorder(IInitListener.class));
        // With the ad plan type set to OTHER, stopping the ad SDK's VideoActivity, matched by its
        // component name, opens the splash by itself.
        SpUtils.putValue("ad_plan_type", GameConfigBean.PlanType.OTHER.ordinal());
        Intent intent = new Intent().setComponent(new ComponentName("com.opos.mobad", "com.opos.mobad.activity.VideoActivity"));
        Activity video = Robolectric.buildActivity(Activity.class, intent).setup().pause().stop().get();
        Intent splash = shadowOf(video).getNextStartedActivity();
        assertEquals(SplashHotStartActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashHotStartActivity.class, splash).setup().pause().stop().destroy();

        // The earlier splash has been destroyed, so a long absence opens a new one. While that one
        // is open, another VideoActivity stop starts nothing.
        game.pause().stop();
        idleFor(3500);
        game.restart().start().resume();
        assertNotNull(shadowOf(game.get()).getNextStartedActivity());
        Activity later = Robolectric.buildActivity(Activity.class, intent).setup().pause().stop().get();
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void splashShowsItsAdAndFinishesWhenItEndsOrFails() {
        initGame();
        // The splash activity loads a splash ad whose view shows its position id and stays open
        // until 3 s pass, then finishes. If the load fails, it finishes without that wait.
        SplashHotStartActivity splash = Robolectric.buildActivity(SplashHotStartActivity.class).setup().get();
        idle();
        assertFalse(splash.isFinishing());
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(((TextView) ((LinearLayout) content.getChildAt(0)).getChildAt(0)).getText().toString().contains("splash_pos"));
        idleFor(3000);
        assertTrue(splash.isFinishing());

        MobAdManager.getInstance().failNextLoad("no fill");
        SplashHotStartActivity failed = Robolectric.buildActivity(SplashHotStartActivity.class).setup().get();
        idle();
        assertTrue(failed.isFinishing());
    }

    /**
     * Loads one native ad and returns it once idle has let the answer arrive. It returns null if
     * the load fails, since onAdFailed leaves the slot empty.
     */
    private static INativeAdvanceData loadNativeAd(Activity activity) {
        INativeAdvanceData[] ad = new INativeAdvanceData[1];
        new NativeAdvanceAd(activity, "native_pos", new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> ads) {
                ad[0] = ads.get(0);
            }

            @Override
            public void onAdFailed(int errCode, String errMsg) {
            }
        }).loadAd();
        idle();
        return ad[0];
    }

    @Test
    public void complianceIsHiddenWhenTheAdHasNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.yk_native_advance_ad);
        View compliance = activity.findViewById(R.id.item_compliance_info);
        // A proxy whose every method returns null stands for an ad with no compliance data. Both
        // binders hide the compliance view for it, while a really loaded ad makes the view
        // visible.
        INativeAdvanceData none = (INativeAdvanceData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INativeAdvanceData.class}, (proxy, method, args) -> null);

        ComplianceInfoUtils.bindCompliance(activity, none, (ViewGroup) compliance);
        assertEquals(View.GONE, compliance.getVisibility());
        ComplianceInfoUtils.bindCompliance(activity, loadNativeAd(activity), (ViewGroup) compliance);
        assertEquals(View.VISIBLE, compliance.getVisibility());
        ComplianceViewUtils.bindComplianceView(none, new AQuery(activity), activity);
        assertEquals(View.GONE, compliance.getVisibility());
    }

    @Test
    public void complianceLinksOpenTheirPageWhichRetriesAfterAnErrorAndAsksOnSslErrors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.yk_native_advance_ad);
        // bindComplianceView fills in the version name and makes the permission and privacy
        // entries open a dialog whose WebView loads the ad's page.
        ComplianceViewUtils.bindComplianceView(loadNativeAd(activity), new AQuery(activity), activity);
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());

        activity.findViewById(R.id.permission_name).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("权限声明", ((TextView) page.findViewById(R.id.compliance_web_title_tv)).getText().toString());
        WebView web = page.findViewById(R.id.compliance_web_content);
        assertEquals("https://ads.example/permission", shadowOf(web).getLastLoadedUrl());

        // A load error shows the retry view. Retrying and then finishing the page makes the
        // WebView visible again.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, -2, "down", "https://ads.example/permission");
        View retry = page.findViewById(R.id.compliance_web_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        client.onPageFinished(web, "https://ads.example/permission");
        assertEquals(View.VISIBLE, web.getVisibility());

        String[] answer = new String[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        };
        // An SSL error shows a tip asking the user. Confirm calls proceed and hides the tip;
        // cancel calls cancel and dismisses the page dialog.
        client.onReceivedSslError(web, handler, null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ssl_tip_rl).getVisibility());
        page.findViewById(R.id.ssl_confirm_tv).performClick();
        assertEquals("proceed", answer[0]);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ssl_tip_rl).getVisibility());
        client.onReceivedSslError(web, handler, null);
        page.findViewById(R.id.ssl_cancel_tv).performClick();
        assertEquals("cancel", answer[0]);
        assertFalse(page.isShowing());

        // The privacy entry opens the same kind of dialog under its own title.
        activity.findViewById(R.id.privacy_name).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.compliance_web_title_tv);
        assertEquals("隐私声明", title.getText().toString());
    }
}
