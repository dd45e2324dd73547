package com.zenlemex.traps.utility;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Wifi Utilities class to add and remove Wifi networks
 */

public class WifiManagerUtilities {
    private WifiManager wifiManager;
    //Priority limit at which all priorities get shifted down
    private static final int MAX_PRIORITY = 999999;

    //Pattern compiler to check the SSID format
    private static final Pattern VICTOR_SSID =
            Pattern.compile("\"?VICTOR-[a-zA-Z][a-zA-Z]\\d\\d\\d\\d\\d\\d[a-zA-Z][a-zA-Z]\\d\\d\\d\\d\\d\"?");

    //Constructor
    public WifiManagerUtilities(Activity anActivity) {
        wifiManager = (WifiManager) anActivity.getSystemService(Context.WIFI_SERVICE);
    }

    //Method to add an open Wifi network with the lowest priority
    public void addNetwork(String networkSSID) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // The platform expects SSIDs wrapped in double quotes; without them it is treated as a hex
        // SSID.
        wifiConfig.SSID = "\"" + networkSSID + "\"";
        // KeyMgmt.NONE makes this an open network with no password.
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // Priority 0 so the trap never outranks networks already configured until enableNetwork
        // raises it.
        wifiConfig.priority = 0;
        wifiManager.addNetwork(wifiConfig);
        wifiManager.saveConfiguration();
    }

    //Method to remove Wifi network
    public void removeNetworks(){
        //Retrieve a list of networks from the manager
        List<WifiConfiguration> configuredWiFiNetworks = wifiManager.getConfiguredNetworks();
        // getConfiguredNetworks may return null, e.g. while Wi-Fi is off.
        if(configuredWiFiNetworks != null){
            for (WifiConfiguration wifiConfiguration : configuredWiFiNetworks) {
                Log.e("Priorities", wifiConfiguration.SSID + " " + Long.toString(wifiConfiguration.priority));
                //Check whether the SSID matches the trap SSID pattern
                if ((wifiConfiguration.SSID != null) && VICTOR_SSID.matcher(wifiConfiguration.SSID).matches()) {
                    //Match found remove the network and save the config
                    wifiManager.removeNetwork(wifiConfiguration.networkId);
                    // Saved after each removal, so earlier removals persist even if a later one
                    // fails.
                    wifiManager.saveConfiguration();
                }
            }
        }
    }

    //Method to enable the first network matching the pattern and give it the highest priority
    public boolean enableNetwork(String SSID_PATTERN) {
        //Retrieve a list of networks from the manager
        List<WifiConfiguration> configuredWiFiNetworks = wifiManager.getConfiguredNetworks();
        // Pattern is compiled per configuration in the loop; only the first match is promoted and
        // enabled.
        if ((configuredWiFiNetworks != null) && (configuredWiFiNetworks.size() > 0)) {
            //Loop through the list
            for (WifiConfiguration wifiConfiguration : configuredWiFiNetworks) {
                //make sure SSID isn't null and it matches our pattern
                if ((wifiConfiguration.SSID != null) && (Pattern.compile(SSID_PATTERN).matcher(wifiConfiguration.SSID).matches())) {
                    //Change the priority to the highest.
                    int maxPriority = getMaxPriority() + 1;
                    // Once the next priority reaches MAX_PRIORITY, all priorities are renumbered
                    // 0..n-1 and this one gets n; e.g. 3 networks shift to 0,1,2 and the trap gets
                    // 3.
                    if(maxPriority >= MAX_PRIORITY){
                        //Shift the priority
                        maxPriority = shiftPriorityAndSave();
                    }
                    // Priority must be set on the same object passed to updateNetwork.
                    wifiConfiguration.priority = maxPriority;

                    wifiManager.updateNetwork(wifiConfiguration);
                    // Saved before enabling so the new priority survives a reconnect.
                    wifiManager.saveConfiguration();

                    //Enable the network
                    return wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                }
            }
        }
        //Trap was not found
        return false;
    }

    //Method to get the max priority of the configured network
    private int getMaxPriority(){
        // Called only after a non-null list was seen, but this list is fetched again.
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        // Starting at 0 means negative priorities are ignored and the result is at least 0.
        int maxPriority = 0;
        for (WifiConfiguration configuration : configuredNetworks) {
            if(configuration.priority > maxPriority)
                maxPriority = configuration.priority;
        }
        return maxPriority;
    }

    //Method to sort the priorities of the current wifi networks in ascending order
    private void sortByPriority(List<WifiConfiguration> configurations) {
        Collections.sort(configurations, new Comparator<WifiConfiguration>() {
            @Override
            public int compare(WifiConfiguration o1, WifiConfiguration o2) {
                // Subtraction is fine while priorities stay within 0..MAX_PRIORITY; ascending
                // order keeps relative ranking after renumbering.
                return o1.priority - o2.priority;
            }
        });
    }

    //Method to shift priority and save provided list
    private int shiftPriorityAndSave(){
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        sortByPriority(configuredNetworks);
        //Set the priorities in the list to start at 0
        int size = configuredNetworks.size();
        for(int i = 0; i < size; i++){
            WifiConfiguration configuration = configuredNetworks.get(i);
            // Reassigns priorities densely from 0 in the sorted order, preserving relative
            // ranking.
            configuration.priority = i;
            //Update the network
            wifiManager.updateNetwork(configuration);
        }
        //Save the configurations
        wifiManager.saveConfiguration();
        // Returns one above the highest renumbered priority, free for the caller's network.
        return size;
    }

    //Method to compare two SSID's by removing the quotes
    public static boolean compareSSID(String SSID_1, String SSID_2){
        // Null on either side compares as not equal.
        if((SSID_1 != null) && (SSID_2 != null)){
            // Strips quotes so a quoted configured SSID matches a bare scan SSID, e.g.
            // "\"VICTOR-AB\"" equals "VICTOR-AB".
            SSID_1 = SSID_1.replaceAll("\"", "");
            SSID_2 = SSID_2.replaceAll("\"", "");
            return SSID_1.compareTo(SSID_2) == 0;
        }
        else
            return false;
    }
}
