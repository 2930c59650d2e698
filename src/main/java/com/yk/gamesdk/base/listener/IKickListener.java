/*
 * Receives a kick notice carrying an int tag and an error text.
 */
package com.yk.gamesdk.base.listener;

public interface IKickListener {


  void onKick(int tag, String error);
}
