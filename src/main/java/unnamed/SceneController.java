/*
 * Runs a timed, multi-stage scene on a tick clock. update advances a main state machine together
 * with hit-phase, lane, flash and sequence timers, spawns projectiles, refreshes hit boxes and
 * applies cursor damage; render draws the scene and its markers. All state is static and shared by
 * both methods. Every timer is a start tick compared with MapRenderer.tick, and most transitions
 * test an exact difference, so a tick on which update does not run can skip a transition.
 * reset(true) sets every field before use, while reset(false) turns update and render into no-ops;
 * drawHud feeds display values to SpriteScene from both.
 */
package unnamed;

final class SceneController {

    /**
     * Main stage: 0 inactive, 1 right after reset, 2 to 12 the scripted run. update's switch has
     * cases for 0 and 2 to 12, so state 1 falls to the default branch and only the side timers
     * run.
     */
    static int state;

    /**
     * Tick at which the current state began; each case measures tick minus this, and every
     * transition rewrites it so the new state counts from 0.
     */
    static int stateStart;

    static int viewX;

    static int viewY;

    /**
     * Added to the map origin to place the view in every state except 1 and 12.
     */
    static int offsetX;

    static int offsetY;

    /**
     * Scroll position in units of 1/4096, grown by timelineSpeed on each update outside states 1
     * and 12 and wrapped below 80 whole units.
     */
    private static int scrollAccum;

    /**
     * Stages 0 and 1 make zone A's box a damage area; stage 2 lets tryStartSpecial move the main
     * state to 10. drawHud also picks zone A's display from it.
     */
    static int zoneAStage;

    static int zoneAHealth;

    /**
     * drawHud plays a 14-tick hit animation after this tick; reset puts it 1000 ticks back so
     * nothing plays at start.
     */
    static int lastHitTick;

    /**
     * Zone A's hit box, refreshed from node bounds on every update; Integer.MIN_VALUE until the
     * first update.
     */
    static int zoneAMinX;

    static int zoneAMaxX;

    static int zoneAMinY;

    static int zoneAMaxY;

    /**
     * Handle of a marker drawn at zone A's center; -1 means none, and render skips it.
     */
    static int markerA;

    /**
     * 0 is idle, and 1 to 5 are timed steps run by updateTimers; in step 3, a 100-tick window, the
     * living lanes fire.
     */
    private static int hitPhase;

    private static int hitPhaseStart;

    /**
     * While above zero the left lane fires during hit phase 3 and counts as a damage area;
     * tryBeginRound needs both lanes at zero or below.
     */
    static int laneLeftHealth;

    static int laneLeftTick;

    /**
     * Tick of the left lane's latest shot; update spawns a projectile only on the tick equal to
     * it.
     */
    private static int laneLeftHitTick;

    static int laneLeftMinX;

    static int laneLeftMaxX;

    static int laneLeftMinY;

    static int laneLeftMaxY;

    static int markerB;

    /**
     * Left muzzle point, cleared to Integer.MIN_VALUE each update and located again only during
     * hit phase 3 while the lane is alive.
     */
    private static int leftHitX;

    private static int leftHitY;

    static int laneRightHealth;

    static int laneRightTick;

    private static int laneRightHitTick;

    static int laneRightMinX;

    static int laneRightMaxX;

    static int laneRightMinY;

    static int laneRightMaxY;

    static int markerC;

    private static int rightHitX;

    private static int rightHitY;

    /**
     * 0 idle, 1 for 6 ticks, 2 for two 6-tick steps counted by leftLaneCount, 3 for 11 ticks, then
     * 0 again: 29 ticks in all.
     */
    private static int leftLaneState;

    private static int leftLaneStart;

    private static int leftLaneCount;

    private static int rightLaneState;

    private static int rightLaneStart;

    private static int rightLaneCount;

    /**
     * 0 off, 1 for 38 ticks, then 2, which nothing here changes until reset.
     */
    private static int flashState;

    private static int flashStart;

    /**
     * Four spawn points, refreshed by captureShotPoints in states 7 and 10 and picked by shot
     * index 0 to 3.
     */
    private static int shotPoint0X;
    private static int shotPoint0Y;

    private static int shotPoint1X;
    private static int shotPoint1Y;

    private static int shotPoint2X;
    private static int shotPoint2Y;

    private static int shotPoint3X;
    private static int shotPoint3Y;

    /**
     * How far the sequence offsets travel; computed once, on the first update outside state 1, and
     * Integer.MIN_VALUE means not yet computed.
     */
    private static int pulseBase;

    /**
     * 0 idle; stages 1 to 4 drive node 13446 and 5 to 8 drive node 13583 in drawHud; 9 is a
     * looping display used from state 11.
     */
    private static int sequenceState;

    private static int sequenceStart;

    /**
     * Count of completed sequence halves; tryFinishPhase ends the run once it reaches 4.
     */
    private static int hitStreak;

    /**
     * Cycles from 0 to 19, one step per tick spent in sequence stage 1 or 9, and is shown as 1900
     * plus its value.
     */
    private static int counterJ;

    /**
     * Box whose contact costs 5 damage; it is tested first in update's hit test.
     */
    private static int tapAMinX;
    private static int tapAMaxX;

    private static int tapAMinY;
    private static int tapAMaxY;

    private static int counterO;

    private static int tapBMinX;
    private static int tapBMaxX;

    private static int tapBMinY;
    private static int tapBMaxY;

    /**
     * Stages 0 and 1 keep the lanes and node 12851 as damage areas and use drawHud's first branch;
     * stage 2 switches drawHud to its second branch and lets state 10 move on.
     */
    static int tapCStage;

    static int tapCHealth;

    static int tapCHitTick;

    static int tapCMinX;
    static int tapCMaxX;

    static int tapCMinY;
    static int tapCMaxY;

    static int markerD;

    /**
     * Tick of the latest beat accepted by noteBeat; drawHud maps 1700 or 1701 to node 12723 for
     * the two ticks after it.
     */
    private static int lastBeatTick;

    /**
     * State 11 waits for this to reach zero or below before clearing the level.
     */
    static int tapDHealth;

    static int tapDHitTick;

    static int tapDMinX;
    static int tapDMaxX;

    static int tapDMinY;
    static int tapDMaxY;

    static int markerE;

