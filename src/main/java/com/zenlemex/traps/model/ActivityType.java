/*
 * Kinds of trap activity with fixed numeric ids. The constants with ids 0 to 10 carry
 * SerializedName, so Gson maps the JSON strings "0" to "10" onto them. EVENT and the three header
 * constants use ids above 100 and have no SerializedName, so Gson matches them only by constant
 * name. toString gives each numbered type a display label.
 */
package com.zenlemex.traps.model;

import com.google.gson.annotations.SerializedName;

public enum ActivityType {

    EVENT(101),
    MONTH_HEADER(102),
    TRAP_HEADER(103),
    KILLS_HEADER(104),
    @SerializedName("0") STATUS_REPORT(0),
    @SerializedName("1") TRAP_PROVISIONED(1),
    @SerializedName("2") TRAP_POWERED_UP(2),
    @SerializedName("3") KILL_CONFIRMED(3),
    @SerializedName("4") KILL_UNCONFIRMED(4),
    @SerializedName("5") RODENT_DETECTED(5),
    @SerializedName("6") FAULT_REPORT(6),
    @SerializedName("7") RODENT_RETREAT(7),
    @SerializedName("8") CONNECTIVITY_TEST(8),
    @SerializedName("9") FW_UPGRADE_INITIATED(9),
    @SerializedName("10") FW_UPGRADE_COMPLETE(10);

    private final int m_id;

    ActivityType(int id) {
        this.m_id = id;
    }

    public int getId() {
        return m_id;
    }

    @Override
    public String toString() {

        switch (this) {
            case STATUS_REPORT:
                return "Status Report";
            case TRAP_PROVISIONED:
                return "Trap Provisioned";
            case TRAP_POWERED_UP:
                return "Trap Powered Up";
            case KILL_CONFIRMED:
            // Confirmed and unconfirmed kills share one label.
            case KILL_UNCONFIRMED:
                return "Rodent Caught";
            case RODENT_DETECTED:
                return "Rodent Detected";
            case FAULT_REPORT:
                return "Fault Report";
            case RODENT_RETREAT:
                return "Rodent Retreat";
            case CONNECTIVITY_TEST:
                return "Connectivity Test";
            case FW_UPGRADE_INITIATED:
                return "Firmware Upgrade Initiated";
            case FW_UPGRADE_COMPLETE:
                return "Firmware Upgrade Complete";
            // EVENT and the header constants have no label and return null.
            default:
                return null;
        }
    }

    /**
     * Unknown ids fall back to EVENT; for example, withId(6) gives FAULT_REPORT and withId(50)
     * gives EVENT.
     */
    public static ActivityType withId(long id) {
        ActivityType defaultValue = EVENT;

        for (ActivityType activityType : values())
            if (activityType.m_id == id)
                return activityType;

        return defaultValue;
    }
}
