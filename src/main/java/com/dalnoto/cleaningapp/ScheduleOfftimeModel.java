/*
 * Stores one off-time period's start and end as unparsed strings. The fields are package-private
 * and read directly.
 */
package com.dalnoto.cleaningapp;

/** One entry of schedule_offtime: a start and an end date-time. */
public class ScheduleOfftimeModel {
    String start_date_time;
    String end_date_time;

    public void setStart_date_time(String start_date_time) {
        this.start_date_time = start_date_time;
    }

    public void setEnd_date_time(String end_date_time) {
        this.end_date_time = end_date_time;
    }
}
