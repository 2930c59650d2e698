/*
 * Shows the SDK's modal dialogs: an age notice picked by age, an about screen that opens feedback
 * and policy pages, and a consent dialog whose bracketed titles are clickable. Each dialog uses
 * the PolicyDialog style and ignores back presses and outside touches, so only its own controls
 * close it. Consent is kept as a flag in private SharedPreferences. showPolicyDialog reads that
 * flag first, and once it is set it skips the dialog and reports agreement straight to the
 * listener. One lazily created instance serves all callers.
 */
package com.yk.gamesdk.base.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.gamesdk.R;
import com.yk.gamesdk.base.activity.FeedbackActivity;
import com.yk.gamesdk.base.activity.PolicyActivity;
import com.yk.gamesdk.global.AppGlobals;

public class PolicyUtil {
    /**
     * Notice texts for minimum ages of 8, 12 and 16; they differ only in their first paragraph.
     */
    private static final String AGE_APPROPRIATE_TIPS_8 = "1.本游戏玩法简单不存在写实对抗(战斗)画面和人物关系无剧情和故事背景适用于年满8周岁及以上的用户，对于8周岁(含)到18周岁(不含)的未成年人用户建议在家长监护下使用游戏产品。\n\n2本游戏玩法简单，没有基于真实历史和现实事件的改编内容游戏内没有设置人物角色系统。游戏中没有基于图片和语音的陌生人社交系统，不存在部落功能。\n\n3本游戏中有用户实名认证系统认证为未成年人的用户将接受以下管理:若游戏中存在付费则按照我们设置的情况未成年人不得进行支付，国家规定:未满8周岁的用户不能付费8周岁以上未满16周岁的未成年人用户单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币；16周岁以上的未成年人用户，单次充值金额不得超过100元人民币每月充值金额累计不得超过400元人民币。\n\n未成年人用户仅可在周五、周六、周日和法定节假日每日的20时至21时进行1小时网络游戏服务。其他时间段不以任何形式为未成年人提供游戏服务。";
    private static final String AGE_APPROPRIATE_TIPS_12 = "1.本游戏玩法简单不存在写实对抗(战斗)画面和人物关系无剧情和故事背景适用于年满12周岁及以上的用户，对于12周岁(含)到18周岁(不含)的未成年人用户建议在家长监护下使用游戏产品。\n\n2本游戏玩法简单，没有基于真实历史和现实事件的改编内容游戏内没有设置人物角色系统。游戏中没有基于图片和语音的陌生人社交系统，不存在部落功能。\n\n3本游戏中有用户实名认证系统认证为未成年人的用户将接受以下管理:若游戏中存在付费则按照我们设置的情况未成年人不得进行支付，国家规定:未满8周岁的用户不能付费8周岁以上未满16周岁的未成年人用户单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币；16周岁以上的未成年人用户，单次充值金额不得超过100元人民币每月充值金额累计不得超过400元人民币。\n\n未成年人用户仅可在周五、周六、周日和法定节假日每日的20时至21时进行1小时网络游戏服务。其他时间段不以任何形式为未成年人提供游戏服务。";
    private static final String AGE_APPROPRIATE_TIPS_16 = "1.本游戏玩法简单存在写实对抗(战斗)画面，但无人物关系无剧情和故事背景，适用于年满16周岁及以上的用户，对于16周岁(含)到18周岁(不含)的未成年人用户建议在家长监护下使用游戏产品。\n\n2本游戏玩法简单，没有基于真实历史和现实事件的改编内容游戏内没有设置人物角色系统。游戏中没有基于图片和语音的陌生人社交系统，不存在部落功能。\n\n3本游戏中有用户实名认证系统认证为未成年人的用户将接受以下管理:若游戏中存在付费则按照我们设置的情况未成年人不得进行支付，国家规定:未满8周岁的用户不能付费8周岁以上未满16周岁的未成年人用户单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币；16周岁以上的未成年人用户，单次充值金额不得超过100元人民币每月充值金额累计不得超过400元人民币。\n\n未成年人用户仅可在周五、周六、周日和法定节假日每日的20时至21时进行1小时网络游戏服务。其他时间段不以任何形式为未成年人提供游戏服务。";
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly constructed
     * object.
     */
    private volatile static PolicyUtil instance;

    /**
     * The unlocked null check keeps later calls from locking, and the second check inside the lock
     * stops two racing threads from each creating an instance.
     */
    public static PolicyUtil getInstance() {
        if (instance == null) {
            synchronized (PolicyUtil.class) {
                if (instance == null) {
                    instance = new PolicyUtil();
                }
            }
        }
        return instance;
    }

