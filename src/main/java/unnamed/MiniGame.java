/*
 * Runs a multi-stage enemy encounter that advances once per tick. setActive(true) places it and
 * resets every counter, and startRound moves it from idle into its first firing stage. update then
 * steps a main state machine plus three lower counters (phase, subState, subPhaseB), and their
 * transitions can feed back into the main state within the same tick. update also recomputes the
 * two damageable boxes, the three contact boxes and the muzzle point from sprite-node lookups,
 * spawns shots and moves up to five projectile slots. handleHits applies incoming damage to the
 * stored boxes, render draws the sprite tree, slots and effects, and getBossHealth reports health
 * out of 3000.
 */
package unnamed;

/**
 * Every field and method is static, so only one encounter exists at a time, and each method reads
 * and writes the same shared fields.
 */
final class MiniGame {
    /**
     * Main state: 0 inactive, 1 placed but idle, 2 slow sweep and fire, 3 aiming and phase
     * sequence, 4 short transition, 5 fast sweep and fire, 6 projectile volley, 7 defeated and
     * winding down.
     */
    private static int state;
    /**
     * Tick on which the current main state was entered; each case measures its elapsed time from
     * here, so elapsed is 0 on the first tick of a state.
     */
    private static int stateStartTick;
    /**
     * World position of the sprite root; after startRound it is rebuilt each tick from the map
     * origin plus offsetX/offsetY, except in states 1 and 7.
     */
    private static int posX;
    private static int posY;
    /**
     * Position relative to the map origin, captured by startRound so the sprite follows map
     * scrolling; Integer.MIN_VALUE until then.
     */
    private static int offsetX;
    private static int offsetY;
    /**
     * Counts update calls outside states 1 and 7; drawHud derives looping detail frames from it.
     */
    private static int stepCount;
    /**
     * Start tick of the 18-tick step animation that drawHud plays from this tick onward.
     */
    private static int nextStepTick;
    /**
     * 1 means sweepAngle is rising, 0 falling; Integer.MIN_VALUE until startRound sets 1.
     */
    private static int sweepDirection;
    /**
     * Fixed-point angle; drawHud rounds it with fixedRound and applies it as an offset to node
     * 10994.
     */
    private static int sweepAngle;
    /**
     * Start of the 5-tick action animation; markAction only restarts it after 5 ticks have passed.
     */
    private static int lastActionTick;
    /**
     * Timeline speed saved when the encounter is won and restored 250 ticks later;
     * Integer.MIN_VALUE when nothing is saved.
     */
    private static int savedSpeed;
    /**
     * Sequence inside state 3 (1 to 6) that advancePhase steps; 7 means the first box is
     * destroyed, and 0 is idle.
     */
    private static int phase;
    private static int phaseStartTick;
    /**
     * Health of the first box, starting at 1000; handleHits sets phase 7 once it drops to 0 or
     * below.
     */
    private static int hitHealth;
    /**
     * X of node 11468 from the previous update, refreshed only in state 3; the aiming step turns
     * sweepAngle toward the cursor by comparing it with this.
     */
    private static int targetX;
    /**
     * Bounds of the first damageable box, filled from locateNodeBounds in the order min X, max X,
     * min Y, max Y and read by handleHits and render.
     */
    private static int hitMinX;
    private static int hitMaxX;
    private static int hitMinY;
    private static int hitMaxY;
    /**
     * Handle of the hit-effect node chain for the first box; -1 means no chain.
     */
    private static int hitEffects;
    /**
     * Tick of the last hit on the first box; drawHud plays a 14-tick flash from it.
     */
    private static int lastHitTick;
    /**
     * Tick of the last fired shot (drives a 5-tick frame) and of the last shot that used the first
     * timing pair (drives a 20-tick frame).
     */
    private static int lastStepTick;
    private static int lastCycleTick;
    /**
     * Volley sequence run by advanceSlots during state 6: 1 to 3 launch slots, 4 waits, 5 to 8
     * pick targets, 9 drops slots, 10 to 11 finish; 0 is idle.
     */
    private static int subState;
    private static int subStateStartTick;
    /**
     * Which of two launch nodes the volley uses: 0 after a sweep ends at the upper limit, 1 after
     * one ends at the lower limit.
     */
    private static int variant;
    /**
     * Index of the next slot to launch while subState is 3; it counts from 0 up to 5.
     */
    private static int slotIndex;
    /**
     * Square of 100 units centred on the cursor, relative to the map origin, from which target
     * points are drawn at random.
     */
    private static int rangeMinX;
    private static int rangeMaxX;
    private static int rangeMinY;
    private static int rangeMaxY;
    /**
     * Per-slot state: 0 unused or destroyed, 1 launched and moving with rising Y, 2 left the clip
     * area and waiting, 3 target chosen, 4 dropping toward its target.
     */
    private static byte[] slotState = new byte[5];
    private static int[] slotTick = new int[5];
    /**
     * Slot start X is kept relative to originX; start Y is fixed point relative to originY and is
     * rounded with fixedRound before use.
     */
    private static short[] slotStartX = new short[5];
    private static int[] slotStartY = new int[5];
    /**
     * Target point relative to the map origin, chosen at random inside the cursor range.
     */
    private static short[] slotTargetX = new short[5];
    private static short[] slotTargetY = new short[5];
    /**
     * Health of the second box: 50 for the short target in state 2, 2000 from state 4 on;
     * Integer.MIN_VALUE before state 2.
     */
    private static int hit2Health;
    private static int hit2MinX;
    private static int hit2MaxX;
    private static int hit2MinY;
    private static int hit2MaxY;
    private static int hit2Effects;
    private static int lastHit2Tick;
    /**
     * Secondary animation counter stepped by advancePhaseB: 0 idle with a random delay, 1 and 2
     * opening then held, 3 closing, 4 a 15-tick cycle.
     */
    private static int subPhaseB;
    private static int subPhaseBStartTick;
    /**
     * Ticks subPhaseB 0 waits before starting a state-4 cycle; randomizeDelay picks it from
     * randomInt(10, 60).
     */
    private static int nextDelay;

    /**
     * Turning off only sets state 0; every other field keeps its value until the next activation
     * resets it.
     */
    static void setActive(boolean active) {
        if (!active) {
            state = 0;
            return;
        }
        int i;
        state = 1;
        stateStartTick = MapRenderer.tick;
        // readCoordPair leaves its result in GameUtil.resultX/resultY, which become the initial
        // world position.
        GameUtil.readCoordPair();
        posX = GameUtil.resultX;
        posY = GameUtil.resultY;
        // Integer.MIN_VALUE marks a value that has not been computed yet; later code overwrites
        // each one before relying on it.
        offsetX = Integer.MIN_VALUE;
        offsetY = Integer.MIN_VALUE;
        stepCount = 0;
        // Times set 1000 ticks in the past keep every "fewer than N ticks since" animation check
        // in drawHud from firing at start.
        nextStepTick = MapRenderer.tick - 1000;
        sweepDirection = Integer.MIN_VALUE;
        sweepAngle = 0;
        lastActionTick = MapRenderer.tick - 1000;
        savedSpeed = Integer.MIN_VALUE;
        phase = 0;
        phaseStartTick = MapRenderer.tick;
        // The first box gets 1000 health; getBossHealth adds 2000 to it so the bar starts at 3000
        // of 3000.
        hitHealth = 1000;
        targetX = Integer.MIN_VALUE;
        hitMaxX = Integer.MIN_VALUE;
        hitMinX = Integer.MIN_VALUE;
        hitMaxY = Integer.MIN_VALUE;
        hitMinY = Integer.MIN_VALUE;
        hitEffects = -1;
        lastHitTick = MapRenderer.tick - 1000;
        lastStepTick = MapRenderer.tick - 1000;
        lastCycleTick = MapRenderer.tick - 1000;
        subState = 0;
        subStateStartTick = MapRenderer.tick;
        // Only state and tick are cleared; slot positions and targets are always written before a
        // slot enters the state that reads them.
        for (i = 0; i < 5; ++i) {
            slotState[i] = 0;
            slotTick[i] = MapRenderer.tick;
        }
        hit2Health = Integer.MIN_VALUE;
        hit2MaxX = Integer.MIN_VALUE;
        hit2MinX = Integer.MIN_VALUE;
        hit2MaxY = Integer.MIN_VALUE;
        hit2MinY = Integer.MIN_VALUE;
        hit2Effects = -1;
        lastHit2Tick = MapRenderer.tick - 1000;
        subPhaseB = 0;
        subPhaseBStartTick = MapRenderer.tick;
        // Gives subPhaseB its first idle delay.
        MiniGame.randomizeDelay();
    }

