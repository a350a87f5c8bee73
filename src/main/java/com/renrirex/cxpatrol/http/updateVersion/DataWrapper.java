/*
 * A generic holder that carries a result value together with an ErrorObject, so one object can
 * return both. The constructor sets both fields, and setters can replace either one later.
 */
package com.renrirex.cxpatrol.http.updateVersion;

public class DataWrapper<T> {
    private T data;
    private ErrorObject errorObject;

    public DataWrapper(T data, ErrorObject errorObject) {
        this.data = data;
        this.errorObject = errorObject;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ErrorObject getErrorObject() {
        return errorObject;
    }

    public void setErrorObject(ErrorObject errorObject) {
        this.errorObject = errorObject;
    }
}
