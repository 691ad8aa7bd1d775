/*
 * Holds setup flags ordered by priority and walks them as a queue. setFlagsList sorts the list by
 * ascending priority, getNextTaskId returns the task id of the first flag still required, and
 * markTopFlagDone clears that same flag. Calling getNextTaskId and then markTopFlagDone in turn
 * steps through the pending tasks.
 */
package com.i2c.mcpcc.login.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoginSetupFlags extends BaseModel {

    List<PrioritySetupFlag> flagsList;

    public List<PrioritySetupFlag> getFlagsList() {
        return flagsList;
    }

    public void setFlagsList(List<PrioritySetupFlag> flagsList) {
        // The caller's own list is stored, so the sort below reorders the caller's list too, and a
        // null list throws.
        this.flagsList = flagsList;
        // Keep flags ordered by ascending priority
        Collections.sort(flagsList, new Comparator<PrioritySetupFlag>() {
            @Override

            public int compare(PrioritySetupFlag o1, PrioritySetupFlag o2) {
                // The comparison subtracts priorities; for example, priorities 1 and 3 give -2,
                // which puts 1 first.
                return o1.getPriority() - o2.getPriority();
            }
        });
    }

    public String getNextTaskId() {
        // This requires setFlagsList to have been called first, because flagsList starts as null.
        for (PrioritySetupFlag setupFlag : flagsList) {
            if (setupFlag.isRequired()) {
                return setupFlag.getTaskId();
            }
        }
        // It returns an empty string rather than null when no flag is required or the list is
        // empty.
        return "";
    }

    /**
     * Only the first required flag is cleared, which is the one getNextTaskId just returned, and
     * nothing changes if no flag is required.
     */
    public void markTopFlagDone() {
        for (PrioritySetupFlag setupFlag : flagsList) {
            if (setupFlag.isRequired()) {
                setupFlag.setRequired(false);
                return;
            }
        }
    }
}