    static void reset(boolean active) {
        // With active false only state is cleared; the other fields keep their values, but update
        // and render return at once in state 0.
        if (!active) {
            state = 0;
            return;
        }
        state = 1;
        // Each start tick equals the current tick, so every timer begins at 0 elapsed.
        stateStart = MapRenderer.tick;
        // The view starts at the coordinate pair read here and stays there during state 1, since
        // update only moves the view outside states 1 and 12.
        GameUtil.readCoordPair();
        viewX = GameUtil.resultX;
        viewY = GameUtil.resultY;
        offsetX = Integer.MIN_VALUE;
        offsetY = Integer.MIN_VALUE;
        scrollAccum = 0;
        zoneAStage = 0;
        zoneAHealth = 2000;
        // Hit ticks go 1000 ticks into the past so drawHud's short hit animations, all under 14
        // ticks, stay off until a real hit.
        lastHitTick = MapRenderer.tick - 1000;
        // Integer.MIN_VALUE marks a box or point not yet located; marker handles use -1 for none.
        zoneAMinX = Integer.MIN_VALUE;
        zoneAMaxX = Integer.MIN_VALUE;
        zoneAMaxY = Integer.MIN_VALUE;
        zoneAMinY = Integer.MIN_VALUE;
        markerA = -1;
        hitPhase = 0;
        hitPhaseStart = MapRenderer.tick;
        laneLeftHealth = 700;
        laneLeftTick = MapRenderer.tick - 1000;
        laneLeftHitTick = MapRenderer.tick - 1000;
        laneLeftMinX = Integer.MIN_VALUE;
        laneLeftMaxX = Integer.MIN_VALUE;
        laneLeftMaxY = Integer.MIN_VALUE;
        laneLeftMinY = Integer.MIN_VALUE;
        markerB = -1;
        leftHitX = Integer.MIN_VALUE;
        leftHitY = Integer.MIN_VALUE;
        laneRightHealth = 700;
        laneRightTick = MapRenderer.tick - 1000;
        laneRightHitTick = MapRenderer.tick - 1000;
        laneRightMaxX = Integer.MIN_VALUE;
        laneRightMinX = Integer.MIN_VALUE;
        laneRightMaxY = Integer.MIN_VALUE;
        laneRightMinY = Integer.MIN_VALUE;
        markerC = -1;
        rightHitX = Integer.MIN_VALUE;
        rightHitY = Integer.MIN_VALUE;
        leftLaneState = 0;
        leftLaneStart = MapRenderer.tick;
        rightLaneState = 0;
        rightLaneStart = MapRenderer.tick;
        flashState = 0;
        flashStart = MapRenderer.tick;
        pulseBase = Integer.MIN_VALUE;
        sequenceState = 0;
        sequenceStart = MapRenderer.tick;
        counterJ = 0;
        tapAMaxX = Integer.MIN_VALUE;
        tapAMinX = Integer.MIN_VALUE;
        tapAMaxY = Integer.MIN_VALUE;
        tapAMinY = Integer.MIN_VALUE;
        counterO = 0;
        tapBMaxX = Integer.MIN_VALUE;
        tapBMinX = Integer.MIN_VALUE;
        tapBMaxY = Integer.MIN_VALUE;
        tapBMinY = Integer.MIN_VALUE;
        tapCStage = 0;
        tapCHealth = 3000;
        tapCHitTick = MapRenderer.tick - 1000;
        tapCMaxX = Integer.MIN_VALUE;
        tapCMinX = Integer.MIN_VALUE;
        tapCMaxY = Integer.MIN_VALUE;
        tapCMinY = Integer.MIN_VALUE;
        markerD = -1;
        lastBeatTick = MapRenderer.tick - 1000;
        tapDHealth = 300;
        tapDHitTick = MapRenderer.tick - 1000;
        tapDMaxX = Integer.MIN_VALUE;
        tapDMinX = Integer.MIN_VALUE;
        tapDMaxY = Integer.MIN_VALUE;
        tapDMinY = Integer.MIN_VALUE;
        markerE = -1;
    }

