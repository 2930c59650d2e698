/*
 * Reports whether initialization succeeded, or failed with an error text.
 */
package com.yk.gamesdk.base.listener;

public interface IInitListener {

  void onInitSuccess();

  void onInitFailed(String error);
}
