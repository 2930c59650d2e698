package com.yk.gamesdk.base.net;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclassed with its T named (new JsonCallback<LoginBean>() {...}), so the answer can be parsed
 * into T. Both methods run on the request's worker thread, not on the main thread.
 */
public abstract class JsonCallback<T> {

    public void onSuccess(ApiResponse<T> response) {
    }

    public void onError(ApiResponse<T> response) {
    }

    T convert(String json) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return JSON.parseObject(json, type);
    }
}
