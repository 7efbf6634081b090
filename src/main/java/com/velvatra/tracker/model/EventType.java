/*
 * The two values an EventBean's type can take.
 */
package com.velvatra.tracker.model;

public enum EventType {
    PV,
    CLICK
}
