/*
 * Fetches a list of image slides over HTTP, caches it in a record store, shows the slides one at a
 * time centred at the bottom of the screen, and opens a slide's link when it is clicked. The
 * static tables are sized for two banner slots, but the fetch, cache and display paths shown use
 * slot 0 only. reserveSlot creates the slot-0 instance, starts run on a new thread to fetch or
 * load slides, and calls showSlides, which shows nothing until resume has marked the instance
 * started and slides have arrived. setPaused(true) hides the slideshow and setPaused(false) resets
 * it; freeSlot drops the instance once every slide has been shown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class SlideshowLoader implements ObjectCallback, Runnable {
    private static Object zeroLock = new Integer(0);
    private static Object oneLock = new Integer(1);
    private int retryCount;
    /**
     * Time the current slide went up; resume and a reset set it to 0.
     */
    private long startTime;
    /**
     * Set by setPaused(true) and cleared by resume; while it is set, showSlides hides the current
     * slide.
     */
    private boolean paused;
    /**
     * Set by resume and cleared by setPaused(false); a reset instance stays hidden until it is
     * resumed again.
     */
    private boolean started;
    private long startedAt;
    /**
     * Raised once by each resume that starts the instance and once by each slide shown.
     */
    private int shownCount;
    /**
     * Holds the slideshow width and height while a response is parsed; onResult later stores the
     * click point in the same field.
     */
    private int[] sizes;
    /**
     * Assigned only by run, under instanceLocks[0], and only when the list is non-empty.
     */
    private Vector slides;
    /**
     * Handle returned by showImage for the visible slide; releaseResources finishes it.
     */
    private ScreenHandle connection;
    private Slide activeSlide;
    /**
     * Request URL templates kept as byte arrays; urlTemplates holds them as strings, the default
     * at index 0 and the alternate at index 1.
     */
    private static final byte[] defaultUrlTemplate;
    private static final byte[] alternateUrlTemplate;
    /**
     * Per slot, true once run has tried a fetch, so later runs in the same process read the cache
     * instead; it is set even when the fetch fails.
     */
    private static final boolean[] fetchedFlags;
    private static final String[] storeNames;
    /**
     * One loader per slot; slot 0 is created by reserveSlot and cleared by freeSlot.
     */
    private static final SlideshowLoader[] instances;
    /**
     * Per-slot locks. instanceLocks[0] also guards the state of every instance, and resume and
     * setPaused take their slot's lock before it.
     */
    private static final Object[] instanceLocks;
    /**
     * fetchLocks[0] lets only one run fetch or read the cache at a time.
     */
    private static final Object[] fetchLocks;
    private static final String[] urlTemplates;
    /**
     * apiVersions[0] is sent as the "[av]" parameter by fetchSlides.
     */
    private static final int[] apiVersions;
    private static boolean debugEnabled;
    /**
     * Built from bytes. It is part of every cache record name, and it is the lock taken for every
     * cache read, write and delete.
     */
    private static final String storePrefix;

    static {
        byte[] bytes = {104, 116, 116, 112, 58, 47, 47, 119, 97, 112, 46, 104, 101, 114, 111, 99, 114, 97, 102, 116, 46,
                99, 111, 109, 47, 101, 120, 116, 101, 114, 110, 97, 108, 47, 97, 112, 105, 47, 103, 101, 116, 95, 115,
                108, 105, 100, 101, 115, 104, 111, 119, 63, 119, 105, 100, 116, 104, 61, 91, 119, 93, 38, 112, 111, 114,
                116, 61, 91, 112, 111, 114, 116, 93, 38, 112, 114, 111, 100, 61, 91, 112, 114, 111, 100, 93};
        defaultUrlTemplate = new byte[]{104, 116, 116, 112, 58, 47, 47, 119, 97, 112, 46, 104, 101, 114, 111, 99, 114,
                97, 102, 116, 46, 99, 111, 109, 47, 101, 120, 116, 101, 114, 110, 97, 108, 47, 97, 112, 105, 47, 103,
                101, 116, 95, 115, 108, 105, 100, 101, 115, 104, 111, 119, 63, 117, 115, 101, 114, 95, 105, 100, 61, 91,
                117, 105, 100, 93, 38, 103, 97, 109, 101, 95, 118, 101, 114, 115, 105, 111, 110, 61, 91, 103, 118, 93,
                38, 108, 97, 110, 103, 61, 91, 108, 93, 38, 103, 97, 109, 101, 95, 105, 100, 61, 91, 103, 105, 100, 93,
                38, 97, 112, 105, 95, 118, 101, 114, 115, 105, 111, 110, 61, 91, 97, 118, 93, 38, 112, 114, 111, 118,
                61, 91, 112, 114, 111, 118, 93, 38, 112, 111, 114, 116, 61, 91, 112, 111, 114, 116, 93, 38, 100, 101,
                118, 105, 99, 101, 95, 105, 100, 61, 91, 100, 101, 118, 105, 99, 101, 95, 105, 100, 93, 38, 119, 105,
                100, 116, 104, 61, 91, 119, 105, 100, 116, 104, 93, 38, 104, 101, 105, 103, 104, 116, 61, 91, 104, 101,
                105, 103, 104, 116, 93};
        alternateUrlTemplate = new byte[]{104, 116, 116, 112, 58, 47, 47, 97, 100, 118, 46, 104, 101, 114, 111, 99,
                114, 97, 102, 116, 46, 99, 111, 109, 47, 101, 120, 116, 101, 114, 110, 97, 108, 47, 97, 112, 105, 47,
                103, 101, 116, 95, 102, 117, 108, 108, 95, 98, 97, 110, 110, 101, 114, 63, 117, 115, 101, 114, 95, 105,
                100, 61, 91, 117, 105, 100, 93, 38, 103, 97, 109, 101, 95, 118, 101, 114, 115, 105, 111, 110, 61, 91,
                103, 118, 93, 38, 108, 97, 110, 103, 61, 91, 108, 93, 38, 103, 97, 109, 101, 95, 105, 100, 61, 91, 103,
                105, 100, 93, 38, 97, 112, 105, 95, 118, 101, 114, 115, 105, 111, 110, 61, 91, 97, 118, 93, 38, 112,
                114, 111, 118, 61, 91, 112, 114, 111, 118, 93, 38, 112, 111, 114, 116, 61, 91, 112, 111, 114, 116, 93,
                38, 100, 101, 118, 105, 99, 101, 95, 105, 100, 61, 91, 100, 101, 118, 105, 99, 101, 95, 105, 100, 93,
                38, 119, 105, 100, 116, 104, 61, 91, 119, 105, 100, 116, 104, 93, 38, 104, 101, 105, 103, 104, 116, 61,
                91, 104, 101, 105, 103, 104, 116, 93};
        fetchedFlags = new boolean[2];
        storeNames = new String[2];
        instances = new SlideshowLoader[2];
        instanceLocks = new Object[2];
        fetchLocks = new Object[2];
        // Index 0 of these strings is the default template that fetchSlides falls back on.
        urlTemplates = new String[]{new String(defaultUrlTemplate), new String(alternateUrlTemplate)};
        apiVersions = new int[]{2, 1};
        debugEnabled = false;
        storePrefix = new String(new byte[]{83, 65, 68, 66, 110, 114, 115});
        for (int i = 0; i < 2; i++) {
            // Gives "SSAD" for slot 0 and "SSAD1" for slot 1.
            storeNames[i] = "SSAD" + (i > 0 ? "" + 1 : "");
            instanceLocks[i] = new Object();
            fetchLocks[i] = new Object();
        }
        // Class loading fails if the template or version tables stop having one entry per slot,
        // since every loop here assumes two.
        if (urlTemplates.length != 2 || apiVersions.length != 2) {
            throw new RuntimeException("SAD dev err!");
        }
    }

    /**
     * A slot other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    private static final boolean hasInstance(int banner) {
        if (instances[banner] != null) {
            return true;
        }
        return false;
    }

    /**
     * Finishes the screen connection and releases the slide's animation. It keeps the slide list
     * and the counters, so display can continue from the next slide. It is called before each new
     * slide and whenever display stops.
     */
    private final void releaseResources() {
        synchronized (instanceLocks[0]) {
            if (this.connection != null) {
                this.connection.finish();
                this.connection = null;
            }
            if (this.activeSlide != null) {
                if (this.activeSlide.animation != null) {
                    this.activeSlide.animation.release();
                }
                this.activeSlide = null;
            }
        }
    }

    /**
     * Clears paused. Only the first resume after creation or a reset counts a start: it raises
     * shownCount and zeroes startTime. On a fresh instance shownCount goes from 0 to 1, so the
     * next showSlides takes slide 0.
     */
    public static final void resume(int banner) {
        synchronized (instanceLocks[banner]) {
            if (hasInstance(banner)) {
                SlideshowLoader instance = instances[banner];
                synchronized (instanceLocks[0]) {
                    instance.paused = false;
                    if (!instance.started) {
                        instance.startedAt = System.currentTimeMillis();
                        instance.started = true;
                        instance.shownCount++;
                        instance.startTime = 0L;
                    }
                }
            }
        }
    }

    /**
     * The flag reads the other way round from resume. true only hides the slide. false resets the
     * instance: it is unstarted and hidden, its parsed sizes are dropped, and it waits for the
     * next resume.
     */
    public static final void setPaused(int banner, boolean paused) {
        synchronized (instanceLocks[banner]) {
            if (hasInstance(banner)) {
                SlideshowLoader target = instances[banner];
                boolean reset = !paused;
                synchronized (instanceLocks[0]) {
                    if (reset) {
                        target.retryCount = 0;
                        target.started = false;
                        target.releaseResources();
                        target.sizes = null;
                        target.startTime = 0L;
                    } else {
                        target.paused = true;
                    }
                }
            }
        }
    }

    /**
     * Runs on the thread started by reserveSlot. The first run in the process fetches over HTTP
     * and writes the result to the cache record; later runs read that record. Slides are published
     * only when the list is non-empty, so a failed fetch leaves slides as they were. Any Throwable
     * ends the run silently.
     */
    @Override // java.lang.Runnable
    public final void run() {
        synchronized (fetchLocks[0]) {
            try {
                Vector vector;
                if (fetchedFlags[0]) {
                    vector = loadCachedSlides();
                } else {
                    vector = fetchSlides();
                    if (vector != null) {
                        // cache the freshly fetched slides
                        synchronized (storePrefix) {
                            try {
                                String key = cacheName(0);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                DataWriter writer = new DataWriter(bytes);
                                // Record layout: the slide count as an int, then each slide's own
                                // data; loadCachedSlides reads it back in this order.
                                writer.writeInt(vector.size());
                                for (int i = 0; i < vector.size(); i++) {
                                    ((Slide) vector.elementAt(i)).write(writer);
                                }
                                Utils.closeOutput(writer);
                                Utils.writeRecord(key, bytes.toByteArray());
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // Set even when nothing was fetched, so the next run reads the cache even if no
                // record was ever written.
                fetchedFlags[0] = true;
                if (vector != null && vector.size() > 0) {
                    synchronized (instanceLocks[0]) {
                        this.slides = vector;
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns null on any failure, including a missing record; the stored count sets how many
     * slides are read.
     */
    private final Vector loadCachedSlides() {
        synchronized (storePrefix) {
            try {
                RecordReader reader = Utils.readRecord(cacheName(0));
                int count = reader.readInt();
                Vector vector = new Vector(count);
                for (int i = 0; i < count; i++) {
                    Slide slide = new Slide();
                    slide.read(reader);
                    vector.addElement(slide);
                }
                Utils.closeInput(reader);
                return vector;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Removes the records for both slot indices, 0 and 1.
     */
    static final void deleteCache() {
        synchronized (storePrefix) {
            for (int i = 0; i < 2; i++) {
                Utils.deleteStore(cacheName(i));
            }
        }
    }

    /**
     * The name is the SDK state key, then storePrefix, then the slot index, e.g. a state key "K"
     * gives "K", the prefix and "0" for slot 0.
     */
    private static final String cacheName(int index) {
        return GameSdk.buildStateKey() + storePrefix + index;
    }

    /**
     * Uses the "SADURL" text resource if present, otherwise the default template. It fills the ten
     * bracketed placeholders by position and issues a GET. It returns null when the request
     * throws, yields nothing, or parses to no slides.
     */
    private final Vector fetchSlides() {
        Vector vector = null;
        byte[] response = null;
        try {
            String template = TextResources.getOrDefault("SADURL", urlTemplates[0]);
            // wait until a language index is available
            while (TextResources.getLanguageIndex() < 0) {
                Utils.sleep(100L);
            }
            Action user;
            // Sends -1 as the user id when no save slot is current.
            int userId = (user = SaveSlots.getCurrent()) == null ? -1 : user.getId();
            // The device id is URL-encoded because it goes into the query string.
            String deviceId = Utils.urlEncode("" + Utils.getDeviceId());
            response = Utils.httpRequest(Utils.replaceAllPairs(template,
                    new String[]{"[uid]", "[gv]", "[l]", "[gid]", "[av]", "[prov]", "[port]", "[device_id]", "[width]",
                    "[height]"},
                    new String[]{"" + userId,
                    "" + GameSdk.getVersion(),
                    "" + TextResources.getLanguageCodes()[TextResources.getLanguageIndex()],
                    "" + GameSdk.getGameId(),
                    "" + apiVersions[0],
                    "" + GameSdk.getProviderId(),
                    "" + GameSdk.getPortId(),
                    "" + deviceId,
                    "" + GameSdk.screenWidth,
                    "" + GameSdk.screenHeight}), "GET", null);
        } catch (Exception e) {
        }
        Vector parsed;
        if (response != null && (parsed = parseSlides(response)) != null && parsed.size() > 0) {
            vector = parsed;
        }
        return vector;
    }

    /**
     * Walks the XML with a pull parser. A slideshow tag sets the image size, a slide tag with src
     * starts a slide whose default region covers the whole image, and region tags collect extra
     * link regions. At the slide's end tag the slide is added to the list. Any exception ends
     * parsing and returns the slides completed so far.
     */
    private final Vector parseSlides(byte[] data) {
        Vector vector = new Vector();
        try {
            KXmlParser parser = new KXmlParser();
            parser.setInput(new InputStreamReader(new ByteArrayInputStream(data)));
            Slide slide = null;
            Vector regions = new Vector();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("slideshow".equals(tag)) {
                        synchronized (instanceLocks[0]) {
                            this.sizes = new int[2];
                            // Unparseable width or height leaves that entry at 0.
                            try {
                                this.sizes[0] = Integer.parseInt(parser.getAttributeValue(null, "width"));
                                this.sizes[1] = Integer.parseInt(parser.getAttributeValue(null, "height"));
                            } catch (Exception e) {
                            }
                            continue;
                        }
                    }
                    if ("slide".equals(tag)) {
                        String src = parser.getAttributeValue(null, "src");
                        String srcData = parser.getAttributeValue(null, "scr_dat");
                        if (src != null) {
                            // Identifies the image, e.g. timestamp "100", game_id "7" and
                            // banner_id "3" give "100-7-3"; a missing attribute appears as "null".
                            String key = "" + parser.getAttributeValue(null, "timestamp") + "-"
                                    + parser.getAttributeValue(null, "game_id") + "-"
                                    + parser.getAttributeValue(null, "banner_id");
                            SlideImage image;
                            // The scr_dat form of the constructor is used only when that attribute
                            // is non-empty.
                            if (srcData != null && srcData.length() > 0) {
                                image = new SlideImage(src, srcData, this.sizes[0], this.sizes[1], key);
                            } else {
                                image = new SlideImage(src, this.sizes[0], this.sizes[1], key);
                            }
                            // the whole slide links by default
                            LinkRegion fullRegion = new LinkRegion(parser.getAttributeValue(null, "link"), 0, 0,
                                    Integer.MAX_VALUE, Integer.MAX_VALUE, null);
                            slide = new Slide(image, new LinkRegion[]{fullRegion},
                                    parser.getAttributeValue(null, "banner_id"));
                        }
                        continue;
                    }
                    String link;
                    // Regions without a link are skipped.
                    if ("region".equals(tag) && (link = parser.getAttributeValue(null, "link")) != null
                            && link.length() > 0) {
                        // Missing x or y becomes -1. Width and height are clamped to at least 0,
                        // so x=10 with width -5 gives the empty span 10 to 10.
                        int x = Utils.parseIntOr(parser.getAttributeValue(null, "x"), -1);
                        int y = Utils.parseIntOr(parser.getAttributeValue(null, "y"), -1);
                        int width = Math.max(Utils.parseIntOr(parser.getAttributeValue(null, "width"), 0), 0);
                        int height = Math.max(Utils.parseIntOr(parser.getAttributeValue(null, "height"), 0), 0);
                        regions.addElement(new LinkRegion(link, x, y, x + width, y + height,
                                parser.getAttributeValue(null, "id")));
                    }
                    continue;
                }
                if (event == XmlPullParser.END_TAG && "slide".equals(parser.getName()) && slide != null) {
                    // Collected regions replace the default full-image region; a slide with no
                    // region tags keeps the default one.
                    if (regions.size() > 0) {
                        LinkRegion[] regionArray = new LinkRegion[regions.size()];
                        for (int i = 0; i < regionArray.length; i++) {
                            regionArray[i] = (LinkRegion) regions.elementAt(i);
                        }
                        slide.regions = regionArray;
                    }
                    vector.addElement(slide);
                    slide = null;
                    regions.removeAllElements();
                }
            }
        } catch (Exception e) {
        }
        return vector;
    }

    // each SDK tick: a slideshow takes the slot (fetching, or reading the cache from its second run on, in its own
    // thread), then once resumed shows each of its slides in turn and frees the slot for the next run
    static final void reserveSlot() {
        // The lock is held across creation and showSlides, so the freeSlot call inside showSlides
        // re-enters the same lock.
        synchronized (instanceLocks[0]) {
            if (!hasInstance(0)) {
                instances[0] = new SlideshowLoader();
                // Each new instance starts its own thread; after a freeSlot the new thread reads
                // the cache, because fetchedFlags[0] is already set.
                new Thread(instances[0]).start();
            }
            instances[0].showSlides();
        }
    }

    /**
     * The next reserveSlot then builds a fresh instance with shownCount 0.
     */
    static final void freeSlot() {
        synchronized (instanceLocks[0]) {
            if (hasInstance(0)) {
                instances[0].releaseResources();
                instances[0] = null;
            }
        }
    }

    // the next slide every slideTime, centred at the bottom of the screen; none while paused
    private final void showSlides() {
        // Releasing here makes a paused, unstarted or still-loading instance show nothing.
        if (this.paused || !this.started || this.slides == null) {
            releaseResources();
            return;
        }
        long now = System.currentTimeMillis();
        // With slideTime 5000 and a slide shown at 1000 ms, the next slide goes up on the first
        // call at 6000 ms or later.
        if (this.activeSlide == null || now - this.startTime >= slideTime) {
            releaseResources();
            // resume counted the start: slide i shows while shownCount is i + 1
            if (this.shownCount > this.slides.size()) {
                freeSlot();
                return;
            }
            Slide slide = (Slide) this.slides.elementAt(this.shownCount++ - 1);
            slide.animation.load();
            // Centres horizontally, e.g. screen width 240 and image width 200 give x = 20, and
            // puts the image's bottom edge on the screen's bottom edge. Passing this as the
            // callback routes clicks to onResult.
            this.connection = ((ScreenManager) GameSdk.getSurface()).showImage(slide.animation,
                    (GameSdk.screenWidth - slide.animation.width) / 2, GameSdk.screenHeight - slide.animation.height, this);
            this.activeSlide = slide;
            this.startTime = now;
        }
    }

    // how long each slide shows, in ms
    static long slideTime = 5000L;

    // a click at (x, y) on the shown slide opens the link of the first region holding it
    private static void openLink(Slide slide, int x, int y) {
        // The right and bottom edges are exclusive. The search stops at the first region holding
        // the point even when that region's link is empty. The default region spans 0 to
        // Integer.MAX_VALUE, so it catches any non-negative point.
        for (int i = 0; slide != null && i < slide.regions.length; i++) {
            LinkRegion region = slide.regions[i];
            if (x >= region.x1 && y >= region.y1 && x < region.x2 && y < region.y2) {
                if (region.link != null && region.link.length() > 0) {
                    MidletSupport.openBrowser2(region.link);
                }
                return;
            }
        }
    }

    /**
     * Expects an int array holding the click x and y; any other type throws, and the catch prints
     * it.
     */
    public final void onResult(Object data) {
        try {
            if (data != null) {
                this.sizes = (int[]) data;
                openLink(this.activeSlide, this.sizes[0], this.sizes[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
