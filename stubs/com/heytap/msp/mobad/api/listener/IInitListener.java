// Stand-in for the Oppo ad SDK's IInitListener (see MobAdManager).
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
