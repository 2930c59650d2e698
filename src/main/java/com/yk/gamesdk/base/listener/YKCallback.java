/*
 * Generic callback that delivers an int code together with a typed result value.
 */
package com.yk.gamesdk.base.listener;

public interface YKCallback<T> {
  void callback(int code, T result);
}
