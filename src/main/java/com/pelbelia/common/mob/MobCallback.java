/*
 * Callback for a third-party login: success with a result, error, cancel and finish.
 */
package com.pelbelia.common.mob;

//第三方登录的结果
public interface MobCallback {
    void onSuccess(Object o);

    void onError();

    void onCancel();

    void onFinish();
}
