/*
 * Adds no methods, so account-switch results use the same three login callbacks.
 */
package com.yk.gamesdk.base.listener;

public interface ISwitchAccountListener extends ILoginListener {


}