    /**
     * Runs one tick. The state loop comes first, then view and scroll, hit boxes, projectile
     * spawns, the cursor hit test, marker expiry and finally damage. The loop repeats whenever a
     * state changes, so the new state's entry work runs in the same tick.
     */
    static void update() {
        boolean advance = false;
        // Runs the state machine until no sub-machine requests another pass
        while (true) {
            // Cleared on every pass, so only a beat found on the final pass of the loop reaches
            // the spawning switch further down.
            advance = false;
            switch (state) {
                case 0:
                    return;
                // States 2, 4, 6 and 8 are 10-tick pauses. For example, state 2 entered at tick
                // 100 becomes state 3 at tick 110 with stateStart 110; the loop repeats, and case
                // 3 sees 0 elapsed and starts hit phase 1 that same tick.
                case 2: {
                    int elapsed = MapRenderer.tick - stateStart;
                    // The round check runs before the pause timer, so once both lanes are down the
                    // run jumps to state 6 instead of pausing.
                    if (tryBeginRound()) {
                        continue;
                    }
                    if (elapsed == 10) {
                        state = 3;
                        stateStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                }
                case 3:
                    if (tryBeginRound()) {
                        continue;
                    }
                    // Only on the entry tick; after that the hit phase runs in updateTimers, which
                    // moves state 3 to 4 when phase 5 ends.
                    if (MapRenderer.tick - stateStart == 0) {
                        hitPhase = 1;
                        hitPhaseStart = MapRenderer.tick;
                    }
                    break;
                case 4: {
                    int elapsed = MapRenderer.tick - stateStart;
                    if (tryBeginRound()) {
                        continue;
                    }
                    if (elapsed == 10) {
                        state = 5;
                        stateStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                }
                case 5:
                    if (tryBeginRound()) {
                        continue;
                    }
                    // The entry tick starts the sequence with a zero streak; tryFinishPhase
                    // returns to state 2 after four halves.
                    if (MapRenderer.tick - stateStart == 0) {
                        hitStreak = 0;
                        sequenceState = 1;
                        sequenceStart = MapRenderer.tick;
                    }
                    break;
                case 6: {
                    int elapsed = MapRenderer.tick - stateStart;
                    if (tryStartSpecial()) {
                        continue;
                    }
                    if (elapsed == 10) {
                        state = 7;
                        stateStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                }
                case 7: {
                    int elapsed = MapRenderer.tick - stateStart;
                    if (tryStartSpecial()) {
                        continue;
                    }
                    // The exit at 150 is checked before the beat, so beats fall on elapsed 0, 5,
                    // and so on up to 145: 30 volleys, the first on the entry tick.
                    if (elapsed == 150) {
                        state = 8;
                        stateStart = MapRenderer.tick;
                        continue;
                    }
                    if (elapsed % 5 == 0) {
                        advance = true;
                        noteBeat();
                    }
                    break;
                }
                case 8: {
                    int elapsed = MapRenderer.tick - stateStart;
                    if (tryStartSpecial()) {
                        continue;
                    }
                    if (elapsed == 10) {
                        state = 9;
                        stateStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                }
                case 9:
                    if (tryStartSpecial()) {
                        continue;
                    }
                    if (MapRenderer.tick - stateStart == 0) {
                        hitStreak = 0;
                        sequenceState = 1;
                        sequenceStart = MapRenderer.tick;
                    }
                    break;
                case 10:
                    // Until tapCStage reaches 2 a beat lands every 25 ticks; once it does, the
                    // timing changes and the sequence switches to its looping stage 9.
                    if (tapCStage == 2) {
                        MapRenderer.setTiming(26214, 50);
                        sequenceState = 9;
                        sequenceStart = MapRenderer.tick;
                        state = 11;
                        stateStart = MapRenderer.tick;
                        continue;
                    }
                    if ((MapRenderer.tick - stateStart) % 25 == 0) {
                        advance = true;
                        noteBeat();
                    }
                    break;
                case 11:
                    // The level clears once tapDHealth is zero or below: score is added, the
                    // cleared flag is set and the sequence is stopped.
                    if (tapDHealth <= 0) {
                        MapRenderer.addScore(100000);
                        MapRenderer.levelCleared = true;
                        MapRenderer.setTiming(8192, 50);
                        sequenceState = 0;
                        sequenceStart = MapRenderer.tick;
                        state = 12;
                        stateStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                case 12:
                    // Exact equality, so the flush is requested on the single tick 250 ticks after
                    // state 12 began.
                    if (MapRenderer.tick - stateStart == 250) {
                        MapRenderer.requestFlushNow();
                    }
                    break;
                default:
                    break;
            }
            // True only when the hit phase ends in state 3 and moves the main state to 4, so the
            // switch reruns at once with state 4.
            if (updateTimers()) {
                continue;
            }
            updateFlash();
            // True only when tryFinishPhase changed the main state; otherwise this pass is the
            // last.
            if (!updateSequence()) {
                break;
            }
        }
        if (state != 1 && state != 12) {
            // In states 1 and 12 the view keeps its last position; otherwise it follows the map
            // origin plus the offset.
            viewX = MapRenderer.originX + offsetX;
            viewY = MapRenderer.originY + offsetY;
            scrollAccum += MapRenderer.timelineSpeed;
            // Wrap the scroll position once it reaches 80 units of 4096
            while (scrollAccum / 4096 >= 80) {
                scrollAccum -= 327680;
            }
        }
        SpriteScene.setOrigin(viewX, viewY);
        // Values queued by drawHud(false) stay queued through every node lookup below until
        // clearCommands near the end of update drops them.
        drawHud(false);
        SpriteScene.locateNodeBounds(12558, 12931, 0);
        // Each bounds lookup leaves four results, stored as min X, max X, min Y, max Y: the same
        // order in which the hit tests pass them back.
        zoneAMinX = GameUtil.resultX;
        zoneAMaxX = GameUtil.resultY;
        zoneAMinY = GameUtil.resultX2;
        zoneAMaxY = GameUtil.resultY2;
        SpriteScene.locateNodeBounds(12558, 13135, 0);
        laneLeftMinX = GameUtil.resultX;
        laneLeftMaxX = GameUtil.resultY;
        laneLeftMinY = GameUtil.resultX2;
        laneLeftMaxY = GameUtil.resultY2;
        SpriteScene.locateNodeBounds(12558, 13339, 0);
        laneRightMinX = GameUtil.resultX;
        laneRightMaxX = GameUtil.resultY;
        laneRightMinY = GameUtil.resultX2;
        laneRightMaxY = GameUtil.resultY2;
        // Muzzle points are cleared every tick, so a spawn below only gets a real position during
        // hit phase 3 for a living lane.
        leftHitX = Integer.MIN_VALUE;
        leftHitY = Integer.MIN_VALUE;
        rightHitX = Integer.MIN_VALUE;
        rightHitY = Integer.MIN_VALUE;
        if (hitPhase == 3) {
            if (laneLeftHealth > 0) {
                SpriteScene.locateNode(12558, 13130, 0);
                leftHitX = GameUtil.resultX;
                leftHitY = GameUtil.resultY;
            }
            if (laneRightHealth > 0) {
                SpriteScene.locateNode(12558, 13334, 0);
                rightHitX = GameUtil.resultX;
                rightHitY = GameUtil.resultY;
            }
        }
        // Equal only on a tick when updateTimers recorded a left shot, which is every 5 ticks of
        // hit phase 3. The spawn goes alloc, kind, param, position, velocity, clear, and the
        // velocity comes from fireRandomShot's results.
        if (laneLeftHitTick == MapRenderer.tick) {
            MapRenderer.allocSlot();
            MapRenderer.setKind(0);
            MapRenderer.setParam(5);
            MapRenderer.setPosition(leftHitX, leftHitY);
            fireRandomShot();
            MapRenderer.setVelocity(GameUtil.resultX, GameUtil.resultY);
            MapRenderer.clearCurrentSlot();
        }
        if (laneRightHitTick == MapRenderer.tick) {
            MapRenderer.allocSlot();
            MapRenderer.setKind(0);
            MapRenderer.setParam(5);
            MapRenderer.setPosition(rightHitX, rightHitY);
            fireRandomShot();
            MapRenderer.setVelocity(GameUtil.resultX, GameUtil.resultY);
            MapRenderer.clearCurrentSlot();
        }
        // State 7 fires one projectile per beat from a random point among the four; state 10 fires
        // from all four. The points are captured first so the spawns use this tick's positions.
        switch (state) {
            case 7:
                captureShotPoints();
                if (advance) {
                    int shot = GameUtil.randomInt(0, 3);
                    int sway = GameUtil.randomInt(-168, 168);
                    // The sway sign is flipped for points 0 and 1. solveVector combines sway, the
                    // fixed -200 and the third argument into a velocity, which it leaves in
                    // GameUtil's results for setVelocity.
                    if (shot == 0 || shot == 1) {
                        sway = -sway;
                    }
                    MapRenderer.allocSlot();
                    MapRenderer.setKind(12);
                    MapRenderer.setParam(20);
                    switch (shot) {
                        case 0:
                            MapRenderer.setPosition(shotPoint0X, shotPoint0Y);
                            break;
                        case 1:
                            MapRenderer.setPosition(shotPoint1X, shotPoint1Y);
                            break;
                        case 2:
                            MapRenderer.setPosition(shotPoint2X, shotPoint2Y);
                            break;
                        case 3:
                            MapRenderer.setPosition(shotPoint3X, shotPoint3Y);
                            break;
                    }
                    MapRenderer.solveVector(sway, -200, 163840);
                    MapRenderer.setVelocity(GameUtil.resultX, GameUtil.resultY);
                    MapRenderer.clearCurrentSlot();
                }
                break;
            case 10:
                captureShotPoints();
                if (advance) {
                    // Four projectiles per beat, one from each point, with a narrower sway range
                    // than state 7 and 65536 in place of 163840.
                    for (int shot = 0; shot < 4; shot++) {
                        int sway = GameUtil.randomInt(-73, 73);
                        if (shot == 0 || shot == 1) {
                            sway = -sway;
                        }
                        MapRenderer.allocSlot();
                        MapRenderer.setKind(12);
                        MapRenderer.setParam(10);
                        switch (shot) {
                            case 0:
                                MapRenderer.setPosition(shotPoint0X, shotPoint0Y);
                                break;
                            case 1:
                                MapRenderer.setPosition(shotPoint1X, shotPoint1Y);
                                break;
                            case 2:
                                MapRenderer.setPosition(shotPoint2X, shotPoint2Y);
                                break;
                            case 3:
                                MapRenderer.setPosition(shotPoint3X, shotPoint3Y);
                                break;
                        }
                        MapRenderer.solveVector(sway, -200, 65536);
                        MapRenderer.setVelocity(GameUtil.resultX, GameUtil.resultY);
                        MapRenderer.clearCurrentSlot();
                    }
                }
                break;
        }
        SpriteScene.locateNodeBounds(12558, 13476, 0);
        tapAMinX = GameUtil.resultX;
        tapAMaxX = GameUtil.resultY;
        tapAMinY = GameUtil.resultX2;
        tapAMaxY = GameUtil.resultY2;
        SpriteScene.locateNodeBounds(12558, 13613, 0);
        tapBMinX = GameUtil.resultX;
        tapBMaxX = GameUtil.resultY;
        tapBMinY = GameUtil.resultX2;
        tapBMaxY = GameUtil.resultY2;
        // Computed once: for example tapAMinY 500, viewBottom 300 and a span of 40 give 500 - 300
        // - 20 = 180, and any negative result becomes 0.
        if (pulseBase == Integer.MIN_VALUE && state != 1) {
            int span = tapAMaxY - tapAMinY;
            pulseBase = Math.max(tapAMinY - MapRenderer.viewBottom - (span >> 1), 0);
        }
        SpriteScene.locateNodeBounds(12558, 12779, 0);
        tapCMinX = GameUtil.resultX;
        tapCMaxX = GameUtil.resultY;
        tapCMinY = GameUtil.resultX2;
        tapCMaxY = GameUtil.resultY2;
        if (state == 12) {
            // Addition binds before the shift, so this is (min + max) >> 1. With bounds 100 to 140
            // the center is 120, and a random 130 yields offX 10, so markerD moves to a random
            // spot in the box each tick.
            int centerX = tapCMinX + tapCMaxX >> 1;
            int centerY = tapCMinY + tapCMaxY >> 1;
            int offX = GameUtil.randomInt(tapCMinX, tapCMaxX) - centerX;
            int offY = GameUtil.randomInt(tapCMinY, tapCMaxY) - centerY;
            markerD = MapRenderer.allocNodeRandom(markerD, offX, offY);
        }
        SpriteScene.locateNodeBounds(12558, 12716, 0);
        tapDMinX = GameUtil.resultX;
        tapDMaxX = GameUtil.resultY;
        tapDMinY = GameUtil.resultX2;
        tapDMaxY = GameUtil.resultY2;
        // The first matching box wins, so the cursor takes at most one hit per update: 5 for the
        // tap A or B boxes, 2 for the rest. Lanes count only while alive and while tapCStage is 0
        // or 1, and node 12851's box is looked up only when nothing above matched.
        int hit = 0;
        if (MapRenderer.playMode == 0 && CursorController.isFlying() && state != 12) {
            if (CursorController.hitTest(tapAMinX, tapAMaxX, tapAMinY, tapAMaxY)) {
                hit = 5;
            } else if (CursorController.hitTest(tapBMinX, tapBMaxX, tapBMinY, tapBMaxY)) {
                hit = 5;
            } else if ((zoneAStage == 0 || zoneAStage == 1)
                    && CursorController.hitTest(zoneAMinX, zoneAMaxX, zoneAMinY, zoneAMaxY)) {
                hit = 2;
            } else if (CursorController.hitTest(tapCMinX, tapCMaxX, tapCMinY, tapCMaxY)) {
                hit = 2;
            } else if (tapCStage == 0 || tapCStage == 1) {
                if (laneLeftHealth > 0
                        && CursorController.hitTest(laneLeftMinX,
                                laneLeftMaxX,
                                laneLeftMinY,
                                laneLeftMaxY)) {
                    hit = 2;
                } else if (laneRightHealth > 0
                           && CursorController.hitTest(laneRightMinX,
                                   laneRightMaxX,
                                   laneRightMinY,
                                   laneRightMaxY)) {
                    hit = 2;
                } else {
                    SpriteScene.locateNodeBounds(12558, 12851, 0);
                    if (CursorController.hitTest(GameUtil.resultX,
                            GameUtil.resultY,
                            GameUtil.resultX2,
                            GameUtil.resultY2)) {
                        hit = 2;
                    }
                }
            }
        }
        // Queued display values are dropped, each marker handle is replaced by what removeExpired
        // returns, and damage is applied last, after all state for this tick is settled.
        SpriteScene.clearCommands();
        markerA = MapRenderer.removeExpired(markerA);
        markerB = MapRenderer.removeExpired(markerB);
        markerC = MapRenderer.removeExpired(markerC);
        markerD = MapRenderer.removeExpired(markerD);
        markerE = MapRenderer.removeExpired(markerE);
        if (hit != 0) {
            CursorController.takeDamage(hit);
        }
    }


    /**
     * Switches to state 6 only when both lanes are down and neither the hit phase nor the sequence
     * is running, so it never cuts a phase short. It also starts the flash and sets the timing,
     * and returns true so the caller reruns its loop.
     */
    private static boolean tryBeginRound() {
        if (laneLeftHealth <= 0 && laneRightHealth <= 0
                && hitPhase == 0 && sequenceState == 0) {
            flashState = 1;
            flashStart = MapRenderer.tick;
            MapRenderer.setTiming(13107, 50);
            state = 6;
            stateStart = MapRenderer.tick;
            return true;
        }
        return false;
    }

    /**
     * Leaves a velocity in GameUtil.resultX and resultY, built from a random sway in -77 to 77,
     * the fixed -200 and 114688; both callers read it on the next line.
     */
    private static void fireRandomShot() {
        int sway = GameUtil.randomInt(-77, 77);
        MapRenderer.solveVector(sway, -200, 114688);
    }

    /**
     * From states 6 to 9, moves to state 10 once zoneAStage is 2 and the sequence is idle; it
     * returns true so update loops again.
     */
    private static boolean tryStartSpecial() {
        if (zoneAStage == 2 && sequenceState == 0) {
            MapRenderer.setTiming(19661, 50);
            state = 10;
            stateStart = MapRenderer.tick;
            return true;
        }
        return false;
    }

    /**
     * Advances the hit phase, then both lane animations. The hit-phase switch repeats through
     * continue, so a new phase starts at 0 elapsed in the same tick, but each lane moves at most
     * one step per call. Phases last 52, 65, 100, 70 and 43 ticks, 330 from phase 1 back to 0.
     * Returns true only when phase 5 ends in state 3.
     */
    private static boolean updateTimers() {
        do {
            switch (hitPhase) {
                case 1:
                    if (MapRenderer.tick - hitPhaseStart == 52) {
                        hitPhase = 2;
                        hitPhaseStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                case 2:
                    if (MapRenderer.tick - hitPhaseStart == 65) {
                        hitPhase = 3;
                        hitPhaseStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                case 3:
                    int elapsed = MapRenderer.tick - hitPhaseStart;
                    if (elapsed < 100) {
                        // Shots fall on elapsed 0, 5, and so on up to 95: 20 per living lane. At
                        // elapsed 100, and 100 % 5 is 0, the phase moves to 4 on that very tick.
                        if (elapsed % 5 == 0) {
                            if (laneLeftHealth > 0) {
                                laneLeftHitTick = MapRenderer.tick;
                                // A shot starts the lane animation only when it is idle, so shots
                                // 5 ticks apart do not restart the 29-tick animation.
                                if (leftLaneState == 0) {
                                    leftLaneState = 1;
                                    leftLaneStart = MapRenderer.tick;
                                }
                            }
                            if (laneRightHealth > 0) {
                                laneRightHitTick = MapRenderer.tick;
                                if (rightLaneState == 0) {
                                    rightLaneState = 1;
                                    rightLaneStart = MapRenderer.tick;
                                }
                            }
                        }
                    } else if (elapsed % 5 == 0) {
                        hitPhase = 4;
                        hitPhaseStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                case 4:
                    if (MapRenderer.tick - hitPhaseStart == 70) {
                        hitPhase = 5;
                        hitPhaseStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                case 5:
                    if (MapRenderer.tick - hitPhaseStart == 43) {
                        hitPhase = 0;
                        hitPhaseStart = MapRenderer.tick;
                        // Outside state 3 the loop goes on with hitPhase 0, which matches no case
                        // and falls through to the lane machines.
                        if (state == 3) {
                            state = 4;
                            stateStart = MapRenderer.tick;
                            return true;
                        }
                        continue;
                    }
                    break;
            }
            switch (leftLaneState) {
                case 1:
                    if (MapRenderer.tick - leftLaneStart == 6) {
                        leftLaneCount = 0;
                        leftLaneState = 2;
                        leftLaneStart = MapRenderer.tick;
                    }
                    break;
                case 2:
                    // Two 6-tick steps, then state 3; together with 6 ticks in state 1 and 11 in
                    // state 3, that makes 29 ticks.
                    if (MapRenderer.tick - leftLaneStart == 6) {
                        leftLaneCount++;
                        if (leftLaneCount == 2) {
                            leftLaneState = 3;
                        }
                        leftLaneStart = MapRenderer.tick;
                    }
                    break;
                case 3:
                    if (MapRenderer.tick - leftLaneStart == 11) {
                        leftLaneState = 0;
                        leftLaneStart = MapRenderer.tick;
                    }
                    break;
            }
            switch (rightLaneState) {
                case 1:
                    if (MapRenderer.tick - rightLaneStart == 6) {
                        rightLaneCount = 0;
                        rightLaneState = 2;
                        rightLaneStart = MapRenderer.tick;
                    }
                    break;
                case 2:
                    if (MapRenderer.tick - rightLaneStart == 6) {
                        rightLaneCount++;
                        if (rightLaneCount == 2) {
                            rightLaneState = 3;
                        }
                        rightLaneStart = MapRenderer.tick;
                    }
                    break;
                case 3:
                    if (MapRenderer.tick - rightLaneStart == 11) {
                        rightLaneState = 0;
                        rightLaneStart = MapRenderer.tick;
                    }
                    break;
            }
            return false;
        } while (true);
    }

    /**
     * Flash state 1 lasts 38 ticks and then becomes 2, which no case here leaves; states 0 and 2
     * both exit at once. drawHud's ramp of 1600 to 1637 then holds at 1638.
     */
    private static void updateFlash() {
        do {
            switch (flashState) {
                case 0:
                    return;
                case 1:
                    if (MapRenderer.tick - flashStart == 38) {
                        flashState = 2;
                        flashStart = MapRenderer.tick;
                        continue;
                    }
                    break;
            }
            return;
        } while (true);
    }

    /**
     * Each locateNode call leaves a point in GameUtil.resultX and resultY, copied out at once
     * before the next call overwrites them.
     */
    private static void captureShotPoints() {
        SpriteScene.locateNode(12558, 12808, 0);
        shotPoint0X = GameUtil.resultX;
        shotPoint0Y = GameUtil.resultY;
        SpriteScene.locateNode(12558, 12813, 0);
        shotPoint1X = GameUtil.resultX;
        shotPoint1Y = GameUtil.resultY;
        SpriteScene.locateNode(12558, 12818, 0);
        shotPoint2X = GameUtil.resultX;
        shotPoint2Y = GameUtil.resultY;
        SpriteScene.locateNode(12558, 12823, 0);
        shotPoint3X = GameUtil.resultX;
        shotPoint3Y = GameUtil.resultY;
    }

    private static void noteBeat() {
        // A beat within 2 ticks of the last one is ignored; drawHud's beat mapping lasts those
        // same 2 ticks.
        if (MapRenderer.tick - lastBeatTick >= 2) {
            lastBeatTick = MapRenderer.tick;
        }
    }

    /**
     * Runs the two-half cycle. In state 5 the stages take 20, 15, 16 and 10 ticks, 61 per half.
     * hitStreak grows at the end of stages 4 and 8, so the entry check of stage 1 or 5 sees 4
     * after four halves, 244 ticks after the start. In state 9 it is 20 + 10 + 16 + 20 = 66 per
     * half, so 264 ticks.
     */
    private static boolean updateSequence() {
        do {
            switch (sequenceState) {
                case 1:
                    int elapsed = MapRenderer.tick - sequenceStart;
                    int holdLen = getHoldLength();
                    if (elapsed == 0) {
                        // The finish check runs only on a half's first tick; true means the main
                        // state changed and update must loop again.
                        if (tryFinishPhase()) {
                            return true;
                        }
                    } else if (elapsed == holdLen) {
                        sequenceState = 2;
                        sequenceStart = MapRenderer.tick;
                        continue;
                    }
                    // Runs on every tick of the hold that does not leave it, elapsed 0 included:
                    // 20 bumps for a 20-tick hold, so the 0 to 19 counter ends each hold where it
                    // began.
                    bumpCounterJ();
                    return false;
                case 2:
                    if (MapRenderer.tick - sequenceStart == getGapLength()) {
                        sequenceState = 3;
                        sequenceStart = MapRenderer.tick;
                        continue;
                    }
                    return false;
                case 3:
                    if (MapRenderer.tick - sequenceStart == 16) {
                        sequenceState = 4;
                        sequenceStart = MapRenderer.tick;
                        continue;
                    }
                    return false;
                case 4:
                    if (MapRenderer.tick - sequenceStart == getPulseLength()) {
                        hitStreak++;
                        sequenceState = 5;
                        sequenceStart = MapRenderer.tick;
                        continue;
                    }
                    return false;
                case 5:
                    elapsed = MapRenderer.tick - sequenceStart;
                    holdLen = getHoldLength();
                    if (elapsed == 0) {
                        if (tryFinishPhase()) {
                            return true;
                        }
                    } else if (elapsed == holdLen) {
                        sequenceState = 6;
                        sequenceStart = MapRenderer.tick;
                        continue;
                    }
                    bumpCounterO();
                    return false;
                case 6:
                    if (MapRenderer.tick - sequenceStart == getGapLength()) {
                        sequenceState = 7;
                        sequenceStart = MapRenderer.tick;
                        continue;
                    }
                    return false;
                case 7:
                    if (MapRenderer.tick - sequenceStart == 16) {
                        sequenceState = 8;
                        sequenceStart = MapRenderer.tick;
                        continue;
                    }
                    return false;
                case 8:
                    if (MapRenderer.tick - sequenceStart == getPulseLength()) {
                        hitStreak++;
                        sequenceState = 1;
                        sequenceStart = MapRenderer.tick;
                        continue;
                    }
                    return false;
                case 9:
                    // Stage 9 cycles both counters every tick until state 11 ends and sets the
                    // sequence back to 0.
                    bumpCounterJ();
                    bumpCounterO();
                    return false;
                default:
                    return false;
            }
        } while (true);
    }

    private static void bumpCounterJ() {
        // Wraps within 0 to 19, matching the 1900 to 1919 range that drawHud maps.
        counterJ++;
        if (counterJ == 20) {
            counterJ = 0;
        }
    }

    private static void bumpCounterO() {
        counterO++;
        if (counterO == 20) {
            counterO = 0;
        }
    }

    /**
     * After four halves, state 5 goes back to the pause in state 2 for another hit phase, and
     * state 9 goes back to state 6. Both clear the sequence and return true so update loops again.
     */
    private static boolean tryFinishPhase() {
        switch (state) {
            case 5:
                if (hitStreak >= 4) {
                    sequenceState = 0;
                    sequenceStart = MapRenderer.tick;
                    state = 2;
                    stateStart = MapRenderer.tick;
                    return true;
                }
                break;
            case 9:
                if (hitStreak >= 4) {
                    sequenceState = 0;
                    sequenceStart = MapRenderer.tick;
                    state = 6;
                    stateStart = MapRenderer.tick;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * The 0 returned for other states is not reached during stages 1 to 8: every transition out of
     * state 5 or 9 either requires the sequence to be idle or clears it.
     */
    private static int getHoldLength() {
        switch (state) {
            case 5:
                return 20;
            case 9:
                return 20;
        }
        return 0;
    }

    /**
     * For the same reason drawHud's division by this value only happens in states 5 and 9, where
     * it is 15 or 10.
     */
    private static int getGapLength() {
        switch (state) {
            case 5:
                return 15;
            case 9:
                return 10;
        }
        return 0;
    }

    /**
     * Divisor for drawHud's return movement in stages 4 and 8: 10 ticks in state 5, 20 in state 9.
     */
    private static int getPulseLength() {
        switch (state) {
            case 5:
                return 10;
            case 9:
                return 20;
        }
        return 0;
    }


    /**
     * In every state but 1 and 12 the scene draws each frame; in those two, it draws only when a
     * box 120 units each side of the view meets the alternate clip. Markers are drawn at the
     * centers of their boxes.
     */
    static void render() {
        if (state == 0) {
            return;
        }

        // Idle and finished states only draw while the view is inside the clip area
        if (state != 1 && state != 12
                || MapRenderer.intersectsAltClip(viewX - 120,
                        viewX + 120,
                        viewY - 120,
                        viewY + 120)) {
            // The translation is wrapped in push and pop so it cannot leak. drawHud(true) queues
            // the full set of values before the children draw, and clearCommands drops them
            // afterwards.
            SpriteScene.pushState();
            SpriteScene.translate(viewX, viewY);
            drawHud(true);
            SpriteScene.drawChildren(12558, 0);
            SpriteScene.clearCommands();
            SpriteScene.popState();

            int centerX;
            int centerY;
            if (markerA != -1) {
                // Addition binds before the shift, so bounds 10 and 30 give a center of 20.
                centerX = zoneAMinX + zoneAMaxX >> 1;
                centerY = zoneAMinY + zoneAMaxY >> 1;
                MapRenderer.drawNodes(markerA, centerX, centerY);
            }
            if (markerB != -1) {
                centerX = laneLeftMinX + laneLeftMaxX >> 1;
                centerY = laneLeftMinY + laneLeftMaxY >> 1;
                MapRenderer.drawNodes(markerB, centerX, centerY);
            }
            if (markerC != -1) {
                centerX = laneRightMinX + laneRightMaxX >> 1;
                centerY = laneRightMinY + laneRightMaxY >> 1;
                MapRenderer.drawNodes(markerC, centerX, centerY);
            }
            if (markerD != -1) {
                centerX = tapCMinX + tapCMaxX >> 1;
                centerY = tapCMinY + tapCMaxY >> 1;
                MapRenderer.drawNodes(markerD, centerX, centerY);
            }
            if (markerE != -1) {
                centerX = tapDMinX + tapDMaxX >> 1;
                centerY = tapDMinY + tapDMaxY >> 1;
                MapRenderer.drawNodes(markerE, centerX, centerY);
            }
        }
    }

    /**
     * update passes false and render passes true; only the full call adds scroll, zone A, lane,
     * lane-animation, tap C and tap D values. Each value is a fixed base plus ticks elapsed in
     * some timer.
     */
    private static void drawHud(boolean full) {
        if (full) {
            // 100 plus whole scroll units; the wrap keeps it within 100 to 179 while the
            // accumulator is not negative.
            SpriteScene.addValueMapping(12563, scrollAccum / 4096 + 100);
        }
        switch (tapCStage) {
            case 0:
            case 1:
                // For a non-negative tick this cycles from 200 to 259, repeating every 60 ticks.
                int blink = 200 + MapRenderer.tick % 60;
                SpriteScene.addValueMapping(12858, blink);
                int pos;
                if (full) {
                    switch (zoneAStage) {
                        case 0:
                            // 300 to 313 over the 14 ticks after a hit.
                            if (MapRenderer.tick - lastHitTick < 14) {
                                SpriteScene.addValueMapping(12863,
                                        300 + (MapRenderer.tick - lastHitTick));
                            }

                            SpriteScene.addValueMapping(12919, blink);
                            SpriteScene.addValueMapping(12925, blink);
                            break;
                        case 1:
                            if (MapRenderer.tick - lastHitTick < 14) {
                                SpriteScene.addValueMapping(12863,
                                        400 + (MapRenderer.tick - lastHitTick));
                            } else {
                                SpriteScene.addValueMapping(12863, 390);
                            }
                            break;
                        case 2:
                            SpriteScene.addValueMapping(12863, 490);
                            break;
                    }
                }
                switch (hitPhase) {
                    case 1:
                        // Phase 1 gives 500 to 551 and phase 2 gives 600 to 664; the 664 used at
                        // rest in phase 3 equals phase 2's last value.
                        pos = MapRenderer.tick - hitPhaseStart + 500;
                        SpriteScene.addValueMapping(12938, pos);
                        SpriteScene.addValueMapping(13142, pos);
                        break;
                    case 2:
                        pos = MapRenderer.tick - hitPhaseStart + 600;
                        SpriteScene.addValueMapping(12938, pos);
                        SpriteScene.addValueMapping(13142, pos);
                        break;
                    case 3:
                        // 800 or 801 for the 2 ticks after each shot, then back to 664.
                        if (MapRenderer.tick - laneLeftHitTick < 2) {
                            SpriteScene.addValueMapping(12938,
                                    800 + (MapRenderer.tick - laneLeftHitTick));
                        } else {
                            SpriteScene.addValueMapping(12938, 664);
                        }

                        if (MapRenderer.tick - laneRightHitTick < 2) {
                            SpriteScene.addValueMapping(13142,
                                    800 + (MapRenderer.tick - laneRightHitTick));
                        } else {
                            SpriteScene.addValueMapping(13142, 664);
                        }

                        if (full) {
                            // 700 to 704 repeating; phase 3 starts with a shot at elapsed 0, so
                            // the cycle stays in step with the 5-tick shots.
                            pos = 700 + (MapRenderer.tick - hitPhaseStart) % 5;
                            SpriteScene.addValueMapping(13009, pos);
                            SpriteScene.addValueMapping(13213, pos);
                        }
                        break;
                    case 4:
                        // Phase 4 gives 1200 to 1269 and phase 5 gives 1400 to 1442.
                        pos = MapRenderer.tick - hitPhaseStart + 1200;
                        SpriteScene.addValueMapping(12938, pos);
                        SpriteScene.addValueMapping(13142, pos);
                        break;
                    case 5:
                        pos = MapRenderer.tick - hitPhaseStart + 1400;
                        SpriteScene.addValueMapping(12938, pos);
                        SpriteScene.addValueMapping(13142, pos);
                        break;
                }
                if (full) {
                    if (laneLeftHealth > 0) {
                        // The same 1300 to 1313 value goes to seven nodes during the 14 ticks
                        // after laneLeftTick.
                        if (MapRenderer.tick - laneLeftTick < 14) {
                            pos = 1300 + (MapRenderer.tick - laneLeftTick);
                            SpriteScene.addValueMapping(12970, pos);
                            SpriteScene.addValueMapping(12992, pos);
                            SpriteScene.addValueMapping(13019, pos);
                            SpriteScene.addValueMapping(13041, pos);
                            SpriteScene.addValueMapping(13063, pos);
                            SpriteScene.addValueMapping(13085, pos);
                            SpriteScene.addValueMapping(13107, pos);
                        }
                    } else {
                        // The min gives 0 whenever laneLeftTick is not later than the current
                        // tick, so the value is 1500, the same one the right lane uses.
                        pos = 1500 + Math.min(MapRenderer.tick - laneLeftTick, 0);
                        SpriteScene.addValueMapping(12948, pos);
                        SpriteScene.addValueMapping(12965, pos);
                    }

                    if (laneRightHealth > 0) {
                        if (MapRenderer.tick - laneRightTick < 14) {
                            pos = 1300 + (MapRenderer.tick - laneRightTick);
                            SpriteScene.addValueMapping(13174, pos);
                            SpriteScene.addValueMapping(13196, pos);
                            SpriteScene.addValueMapping(13223, pos);
                            SpriteScene.addValueMapping(13245, pos);
                            SpriteScene.addValueMapping(13267, pos);
                            SpriteScene.addValueMapping(13289, pos);
                            SpriteScene.addValueMapping(13311, pos);
                        }
                    } else {
                        SpriteScene.addValueMapping(13152, 1500);
                        SpriteScene.addValueMapping(13169, 1500);
                    }


                    switch (leftLaneState) {
                        case 1:
                            // 900 to 905 in state 1, 1000 to 1005 in each step of state 2 (the
                            // start resets every 6 ticks), and 1100 to 1110 in state 3.
                            SpriteScene.addValueMapping(13620,
                                    MapRenderer.tick - leftLaneStart + 900);
                            break;
                        case 2:
                            SpriteScene.addValueMapping(13620,
                                    MapRenderer.tick - leftLaneStart + 1000);
                            break;
                        case 3:
                            SpriteScene.addValueMapping(13620,
                                    MapRenderer.tick - leftLaneStart + 1100);
                            break;
                    }


                    switch (rightLaneState) {
                        case 1:
                            SpriteScene.addValueMapping(13679,
                                    MapRenderer.tick - rightLaneStart + 900);
                            break;
                        case 2:
                            SpriteScene.addValueMapping(13679,
                                    MapRenderer.tick - rightLaneStart + 1000);
                            break;
                        case 3:
                            SpriteScene.addValueMapping(13679,
                                    MapRenderer.tick - rightLaneStart + 1100);
                            break;
                    }
                }
                switch (flashState) {
                    case 1:
                        // 1600 to 1637 over the 38-tick flash; state 2 holds 1638, so the value
                        // runs on without a jump.
                        SpriteScene.addValueMapping(12786, MapRenderer.tick - flashStart + 1600);
                        break;
                    case 2:
                        SpriteScene.addValueMapping(12786, 1638);
                        break;
                }
                if (MapRenderer.tick - lastBeatTick < 2) {
                    SpriteScene.addValueMapping(12723, 1700 + (MapRenderer.tick - lastBeatTick));
                }

                if (full) {
                    switch (tapCStage) {
                        case 1:
                            SpriteScene.addValueMapping(12728, 2500);
                            break;
                    }
                    if (MapRenderer.tick - tapCHitTick < 14) {
                        // 2400 to 2413 over the 14 ticks after tap C's last hit.
                        SpriteScene.addValueMapping(12762, 2400 + (MapRenderer.tick - tapCHitTick));
                    }
                }
                break;
            case 2:
                if (full) {
                    // Once tapCStage is 2 this branch adds values only when full is true; tap D
                    // shows 2700 to 2713 after a hit and 2800 once its health is gone.
                    SpriteScene.addValueMapping(12723, 2600);
                    if (tapDHealth > 0) {
                        if (MapRenderer.tick - tapDHitTick < 14) {
                            SpriteScene.addValueMapping(12693, 2700 + (MapRenderer.tick - tapDHitTick));
                        }
                    } else {
                        SpriteScene.addValueMapping(12693, 2800);
                    }
                }
                break;
        }
        // Both counters are mapped on every call, full or not.
        SpriteScene.addValueMapping(13346, 1900 + counterJ);
        SpriteScene.addValueMapping(13483, 1900 + counterO);
        switch (sequenceState) {
            case 0:
                return;
            case 1:
                int elapsed = MapRenderer.tick - sequenceStart;
                int holdLen = getHoldLength();
                // 20 / 6 * 6 is 18, so the 2000 to 2005 cycle shows for elapsed 0 to 17 and
                // nothing during the last 2 ticks of the hold.
                if (elapsed < holdLen / 6 * 6) {
                    SpriteScene.addValueMapping(13446, 2000 + elapsed % 6);
                }
                return;
            case 2:
                elapsed = MapRenderer.tick - sequenceStart;
                int gapLen = getGapLength();
                // Moves from 0 toward -pulseBase; the multiply comes before the divide, so
                // pulseBase 180, a 15-tick gap and elapsed 5 give -60.
                SpriteScene.addOffsetSub(13446, -(pulseBase * elapsed / gapLen));
                return;
            case 3:
                elapsed = MapRenderer.tick - sequenceStart;
                // Holds at -pulseBase while mapping 2100 to 2115 over the fixed 16 ticks.
                SpriteScene.addOffsetSub(13446, -pulseBase);
                SpriteScene.addValueMapping(13446, elapsed + 2100);
                return;
            case 4:
                elapsed = MapRenderer.tick - sequenceStart;
                int pulseLen = getPulseLength();
                // Moves back from -pulseBase toward 0: pulseBase 180, pulse length 10 and elapsed
                // 5 give 90 - 180 = -90.
                SpriteScene.addOffsetSub(13446, pulseBase * elapsed / pulseLen - pulseBase);
                return;
            case 5:
                elapsed = MapRenderer.tick - sequenceStart;
                holdLen = getHoldLength();
                if (elapsed < holdLen / 6 * 6) {
                    SpriteScene.addValueMapping(13583, 2000 + elapsed % 6);
                }
                return;
            case 6:
                elapsed = MapRenderer.tick - sequenceStart;
                gapLen = getGapLength();
                SpriteScene.addOffsetSub(13583, -(pulseBase * elapsed / gapLen));
                return;
            case 7:
                elapsed = MapRenderer.tick - sequenceStart;
                SpriteScene.addOffsetSub(13583, -pulseBase);
                SpriteScene.addValueMapping(13583, elapsed + 2100);
                return;
            case 8:
                elapsed = MapRenderer.tick - sequenceStart;
                pulseLen = getPulseLength();
                SpriteScene.addOffsetSub(13583, pulseBase * elapsed / pulseLen - pulseBase);
                return;
            case 9:
                // Both nodes show the same 2000 to 2005 cycle for as long as stage 9 lasts.
                int pos = 2000 + (MapRenderer.tick - sequenceStart) % 6;
                SpriteScene.addValueMapping(13446, pos);
                SpriteScene.addValueMapping(13583, pos);
                return;
        }
    }

}
