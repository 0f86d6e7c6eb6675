// Stand-in for the QQ share API: QQ is an outside app that is not on this machine,
// and no registry here serves its SDK. Only what CountActivity and BaseUIListener use.
package com.tencent.tauth;

/** A failed QQ share: code, message and detail. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
