// Stand-in for the Oppo game center SDK, its sign-in and billing, which no registry serves and
// which are not rebuilt. Sign-in answers for one local player; billing answers unpaid unless a
// test's own call to answerNextPay sets another answer. Answers come later on the main thread,
// as the game center's do; the exit is confirmed at once.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GameCenterSDK {
    /** The failure code of a payment the player did not make. */
    public static final int UNPAID = 1010;
    /** The failure code of a payment the player cancelled. */
    public static final int CANCELLED = 1004;

    private static GameCenterSDK instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String ssoid = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));
    private String token;
    private Integer nextPayAnswer;

    /** The local player's age, which the real-name check answers. */
    public int playerAge = 18;
    /** What the game has handed over: its role reports, its last payment and its leisure jumps. */
    public final List<ReportUserGameInfoParam> roleReports = new ArrayList<>();
    public PayInfo lastPay;
    public int leisureJumps;

    public static void init(String appSecret, Context context) {
        instance = new GameCenterSDK();
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        handler.post(() -> {
            token = UUID.randomUUID().toString();
            callback.onSuccess("登录成功");
        });
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        handler.post(() -> {
            if (token == null) {
                callback.onFailure("未登录", 1001);
            } else {
                callback.onSuccess("{\"token\":\"" + token + "\",\"ssoid\":\"" + ssoid + "\"}");
            }
        });
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        handler.post(() -> {
            if (token == null || !token.equals(param.token) || !ssoid.equals(param.ssoid)) {
                callback.onFailure("token 无效", 1002);
            } else {
                callback.onSuccess("{\"ssoid\":\"" + ssoid + "\",\"userName\":\"player" + ssoid
                        + "\",\"email\":\"\",\"mobile\":\"\",\"channel\":\"oppo\",\"adId\":\"\"}");
            }
        });
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        handler.post(() -> {
            if (token == null) {
                callback.onFailure("未登录", 1001);
            } else {
                callback.onSuccess(String.valueOf(playerAge));
            }
        });
    }

    /**
     * Sets the answer of the next payment only: 0 paid, CANCELLED, or another failure code.
     */
    public void answerNextPay(int resultCode) {
        nextPayAnswer = resultCode;
    }

    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        lastPay = payInfo;
        int answer = nextPayAnswer == null ? UNPAID : nextPayAnswer;
        nextPayAnswer = null;
        handler.post(() -> {
            if (answer == 0) {
                callback.onSuccess("支付成功");
            } else {
                callback.onFailure(answer == CANCELLED ? "支付取消" : "未支付", answer);
            }
        });
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        roleReports.add(param);
        handler.post(() -> callback.onSuccess("success"));
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void jumpLeisureSubject() {
        leisureJumps++;
    }
}
