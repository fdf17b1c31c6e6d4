/*
 * Stand-in for Google Play services: names a service a client can use.
 */
package com.google.android.gms.common.api;

public final class Api {
}
