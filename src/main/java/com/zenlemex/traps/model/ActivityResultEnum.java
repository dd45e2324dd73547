/*
 * Numeric result codes for activities, mapping ids 0 to 4 onto constants.
 */
package com.zenlemex.traps.model;

public enum ActivityResultEnum {
    UNKNOWN(0), SIGN_IN(1), SIGN_OUT(2), SHOW_WORKFLOW(3), PLAY_SERVICES(4);

    private final int m_id;

    ActivityResultEnum(int id) {
        this.m_id = id;
    }

    /**
     * Scans values() for a matching id; unmatched ids such as -1 fall back to UNKNOWN.
     */
    public static ActivityResultEnum withId(long id) {
        ActivityResultEnum defaultValue = UNKNOWN;

        for (ActivityResultEnum activityResult : values())
            if (activityResult.m_id == id)
                return activityResult;

        return defaultValue;
    }

    public int getId() {
        return m_id;
    }
}
