/*
 * Scrolls the delay task's RecyclerView horizontally by its scrollAmount pixels; ScrollDelayTask
 * runs it on the UI thread.
 */
package com.i2c.mcpcc.view;

class ScrollByTask implements Runnable {

    final ScrollDelayTask scrollDelayTask;

    ScrollByTask(ScrollDelayTask scrollDelayTask) {
        this.scrollDelayTask = scrollDelayTask;
    }

    @Override
    public void run() {
        scrollDelayTask.recyclerView.scrollBy(scrollDelayTask.scrollAmount, 0);
    }
}
