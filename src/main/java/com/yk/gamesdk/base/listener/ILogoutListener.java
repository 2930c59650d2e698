/*
 * Reports whether logout succeeded, or failed with an error text.
 */
package com.yk.gamesdk.base.listener;

public interface ILogoutListener {

  void onLogoutSuccess();

  void onLogoutFailed(String error);

}
