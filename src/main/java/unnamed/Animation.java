package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// An image the SDK loads in the background: load() queues it, WorkerThread loads it.
class Animation {
    private static final Object queueLock = new Object();
    private static final Vector queue = new Vector();
    private static WorkerThread worker = null;

    private final Object target;
    private final int width;
    private final int height;
    private Image image = null;
    private int attempts = 0;
    private boolean done = false;
    private boolean skipped = false;

    // source: a resource name, or an http address
    Animation(String source, int width, int height) {
        this.target = source;
        this.width = width;
        this.height = height;
    }

    // queues the image for loading (again, after release)
    final void load() {
        synchronized (queue) {
            skipped = false;
            done = false;
            attempts = 0;
            queue.addElement(this);
            if (worker == null) {
                worker = new WorkerThread();
                worker.start();
            }
        }
    }

    // reads the image from its source; null if there is none
    Image loadImage() throws Exception {
        String source = (String) target;
        if (!source.startsWith("http")) {
            return Image.createImage(source);
        }
        byte[] data = Utils.httpRequest(source, "GET", null);
        return data == null ? null : Image.createImage(data, 0, data.length);
    }

    final boolean isLoaded() {
        return image != null;
    }

    final boolean isVisible() {
        return image != null && !skipped;
    }

    final Image getImage() {
        return image;
    }

    final int getWidth() {
        return image != null ? image.getWidth() : width;
    }

    final int getHeight() {
        return image != null ? image.getHeight() : height;
    }

    final boolean isDone() {
        return done;
    }

    final void release() {
        skipped = true;
        image = null;
    }

    static final Object queueLock() {
        return queueLock;
    }

    static final Vector queue() {
        return queue;
    }

    static final WorkerThread currentWorker() {
        return worker;
    }

    static final void clearWorker() {
        worker = null;
    }

    static final Object targetOf(Animation a) {
        return a.target;
    }

    static final boolean isSkipped(Animation a) {
        return a.skipped;
    }

    // 2: a source that can be loaded (a resource name or an http address)
    static final int typeOf(Object target) {
        return target instanceof String && ((String) target).length() > 0 ? 2 : 0;
    }

    static final int attemptsOf(Animation a) {
        return a.attempts;
    }

    // loads the image; a failed first try goes back into the queue
    static final void tryLoad(Animation a) {
        a.attempts++;
        try {
            Image image = a.loadImage();
            if (image != null) {
                if (!a.skipped) {
                    a.image = image;
                }
                a.done = true;
                return;
            }
        } catch (Throwable t) {
        }
        synchronized (queue) {
            queue.addElement(a);
        }
    }

    // gives the image up
    static final void giveUp(Animation a) {
        a.done = true;
    }

    // forgets every image still waiting to load
    static final void reset() {
        synchronized (queue) {
            queue.removeAllElements();
        }
    }
}
