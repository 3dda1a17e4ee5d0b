/*
 * Carries a single isDoneTask flag set when the event is constructed.
 */
package com.calvitix.l1y.vegk.bean;

public class TaskEvent {

    public TaskEvent(boolean isDoneTask) {
        this.isDoneTask = isDoneTask;
    }

    public boolean isDoneTask;
}