    /**
     * Has an effect only in state 1, so calling it twice or before setActive(true) changes
     * nothing.
     */
    static void startRound() {
        if (state == 1) {
            // Stores the current position relative to the map origin so that later updates can
            // follow scrolling.
            MiniGame.offsetX = MiniGame.posX - MapRenderer.originX;
            MiniGame.offsetY = MiniGame.posY - MapRenderer.originY;
            // Backdates the step timer by 18 ticks; the default branch of update reschedules the
            // step animation when tick minus nextStepTick is exactly 18.
            MiniGame.nextStepTick = MapRenderer.tick - 18;
            MiniGame.sweepDirection = 1;
            state = 2;
            stateStartTick = MapRenderer.tick;
        }
    }

    /**
     * Advances the encounter by one tick. The loop keeps running while a state changes, so a new
     * state runs its first-tick work on the tick it is entered. It then updates the position,
     * recomputes boxes and points from the sprite tree, fires, launches slots, applies contact
     * damage and moves slots.
     */
    static void update() {
        int elapsed;
        int shotDamage;
        int shotKind;
        int shotSpeed;
        int shotFlags;
        // Each case that changes state uses continue to run the new state at once; the loop also
        // repeats when advancePhase or advanceSlots reports that it changed state.
        while (true) {
            // Shot values are cleared on every pass, so only a shot chosen in the final pass of
            // the tick is spawned after the loop.
            shotKind = Integer.MIN_VALUE;
            shotDamage = Integer.MIN_VALUE;
            shotSpeed = Integer.MIN_VALUE;
            shotFlags = Integer.MIN_VALUE;
            switch (state) {
                // Idle state: nothing happens until startRound.
                case 1: {
                    break;
                }
                case 2: {
                    elapsed = MapRenderer.tick - stateStartTick;
                    // If the first box was destroyed, this switches to state 4 and restarts the
                    // loop.
                    if (MiniGame.interruptIfHit()) continue;
                    // On entry, a sweep angle left outside the range (state 3 can turn it as far
                    // as toFixed(-67) or toFixed(105)) gets a direction that leads back in.
                    // Otherwise the clamp below would snap it straight to the near limit.
                    if (elapsed == 0) {
                        int lowerLimit = GameUtil.toFixed(-30);
                        int upperLimit = GameUtil.toFixed(48);
                        if (MiniGame.sweepAngle < lowerLimit) {
                            MiniGame.sweepDirection = 1;
                        } else if (MiniGame.sweepAngle > upperLimit) {
                            MiniGame.sweepDirection = 0;
                        }
                        // Makes the second box a small 50-point target for this stage only.
                        MiniGame.hit2Health = 50;
                    } else {
                        // The stage ends when that 50-point target is destroyed or after 200
                        // ticks, whichever comes first.
                        if (MiniGame.hit2Health <= 0 || elapsed == 200) {
                            state = 3;
                            stateStartTick = MapRenderer.tick;
                            continue;
                        }
                        // Sweeps 16384 fixed-point units per tick and reverses at each limit;
                        // reaching a limit exactly is what flips the direction.
                        switch (MiniGame.sweepDirection) {
                            case 0: {
                                MiniGame.sweepAngle -= 16384;
                                int lowerLimit = GameUtil.toFixed(-30);
                                int gate = Math.max(MiniGame.sweepAngle, lowerLimit);
                                MiniGame.sweepAngle = gate;
                                if (gate == lowerLimit) {
                                    MiniGame.sweepDirection = 1;
                                }
                                break;
                            }
                            case 1: {
                                MiniGame.sweepAngle += 16384;
                                int upperLimit = GameUtil.toFixed(48);
                                int gate = Math.min(MiniGame.sweepAngle, upperLimit);
                                MiniGame.sweepAngle = gate;
                                if (gate == upperLimit) {
                                    MiniGame.sweepDirection = 0;
                                }
                                break;
                            }
                        }
                    }
                    // Fires when the stage's elapsed time, taken modulo 62, equals a tick listed
                    // in the table; matchTiming leaves the unpacked kind and damage in GameUtil.
                    if (!MiniGame.matchTiming(62, ConstantTables.STAGE_ONE_FIRE_TIMING)) break;
                    shotKind = GameUtil.resultX;
                    shotDamage = GameUtil.resultY;
                    shotSpeed = 0x8000;
                    shotFlags = 2;
                    break;
                }
                // Main firing stage, entered from state 4 with 2000 health on the second box and
                // again after each volley.
                case 5: {
                    elapsed = MapRenderer.tick - stateStartTick;
                    // The win check comes first, so a box emptied during state 6 ends the
                    // encounter as soon as state 5 resumes.
                    if (MiniGame.hit2Health <= 0) {
                        MapRenderer.addScore(200000);
                        MapRenderer.levelCleared = true;
                        MiniGame.savedSpeed = MapRenderer.timelineSpeed;
                        // Slows the timeline; savedSpeed lets state 7 put the old speed back.
                        MapRenderer.setTiming(0x2000, 50);
                        state = 7;
                        stateStartTick = MapRenderer.tick;
                        continue;
                    }
                    if (elapsed == 0) {
                        int lowerLimit = GameUtil.toFixed(-30);
                        int upperLimit = GameUtil.toFixed(48);
                        if (MiniGame.sweepAngle < lowerLimit) {
                            MiniGame.sweepDirection = 1;
                        } else if (MiniGame.sweepAngle > upperLimit) {
                            MiniGame.sweepDirection = 0;
                        }
                    }
                    // Same sweep as state 2 but three times faster (0xC000 per tick). At each
                    // limit there is a random chance to start a volley, with the variant naming
                    // the limit that was reached.
                    switch (MiniGame.sweepDirection) {
                        case 0: {
                            MiniGame.sweepAngle -= 0xC000;
                            int lowerLimit = GameUtil.toFixed(-30);
                            int gate = Math.max(MiniGame.sweepAngle, lowerLimit);
                            MiniGame.sweepAngle = gate;
                            if (gate != lowerLimit) break;
                            MiniGame.sweepDirection = 1;
                            // randomBelow decides whether this turn starts a volley; without it
                            // the sweep simply continues.
                            if (!GameUtil.randomBelow(2458)) break;
                            MiniGame.variant = 1;
                            state = 6;
                            stateStartTick = MapRenderer.tick;
                            continue;
                        }
                        case 1: {
                            MiniGame.sweepAngle += 0xC000;
                            int upperLimit = GameUtil.toFixed(48);
                            int gate = Math.min(MiniGame.sweepAngle, upperLimit);
                            MiniGame.sweepAngle = gate;
                            if (gate != upperLimit) break;
                            MiniGame.sweepDirection = 0;
                            if (!GameUtil.randomBelow(2458)) break;
                            MiniGame.variant = 0;
                            state = 6;
                            stateStartTick = MapRenderer.tick;
                            continue;
                        }
                    }
                    // Same firing rule as state 2, with a 52-tick cycle, a faster shot and
                    // different flags.
                    if (!MiniGame.matchTiming(52, ConstantTables.STAGE_TWO_FIRE_TIMING)) break;
                    shotKind = GameUtil.resultX;
                    shotDamage = GameUtil.resultY;
                    shotSpeed = 0xC000;
                    shotFlags = 3;
                    break;
                }
                // Aiming state; its exit is driven by advancePhase, which returns to state 2 when
                // phase 6 ends.
                case 3: {
                    elapsed = MapRenderer.tick - stateStartTick;
                    if (MiniGame.interruptIfHit()) continue;
                    // Starts both the phase sequence and the subPhaseB opening on the first tick;
                    // aiming begins on the next tick.
                    if (elapsed == 0) {
                        MiniGame.phase = 1;
                        MiniGame.phaseStartTick = MapRenderer.tick;
                        MiniGame.subPhaseB = 1;
                        MiniGame.subPhaseBStartTick = MapRenderer.tick;
                        break;
                    }
                    // turn towards the cursor, at most 8192 per tick
                    if (CursorController.screenX < MiniGame.targetX) {
                        int step = Math.min(8192, GameUtil.toFixed(MiniGame.targetX - CursorController.screenX));
                        int turned = MiniGame.sweepAngle - step;
                        // The aiming limits are wider than the sweep limits; states 2 and 5 steer
                        // the angle back on entry.
                        int lowerLimit = GameUtil.toFixed(-67);
                        MiniGame.sweepAngle = Math.max(turned, lowerLimit);
                        break;
                    }
                    if (MiniGame.targetX >= CursorController.screenX) break;
                    int step = Math.min(8192, GameUtil.toFixed(CursorController.screenX - MiniGame.targetX));
                    int turned = MiniGame.sweepAngle + step;
                    int upperLimit = GameUtil.toFixed(105);
                    MiniGame.sweepAngle = Math.min(turned, upperLimit);
                    break;
                }
                // Pause of 3 ticks after the first box breaks, then the second box gets 2000
                // health and the main firing stage starts.
                case 4: {
                    if (MapRenderer.tick - stateStartTick == 3) {
                        MiniGame.hit2Health = 2000;
                        state = 5;
                        stateStartTick = MapRenderer.tick;
                        continue;
                    }
                    break;
                }
                // Only starts the volley sequence; advanceSlots runs it and brings the state back
                // to 5.
                case 6: {
                    if ((elapsed = MapRenderer.tick - stateStartTick) != 0) break;
                    MiniGame.subState = 1;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    break;
                }
                // Wind-down after the win: the timeline speed comes back at 250 ticks and the next
                // stage is entered at 400.
                case 7: {
                    elapsed = MapRenderer.tick - stateStartTick;
                    switch (elapsed) {
                        case 250: {
                            MapRenderer.setTiming(MiniGame.savedSpeed, 175);
                            MiniGame.savedSpeed = Integer.MIN_VALUE;
                            break;
                        }
                        case 400: {
                            MapRenderer.enterStage(14);
                        }
                    }
                    // Called every tick here, but markAction's 5-tick gate restarts the action
                    // animation only every fifth tick.
                    MiniGame.markAction();
                    break;
                }
                case 0: {
                    return;
                }
            }
            // advanceSlots is only tried when advancePhase made no state change; either one
            // returning true repeats the main switch in this tick.
            if (!MiniGame.advancePhase() && !MiniGame.advanceSlots()) break;
        }
        // Runs once per tick, after the main state has settled, because its idle case depends on
        // the current state.
        MiniGame.advancePhaseB();
        switch (state) {
            case 1: {
                break;
            }
            // For the first 100 ticks the step animation restarts at elapsed 0, 18, 36, 54, 72 and
            // 90 (100 % 18 is 10), so six steps play back to back.
            case 7: {
                elapsed = MapRenderer.tick - stateStartTick;
                if (elapsed <= 100 && elapsed % 18 == 0) {
                    MiniGame.nextStepTick = MapRenderer.tick;
                }
                break;
            }
            default: {
                // Rebuilds the world position from the map origin so the sprite scrolls with the
                // map.
                MiniGame.posX = MapRenderer.originX + MiniGame.offsetX;
                MiniGame.posY = MapRenderer.originY + MiniGame.offsetY;
                ++stepCount;
                // When an 18-tick step has just finished, the next one is scheduled 60 to 80 ticks
                // later, using GameUtil.randomInt(60, 80).
                if (MapRenderer.tick - MiniGame.nextStepTick != 18) break;
                MiniGame.nextStepTick = MapRenderer.tick + GameUtil.randomInt(60, 80);
            }
        }
        // Poses the sprite tree the way render will draw it, so that the node lookups below return
        // positions matching what is shown.
        SpriteScene.setOrigin(MiniGame.posX, MiniGame.posY);
        MiniGame.drawHud(false);
        // Refreshes the aiming reference for the next tick's step in state 3.
        if (state == 3) {
            SpriteScene.locateNode(10604, 11468, 0);
            MiniGame.targetX = GameUtil.resultX;
        }
        // locateNodeBounds reports min X, max X, min Y and max Y in resultX, resultY, resultX2 and
        // resultY2; handleHits uses these bounds on the first box.
        SpriteScene.locateNodeBounds(10604, 11454, 0);
        MiniGame.hitMinX = GameUtil.resultX;
        MiniGame.hitMaxX = GameUtil.resultY;
        MiniGame.hitMinY = GameUtil.resultX2;
        MiniGame.hitMaxY = GameUtil.resultY2;
        // A shot was chosen this tick: it is spawned at node 11040 and travels with velocity (0,
        // -speed).
        if (shotKind != Integer.MIN_VALUE) {
            SpriteScene.locateNode(10604, 11040, 0);
            int muzzleX = GameUtil.resultX;
            int muzzleY = GameUtil.resultY;
            MapRenderer.allocSlot();
            MapRenderer.setKind(shotKind);
            MapRenderer.setParam(shotDamage);
            MapRenderer.setPosition(muzzleX, muzzleY);
            MapRenderer.setVelocity(0, -shotSpeed);
            MapRenderer.setFlags(shotFlags);
            MapRenderer.clearCurrentSlot();
        }
        // Launches slot slotIndex on the first tick of each subState-3 step. When slotIndex
        // reaches 5, advanceSlots has already moved on to subState 4, so the index stays in range.
        if (MiniGame.subState == 3 && MapRenderer.tick - MiniGame.subStateStartTick == 0) {
            int slot = MiniGame.slotIndex;
            MiniGame.slotState[slot] = 1;
            MiniGame.slotTick[slot] = MapRenderer.tick;
            switch (MiniGame.variant) {
                case 0: {
                    SpriteScene.locateNode(10604, 10881, 0);
                    break;
                }
                case 1: {
                    SpriteScene.locateNode(10604, 10954, 0);
                }
            }
            // The start is stored relative to the map origin, with Y converted to fixed point, so
            // that updateSlots can move it in sub-unit steps.
            MiniGame.slotStartX[slot] = (short)(GameUtil.resultX - MapRenderer.originX);
            MiniGame.slotStartY[slot] = GameUtil.toFixed(GameUtil.resultY - MapRenderer.originY);
        }
        // Bounds of the second damageable box; its centre also anchors that box's effect chain.
        SpriteScene.locateNodeBounds(10604, 11211, 0);
        MiniGame.hit2MinX = GameUtil.resultX;
        MiniGame.hit2MaxX = GameUtil.resultY;
        MiniGame.hit2MinY = GameUtil.resultX2;
        MiniGame.hit2MaxY = GameUtil.resultY2;
        // Three contact boxes that hurt the cursor on touch and supply random effect positions in
        // state 7.
        SpriteScene.locateNodeBounds(10604, 11074, 0);
        int money1MinX = GameUtil.resultX;
        int money1MaxX = GameUtil.resultY;
        int money1MinY = GameUtil.resultX2;
        int money1MaxY = GameUtil.resultY2;
        SpriteScene.locateNodeBounds(10604, 11081, 0);
        int money2MinX = GameUtil.resultX;
        int money2MaxX = GameUtil.resultY;
        int money2MinY = GameUtil.resultX2;
        int money2MaxY = GameUtil.resultY2;
        SpriteScene.locateNodeBounds(10604, 11157, 0);
        int money3MinX = GameUtil.resultX;
        int money3MaxX = GameUtil.resultY;
        int money3MinY = GameUtil.resultX2;
        int money3MaxY = GameUtil.resultY2;
        // While winding down, spawns effects at a random point inside a randomly chosen contact
        // box, offset from the second box's centre because effects are drawn around that centre.
        if (state == 7) {
            int fromX;
            int toX;
            int fromY;
            int toY;
            switch (GameUtil.randomInt(0, 2)) {
                case 0: {
                    fromX = money1MinX;
                    toX = money1MaxX;
                    fromY = money1MinY;
                    toY = money1MaxY;
                    break;
                }
                case 1: {
                    fromX = money2MinX;
                    toX = money2MaxX;
                    fromY = money2MinY;
                    toY = money2MaxY;
                    break;
                }
                case 2: {
                    fromX = money3MinX;
                    toX = money3MaxX;
                    fromY = money3MinY;
                    toY = money3MaxY;
                    break;
                }
                default: {
                    toX = 0;
                    fromX = 0;
                    toY = 0;
                    fromY = 0;
                }
            }
            // Shift binds looser than plus, so this is the midpoint (min + max) >> 1; for example
            // 10 and 30 give 20.
            int cx = MiniGame.hit2MinX + MiniGame.hit2MaxX >> 1;
            int cy = MiniGame.hit2MinY + MiniGame.hit2MaxY >> 1;
            int x = GameUtil.randomInt(fromX, toX) - cx;
            int y = GameUtil.randomInt(fromY, toY) - cy;
            MiniGame.hit2Effects = MapRenderer.allocNodeRandom(MiniGame.hit2Effects, x, y);
        }
        // Contact damage applies only in play mode 0 while the cursor is flying: 5 from node 11461
        // during phase 4, otherwise 2 from any contact box except in state 7.
        int damage = 0;
        if (MapRenderer.playMode == 0 && CursorController.isFlying()) {
            if (MiniGame.phase == 4) {
                SpriteScene.locateNodeBounds(10604, 11461, 0);
                if (CursorController.hitTest(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2)) {
                    damage = 5;
                }
            }
            if (damage == 0 && state != 7) {
                if (CursorController.hitTest(money1MinX, money1MaxX, money1MinY, money1MaxY)) {
                    damage = 2;
                } else if (CursorController.hitTest(money2MinX, money2MaxX, money2MinY, money2MaxY)) {
                    damage = 2;
                } else if (CursorController.hitTest(money3MinX, money3MaxX, money3MinY, money3MaxY)) {
                    damage = 2;
                }
            }
        }
        // Clears the pose commands only after every lookup has used them; damage is applied after
        // this.
        SpriteScene.clearCommands();
        if (damage != 0) {
            CursorController.takeDamage(damage);
        }
        // Slots move after the boxes are final; effect chains drop finished nodes, and a chain
        // that ends empty is expected to come back as -1.
        MiniGame.updateSlots();
        MiniGame.hitEffects = MapRenderer.removeExpired(MiniGame.hitEffects);
        MiniGame.hit2Effects = MapRenderer.removeExpired(MiniGame.hit2Effects);
    }

