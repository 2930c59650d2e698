/*
 * Reports a login outcome: user info on success, error text on failure, or cancellation.
 */
package com.yk.gamesdk.base.listener;

import com.yk.gamesdk.base.model.YkUserInfo;

public interface ILoginListener {

  void onLoginSuccess(YkUserInfo userInfo);

  void onLoginFailed(String error);

  void onLoginCancel();

}
