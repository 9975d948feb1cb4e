/*
 * Holds one compile-time constant, DEV, which is set to true.
 */
package com.syvevel.client;

public final class Release {
    private Release() {}

    public static final boolean DEV = true;
}
