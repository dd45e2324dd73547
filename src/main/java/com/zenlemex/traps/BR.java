package com.zenlemex.traps;

/**
 * Ids of the data-binding variables, in name order as the data-binding compiler numbers them.
 */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int listener = 2;
    public static final int showOnlyClearHistory = 3;
    public static final int showSharing = 4;
}
