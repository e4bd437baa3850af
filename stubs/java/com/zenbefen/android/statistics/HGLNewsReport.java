/*
 * STAND-IN for the in-house statistics SDK (its report platforms YiChun, TRS and WM are outside
 * services). It keeps which platforms were initialised and records every report it is handed, in
 * the log and in reports, so a run can see them.
 */
package com.zenbefen.android.statistics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HGLNewsReport {

    private static final Set<String> plats = Collections.synchronizedSet(new HashSet<String>());

    /** Every report so far, as "event id extras". */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    /** Initialises a report platform ("YiChun_statistics", "TRS_statistics", "WM_statistics"). */
    public static void initPlat(String platName) {
        plats.add(platName);
    }

    public static boolean isPlatInit(String platName) {
        return plats.contains(platName);
    }

    public static void onEvent(String event, String id, Map<String, Object> extras) {
        String line = event + " " + id + " " + extras;
        reports.add(line);
        Log.i("HGLNewsReport", line);
    }
}
