// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a named task.
package com.miui.zeus.mimo.sdk;

public abstract class TaskRunnable implements Runnable {
    public final String tag;
    public final String name;

    public TaskRunnable(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public abstract void runTask();

    @Override
    public void run() {
        try {
            runTask();
        } catch (Exception e) {
            Logger.error(tag, name, e);
        }
    }
}
