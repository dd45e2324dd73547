/*
 * Position record with geographic coordinates and a point on a floor plan. It is parceled through
 * ParcelableObject, which writes the description as a string and the five double fields with
 * writeDouble.
 */
package com.zenlemex.traps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Location extends ParcelableObject {

    public String description;
    public double longitude;
    public double latitude;
    public double floor_number;
    public double floor_plan_x;
    public double floor_plan_y;

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            return buildFromParcel(in, Location.class);
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
