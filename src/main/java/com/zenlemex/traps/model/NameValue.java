/*
 * A name and value pair of strings, parceled by ParcelableObject as two strings with no code of
 * its own beyond the CREATOR.
 */
package com.zenlemex.traps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NameValue extends ParcelableObject {

    public String name;
    public String value;

    public static final Parcelable.Creator<NameValue> CREATOR = new Parcelable.Creator<NameValue>() {
        public NameValue createFromParcel(Parcel in) {
            return buildFromParcel(in, NameValue.class);
        }

        public NameValue[] newArray(int size) {
            return new NameValue[size];
        }
    };
}
