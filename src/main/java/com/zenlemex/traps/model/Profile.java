/*
 * User profile record holding URL links, contact strings, lists of notification tokens and
 * addresses, notification switches and the accepted terms version. Parceling goes through
 * ParcelableObject. The URLs fall back to writeValue, the String lists go through writeList and
 * readArrayList, and each boolean takes one byte.
 */
package com.zenlemex.traps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;
import java.util.List;

public class Profile extends ParcelableObject {
    public URL url;
    public URL user;
    public URL client;
    public URL operator;
    public String name;
    public String email_address;
    public String telephone_number;
    public List<String> fcmTokens;
    public List<String> fcmARNs;
    public List<String> apnsTokens;
    public List<String> apnsARNs;
    public List<String> emailAddresses;
    public boolean notify_wifi_connection;
    public boolean notify_empty_trap;
    public boolean notify_low_battery;
    public boolean notify_new_products;
    public boolean notify_kill_alerts;
    public boolean notifications_enabled;
    public boolean email_notifications_enabled;
    public boolean text_notifications_enabled;
    public long terms_version;

    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        public Profile createFromParcel(Parcel in) {
            return buildFromParcel(in, Profile.class);
        }

        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
