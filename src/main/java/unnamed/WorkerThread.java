/*
 * Works through Animation's shared queue, always taking the head item, and holds
 * Animation.queueLock for the whole run, so any other thread using that lock waits. The queue's
 * own monitor is held only while reading or removing an item. After a 5 ms sleep, each live item
 * is either retried with tryLoad or given up. Every item taken is removed from the queue, whether
 * it was handled, skipped or threw. When the queue is empty the thread exits.
 */
package unnamed;

final class WorkerThread extends Thread {
    WorkerThread() {
    }

    public final void run() {
        synchronized (Animation.queueLock()) {
            while (true) {
                Animation animation = null;
                try {
                    synchronized (Animation.queue()) {
                        if (Animation.queue().size() <= 0) {
                            // The worker registration is cleared only if it still points at this
                            // thread, so a worker registered later is not unregistered.
                            if (Animation.currentWorker() == this) {
                                Animation.clearWorker();
                            }
                            return;
                        }
                        animation = (Animation) Animation.queue().elementAt(0);
                    }
                    Utils.sleep(5L);
                    if (animation != null) {
                        if (!animation.isDone() && Animation.targetOf(animation) != null && !Animation.isSkipped(animation)) {
                            // A load is retried only when the target's type is 2 and there has
                            // been at most one attempt so far. Every other live item is given up.
                            if (Animation.typeOf(Animation.targetOf(animation)) == 2 && Animation.attemptsOf(animation) <= 1) {
                                Animation.tryLoad(animation);
                            } else {
                                Animation.giveUp(animation);
                            }
                        }
                        synchronized (Animation.queue()) {
                            Animation.queue().removeElement(animation);
                        }
                    }
                } catch (Exception e) {
                    // An item that throws is still removed, so the loop does not pick up the same
                    // failing head again.
                    synchronized (Animation.queue()) {
                        Animation.queue().removeElement(animation);
                    }
                }
            }
        }
    }
}
