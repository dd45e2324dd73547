/*
 * Latest readings and kill and escape counters reported for one trap, plus its install date and
 * firmware version. It is parceled through ParcelableObject, where the URL and Date fields fall
 * back to writeValue and the long counters use writeLong.
 */
package com.zenlemex.traps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;
import java.util.Date;

public class TrapStatistics extends ParcelableObject {
    public URL url;
    public URL trap;
    public Date last_report_date;
    public Date last_kill_date;
    public long battery_level;
    public long rx_power_level;
    public long temperature;
    public long ambient_light;
    public long kills_present;
    public long total_kills;
    public long escapes;
    public long total_escapes;
    public Date install_date;
    public String firmware_version;

    public static final Parcelable.Creator<TrapStatistics> CREATOR = new Parcelable.Creator<TrapStatistics>() {
        public TrapStatistics createFromParcel(Parcel in) {
            return buildFromParcel(in, TrapStatistics.class);
        }

        public TrapStatistics[] newArray(int size) {
            return new TrapStatistics[size];
        }
    };
}
