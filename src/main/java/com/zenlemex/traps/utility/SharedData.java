package com.zenlemex.traps.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class used to store the needed information inside the shared prefs
 */
public class SharedData {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    //Keys
    private final String SETTING_TRAP_WIFI = "setting_trap_wifi";
    private final String TRAP_SSID = "trap_ssid";
    private final String ALERT_COUNTER = "alert_counter";

    //Constructor
    public SharedData(Context theContext) {
        // Preferences file is app-private; all keys below live in this one file, so renaming it
        // loses stored values.
        preferences = theContext.getSharedPreferences("victorShared", Context.MODE_PRIVATE);
    }

    //Method to set Boolean value of Trap Wifi
    public void setIsWifiConfig(Boolean aConfig){
        // A fresh editor per write; apply() commits asynchronously, so a read right after sees the
        // in-memory value.
        editor = preferences.edit();
        editor.putBoolean(SETTING_TRAP_WIFI, aConfig);
        editor.apply();
    }

    //Method to get Boolean value of Trap Wifi
    public Boolean isWifiConfig(){
        // Defaults to false when the trap Wi-Fi was never configured.
        return preferences.getBoolean(SETTING_TRAP_WIFI, false);
    }

    //Method to set Trap SSID
    public void setTrapSSID(String SSID){
        editor = preferences.edit();
        editor.putString(TRAP_SSID, SSID);
        editor.apply();
    }

    //Method to get Trap SSID
    public String getTrapSSID(){
        // Returns empty string, not null, when no SSID was saved.
        return preferences.getString(TRAP_SSID, "");
    }

    //Method to save alert counter
    public void setAlertCounter(int aCount){
        editor = preferences.edit();
        editor.putInt(ALERT_COUNTER, aCount);
        editor.apply();
    }

    //Method to get the alert counter
    public int getAlertCount(){
        // Counter starts at 0 when never set.
        return preferences.getInt(ALERT_COUNTER, 0);
    }
}
