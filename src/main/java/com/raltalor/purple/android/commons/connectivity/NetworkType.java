/*
 * The connected network types that ConnectivityServiceImpl reports; having no connection is null,
 * not a constant.
 */
package com.raltalor.purple.android.commons.connectivity;

/**
 * The kind of network the device is connected to.
 */
public enum NetworkType {
    TYPE_WIFI,
    TYPE_MOBILE,
    TYPE_OTHER
}
