/*
 * Shows a banner that slides down from the top of an Activity window after a login, naming the
 * user by phone or, when that is empty, by login name. The constructor inflates the layout and
 * builds the WindowManager params. show adds the view, animates it in, and then schedules a token
 * refresh loop and an automatic dismiss on the object's Handler. dismiss stops the loop, slides
 * the banner out, removes the view and calls PopOnCall.onFinish unless the change button was
 * pressed first.
 */
package com.yk.channel.tools;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.base.tools.ResourcesUtil;
import com.yk.gamesdk.base.tools.database.SdkUser;

public class LoginSucceedTip {

    /**
     * Slide duration in ms for both entry and exit, and also the delay before the first token
     * refresh.
     */
    public static final long ANIMATION_DURATION = 500;
    /**
     * Delay in ms after the entry animation ends before dismiss starts, so the banner rests fully
     * shown for about one second.
     */
    public static final long LOGIN_SUCCEED_SHOW_INTERVAL = 1000;
    private ImageView imgHead;
    private TextView txtTip;
    private Activity mContext;
    private PopOnCall popOnCall;
    private View mViewFloat;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View layoutContent;
    private SdkUser sdkUser;

    /**
     * Built with the default constructor, so it binds to the looper of the thread that creates
     * this object; the delayed runnables in show and dismiss run there.
     */
    private Handler mHandler = new Handler();
    private boolean isChange = true;// 未点击切换账号时为 true

    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * 每 500ms 用当前窗口 token 刷新浮层
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                View decorView = mContext.getWindow().getDecorView();
                if (decorView != null) {
                    // Refreshing the token keeps the overlay tied to the activity's current
                    // window. A failure is printed and the loop still reschedules.
                    mLayoutParams.token = decorView.getWindowToken();
                }
                mWindowManager.updateViewLayout(mViewFloat, mLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reschedules itself every 500 ms until dismiss removes it.
            mHandler.postDelayed(updateRunnable, 500);
        }
    };

    /**
     * Needs a non-null sdkUser. The view is measured before it is added so the slide can start at
     * minus its height: a 120 px banner slides from -120 to 0. If adding fails, the error is
     * logged and nothing is scheduled, so dismiss never runs.
     */
    public void show(SdkUser sdkUser) {
        this.sdkUser = sdkUser;
        txtTip.setText(TextUtils.isEmpty(sdkUser.phone) ? sdkUser.loginName : sdkUser.phone);
        try {
            mViewFloat.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mWindowManager.addView(mViewFloat, mLayoutParams);
            ObjectAnimator animator = ObjectAnimator.ofFloat(layoutContent, "translationY",
                    -mViewFloat.getMeasuredHeight(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Both runnables start only after the slide-in ends: the refresh at 500 ms and
                    // dismiss at 1000 ms after that point.
                    mHandler.postDelayed(updateRunnable, ANIMATION_DURATION);
                    mHandler.postDelayed(notifyRunnable, LOGIN_SUCCEED_SHOW_INTERVAL);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } catch (Exception e) {
            LogUtil.d("添加浮标出错");
        }
    }

    /**
     * Stops the refresh loop first so it never updates a view that is being removed. The exit
     * slide reuses the height measured in show, and removal and onFinish wait for the animation to
     * end. Exceptions are swallowed.
     */
    private void dismiss() {
        try {
            mHandler.removeCallbacks(updateRunnable);
            if (mWindowManager != null) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(layoutContent, "translationY",
                        0, -mViewFloat.getMeasuredHeight());
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(ANIMATION_DURATION);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mWindowManager.removeView(mViewFloat);
                        // onFinish is skipped once the change button has set isChange to false.
                        if (popOnCall != null && isChange) {
                            popOnCall.onFinish();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();

            }
        } catch (Exception e) {
        }
    }

    private <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Layout and view ids are looked up by name through ResourcesUtil.
     */
    private void initView() {
        mViewFloat = View.inflate(mContext, ResourcesUtil.getLayoutId(mContext, "xh_channel_layout_auto_login"), null);
        layoutContent = findViewById(mViewFloat, ResourcesUtil.getIdId(mContext, "layoutContent"));
        imgHead = findViewById(mViewFloat, ResourcesUtil.getIdId(mContext, "imgHead"));
        txtTip = findViewById(mViewFloat, ResourcesUtil.getIdId(mContext, "txtTip"));
        Button btnChange = findViewById(mViewFloat, ResourcesUtil.getIdId(mContext, "btnChange"));
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popOnCall) {
                    popOnCall.onClick(v);
                    // isChange flips only when a listener is set, and that later stops onFinish in
                    // dismiss.
                    isChange = false;
                }
            }
        });
        mWindowManager = mContext.getWindowManager();
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
        // Replaces the flags passed to the constructor. FLAG_NOT_TOUCH_MODAL lets touches outside
        // the banner reach the window below, and FLAG_NOT_FOCUSABLE keeps key focus with the game.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-centred with zero offset; the slide moves only layoutContent, not the window itself.
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
    }

    /**
     * Needs an Activity, because its window manager and decor view token are used.
     */
    public LoginSucceedTip(Activity context) {
        this.mContext = context;
        initView();
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public LoginSucceedTip setPopOnCall(PopOnCall popOnCall) {
        this.popOnCall = popOnCall;
        return this;
    }

    /**
     * onClick fires when the change button is pressed; onFinish fires after the banner is removed,
     * unless onClick happened first.
     */
    public interface PopOnCall {
        void onClick(View view);

        void onFinish();
    }
}
