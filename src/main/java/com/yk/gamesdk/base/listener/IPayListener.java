/*
 * Reports a payment outcome by order id: success with a message, failure with error text, or
 * cancellation.
 */
package com.yk.gamesdk.base.listener;

public interface IPayListener {
  void onSuccess(String orderId, String message);

  void onFailed(String orderId, String error);

  void onCancel(String orderId);

}
