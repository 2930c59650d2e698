package com.yk.gamesdk.base.net;

/**
 * One answer: body is the parsed answer on success, message tells what went wrong on an error.
 */
public class ApiResponse<T> {
    public T body;
    public String message;
}
