/*
 * Callback that receives a typed result on success or a message string on error.
 */
package com.yk.channel.interfaces;

public interface CallBack <T> {
    void onSuccess(T t);
    void onError(String msg);
}
