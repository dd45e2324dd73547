/*
 * The two trap kinds, rat with id 1 and mouse with id 2, with display labels. SerializedName lets
 * Gson read the JSON strings "1" and "2" as these constants.
 */
package com.zenlemex.traps.model;

import com.google.gson.annotations.SerializedName;

public enum TrapType {
    @SerializedName("1") TRAP_RAT(1),
    @SerializedName("2") TRAP_MOUSE(2);

    private final int m_id;

    TrapType(int id) {
        this.m_id = id;
    }

    /**
     * Ids other than 1 and 2 map to TRAP_RAT, which matches TrapPlacementFragment showing the rat
     * pages for any non-mouse trap.
     */
    public static TrapType withId(long id) {
        TrapType defaultValue = TRAP_RAT;

        for (TrapType trapType : values())
            if (trapType.m_id == id)
                return trapType;

        return defaultValue;
    }

    public int getId() {
        return m_id;
    }

    @Override
    public String toString() {

        switch (this) {
            case TRAP_RAT:
                return "Rat Trap";
            case TRAP_MOUSE:
                return "Mouse Trap";
            default:
                return null;
        }
    }
}
