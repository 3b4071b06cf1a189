/*
 * Subclasses supply the work and a Picasso priority; sequence orders jobs of equal priority.
 */
package unnamed;

import com.squareup.picasso.Picasso;

/**
 * A job of PriorityThreadPool: waiting jobs run by priority, then by sequence number.
 */
public abstract class PriorityTask implements Runnable {
    public int sequence;

    public abstract Picasso.Priority getPriority();
}
