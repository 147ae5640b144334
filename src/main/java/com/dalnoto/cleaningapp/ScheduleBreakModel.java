/*
 * Carries one break's start and end strings plus its key, all set through setters. Package code
 * and the tests read the fields directly.
 */
package com.dalnoto.cleaningapp;

/** One break of schedule_break, with the key of the array it came from. */
public class ScheduleBreakModel {
    String key;
    String break_start;
    String break_end;

    public void setKey(String key) {
        this.key = key;
    }

    public void setBreak_start(String break_start) {
        this.break_start = break_start;
    }

    public void setBreak_end(String break_end) {
        this.break_end = break_end;
    }
}
