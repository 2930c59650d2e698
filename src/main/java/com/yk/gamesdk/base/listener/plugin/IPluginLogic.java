/*
 * Contract for a platform plugin that receives Android Application and Activity lifecycle
 * callbacks and carries the account, payment, role-reporting, event and permission operations. The
 * results of logout, login, pay and exitGame go to listeners registered through separate setters,
 * while init takes its listener as an argument. Role reporting passes a RoleInfo together with the
 * Activity.
 */
package com.yk.gamesdk.base.listener.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yk.gamesdk.base.listener.IExitListener;
import com.yk.gamesdk.base.listener.IInitListener;
import com.yk.gamesdk.base.listener.ILoginListener;
import com.yk.gamesdk.base.listener.ILogoutListener;
import com.yk.gamesdk.base.listener.IPayListener;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;

public interface IPluginLogic {
  void onApplicationCreate(Application application);

  //==========================Activity======================

  void onStart(Context activity);

  void onStop(Context activity);

  void onPause(Context activity);

  void onResume(Context activity);

  void onDestroy(Context activity);

  void onRestart(Context activity);

  void onActivityResult(Context activity, int requestCode, int resultCode, Intent data);

  void onNewIntent(Context activity, Intent intent);

  void onSaveInstanceState(Context activity, Bundle outState);

  void onCreate(Context activity, Bundle savedInstanceState);


  //==========================sdk===========================
  void setLogoutListener(ILogoutListener logout);

  void logout(Context context);


  void setLoginListener(ILoginListener login);

  void login(Context context);


  void setPayListener(IPayListener pay);

  /**
   * Takes both the order being paid and the role it is paid for.
   */
  void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo);


  void setExitListener(IExitListener exit);

  void exitGame();


  void destroyGameCenter(Activity activity);

  String getGid();

  String getPid();

  /**
   * Unlike logout, login, pay and exit, receives its result listener directly rather than through
   * a setter.
   */
  void init(Context context, IInitListener initListener);


  void initGameConfig();
  void enterGame(Activity activity, RoleInfo roleInfo);

  void roleLevelUp(Activity activity, RoleInfo roleInfo);

  void createNewRole(Activity activity, RoleInfo roleInfo);


  /**
   * Overloaded: this form sends a description with the event id, and the next form sends the id
   * alone.
   */
  void onEvent(String eventId, String desc);

  void onEvent(String eventId);

  void initGameCenter(Activity activity);


  /**
   * Two onConfigurationChanged overloads exist, one with a Context and one without.
   */
  void onConfigurationChanged(Context context, Configuration newConfig);


  void onTerminate(Application application);

  void onConfigurationChanged(Configuration newConfig);


  void onAttachBaseContext(Application app, Context base);

  /**
   * Under the Android permission API, permissions and grantResults are parallel arrays for the
   * given requestCode.
   */
  void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults);

  boolean checkAndRequestPermissions(Activity activity);
}
