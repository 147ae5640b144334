/*
 * Stores one off day as a string, which is read directly by field.
 */
package com.dalnoto.cleaningapp;

/** One date of schedule_offdays. */
public class ScheduleOffdaysModel {
    String date;

    public void setDate(String date) {
        this.date = date;
    }
}
