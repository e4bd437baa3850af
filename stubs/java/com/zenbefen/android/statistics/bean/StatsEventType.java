/*
 * STAND-IN for the statistics SDK's event types (only the one the app reads).
 */
package com.zenbefen.android.statistics.bean;

public enum StatsEventType {
    click
}
