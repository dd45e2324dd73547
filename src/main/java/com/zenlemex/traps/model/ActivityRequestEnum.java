/*
 * Numeric request codes for activity launches, each constant carrying a fixed id from 0 to 4.
 */
package com.zenlemex.traps.model;

public enum ActivityRequestEnum {
    UNKNOWN(0), LAUNCH(1), LOGIN(2), CREATE_ACCOUNT(3), PREFERENCE(4);

    private final int m_id;

    ActivityRequestEnum(int id) {
        this.m_id = id;
    }

    /**
     * Linear search over values(); an id with no match, such as 7, returns UNKNOWN rather than
     * null.
     */
    public static ActivityRequestEnum withId(long id) {
        ActivityRequestEnum defaultValue = UNKNOWN;

        for (ActivityRequestEnum activityRequestId : values())
            if (activityRequestId.m_id == id)
                return activityRequestId;

        return defaultValue;
    }

    public int getId() {
        return m_id;
    }
}
