/*
 * Stores one time slot's from, to and avail values as the strings received. Code in the package
 * reads the fields directly.
 */
package com.dalnoto.cleaningapp;

/** One entry of schedule_time: the hours from and to, and whether the slot is available. */
public class ScheduleModel {
    String from;
    String to;
    String avail;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setAvail(String avail) {
        this.avail = avail;
    }
}