    @SuppressLint("SetTextI18n")
    public void showAgeAppropriateTipsDialog(Activity activity, int age) {
        Dialog dialog = new Dialog(activity, R.style.PolicyDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_age_appropriate_tips_dialog);
        dialog.show();
        String tips = null;
        // Any age from 16 up gets the 16 text, 12 to 15 gets the 12 text, and anything lower,
        // including zero or negative values, gets the 8 text; for example, age 14 selects
        // AGE_APPROPRIATE_TIPS_12.
        if (age >= 16) {
            tips = AGE_APPROPRIATE_TIPS_16;
        } else if (age >= 12) {
            tips = AGE_APPROPRIATE_TIPS_12;
        } else {
            tips = AGE_APPROPRIATE_TIPS_8;
        }
        TextView tvText = dialog.findViewById(R.id.tv_text);
        //创建样式
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(tips);
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setText(ssb);
        // Because the dialog is not cancelable, this close icon is its only way out.
        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    @SuppressLint("SetTextI18n")
    public void showAboutUsDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.PolicyDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_about_us_dialog);
        dialog.show();
        ImageView appIconIv = dialog.findViewById(R.id.iv_app_icon);
        appIconIv.setImageDrawable(Utils.getAppIcon());
        TextView appNameTv = dialog.findViewById(R.id.tv_app_name);
        appNameTv.setText(Utils.getAppName());
        TextView versionTv = dialog.findViewById(R.id.tv_app_version);
        versionTv.setText("版本号: " + Utils.getVersionName());
        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        // The feedback screen opens on top while this dialog stays showing underneath.
        dialog.findViewById(R.id.rl_feedback).setOnClickListener(view -> {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
        });
        dialog.findViewById(R.id.rl_user_agreement).setOnClickListener(view -> {
            // The two policy rows differ only in the title and the local asset page passed as the
            // toolBarTitle and url extras.
            Intent intent = new Intent(activity, PolicyActivity.class);
            intent.putExtra("toolBarTitle", "用户协议");
            intent.putExtra("url", "file:////android_asset/userRule.html");
            activity.startActivity(intent);
        });
        dialog.findViewById(R.id.rl_privacy_policy).setOnClickListener(view -> {
            Intent intent = new Intent(activity, PolicyActivity.class);
            intent.putExtra("toolBarTitle", "隐私政策");
            intent.putExtra("url", "file:////android_asset/privateRule.html");
            activity.startActivity(intent);
        });
    }

    @SuppressLint("SetTextI18n")
    public void showPolicyDialog(Context context, String title, String content, int color, PolicyListener policyListener) {
        // After a stored agreement, no dialog is built and the listener hears onClickAgree at
        // once, so callers can use this method as a gate on every start.
        if (hasShowPolicy()) {
            if (policyListener != null) {
                policyListener.onClickAgree();
            }
            return;
        }
        Dialog dialog = new Dialog(context, R.style.PolicyDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_policy_dialog);
        dialog.show();
        TextView ok = dialog.findViewById(R.id.tv_ok);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvText = dialog.findViewById(R.id.tv_text);
        tvTitle.setText(title);
        //获取第一个《
        int indexOne = content.indexOf("《");
        //获取第一个》
        int indexTwo = content.indexOf("》");
        // Adding one makes the exclusive span end take in the closing bracket; for
        // "请阅读《用户协议》和《隐私政策》", indexOne is 3, the first 》 is at 8, and the span covers 3 to 9.
        indexTwo = indexTwo + 1;
        //获取第二个《
        int indexThree = content.indexOf("《", indexOne + 1);
        //创建样式
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(content);
        // Content must contain a 《 followed later by a 》, because setSpan throws when the start is
        // -1 or the end comes before the start.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (policyListener != null) {
                    policyListener.onClickOne();
                }
            }
        }, indexOne, indexTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.setText(ssb);
        // color is a color resource id that is resolved here, not an ARGB value.
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), indexOne, indexTwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setText(ssb);
        // The second span runs to the last 》 in the content, which is 16 in the example; when
        // three or more titles are present, everything from the second 《 onward forms a single
        // link.
        if (indexThree != -1) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (policyListener != null) {
                        policyListener.onClickTwo();
                    }
                }
            }, indexThree, content.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvText.setText(ssb);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), indexThree, content.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
            tvText.setText(ssb);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The agreement is stored whether or not a listener is present.
                putShowPolicy();
                if (policyListener != null) {
                    policyListener.onClickAgree();
                }
            }
        });
        // Rejecting stores nothing, so the dialog appears again on the next call.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (policyListener != null) {
                    policyListener.onClickReject();
                }
            }
        });
    }

    /**
     * Reads the boolean "policy" from the "policy" preferences file; it is false until
     * putShowPolicy has run.
     */
    public boolean hasShowPolicy() {
        return AppGlobals.getApplication().getSharedPreferences("policy", Context.MODE_PRIVATE).getBoolean("policy", false);
    }

    /**
     * commit writes synchronously, so a hasShowPolicy call made right after this one already sees
     * true.
     */
    public void putShowPolicy() {
        AppGlobals.getApplication().getSharedPreferences("policy", Context.MODE_PRIVATE).edit().putBoolean("policy", true).commit();
    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private PolicyUtil() {
    }

    /**
     * Callback that takes a single boolean permission result.
     */
    public interface RequestPermission {
        void request(boolean permission);
    }

    /**
     * onClickOne and onClickTwo fire for taps on the first and second 《》 links, and onClickAgree
     * and onClickReject fire for the two buttons.
     */
    public interface PolicyListener {
        void onClickAgree();

        void onClickOne();

        void onClickTwo();

        void onClickReject();
    }
}
