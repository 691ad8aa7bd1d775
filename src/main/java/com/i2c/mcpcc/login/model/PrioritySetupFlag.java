/*
 * One setup task entry, made of a required flag, an int priority that LoginSetupFlags uses for
 * ordering, and a task id. All three are set by the constructor and can be changed later.
 */
package com.i2c.mcpcc.login.model;

import com.i2c.mcpcc.base.BaseModel;

public class PrioritySetupFlag extends BaseModel {
    private boolean isRequired;
    private int priority;
    private String taskId;

    public PrioritySetupFlag(boolean isRequired, int priority, String taskId) {
        this.isRequired = isRequired;
        this.priority = priority;
        this.taskId = taskId;
    }

    public int getPriority() {
        return priority;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isRequired() {
        return isRequired;
    }

    /**
     * Changing the priority after setFlagsList has run does not re-sort the list.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * LoginSetupFlags.markTopFlagDone sets this to false to mark the task as done.
     */
    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
