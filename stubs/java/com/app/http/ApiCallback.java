/*
 * Stand-in for the app's network library (not served by any registry): the callback that a request
 * delivers its result to, on the main thread.
 */
package com.app.http;

public interface ApiCallback {

    void setOnSuccessCallback(int requestCode, Object result);

    void setOnErrorCallback(int requestCode, int code, String message);
}
