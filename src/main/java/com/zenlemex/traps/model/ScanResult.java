package com.zenlemex.traps.model;

/**
 * A network seen by the trap: SSID, signal level in dBm and security ("OPEN" when none).
 */
public class ScanResult {
    public String SSID;
    /**
     * dBm values are negative, and a value closer to zero is a stronger signal.
     */
    public int level;
    public String capabilities;
}
