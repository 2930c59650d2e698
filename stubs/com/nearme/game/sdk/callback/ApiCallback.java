// Stand-in for the game center SDK's result callback (sign-in and billing; see GameCenterSDK).
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
