/*
 * Reports only the success or failure of an operation, carrying no data.
 */
package com.yk.gamesdk.base.listener;

public interface BaseCallback {

  void success();

  void fail();

}
