package com.pelbelia.common.http;

/**
 * An answer whose info is one object: its JSON text.
 */
public abstract class HttpCallback2 {

    public abstract void onSuccess(int code, String msg, String info);

    //网络连接失败
    public void onError() {
    }
}