    /**
     * Returns true after switching to state 4 once the first box is destroyed (phase 7); the
     * caller must restart its loop.
     */
    private static boolean interruptIfHit() {
        if (MiniGame.phase == 7) {
            state = 4;
            stateStartTick = MapRenderer.tick;
            return true;
        }
        return false;
    }

    // pattern holds pairs of (tick within the cycle, packed value); the low nibble goes to resultX, the rest to resultY
    private static boolean matchTiming(int timing, short[] pattern) {
        // elapsed 72 with timing 62 gives offset 10; a table of ticks {0, 10} skips the first pair
        // and matches the second, firing that pair's shot.
        int offset = (MapRenderer.tick - stateStartTick) % timing;
        // The scan stops at the first tick greater than the offset, so the table's ticks must be
        // in ascending order for later entries to be reached.
        for (int k = 0; k < pattern.length; k += 2) {
            int step = pattern[k];
            if (offset >= step) {
                if (step != offset) continue;
                GameUtil.resultX = pattern[k + 1] & 0xF;
                GameUtil.resultY = pattern[k + 1] >> 4;
                // A match restarts the 5-tick shot frame; only the first pair also restarts the
                // 20-tick cycle frame.
                MiniGame.lastStepTick = MapRenderer.tick;
                if (k == 0) {
                    MiniGame.lastCycleTick = MapRenderer.tick;
                }
                MiniGame.markAction();
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Steps the state-3 phase sequence. Each transition restarts phaseStartTick and re-checks at
     * once, so a phase whose wait is met chains into the next in the same tick. It returns true
     * only when phase 6 ends and the main state becomes 2.
     */
    private static boolean advancePhase() {
        block11 : while (true) {
            switch (MiniGame.phase) {
                // Phase 1 lasts 3 ticks (the body frame moves 1200 to 1202).
                case 1: {
                    int elapsed = MapRenderer.tick - MiniGame.phaseStartTick;
                    if (elapsed != 3) break;
                    MiniGame.phase = 2;
                    MiniGame.phaseStartTick = MapRenderer.tick;
                    continue block11;
                }
                case 2: {
                    int elapsed = MapRenderer.tick - MiniGame.phaseStartTick;
                    // Phase 2 ends on the first multiple of 8 at or after 36 ticks: 36 % 8 is 4,
                    // so it ends at 40, after five full 8-frame loops.
                    if (elapsed < 36 || elapsed % 8 != 0) break;
                    MiniGame.phase = 3;
                    MiniGame.phaseStartTick = MapRenderer.tick;
                    continue block11;
                }
                case 3: {
                    int elapsed = MapRenderer.tick - MiniGame.phaseStartTick;
                    // Phase 3 lasts 6 ticks and plays the action animation as it ends.
                    if (elapsed != 6) break;
                    MiniGame.markAction();
                    MiniGame.phase = 4;
                    MiniGame.phaseStartTick = MapRenderer.tick;
                    continue block11;
                }
                case 4: {
                    int elapsed = MapRenderer.tick - MiniGame.phaseStartTick;
                    // Phase 4 ends at 48 ticks (48 % 16 == 0), after three 16-frame loops; the
                    // cursor takes contact damage from node 11461 during this phase.
                    if (elapsed < 48 || elapsed % 16 != 0) break;
                    MiniGame.phase = 5;
                    MiniGame.phaseStartTick = MapRenderer.tick;
                    continue block11;
                }
                case 5: {
                    int elapsed = MapRenderer.tick - MiniGame.phaseStartTick;
                    // Phase 5 lasts 7 ticks, then starts the 12-tick subPhaseB closing animation.
                    if (elapsed != 7) break;
                    MiniGame.subPhaseB = 3;
                    MiniGame.subPhaseBStartTick = MapRenderer.tick;
                    MiniGame.phase = 6;
                    MiniGame.phaseStartTick = MapRenderer.tick;
                    continue block11;
                }
                case 6: {
                    int elapsed = MapRenderer.tick - MiniGame.phaseStartTick;
                    // Phase 6 lasts 3 ticks (body frame 1202 back to 1199), then hands control
                    // back to state 2.
                    if (elapsed != 3) break;
                    MiniGame.phase = 0;
                    MiniGame.phaseStartTick = MapRenderer.tick;
                    state = 2;
                    MiniGame.stateStartTick = MapRenderer.tick;
                    return true;
                }
                case 7: {
                    // Once the first box is broken, a held subPhaseB is switched to closing; case
                    // 7 then falls through to return false.
                    if (MiniGame.subPhaseB != 2) break;
                    MiniGame.subPhaseB = 3;
                    MiniGame.subPhaseBStartTick = MapRenderer.tick;
                }
                default: {
                    return false;
                }
            }
            break;
        }
        return false;
    }

    /**
     * Runs the volley sequence for state 6 in the same chaining way as advancePhase. It returns
     * true only when subState 11 ends and the main state goes back to 5.
     */
    private static boolean advanceSlots() {
        block18 : while (true) {
            switch (MiniGame.subState) {
                case 1: {
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    if (elapsed != 3) break;
                    MiniGame.subState = 2;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                // The launch animation (frames 700 and up) plays for 16 ticks before the first
                // slot goes out.
                case 2: {
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    if (elapsed != 16) break;
                    MiniGame.slotIndex = 0;
                    MiniGame.subState = 3;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                case 3: {
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    // Each entry into subState 3 launches one slot (done in update); after 15
                    // ticks slotIndex advances and the step repeats. The five slots leave 15 ticks
                    // apart, and the sequence moves on once slotIndex reaches 5.
                    if (elapsed == 0) {
                        if (MiniGame.slotIndex >= 5) {
                            MiniGame.subState = 4;
                            MiniGame.subStateStartTick = MapRenderer.tick;
                            continue block18;
                        }
                        break;
                    }
                    if (elapsed != 15) break;
                    ++MiniGame.slotIndex;
                    MiniGame.subState = 3;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                // Waits at least 8 ticks and until no slot is still moving (each is 0 or 2). If
                // any slot survived offscreen, targets are chosen; otherwise the volley is skipped
                // to the end.
                case 4: {
                    boolean allDone = true;
                    for (int k = 0; k < 5; ++k) {
                        byte slot = slotState[k];
                        if (slot == 0 || slot == 2) continue;
                        allDone = false;
                        break;
                    }
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    if (elapsed < 8 || !allDone) break;
                    MiniGame.subState = MiniGame.anySlotActive() ? 5 : 11;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                case 5: {
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    if (elapsed != 2) break;
                    // Range is the cursor position minus 50 to plus 50 on each axis, relative to
                    // the origin; cursor X 300 with originX 100 gives 150 to 250.
                    int cx = CursorController.screenX - MapRenderer.originX;
                    int cy = CursorController.screenY - MapRenderer.originY;
                    MiniGame.rangeMaxX = MiniGame.rangeMinX = cx - 50;
                    MiniGame.rangeMaxX += 100;
                    MiniGame.rangeMaxY = MiniGame.rangeMinY = cy - 50;
                    MiniGame.rangeMaxY += 100;
                    MiniGame.subState = 6;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                case 6: {
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    if (elapsed == 0) {
                        // mark one waiting slot per step; k reaches 5 once none is left
                        int k = 0;
                        while (k < 5) {
                            if (slotState[k] != 2) {
                                k++;
                                continue;
                            }
                            slotState[k] = 3;
                            slotTick[k] = MapRenderer.tick;
                            slotTargetX[k] = (short)GameUtil.randomInt(MiniGame.rangeMinX, MiniGame.rangeMaxX);
                            slotTargetY[k] = (short)GameUtil.randomInt(MiniGame.rangeMinY, MiniGame.rangeMaxY);
                            break;
                        }
                        if (k != 5) break;
                        MiniGame.subState = 7;
                        MiniGame.subStateStartTick = MapRenderer.tick;
                        continue block18;
                    }
                    // Re-entering subState 6 resets elapsed to 0 so the next slot is handled.
                    if (elapsed != 2) break;
                    MiniGame.subState = 6;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                case 7: {
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    // Holds 20 ticks while render blinks the target markers.
                    if (elapsed != 20) break;
                    MiniGame.subState = 8;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                case 8: {
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    if (elapsed != 2) break;
                    MiniGame.subState = 9;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                case 9: {
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    // Every 10 ticks the next targeted slot starts dropping from above its target
                    // X.
                    if (elapsed == 0) {
                        int k = 0;
                        while (k < 5) {
                            if (slotState[k] != 3) {
                                k++;
                                continue;
                            }
                            slotState[k] = 4;
                            slotTick[k] = MapRenderer.tick;
                            slotStartX[k] = slotTargetX[k];
                            // Bounds are measured with the same rotation at origin (0, 0), so the
                            // start Y places that shape's third bound (resultX2) at
                            // MapRenderer.boxBottom.
                            SpriteScene.setOrigin(0, 0);
                            SpriteScene.rotate(2);
                            SpriteScene.transformBounds(-7, 7, -12, 19);
                            int bottom = GameUtil.resultX2;
                            MiniGame.slotStartY[k] = GameUtil.toFixed(MapRenderer.boxBottom - bottom);
                            break;
                        }
                        if (k != 5) break;
                        MiniGame.subState = 10;
                        MiniGame.subStateStartTick = MapRenderer.tick;
                        continue block18;
                    }
                    if (elapsed != 10) break;
                    MiniGame.subState = 9;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                case 10: {
                    // Waits until every slot has hit its target or been shot down.
                    if (MiniGame.anySlotActive()) break;
                    MiniGame.subState = 11;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    continue block18;
                }
                case 11: {
                    int elapsed = MapRenderer.tick - MiniGame.subStateStartTick;
                    // After 3 more ticks (body frame 1200 to 1202) the volley ends and the main
                    // firing stage resumes.
                    if (elapsed != 3) break;
                    MiniGame.subState = 0;
                    MiniGame.subStateStartTick = MapRenderer.tick;
                    state = 5;
                    MiniGame.stateStartTick = MapRenderer.tick;
                    return true;
                }
                case 0: {
                    return false;
                }
                default: {
                    return false;
                }
            }
            break;
        }
        return false;
    }

    /**
     * True if any slot is in a state other than 0, waiting ones included.
     */
    private static boolean anySlotActive() {
        for (int k = 0; k < 5; ++k) {
            if (slotState[k] == 0) continue;
            return true;
        }
        return false;
    }

    /**
     * Moves live slots and resolves them. A moving slot becomes waiting once it leaves the clip
     * area, and a dropping slot explodes when it reaches its target. Either kind is destroyed by a
     * cursor shot dealing 30 damage.
     */
    private static void updateSlots() {
        if (MiniGame.subState == 0) {
            return;
        }
        for (int k = 0; k < 5; ++k) {
            byte slot = MiniGame.slotState[k];
            int age = MapRenderer.tick - MiniGame.slotTick[k];
            // slots in state 1 or 4 move vertically every tick after the first
            switch (slot) {
                case 1: {
                    // The move is skipped on the tick a slot enters its state, so it first shows
                    // at its start position.
                    if (age != 0) {
                        // Adds 327680 fixed-point units to Y per tick in state 1; state 4
                        // subtracts the same amount.
                        MiniGame.slotStartY[k] += 327680;
                    }
                    break;
                }
                case 4: {
                    if (age != 0) {
                        MiniGame.slotStartY[k] -= 327680;
                    }
                    break;
                }
            }
            if (slot == 1 || slot == 4) {
                short x = MiniGame.slotStartX[k];
                int y = GameUtil.fixedRound(MiniGame.slotStartY[k]);
                SpriteScene.setOrigin(MapRenderer.originX + x, MapRenderer.originY + y);
                switch (slot) {
                    case 1: {
                        // Bounds in the launch orientation; once they no longer overlap the clip
                        // area, the slot waits offscreen and is not shot-tested this tick.
                        SpriteScene.transformBounds(-7, 7, -12, 19);
                        if (!MapRenderer.intersectsClip(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2)) {
                            MiniGame.slotState[k] = 2;
                            MiniGame.slotTick[k] = MapRenderer.tick;
                            continue;
                        }
                        break;
                    }
                    case 4: {
                        // A dropping slot is rotated, and reaching its target is judged by the
                        // rotated shape's third bound (resultX2) reaching the target Y.
                        SpriteScene.rotate(2);
                        SpriteScene.transformBounds(-7, 7, -12, 19);
                        if (GameUtil.resultX2 <= MapRenderer.originY + MiniGame.slotTargetY[k]) {
                            MiniGame.slotState[k] = 0;
                            MapRenderer.explosionNodes = MapRenderer.allocNodesScattered(MapRenderer.explosionNodes, x, y);
                            continue;
                        }
                        break;
                    }
                }
                // A tighter box is handed to the shot check; hitFound reports whether a cursor
                // shot struck it.
                if (CursorController.isFlying()) {
                    SpriteScene.transformBounds(-3, 3, -1, 18);
                    MapRenderer.shotX1 = GameUtil.resultX;
                    MapRenderer.shotX2 = GameUtil.resultY;
                    MapRenderer.shotY1 = GameUtil.resultX2;
                    MapRenderer.shotY2 = GameUtil.resultY2;
                    MapRenderer.hitMode = 0;
                    MapRenderer.hitFound = false;
                    MapRenderer.hitDamage = 30;
                    CursorController.checkHit();
                    if (MapRenderer.hitFound) {
                        MiniGame.slotState[k] = 0;
                        MapRenderer.explosionNodes = MapRenderer.allocNodesScattered(MapRenderer.explosionNodes, x, y);
                    }
                }
            }
        }
    }

    /**
     * Restarts the 5-tick action animation only when the previous one has finished, so repeated
     * calls do not cut it short: a mark at 100 ignores calls at 102 and accepts one at 105.
     */
    private static void markAction() {
        if (MapRenderer.tick - lastActionTick >= 5) {
            lastActionTick = MapRenderer.tick;
        }
    }

    /**
     * Steps subPhaseB, chaining like advancePhase. Case 0 counts its delay from the tick it was
     * entered, even if that tick fell outside states 4 to 6.
     */
    private static void advancePhaseB() {
        block11 : while (true) {
            switch (MiniGame.subPhaseB) {
                case 0: {
                    // The idle delay leads to a cycle only in states 4, 5 and 6; in other states
                    // case 0 simply waits.
                    if (state != 4 && state != 5 && state != 6) break;
                    int elapsed = MapRenderer.tick - MiniGame.subPhaseBStartTick;
                    if (elapsed < MiniGame.nextDelay) return;
                    MiniGame.subPhaseB = 4;
                    MiniGame.subPhaseBStartTick = MapRenderer.tick;
                    continue block11;
                }
                case 1: {
                    int elapsed = MapRenderer.tick - MiniGame.subPhaseBStartTick;
                    // Opening lasts 8 ticks, then holds in case 2 until phase 5 or phase 7
                    // switches it to closing.
                    if (elapsed != 8) break;
                    MiniGame.subPhaseB = 2;
                    MiniGame.subPhaseBStartTick = MapRenderer.tick;
                    continue block11;
                }
                case 2: {
                    return;
                }
                case 3: {
                    int elapsed = MapRenderer.tick - MiniGame.subPhaseBStartTick;
                    // Closing lasts 12 ticks, then returns to idle.
                    if (elapsed != 12) break;
                    MiniGame.subPhaseB = 0;
                    MiniGame.subPhaseBStartTick = MapRenderer.tick;
                    continue block11;
                }
                case 4: {
                    int elapsed = MapRenderer.tick - MiniGame.subPhaseBStartTick;
                    // A cycle lasts 15 ticks, then a fresh delay is drawn so the cycles come at
                    // uneven gaps.
                    if (elapsed != 15) break;
                    MiniGame.randomizeDelay();
                    MiniGame.subPhaseB = 0;
                    MiniGame.subPhaseBStartTick = MapRenderer.tick;
                    continue block11;
                }
                default: {
                    return;
                }
            }
            break;
        }
    }

    /**
     * Draws the idle delay between subPhaseB cycles.
     */
    private static void randomizeDelay() {
        MiniGame.nextDelay = GameUtil.randomInt(10, 60);
    }

    /**
     * Turns the timers into value mappings and offsets on sprite nodes, with frame numbers formed
     * from a base plus ticks since a start tick. update calls it with false and uses the result
     * only for node lookups; render calls it with true to add the mappings that appear only in the
     * drawn sprite.
     */
    private static void drawHud(boolean withDetails) {
        int stepElapsed = MapRenderer.tick - nextStepTick;
        // During the 18 ticks after nextStepTick the step frames run from 1400 to 1417.
        if (stepElapsed >= 0 && stepElapsed < 18) {
            int frame = stepElapsed + 1400;
            if (withDetails) {
                SpriteScene.addValueMapping(10605, frame);
            }
            SpriteScene.addValueMapping(10843, frame);
        }
        // The sweep angle is rounded from fixed point to an offset on node 10994.
        SpriteScene.addOffsetAdd(10994, GameUtil.fixedRound(sweepAngle));
        if (MapRenderer.tick - MiniGame.lastActionTick < 5) {
            int frame = 1300 + (MapRenderer.tick - MiniGame.lastActionTick);
            SpriteScene.addValueMapping(10994, frame);
        }
        // Phases 2 and 4 loop 8 and 16 frames with the modulo; phases 3 and 5 play straight
        // through.
        switch (MiniGame.phase) {
            case 2: {
                int frame = 100 + (MapRenderer.tick - MiniGame.phaseStartTick) % 8;
                SpriteScene.addValueMapping(11235, frame);
                break;
            }
            case 3: {
                int frame = 200 + (MapRenderer.tick - MiniGame.phaseStartTick);
                SpriteScene.addValueMapping(11235, frame);
                break;
            }
            case 4: {
                int frame = 300 + (MapRenderer.tick - MiniGame.phaseStartTick) % 16;
                SpriteScene.addValueMapping(11235, frame);
                break;
            }
            case 5: {
                int frame = 400 + (MapRenderer.tick - MiniGame.phaseStartTick);
                SpriteScene.addValueMapping(11235, frame);
                break;
            }
            case 7: {
                if (withDetails) {
                    // After the win, or after the second box empties in state 6, the broken-box
                    // loop is replaced by a fixed frame 1250.
                    if (MiniGame.state != 6 && MiniGame.state != 7 || MiniGame.hit2Health > 0) {
                        int frame = 500 + (MapRenderer.tick - MiniGame.phaseStartTick) % 20;
                        SpriteScene.addValueMapping(11218, frame);
                        SpriteScene.addValueMapping(11235, 500);
                        break;
                    }
                    SpriteScene.addValueMapping(11235, 1250);
                }
                break;
            }
        }
        // Opening counts from 1900, so frame 1907 in the held case is the opening's end frame
        // after 8 ticks.
        switch (MiniGame.subPhaseB) {
            case 1: {
                int frame = 1900 + (MapRenderer.tick - MiniGame.subPhaseBStartTick);
                SpriteScene.addValueMapping(11093, frame);
                break;
            }
            case 2: {
                SpriteScene.addValueMapping(11093, 1907);
                break;
            }
            case 3: {
                int frame = 2000 + (MapRenderer.tick - MiniGame.subPhaseBStartTick);
                SpriteScene.addValueMapping(11093, frame);
                break;
            }
            case 4: {
                int frame = 900 + (MapRenderer.tick - MiniGame.subPhaseBStartTick);
                SpriteScene.addValueMapping(11093, frame);
            }
        }
        if (withDetails) {
            // The mapping is set for 8 of every 50 counted updates, giving a short animation at a
            // fixed interval.
            int cycle = stepCount % 50;
            if (cycle < 8) {
                int frame = 1800 + cycle;
                SpriteScene.addValueMapping(10628, frame);
            }
            int glowFrame = 1600 + stepCount % 8;
            SpriteScene.addValueMapping(10639, glowFrame);
            SpriteScene.addValueMapping(10697, glowFrame);
            int pulseFrame = 1700 + stepCount % 8;
            SpriteScene.addValueMapping(10668, pulseFrame);
            SpriteScene.addValueMapping(10726, pulseFrame);
            // Every 5 ticks the spin frame advances, looping through 10 frames.
            int spinFrame = 1000 + MapRenderer.tick / 5 % 10;
            SpriteScene.addValueMapping(10749, spinFrame);
            SpriteScene.addValueMapping(10796, spinFrame);
            if (MapRenderer.tick - MiniGame.lastHitTick < 14) {
                int frame = 450 + (MapRenderer.tick - MiniGame.lastHitTick);
                SpriteScene.addValueMapping(11240, frame);
            }
            if (MapRenderer.tick - MiniGame.lastStepTick < 5) {
                int frame = 600 + (MapRenderer.tick - MiniGame.lastStepTick);
                SpriteScene.addValueMapping(11011, frame);
            }
            if (MapRenderer.tick - MiniGame.lastCycleTick < 20) {
                int frame = 650 + (MapRenderer.tick - MiniGame.lastCycleTick);
                SpriteScene.addValueMapping(11051, frame);
            }
            // Launch-node frames for the current variant: 700 and up while opening, held at 715
            // while slots launch, and 800 to 807 for the first 8 ticks of waiting.
            switch (MiniGame.subState) {
                case 2: {
                    int frame = 700 + (MapRenderer.tick - MiniGame.subStateStartTick);
                    switch (MiniGame.variant) {
                        case 0: {
                            SpriteScene.addValueMapping(10848, frame);
                            SpriteScene.addValueMapping(10892, frame);
                            break;
                        }
                        case 1: {
                            SpriteScene.addValueMapping(10921, frame);
                            SpriteScene.addValueMapping(10965, frame);
                            break;
                        }
                    }
                    break;
                }
                case 3: {
                    switch (MiniGame.variant) {
                        case 0: {
                            SpriteScene.addValueMapping(10848, 715);
                            SpriteScene.addValueMapping(10892, 715);
                            break;
                        }
                        case 1: {
                            SpriteScene.addValueMapping(10921, 715);
                            SpriteScene.addValueMapping(10965, 715);
                            break;
                        }
                    }
                    break;
                }
                case 4: {
                    if (MapRenderer.tick - MiniGame.subStateStartTick >= 8) break;
                    int frame = 800 + (MapRenderer.tick - MiniGame.subStateStartTick);
                    switch (MiniGame.variant) {
                        case 0: {
                            SpriteScene.addValueMapping(10848, frame);
                            SpriteScene.addValueMapping(10892, frame);
                            break;
                        }
                        case 1: {
                            SpriteScene.addValueMapping(10921, frame);
                            SpriteScene.addValueMapping(10965, frame);
                            break;
                        }
                    }
                }
            }
            // 0 means no state-specific body frame applies, which leaves room for the hit flash
            // below.
            int bodyFrame = 0;
            switch (MiniGame.state) {
                case 3: {
                    switch (MiniGame.phase) {
                        case 1: {
                            bodyFrame = 1200 + (MapRenderer.tick - MiniGame.phaseStartTick);
                            break;
                        }
                        case 2: 
                        case 3: 
                        case 4: 
                        case 5: {
                            bodyFrame = 1202;
                            break;
                        }
                        case 6: {
                            bodyFrame = 1202 - (MapRenderer.tick - MiniGame.phaseStartTick);
                        }
                    }
                    break;
                }
                case 4: {
                    bodyFrame = 1200 + (MapRenderer.tick - MiniGame.stateStartTick);
                    break;
                }
                case 5: {
                    bodyFrame = 1202;
                    break;
                }
                case 6: {
                    if (MiniGame.hit2Health > 0) {
                        switch (MiniGame.subState) {
                            case 0: {
                                bodyFrame = 1202;
                                break;
                            }
                            case 1: {
                                bodyFrame = 1202 - (MapRenderer.tick - MiniGame.subStateStartTick);
                                break;
                            }
                            case 11: {
                                bodyFrame = 1200 + (MapRenderer.tick - MiniGame.subStateStartTick);
                            }
                        }
                        break;
                    }
                    bodyFrame = 1250 + Math.min(MapRenderer.tick - MiniGame.lastHit2Tick, 0);
                    break;
                }
                case 7: {
                    bodyFrame = 1250;
                }
            }
            // The hit flash on the second box shows for 14 ticks, but only when no state-specific
            // body frame was chosen.
            if (bodyFrame == 0 && MapRenderer.tick - MiniGame.lastHit2Tick < 14) {
                bodyFrame = 1100 + (MapRenderer.tick - MiniGame.lastHit2Tick);
            }
            if (bodyFrame != 0) {
                SpriteScene.addValueMapping(11182, bodyFrame);
            }
        }
    }

    /**
     * External position shifts apply only while winding down; in other active states the position
     * is rebuilt from the origin each tick.
     */
    static void shiftPosition(int dx, int dy) {
        if (MiniGame.state == 7) {
            MiniGame.posX += dx;
            MiniGame.posY += dy;
        }
    }

    /**
     * Applies the pending hit from MapRenderer to the first box and then the second. The boxes are
     * the ones recorded by the last update, and an Integer.MAX_VALUE damage empties a box
     * outright.
     */
    static void handleHits() {
        if (MiniGame.state == 0) {
            return;
        }
        // The first box can be hit once the round starts and until it breaks.
        if (MiniGame.state != 1 && MiniGame.phase != 7 && MapRenderer.hitTestRect(MiniGame.hitMinX, MiniGame.hitMaxX, MiniGame.hitMinY, MiniGame.hitMaxY)) {
            if (MapRenderer.hitDamage == Integer.MAX_VALUE) {
                MiniGame.hitHealth = 0;
            } else {
                MiniGame.hitHealth -= MapRenderer.hitDamage;
            }
            int cx = MiniGame.hitMinX + MiniGame.hitMaxX >> 1;
            int cy = MiniGame.hitMinY + MiniGame.hitMaxY >> 1;
            // A surviving box gets an effect at the hit point, relative to the box centre; a
            // broken one gets a scattered burst and phase 7, which interruptIfHit turns into state
            // 4.
            if (MiniGame.hitHealth > 0) {
                MiniGame.hitEffects = MapRenderer.allocNodeAt(MiniGame.hitEffects, MapRenderer.targetX - cx, MapRenderer.targetY - cy);
            } else {
                MiniGame.hitEffects = MapRenderer.allocNodesScattered(MiniGame.hitEffects, 0, 0);
                MiniGame.phase = 7;
                MiniGame.phaseStartTick = MapRenderer.tick;
                MapRenderer.addOffsetRecord(11, cx, cy);
            }
            MiniGame.lastHitTick = MapRenderer.tick;
            // If isHit still reports a hit after resetHit, the second box is not tested for it.
            MapRenderer.resetHit();
            if (MapRenderer.isHit()) {
                return;
            }
        }
        // The second box takes damage only in state 2 and in state 6 while it still has health; in
        // state 5 it cannot be hit directly.
        if ((MiniGame.state == 2 || MiniGame.state == 6 && MiniGame.hit2Health > 0) && MapRenderer.hitTestRect(MiniGame.hit2MinX, MiniGame.hit2MaxX, MiniGame.hit2MinY, MiniGame.hit2MaxY)) {
            if (MapRenderer.hitDamage == Integer.MAX_VALUE) {
                MiniGame.hit2Health = 0;
            } else {
                MiniGame.hit2Health -= MapRenderer.hitDamage;
            }
            // In state 2 even a fatal hit draws a single effect, since emptying the 50-point
            // target there only ends the stage; in state 6 a fatal hit gets the scattered burst.
            if (MiniGame.state == 2 || MiniGame.hit2Health > 0) {
                int cx = MiniGame.hit2MinX + MiniGame.hit2MaxX >> 1;
                int cy = MiniGame.hit2MinY + MiniGame.hit2MaxY >> 1;
                MiniGame.hit2Effects = MapRenderer.allocNodeAt(MiniGame.hit2Effects, MapRenderer.targetX - cx, MapRenderer.targetY - cy);
            } else {
                MiniGame.hit2Effects = MapRenderer.allocNodesScattered(MiniGame.hit2Effects, 0, 0);
            }
            MiniGame.lastHit2Tick = MapRenderer.tick;
            MapRenderer.resetHit();
            MapRenderer.isHit();
        }
    }

    /**
     * Draws the posed sprite tree first, then slot target markers and dropping slots in map space,
     * then both effect chains around their box centres. Launched slots are drawn through onTrigger
     * while the tree is drawn.
     */
    static void render() {
        if (MiniGame.state == 0) {
            return;
        }
        SpriteScene.pushState();
        SpriteScene.translate(MiniGame.posX, MiniGame.posY);
        MiniGame.drawHud(true);
        SpriteScene.drawChildren(10604, 0);
        SpriteScene.clearCommands();
        SpriteScene.popState();
        // Markers are drawn for targeted and dropping slots; during subState 7 they are hidden on
        // alternate 2-tick spans, for example elapsed 2 and 3 hidden, 4 and 5 shown.
        if (MiniGame.subState != 0) {
            int blink = 1;
            if (MiniGame.subState == 7 && ((MapRenderer.tick - MiniGame.subStateStartTick) / 2 & 1) == 1) {
                blink = 0;
            }
            if (blink != 0) {
                for (int k = 0; k < 5; ++k) {
                    byte slot = MiniGame.slotState[k];
                    if (slot != 3 && slot != 4) continue;
                    SpriteScene.pushState();
                    SpriteScene.translate(MapRenderer.originX + MiniGame.slotTargetX[k], MapRenderer.originY + MiniGame.slotTargetY[k]);
                    SpriteScene.drawChildren(12551, 0);
                    SpriteScene.popState();
                }
            }
            // Dropping slots use the same rotation as their bounds in updateSlots and animate by
            // the slot's age.
            for (int k = 0; k < 5; ++k) {
                if (MiniGame.slotState[k] != 4) continue;
                SpriteScene.pushState();
                SpriteScene.translate(MapRenderer.originX + MiniGame.slotStartX[k], MapRenderer.originY + GameUtil.fixedRound(MiniGame.slotStartY[k]));
                SpriteScene.rotate(2);
                SpriteScene.drawChildren(12516, MapRenderer.tick - MiniGame.slotTick[k]);
                SpriteScene.popState();
            }
        }
        // Effect offsets were stored relative to each box centre, so they are drawn around the
        // current centre.
        if (MiniGame.hitEffects != -1) {
            int cx = MiniGame.hitMinX + MiniGame.hitMaxX >> 1;
            int cy = MiniGame.hitMinY + MiniGame.hitMaxY >> 1;
            MapRenderer.drawNodes(MiniGame.hitEffects, cx, cy);
        }
        if (MiniGame.hit2Effects != -1) {
            int cx = MiniGame.hit2MinX + MiniGame.hit2MaxX >> 1;
            int cy = MiniGame.hit2MinY + MiniGame.hit2MaxY >> 1;
            MapRenderer.drawNodes(MiniGame.hit2Effects, cx, cy);
        }
    }

    /**
     * Draws the launched slots when handed node 10881 with variant 0 or node 10954 with variant 1,
     * during a volley only.
     */
    static void onTrigger(int node) {
        switch (node) {
            case 10881: {
                if (MiniGame.subState == 0) break;
                if (MiniGame.variant != 0) break;
                MiniGame.drawSlotMarkers();
                break;
            }
            case 10954: {
                if (MiniGame.subState == 0) break;
                if (MiniGame.variant != 1) break;
                MiniGame.drawSlotMarkers();
            }
        }
    }

    /**
     * Draws each launched slot at its own map position, then restores the top state and moves back
     * to the encounter position so that later drawing is placed as render set it up.
     */
    private static void drawSlotMarkers() {
        for (int k = 0; k < 5; ++k) {
            if (MiniGame.slotState[k] != 1) continue;
            SpriteScene.restoreTopState();
            int x = MapRenderer.originX + MiniGame.slotStartX[k];
            int y = MapRenderer.originY + GameUtil.fixedRound(MiniGame.slotStartY[k]);
            SpriteScene.translate(x, y);
            int age = MapRenderer.tick - MiniGame.slotTick[k];
            SpriteScene.drawChildren(12516, age);
        }
        SpriteScene.restoreTopState();
        SpriteScene.translate(MiniGame.posX, MiniGame.posY);
    }

    /**
     * Preloads the three drawn node trees, with five copies of the slot node (one per slot), plus
     * the assets for stage 14, the stage that state 7 enters.
     */
    static void finishFrame() {
        if (MiniGame.state == 0) {
            return;
        }
        SpriteScene.preloadNodes(10604, 1);
        SpriteScene.preloadNodes(12516, 5);
        SpriteScene.preloadNodes(12551, 1);
        MapRenderer.loadAssets(14);
    }

    /**
     * Reports health out of 3000 in GameUtil.resultX and resultY, returning false when no bar
     * should show. The first box's 1000 is stacked on the second's 2000: hitHealth 400 gives 2400
     * of 3000. From state 5 on, only the second box counts, down to 0.
     */
    static boolean getBossHealth() {
        switch (MiniGame.state) {
            case 0: 
            case 1: 
            case 7: {
                return false;
            }
            case 2: 
            case 3: 
            case 4: {
                GameUtil.resultX = 2000 + Math.max(MiniGame.hitHealth, 0);
                break;
            }
            case 5: 
            case 6: {
                GameUtil.resultX = Math.max(MiniGame.hit2Health, 0);
            }
        }
        // The maximum is set for every state that returned true.
        GameUtil.resultY = 3000;
        return true;
    }
}
