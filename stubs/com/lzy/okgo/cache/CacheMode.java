// Stand-in for OkGo's cache modes (com.lzy.okgo.cache.CacheMode); the stand-in keeps no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
