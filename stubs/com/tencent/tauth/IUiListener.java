/*
 * Stand-in for the QQ open SDK's share listener (see Tencent.java): the three answers QQSharePlugin handles.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();

    void onComplete(Object response);

    void onError(UiError e);
}
