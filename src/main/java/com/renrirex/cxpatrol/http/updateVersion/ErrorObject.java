package com.renrirex.cxpatrol.http.updateVersion;

/**
 * Why a request gave no result, as text for the user.
 */
public class ErrorObject {
    private final String errorMsg;

    public ErrorObject(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
