/*
 * Data record for one trap activity event, together with its sort options. Instances are parceled
 * field by field through ParcelableObject. The nested Comparators enum gives each sort choice a
 * display label, a string resource and a Comparator.
 */
package com.zenlemex.traps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlemex.traps.R;

import java.net.URL;
import java.util.Comparator;
import java.util.Date;

public class ActivityLog extends ParcelableObject implements Comparable<ActivityLog> {
    public URL trap;
    public long sequence_number;
    public boolean validated;
    public boolean corrected;
    public long kills_present;
    public boolean active;
    public Date time_stamp;
    public long temperature;
    public long battery_level;
    public long wireless_network_rssi;
    public ActivityType activity_type;
    public String trap_name;
    public String user_notes;

    /**
     * Delegates to the reflective reader in ParcelableObject, which fills every non-final field
     * declared here; newArray only allocates.
     */
    public static final Parcelable.Creator<ActivityLog> CREATOR = new Parcelable.Creator<ActivityLog>() {
        public ActivityLog createFromParcel(Parcel in) {
            return buildFromParcel(in, ActivityLog.class);
        }

        public ActivityLog[] newArray(int size) {
            return new ActivityLog[size];
        }
    };

    public int compareTo(ActivityLog other) {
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

        /**
         * Orders by the declaration order of ActivityType, so EVENT and the three header constants
         * sort ahead of STATUS_REPORT and the other numbered types.
         */
        public static Comparator<ActivityLog> ByStatusComparator = new Comparator<ActivityLog>() {
            @Override
            public int compare(ActivityLog lhs, ActivityLog rhs) {
                return lhs.activity_type.ordinal() - rhs.activity_type.ordinal();
            }
        };

        /**
         * The arguments are swapped, so later time stamps sort first.
         */
        public static Comparator<ActivityLog> ByDateComparator = new Comparator<ActivityLog>() {
            @Override
            public int compare(ActivityLog lhs, ActivityLog rhs) {
                return rhs.time_stamp.compareTo(lhs.time_stamp);
            }
        };

        /**
         * Every value maps to ByStatusComparator, including the default branch.
         */
        public static Comparator<ActivityLog> getComparator(Comparators comparator) {
            switch (comparator) {
                case ByStatus:
                    return ByStatusComparator;
                default:
                    return ByStatusComparator;
            }
        }
    }
}
