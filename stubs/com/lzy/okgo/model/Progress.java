// Stand-in for OkGo's transfer progress (com.lzy.okgo.model.Progress).
package com.lzy.okgo.model;

public class Progress {

    /** Share of the body transferred so far, 0 to 1. */
    public float fraction;
}
