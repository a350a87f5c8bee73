package com.renrirex.cxpatrol.utils.network.annotation;

import com.renrirex.cxpatrol.utils.network.NetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method (NetType) of an object registered with NetworkManager: it is called when
 * the network becomes netType, or on every change for AUTO.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetWork {
    NetType netType() default NetType.AUTO;
}
