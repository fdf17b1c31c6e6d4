package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: names a service a client can use.
 */
public final class Api {
}
