package com.renrirex.cxpatrol.utils.network;

/**
 * AUTO: any (in @NetWork, "call me for every change"); WIFI; CMWAP/CMNET: mobile data; NONE: no
 * network.
 */
public enum NetType {
    AUTO, WIFI, CMWAP, CMNET, NONE
}
