package com.zenlemex.traps.Cache;

/**
 * Created by ActivityLogRecyclerViewAdapter; it holds nothing yet.
 */
public class TrapCache {
}
