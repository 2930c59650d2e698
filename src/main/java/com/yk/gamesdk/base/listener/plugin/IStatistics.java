/*
 * Contract for an analytics plugin. It is set up either from a Context at application start or
 * with an app key and a pid. It then receives Activity lifecycle calls plus account, registration,
 * login, device and payment events. Payment is reported at start and again on completion, each
 * time with order id, payment type, currency and a float amount.
 */
package com.yk.gamesdk.base.listener.plugin;

import android.content.Context;
import android.os.Bundle;

public interface IStatistics {
  void exitSdk();

  void setEvent(String event);

  void setRegisterWithAccountID(String accountId);

  void setLoginSuccessBusiness(String accountId);

  void setPaymentStart(String orderId, String paymentType, String currency, float amount);

  void setPayment(String orderId, String paymentType, String currency, float amount);



  void initOnApplication(Context context);
  void initWithKeyAndChannelId(Context context, String appKey, String pid);
  void onStart(Context activity);
  void onStop(Context activity);
  void onPause(Context activity);
  void onResume(Context activity);
  void onDestroy(Context activity);
  void onRestart(Context activity);
  void onDeviceSuccessfully(Context context);
  void onLoginBtn(String accountId);
  void onLoginInter(String accountId);
  void onRegisterBtn(String accountId);
  void onRegisterInter(String accountId);
  void onCreate(Bundle savedInstanceState);
}
