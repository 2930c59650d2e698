/*
 * Reports the outcome of an exit request, with error text on failure.
 */
package com.yk.gamesdk.base.listener;

public interface IExitListener {

  void onSuccess();

  void onFailed(String error);
}
