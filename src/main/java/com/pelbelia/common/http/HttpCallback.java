package com.pelbelia.common.http;

/**
 * An answer whose info is a list: each entry's JSON text.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    //网络连接失败
    public void onError() {
    }
}
