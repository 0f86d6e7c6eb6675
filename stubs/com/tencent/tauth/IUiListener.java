// Stand-in for the QQ share API: QQ is an outside app that is not on this machine,
// and no registry here serves its SDK. Only what CountActivity and BaseUIListener use.
package com.tencent.tauth;

/** Receives the outcome of a QQ share. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
