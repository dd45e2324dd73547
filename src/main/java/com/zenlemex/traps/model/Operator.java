/*
 * Operator account record holding four strings and a long terms_version. It is parceled
 * reflectively through ParcelableObject, with no code of its own beyond the CREATOR.
 */
package com.zenlemex.traps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Operator extends ParcelableObject {

    public String name;
    public String address;
    public String account_number;
    public String terms;
    public long terms_version;

    public static final Parcelable.Creator<Operator> CREATOR = new Parcelable.Creator<Operator>() {
        public Operator createFromParcel(Parcel in) {
            return buildFromParcel(in, Operator.class);
        }

        public Operator[] newArray(int size) {
            return new Operator[size];
        }
    };
}
