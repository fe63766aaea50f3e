// Stand-in for the Bukkit/Paper API, not its code: only what HollowScanner and the stand-in server call.
package org.bukkit.scheduler;

public class BukkitTask {
    public final Runnable task;
    public final long period;
    public long due;
    public boolean cancelled;

    public BukkitTask(Runnable task, long due, long period) {
        this.task = task;
        this.due = due;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
