/*
 * Runnable that renames the executing thread to a formatted name while execute runs, then restores
 * the old name even if execute throws.
 */
package unnamed;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String name, Object... args) {
        // Formatted once, at construction.
        threadName = String.format(name, args);
    }

    @Override
    public final void run() {
        String previousName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(previousName);
        }
    }

    public abstract void execute();
}
