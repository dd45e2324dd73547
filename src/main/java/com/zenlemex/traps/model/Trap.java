/*
 * Model of one trap and its latest statistics, with sort options. It parcels reflectively through
 * ParcelableObject, while Gson reads the JSON keys lat and long into latitude and longitude. The
 * nested Comparators enum pairs each sort choice with a label, a string resource and a Comparator.
 */
package com.zenlemex.traps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.traps.R;

import java.net.URL;
import java.util.Comparator;

public class Trap extends ParcelableObject implements Comparable<Trap> {
    public long local_id;
    public URL url;
    public URL operator;
    public URL location;
    public String name;
    public String serial_number;
    public String ssid;
    public TrapType trap_type;
    public long status;
    public boolean auto_upgrade;
    public boolean commercial_monitor_mode_enabled;

    public String upgrade_firmware_version;

    /**
     * Gson maps the JSON key lat onto this field; parceling ignores the annotation.
     */
    @SerializedName("lat")
    public double latitude;

    @SerializedName("long")
    public double longitude;

    /**
     * Written with writeParcelable, because TrapStatistics is itself a ParcelableObject.
     */
    public TrapStatistics trapstatistics;

    public static final Parcelable.Creator<Trap> CREATOR = new Parcelable.Creator<Trap>() {
        public Trap createFromParcel(Parcel in) {
            return buildFromParcel(in, Trap.class);
        }

        public Trap[] newArray(int size) {
            return new Trap[size];
        }
    };

    public int compareTo(Trap other) {
        return 0;
    }

    public enum Comparators {
        ByStatus;

        public int toResource() {
            switch (this) {
                case ByStatus:
                    return R.string.byStatus;
                default:
                    return 0;
            }
        }

        @Override
        public String toString() {
            switch (this) {
                case ByStatus:
                    return "By Status";
                default:
                    return null;
            }
        }

        public static Comparator<Trap> ByStatusComparator = new Comparator<Trap>() {
            @Override
            public int compare(Trap lhs, Trap rhs) {
                // Both statuses are cast to int before subtracting, so lower status values sort
                // first.
                return (int)lhs.status - (int)rhs.status;
            }
        };

        /**
         * Returns ByStatusComparator for any value.
         */
        public static Comparator<Trap> getComparator(Comparators comparator) {
            switch (comparator) {
                case ByStatus:
                    return ByStatusComparator;
                default:
                    return ByStatusComparator;
            }
        }
    }
}
