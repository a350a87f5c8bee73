/*
 * A single-method callback that hands one value of type T back to whoever is waiting for it.
 */
package com.renrirex.cxpatrol.callback;

public interface CommonCallback<T> {
    void callback(T t);
}
