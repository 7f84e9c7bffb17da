/*
 * Runs a staged encounter frame by frame, with all state held in static fields. reset seeds the
 * state from MapRenderer.playMode. Each tick, update reads input, advances the phase machine using
 * MapRenderer.tick minus phaseStart, and moves any shots in flight. placeStage lays out the stage
 * body, its three hit zones and six pads through SpriteScene transforms. updateZones and checkPad
 * then subtract incoming hit damage from that layout. In play mode 1, pads 4 and 5 are steered and
 * fire on a timer. In mode 2, an aim offset launches up to three arcing shots that land after 40
 * ticks. The draw methods render whatever state the last update and placeStage left.
 */
package unnamed;

final class StageController {
    /**
     * Current phase: 0 is idle (update and draw return at once), and 2 to 9 each have a branch in
     * update. Time inside a phase is always MapRenderer.tick minus phaseStart.
     */
    static int phase;
    static int phaseStart;
    /**
     * Stage body position, written only by placeStage. Integer.MIN_VALUE means the body has not
     * been placed, and draw then skips the body, the pads and the target nodes.
     */
    static int centerX;
    static int centerY;
    /**
     * Point where the sprite drawn first in draw goes; placeStage puts it at (+20, -20) from the
     * body. Integer.MIN_VALUE skips that sprite.
     */
    static int aimX;
    static int aimY;
    /**
     * Applied everywhere as rotate(facing - 1). placeStage receives 1 in phases 2 to 7 and 3 in
     * phase 8.
     */
    static int facing;
    /**
     * Zone A starts at 3000 and zones B and C at 500 each. Those totals give the 1000 and 4000
     * maxima reported by getBossHealth.
     */
    private static int zoneAHealth;
    /**
     * Tick of the zone's last hit, read by drawOverlays for a 14-tick flash. reset sets it 1000
     * ticks in the past so no flash shows at the start.
     */
    private static int zoneATick;
    /**
     * Zone rectangles in the order hitTestRect takes them: left, right, top, bottom. placeStage
     * copies them from resultX, resultY, resultX2 and resultY2 after transformBounds, and only in
     * play mode 0.
     */
    private static int zoneALeft;
    private static int zoneARight;
    private static int zoneATop;
    private static int zoneABottom;
    private static int zoneBHealth;
    private static int zoneBTick;
    private static int zoneBLeft;
    private static int zoneBRight;
    private static int zoneBTop;
    private static int zoneBBottom;
    private static int zoneCHealth;
    private static int zoneCTick;
    private static int zoneCLeft;
    private static int zoneCRight;
    private static int zoneCTop;
    private static int zoneCBottom;
    /**
     * Node positions refreshed by placeStage in mode 0. Timeline events 8 and 9 spawn a marker at
     * them.
     */
    private static int buttonX;
    private static int buttonY;
    private static int secondX;
    private static int secondY;
    /**
     * Six pads in stage space after transform. Pads 0 to 3 lie on the lower row and pads 4 and 5
     * on the upper one. Only pads 4 and 5 are steered in phase 8 and searched by findNearestPad.
     */
    static final int padX[] = new int[6];
    static final int padY[] = new int[6];
    /**
     * Sprite direction index drawn for each pad. reset seeds it with 12 or 4, and every shot a pad
     * fires overwrites it with the result of nearestDirection.
     */
    private static byte padCharge[] = new byte[6];
    /**
     * Mode 0 gives each pad 600, mode 1 gives 320 and mode 2 gives 1. In mode 1, pads 4 and 5
     * together hold 640, the capacity getGaugeCapacity reports.
     */
    static final short padHealth[] = new short[6];
    /**
     * Tick at which the pad last fired. draw passes the age since then as the pad's animation
     * time.
     */
    private static int[] padLastHit = new int[6];
    /**
     * Hint overlay state. 0 is hidden, 1 is fading in for 8 ticks, 2 is fully shown and 3 is
     * fading out for 8 ticks before returning to 0. Timeline events 6 and 7 start the fade in and
     * fade out.
     */
    private static int hintState;
    private static int hintStart;
    /**
     * Node position found by placeStage; drawCursor draws the cursor sprite there.
     */
    static int homeX;
    static int homeY;
    /**
     * Head handle of a node list owned by MapRenderer, with -1 meaning none. Every alloc and
     * remove call returns the new handle, so the result must always be stored back here.
     */
    private static int targetIndex;
    /**
     * reset sets this to the current tick. Mode 1 steering and phase 8 firing stay off only while
     * it holds Integer.MIN_VALUE.
     */
    static int sessionStart;
    /**
     * Steering value clamped to ±212992. Held keys change it by 16384 per tick, so holding one key
     * from 0 reaches the clamp after 13 ticks. Dragging changes it by 8192 per pointer move.
     */
    private static int steerAngle;
    /**
     * Pointer x at the previous touch sample. Integer.MIN_VALUE means no touch is in progress, so
     * the first move only records a baseline.
     */
    private static int lastSteer;
    /**
     * Mode 2 gauge. It starts at 300, matching getGaugeCapacity, and consumeTime lowers it.
     */
    static int timeLeft;
    /**
     * Aim offset from MapRenderer's origin in fixed point. update clamps it to the box converted
     * with toFixed, and it is rounded with fixedRound when used as a position.
     */
    static int offsetX;
    static int offsetY;
    /**
     * Set by input handlers and consumed by the next mode 2 update, so at most one shot launches
     * per tick.
     */
    static boolean fireQueued;
    /**
     * Tick of the last launched shot, used as the animation time of the panel drawn by drawPanel.
     */
    private static int dragStartTick;
    /**
     * Aim offset captured when a touch began. Integer.MIN_VALUE means no mode 2 drag is active,
     * and trackDrag and releaseDrag then do nothing.
     */
    private static int dragStartX;
    private static int dragStartY;
    /**
     * Shots available, at most 3. While cooling is true, one shot returns every 30 ticks counted
     * from cooldownStart.
     */
    static int shotsLeft;
    static boolean cooling;
    static int cooldownStart;
    /**
     * Up to three shots in flight, in no particular order: launch tick, starting y, and landing
     * point x and y. A landed shot is removed by moving the last entry into its slot.
     */
    private static int[] trailStart = new int[3];
    private static int[] trailFromY = new int[3];
    private static int[] trailX = new int[3];
    private static int[] trailY = new int[3];
    private static int trailCount;
    /**
     * Evaluates to 18. A mark is dropped when its age equals 18, which matches the age < 18 limit
     * in drawExplosions.
     */
    private static int waitFrames = Math.max(10, 18);
    /**
     * Up to six landing marks with their tick and position. A landing that finds all six in use
     * records no mark.
     */
    private static int[] markTick = new int[6];
    private static int[] markX = new int[6];
    private static int[] markY = new int[6];
    private static int markCount;
    // set by MapRenderer's cut-scene script; nothing reads them
    static int counter;
    static int progress;

    /**
     * Resets the stage for a new run. The starting phase depends on play mode: 0 goes to idle
     * phase 0, 1 goes to phase 8 and 2 goes to phase 9. Any other mode keeps the previous phase
     * and pad values, because neither switch has a case for it. Ticks are set 1000 in the past so
     * age checks read as long expired.
     */
    static void reset() {
        switch (MapRenderer.playMode) {
            case 0:
                phase = 0;
                break;
            case 1:
                phase = 8;
                break;
            case 2:
                phase = 9;
                break;
            default:
                break;
        }
        phaseStart = MapRenderer.tick;
        centerX = Integer.MIN_VALUE;
        centerY = Integer.MIN_VALUE;
        aimX = Integer.MIN_VALUE;
        aimY = Integer.MIN_VALUE;
        facing = Integer.MIN_VALUE;
        zoneAHealth = 3000;
        zoneATick = MapRenderer.tick - 1000;
        zoneBHealth = 500;
        zoneBTick = MapRenderer.tick - 1000;
        zoneCHealth = 500;
        zoneCTick = MapRenderer.tick - 1000;
        for (int i2 = 0; i2 < 6; i2++) {
            padX[i2] = Integer.MIN_VALUE;
            padY[i2] = Integer.MIN_VALUE;
            switch (MapRenderer.playMode) {
                case 0:
                    padCharge[i2] = 12;
                    padHealth[i2] = 600;
                    break;
                case 1:
                    padCharge[i2] = 4;
                    padHealth[i2] = 320;
                    break;
                case 2:
                    padCharge[i2] = 12;
                    padHealth[i2] = 1;
                    break;
            }
            padLastHit[i2] = MapRenderer.tick - 1000;
        }
        hintState = 0;
        hintStart = MapRenderer.tick;
        targetIndex = -1;
        sessionStart = MapRenderer.tick;
        steerAngle = 0;
        lastSteer = Integer.MIN_VALUE;
        timeLeft = 300;
        offsetX = 0;
        offsetY = 0;
        fireQueued = false;
        dragStartTick = MapRenderer.tick - 1000;
        dragStartX = Integer.MIN_VALUE;
        dragStartY = Integer.MIN_VALUE;
        shotsLeft = 3;
        cooling = false;
        trailCount = 0;
        markCount = 0;
    }

    /**
     * Advances one tick in three steps: mode-specific input, then the phase branch, then hint
     * timing, node expiry and mode 2 shots. A branch that changes phase or restarts its timeline
     * uses continue, so the new state runs within the same tick.
     */
    static void update() {
        // a phase change runs the whole update again for the new phase
        while (true) {
            if (phase == 0) {
                return;
            }
            switch (MapRenderer.playMode) {
                case 1:
                    if (sessionStart == Integer.MIN_VALUE) {
                        break;
                    } else {
                        // Each held key moves the steer by 16384 per tick. Both keys held cancel
                        // out.
                        if (EventQueue.leftHeld) {
                            steerAngle += 16384;
                        }
                        if (EventQueue.rightHeld) {
                            steerAngle -= 16384;
                        }
                        steerAngle = GameUtil.clamp(steerAngle, -212992, 212992);
                        break;
                    }
                case 2:
                    // Aim movement happens only while MapRenderer.phase is 0. Every key step
                    // cancels any pointer drag, so the keys and the pointer do not fight.
                    if (MapRenderer.phase != 0) {
                        break;
                    } else {
                        if (EventQueue.isLeftHeld()) {
                            offsetX -= 81920;
                            MapRenderer.cancelDrag();
                        }
                        if (EventQueue.isRightHeld()) {
                            offsetX += 81920;
                            MapRenderer.cancelDrag();
                        }
                        if (EventQueue.isDownHeld()) {
                            offsetY -= 81920;
                            MapRenderer.cancelDrag();
                        }
                        if (EventQueue.isUpHeld()) {
                            offsetY += 81920;
                            MapRenderer.cancelDrag();
                        }
                        // When aimMode is set, MapRenderer's aim point replaces the key movement,
                        // but the clamp below still applies.
                        if (MapRenderer.aimMode != 0) {
                            offsetX = MapRenderer.aimX;
                            offsetY = MapRenderer.aimY;
                        }
                        offsetX = GameUtil.clamp(offsetX, GameUtil.toFixed(MapRenderer.boxLeft), GameUtil.toFixed(MapRenderer.boxRight));
                        offsetY = GameUtil.clamp(offsetY, GameUtil.toFixed(MapRenderer.boxTop), GameUtil.toFixed(MapRenderer.boxBottom));
                        break;
                    }
            }
            switch (phase) {
                case 2:
                case 3:
                    // Phases 2 and 3 share one timeline that repeats every 337 ticks. At the start
                    // of each pass, if zones B and C are both down, phase 2 adds 150000 score and
                    // calls enterStage(10), while phase 3 moves on to phase 4.
                    int openingTime = MapRenderer.tick - phaseStart;
                    if (openingTime == 0) {
                        if (zoneBHealth <= 0 && zoneCHealth <= 0) {
                            switch (phase) {
                                case 2:
                                    MapRenderer.addScore(150000);
                                    MapRenderer.enterStage(10);
                                    continue;
                                case 3:
                                    phase = 4;
                                    phaseStart = MapRenderer.tick;
                                    continue;
                            }
                        }
                    } else if (openingTime == 337) {
                        // Restarting phaseStart makes openingTime 0 on the rerun. That repeats the
                        // zone check and replays the event table from its start.
                        phaseStart = MapRenderer.tick;
                        continue;
                    }
                    // locateNode writes the stage position for this time into resultX and resultY,
                    // and placeStage takes it from there.
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.locateNode(9934, 9935, openingTime);
                    placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    processEvents(ConstantTables.OPENING_EVENTS, openingTime);
                    checkZoneHits();
                    break;
                case 4:
                    // Phase 4 lasts 101 ticks and phase 5 lasts 74, each then handing over to the
                    // next phase with a fresh phaseStart.
                    int phase4Time = MapRenderer.tick - phaseStart;
                    if (phase4Time == 101) {
                        phase = 5;
                        phaseStart = MapRenderer.tick;
                        continue;
                    }
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.locateNode(9978, 9979, phase4Time);
                    placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    checkZoneHits();
                    break;
                case 5:
                    int phase5Time = MapRenderer.tick - phaseStart;
                    if (phase5Time == 74) {
                        phase = 6;
                        phaseStart = MapRenderer.tick;
                        continue;
                    }
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.locateNode(10014, 10015, phase5Time);
                    placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    checkZoneHits();
                    break;
                case 6:
                    // Phase 6 repeats its 181-tick timeline until zone A is down at the start of a
                    // pass. It then adds 250000 score, marks the level cleared, records the stage
                    // offset, disables cursor control and enters phase 7.
                    int finalTime = MapRenderer.tick - phaseStart;
                    if (finalTime == 0) {
                        if (zoneAHealth <= 0) {
                            MapRenderer.addScore(250000);
                            MapRenderer.levelCleared = true;
                            SpriteScene.setOrigin(0, 0);
                            SpriteScene.locateNode(10038, 10039, 0);
                            // The x offset is stored as a plain value and the y offset in fixed
                            // point. Phase 7 then lowers y by 13107 fixed units per tick and
                            // rounds it back with fixedRound.
                            MapRenderer.stageOffsetX = GameUtil.resultX;
                            MapRenderer.stageOffsetY = GameUtil.toFixed(GameUtil.resultY);
                            CursorController.canControl = false;
                            phase = 7;
                            phaseStart = MapRenderer.tick;
                            continue;
                        }
                    } else if (finalTime == 181) {
                        phase = 6;
                        phaseStart = MapRenderer.tick;
                        continue;
                    }
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.locateNode(10038, 10039, finalTime);
                    placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    processEvents(ConstantTables.FINAL_EVENTS, finalTime);
                    checkZoneHits();
                    break;
                case 7:
                    // The stage drifts down each tick. While centerY + 141 is still past
                    // viewBottom, the aim point eases from (+20, -20) to (+5, -5) over 25 ticks
                    // and new nodes appear at random points inside the body. Once that test fails,
                    // the stage ends: nodes are freed, enterStage(16) is called and the phase
                    // becomes 0.
                    int phase7Time = MapRenderer.tick - phaseStart;
                    MapRenderer.stageOffsetY -= 13107;
                    SpriteScene.setOrigin(MapRenderer.originX + MapRenderer.stageOffsetX, MapRenderer.originY + GameUtil.fixedRound(MapRenderer.stageOffsetY));
                    SpriteScene.locateNode(10082, 10083, phase7Time);
                    placeStage(GameUtil.resultX, GameUtil.resultY, 1);
                    int topY = centerY + 141;
                    if (topY > MapRenderer.viewBottom) {
                        if (phase7Time < 25) {
                            aimX = GameUtil.lerp(centerX + 20, centerX + 5, phase7Time, 25);
                            aimY = GameUtil.lerp(centerY - 20, centerY - 5, phase7Time, 25);
                        } else {
                            aimX = centerX + 5;
                            aimY = centerY - 5;
                        }
                        int boxX1;
                        int boxX2;
                        int boxY1;
                        int boxY2;
                        // Picks one of the body rectangles that checkZoneHits also tests, then a
                        // random offset within it. The default case only covers an unexpected
                        // random value.
                        switch (GameUtil.randomInt(0, 3)) {
                            case 0:
                                boxX1 = -50;
                                boxX2 = 51;
                                boxY1 = -40;
                                boxY2 = 30;
                                break;
                            case 1:
                                boxX1 = -110;
                                boxX2 = 111;
                                boxY1 = -17;
                                boxY2 = 17;
                                break;
                            case 2:
                                boxX1 = -56;
                                boxX2 = -29;
                                boxY1 = -83;
                                boxY2 = -55;
                                break;
                            case 3:
                                boxX1 = 30;
                                boxX2 = 57;
                                boxY1 = -82;
                                boxY2 = -54;
                                break;
                            default:
                                boxY2 = 0;
                                boxX1 = 0;
                                boxX2 = 0;
                                boxY1 = 0;
                                break;
                        }
                        int dx = GameUtil.randomInt(boxX1, boxX2);
                        int dy = GameUtil.randomInt(boxY1, boxY2);
                        targetIndex = MapRenderer.allocNodeRandom(targetIndex, dx, dy);
                    } else {
                        MapRenderer.enterStage(16);
                        MapRenderer.freeNodes(targetIndex);
                        targetIndex = -1;
                        phase = 0;
                        phaseStart = MapRenderer.tick;
                        continue;
                    }
                    break;
                case 8:
                    // Phase 8 places the stage at facing 3, with its x taken from the frame tag of
                    // MapRenderer's list head. While steering is active, the steer picks a
                    // rotation index around 16, and both upper pads show the nearest sprite
                    // direction.
                    int phase8Time = MapRenderer.tick - phaseStart;
                    SpriteScene.setOrigin(MapRenderer.getFrameTag(MapRenderer.listHead), MapRenderer.originY);
                    SpriteScene.locateNode(10097, 10098, phase8Time);
                    placeStage(GameUtil.resultX, GameUtil.resultY, 3);
                    if (sessionStart != Integer.MIN_VALUE) {
                        MapRenderer.setRotationByIndex(16 + GameUtil.fixedRound(steerAngle));
                        int dirX = GameUtil.resultX;
                        int dirY = GameUtil.resultY;
                        int dir = MapRenderer.nearestDirection(dirX, dirY);
                        padCharge[4] = (byte) dir;
                        padCharge[5] = (byte) dir;
                        // Every fourth tick, each live upper pad fires two shots, one from each
                        // muzzle, along the steered direction scaled by 212992. Dead pads are
                        // skipped.
                        if (phase8Time % 4 == 0) {
                            int vx = GameUtil.fixedMul(212992, dirX);
                            int vy = GameUtil.fixedMul(212992, dirY);
                            for (int pad = 4; pad <= 5; pad++) {
                                if (padHealth[pad] > 0) {
                                    padLastHit[pad] = MapRenderer.tick;
                                    int x = padX[pad];
                                    int y = padY[pad];
                                    MapRenderer.allocSlot();
                                    MapRenderer.setKind(7);
                                    MapRenderer.setLoop(0);
                                    MapRenderer.setParam(5);
                                    MapRenderer.placeAtMuzzle1(x, y, dir);
                                    MapRenderer.setVelocity(vx, vy);
                                    MapRenderer.clearCurrentSlot();
                                    MapRenderer.allocSlot();
                                    MapRenderer.setKind(7);
                                    MapRenderer.setLoop(0);
                                    MapRenderer.setParam(5);
                                    MapRenderer.placeAtMuzzle2(x, y, dir);
                                    MapRenderer.setVelocity(vx, vy);
                                    MapRenderer.clearCurrentSlot();
                                }
                            }
                        }
                    }
                    MapRenderer.hitMode = 2;
                    MapRenderer.runQueue(false);
                    break;
                case 9:
                    // Phase 9 only moves the aim sprite along its timeline. placeStage is never
                    // called here, so centerX keeps its value and the body stays hidden in draw if
                    // reset left it at Integer.MIN_VALUE.
                    int phase9Time = MapRenderer.tick - phaseStart;
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.locateNode(10151, 10152, phase9Time);
                    aimX = GameUtil.resultX;
                    aimY = GameUtil.resultY;
                    facing = 1;
                    break;
            }
            // Fades last 8 ticks. State 1 becomes state 2 and state 3 becomes state 0, and
            // drawOverlays shows states 1 to 3.
            switch (hintState) {
                case 1:
                    int showingTime = MapRenderer.tick - hintStart;
                    if (showingTime == 8) {
                        hintState = 2;
                        hintStart = MapRenderer.tick;
                        break;
                    }
                    break;
                case 3:
                    int hidingTime = MapRenderer.tick - hintStart;
                    if (hidingTime == 8) {
                        hintState = 0;
                        hintStart = MapRenderer.tick;
                        break;
                    }
                    break;
            }
            // Runs every tick in all phases, so nodes added by hits and by phase 7 expire on
            // MapRenderer's schedule.
            targetIndex = MapRenderer.removeExpired(targetIndex);
            if (MapRenderer.playMode == 2) {
                // Shot refill. If a shot fires at tick T with 3 available, 2 remain and cooling
                // starts at T. At T+30 the count is back to 3 and cooling stops. After two quick
                // shots, 1 remains: it rises to 2 at T+30, cooling restarts, and it reaches 3 at
                // T+60.
                if (cooling && MapRenderer.tick - cooldownStart == 30) {
                    shotsLeft++;
                    if (shotsLeft >= 3) {
                        cooling = false;
                    } else {
                        cooling = true;
                        cooldownStart = MapRenderer.tick;
                    }
                }
                if (fireQueued) {
                    fireQueued = false;
                    // A queued fire that finds no shot left or three shots already in flight is
                    // dropped, not kept for later.
                    if (shotsLeft != 0 && trailCount < 3) {
                        dragStartTick = MapRenderer.tick;
                        shotsLeft--;
                        if (!cooling) {
                            cooling = true;
                            cooldownStart = MapRenderer.tick;
                        }
                        trailStart[trailCount] = MapRenderer.tick;
                        // Each shot starts 14 units past viewBottom and is aimed at the current
                        // offset converted to a position.
                        trailFromY[trailCount] = MapRenderer.viewBottom + 14;
                        trailX[trailCount] = MapRenderer.originX + GameUtil.fixedRound(offsetX);
                        trailY[trailCount] = MapRenderer.originY + GameUtil.fixedRound(offsetY);
                        trailCount++;
                    }
                }
                int trail = 0;
                while (trail < trailCount) {
                    int age = MapRenderer.tick - trailStart[trail];
                    // A flush request makes every shot land this tick, whatever its age.
                    if (MapRenderer.flushRequested) {
                        age = 40;
                    }
                    if (age == 40) {
                        // A landing runs a hit pass of radius 30 with damage Integer.MAX_VALUE.
                        // updateZones and damagePad treat that damage as an outright kill.
                        MapRenderer.hitMode = 3;
                        MapRenderer.centerX = trailX[trail];
                        MapRenderer.centerY = trailY[trail];
                        MapRenderer.radius = 30;
                        MapRenderer.hitDamage = Integer.MAX_VALUE;
                        MapRenderer.runHitPass();
                        MapRenderer.beginTransition();
                        if (markCount < 6) {
                            markTick[markCount] = MapRenderer.tick;
                            markX[markCount] = trailX[trail];
                            markY[markCount] = trailY[trail];
                            markCount++;
                        }
                        // the last trail takes the landed one's slot
                        if (trail != trailCount - 1) {
                            trailStart[trail] = trailStart[trailCount - 1];
                            trailFromY[trail] = trailFromY[trailCount - 1];
                            trailX[trail] = trailX[trailCount - 1];
                            trailY[trail] = trailY[trailCount - 1];
                        }
                        trailCount--;
                        // The slot now holds the moved entry, so the loop re-checks the same index
                        // instead of advancing.
                        continue;
                    }
                    trail++;
                }
                // Compacts the marks in order, dropping only those whose age equals exactly
                // waitFrames, which is 18.
                int kept = 0;
                for (int mark = 0; mark < markCount; mark++) {
                    int markStart = markTick[mark];
                    int age = MapRenderer.tick - markStart;
                    if (age != waitFrames) {
                        if (kept != mark) {
                            markTick[kept] = markStart;
                            markX[kept] = markX[mark];
                            markY[kept] = markY[mark];
                        }
                        kept++;
                    }
                }
                markCount = kept;
            }
            return;
        }
    }

    /**
     * Moves the stage to (x, y) with the given facing, then rebuilds, within that transform, every
     * derived position: the zone bounds and two node points (mode 0 only), the six pads and the
     * home point. drawOverlays(false) runs first so the phase 29 and 43 mappings are in place
     * while nodes are located, and clearCommands runs at the end.
     */
    static void placeStage(int x, int y, int newFacing) {
        centerX = x;
        centerY = y;
        facing = newFacing;
        aimX = x + 20;
        aimY = y - 20;
        SpriteScene.setOrigin(x, y);
        SpriteScene.rotate(newFacing - 1);
        drawOverlays(false);
        if (MapRenderer.playMode == 0) {
            SpriteScene.transformBounds(-15, 16, 10, 55);
            zoneALeft = GameUtil.resultX;
            zoneARight = GameUtil.resultY;
            zoneATop = GameUtil.resultX2;
            zoneABottom = GameUtil.resultY2;
            SpriteScene.transformBounds(-54, -31, 11, 51);
            zoneBLeft = GameUtil.resultX;
            zoneBRight = GameUtil.resultY;
            zoneBTop = GameUtil.resultX2;
            zoneBBottom = GameUtil.resultY2;
            SpriteScene.transformBounds(32, 55, 11, 51);
            zoneCLeft = GameUtil.resultX;
            zoneCRight = GameUtil.resultY;
            zoneCTop = GameUtil.resultX2;
            zoneCBottom = GameUtil.resultY2;
            SpriteScene.locateNode(8939, 9036, 0);
            buttonX = GameUtil.resultX;
            buttonY = GameUtil.resultY;
            SpriteScene.locateNode(8939, 9041, 0);
            secondX = GameUtil.resultX;
            secondY = GameUtil.resultY;
            SpriteScene.locateNodeBounds(8939, 9046, 0);
        }
        // Pad offsets in stage units: four pads along y = -10 and two higher at y = -67, placed
        // symmetrically about x = 0.
        placePad(0, -62, -10);
        placePad(1, -17, -10);
        placePad(2, 17, -10);
        placePad(3, 62, -10);
        placePad(4, -43, -67);
        placePad(5, 43, -67);
        SpriteScene.locateNode(8939, 9154, 0);
        homeX = GameUtil.resultX;
        homeY = GameUtil.resultY;
        SpriteScene.clearCommands();
    }

    /**
     * Transforms a stage-space offset through the current SpriteScene transform and stores the
     * result as the pad's position.
     */
    private static void placePad(int pad, int dx, int dy) {
        SpriteScene.transformPoint(dx, dy);
        padX[pad] = GameUtil.resultX;
        padY[pad] = GameUtil.resultY;
    }

    // records are type and tick; pad shots (types 0-5) also carry the shot's velocity x and y
    private static void processEvents(int[] events, int time) {
        // Walks the table in order and returns at the first record whose time is later than now,
        // so records must be sorted by time. Only records whose time equals now fire. For example,
        // at time 50 a record {6, 40} is skipped (pos advances by 2), then {2, 50, vx, vy} fires
        // pad 2.
        int pos = 0;
        while (pos < events.length) {
            int type = events[pos];
            int eventTime = events[pos + 1];
            if (time >= eventTime) {
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        if (eventTime == time) {
                            // A dead pad's record is still stepped over by 4 so the walk stays
                            // aligned. A live pad spawns two shots, one per muzzle, and turns to
                            // face its velocity.
                            if (padHealth[type] > 0) {
                                int vx = events[pos + 2];
                                int vy = events[pos + 3];
                                padLastHit[type] = MapRenderer.tick;
                                int x = padX[type];
                                int y = padY[type];
                                int dir = MapRenderer.nearestDirection(vx, vy);
                                padCharge[type] = (byte) dir;
                                MapRenderer.allocSlot();
                                MapRenderer.setKind(7);
                                MapRenderer.setParam(15);
                                MapRenderer.placeAtMuzzle1(x, y, dir);
                                MapRenderer.setVelocity(vx, vy);
                                MapRenderer.clearCurrentSlot();
                                MapRenderer.allocSlot();
                                MapRenderer.setKind(7);
                                MapRenderer.setParam(15);
                                MapRenderer.placeAtMuzzle2(x, y, dir);
                                MapRenderer.setVelocity(vx, vy);
                                MapRenderer.clearCurrentSlot();
                            }
                        }
                        pos += 4;
                        break;
                    case 6:
                        if (eventTime == time) {
                            hintState = 1;
                            hintStart = MapRenderer.tick;
                        }
                        pos += 2;
                        break;
                    case 7:
                        if (eventTime == time) {
                            hintState = 3;
                            hintStart = MapRenderer.tick;
                        }
                        pos += 2;
                        break;
                    case 8:
                        if (eventTime == time) {
                            drawTrailMarker(buttonX, buttonY);
                        }
                        pos += 2;
                        break;
                    case 9:
                        if (eventTime == time) {
                            drawTrailMarker(secondX, secondY);
                        }
                        pos += 2;
                        break;
                    default:
                        break;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Spawns a kind-13 object at the given point with a fixed upward velocity of -98304 and flag
     * 1.
     */
    private static void drawTrailMarker(int x, int y) {
        MapRenderer.allocSlot();
        MapRenderer.setKind(13);
        MapRenderer.setParam(30);
        MapRenderer.setPosition(x, y);
        MapRenderer.setVelocity(0, -98304);
        MapRenderer.setFlags(1);
        MapRenderer.clearCurrentSlot();
    }

    /**
     * Tests the flying cursor against the live zones, then against the four body rectangles,
     * stopping at the first overlap. Any overlap deals 2 damage once per call, however many shapes
     * overlap.
     */
    private static void checkZoneHits() {
        if (!CursorController.isFlying()) {
            return;
        }
        boolean hit = false;
        if (zoneAHealth > 0) {
            hit = CursorController.hitTest(zoneALeft, zoneARight, zoneATop, zoneABottom);
        }
        if (!hit && zoneBHealth > 0) {
            hit = CursorController.hitTest(zoneBLeft, zoneBRight, zoneBTop, zoneBBottom);
        }
        if (!hit && zoneCHealth > 0) {
            hit = CursorController.hitTest(zoneCLeft, zoneCRight, zoneCTop, zoneCBottom);
        }
        // the stage body itself
        if (!hit) {
            hit = CursorController.hitTest(centerX - 50, centerX + 51, centerY - 40, centerY + 30);
        }
        if (!hit) {
            hit = CursorController.hitTest(centerX - 110, centerX + 111, centerY - 17, centerY + 17);
        }
        if (!hit) {
            hit = CursorController.hitTest(centerX - 56, centerX - 29, centerY - 83, centerY - 55);
        }
        if (!hit) {
            hit = CursorController.hitTest(centerX + 30, centerX + 57, centerY - 82, centerY - 54);
        }
        if (hit) {
            CursorController.takeDamage(2);
        }
    }

    /**
     * Applies MapRenderer's current hit to this stage. Phase 6 tests zone A and pads 0 to 3,
     * phases 2, 3 and 6 test zones B and C and pads 4 and 5, and phase 8 tests only pads 4 and 5.
     * Other phases take no damage. After each applied hit, resetHit is called and isHit decides
     * whether the remaining targets are skipped.
     */
    static void updateZones() {
        switch (phase) {
            case 2:
            case 3:
            case 6:
                if (phase == 6 && zoneAHealth > 0 && MapRenderer.hitTestRect(zoneALeft, zoneARight, zoneATop, zoneABottom)) {
                    // Integer.MAX_VALUE damage zeroes the health outright. Smaller damage is
                    // subtracted and may leave the value negative.
                    if (MapRenderer.hitDamage == Integer.MAX_VALUE) {
                        zoneAHealth = 0;
                    } else {
                        zoneAHealth -= MapRenderer.hitDamage;
                    }
                    zoneATick = MapRenderer.tick;
                    if (zoneAHealth > 0) {
                        steerToZone();
                    } else {
                        // A killed zone sends nodes scattered from its midpoint. Zones B and C
                        // also add an offset record 11 there. The shift binds after the addition,
                        // so this is the floored midpoint.
                        steerTo(zoneALeft + zoneARight >> 1, zoneATop + zoneABottom >> 1);
                    }
                    MapRenderer.resetHit();
                    if (MapRenderer.isHit()) {
                        return;
                    }
                }
                if (zoneBHealth > 0 && MapRenderer.hitTestRect(zoneBLeft, zoneBRight, zoneBTop, zoneBBottom)) {
                    if (MapRenderer.hitDamage == Integer.MAX_VALUE) {
                        zoneBHealth = 0;
                    } else {
                        zoneBHealth -= MapRenderer.hitDamage;
                    }
                    zoneBTick = MapRenderer.tick;
                    if (zoneBHealth > 0) {
                        steerToZone();
                    } else {
                        int x = zoneBLeft + zoneBRight >> 1;
                        int y = zoneBTop + zoneBBottom >> 1;
                        steerTo(x, y);
                        MapRenderer.addOffsetRecord(11, x, y);
                    }
                    MapRenderer.resetHit();
                    if (MapRenderer.isHit()) {
                        return;
                    }
                }
                if (zoneCHealth > 0 && MapRenderer.hitTestRect(zoneCLeft, zoneCRight, zoneCTop, zoneCBottom)) {
                    if (MapRenderer.hitDamage == Integer.MAX_VALUE) {
                        zoneCHealth = 0;
                    } else {
                        zoneCHealth -= MapRenderer.hitDamage;
                    }
                    zoneCTick = MapRenderer.tick;
                    if (zoneCHealth > 0) {
                        steerToZone();
                    } else {
                        int x = zoneCLeft + zoneCRight >> 1;
                        int y = zoneCTop + zoneCBottom >> 1;
                        steerTo(x, y);
                        MapRenderer.addOffsetRecord(11, x, y);
                    }
                    MapRenderer.resetHit();
                    if (MapRenderer.isHit()) {
                        return;
                    }
                }
                if (phase == 6) {
                    checkPad(0);
                    if (MapRenderer.isHit()) {
                        return;
                    }
                    checkPad(1);
                    if (MapRenderer.isHit()) {
                        return;
                    }
                    checkPad(2);
                    if (MapRenderer.isHit()) {
                        return;
                    }
                    checkPad(3);
                    if (MapRenderer.isHit()) {
                        return;
                    }
                }
                checkPad(4);
                if (MapRenderer.isHit()) {
                    return;
                }
                checkPad(5);
                if (MapRenderer.isHit()) {
                    return;
                }
                break;
            case 8:
                checkPad(4);
                if (MapRenderer.isHit()) {
                    return;
                }
                checkPad(5);
                if (MapRenderer.isHit()) {
                    return;
                }
                break;
        }
    }

    /**
     * Uses a 16 by 16 box centered on the pad. Dead pads cannot be hit.
     */
    private static void checkPad(int pad) {
        if (padHealth[pad] > 0) {
            int x = padX[pad];
            int y = padY[pad];
            if (MapRenderer.hitTestRect(x - 8, x + 8, y - 8, y + 8)) {
                damagePad(pad);
                MapRenderer.resetHit();
            }
        }
    }

    /**
     * Also called from outside for direct pad hits. The Integer.MAX_VALUE case matters because
     * padHealth is a short: 600 minus Integer.MAX_VALUE narrows to 601, which would leave the pad
     * alive.
     */
    static void damagePad(int pad) {
        if (MapRenderer.hitDamage == Integer.MAX_VALUE) {
            padHealth[pad] = 0;
        } else {
            padHealth[pad] -= MapRenderer.hitDamage;
        }
        if (padHealth[pad] > 0) {
            steerToZone();
        } else {
            steerTo(padX[pad], padY[pad]);
        }
    }

    /**
     * Adds a node at MapRenderer's current target point, stored relative to the stage center.
     */
    private static void steerToZone() {
        targetIndex = MapRenderer.allocNodeAt(targetIndex, MapRenderer.targetX - centerX, MapRenderer.targetY - centerY);
    }

    /**
     * Adds a scattered group of nodes at the given point relative to the stage center and keeps
     * the returned list head.
     */
    private static void steerTo(int x, int y) {
        targetIndex = MapRenderer.allocNodesScattered(targetIndex, x - centerX, y - centerY);
    }

    /**
     * Draws the aim sprite, then the body with its overlays and a tick-driven child layer shifted
     * 2 down, then each pad, then the target nodes. Every pushState is matched by a popState.
     */
    static void draw() {
        if (phase == 0) {
            return;
        }
        int i = aimX;
        if (i != Integer.MIN_VALUE) {
            SpriteScene.pushState();
            SpriteScene.translate(i, aimY);
            SpriteScene.rotate(facing - 1);
            SpriteScene.drawChildren(9927, 0);
            SpriteScene.popState();
        }
        if (centerX != Integer.MIN_VALUE) {
            SpriteScene.pushState();
            SpriteScene.translate(centerX, centerY);
            SpriteScene.rotate(facing - 1);
            drawOverlays(true);
            SpriteScene.drawChildren(8939, 0);
            SpriteScene.clearCommands();
            SpriteScene.pushState();
            SpriteScene.translate(0, 2);
            SpriteScene.drawChildren(1950, MapRenderer.tick);
            SpriteScene.popState();
            SpriteScene.popState();
            SpriteScene.pushState();
            for (int pad = 0; pad < 6; pad++) {
                // Going back to the pushed state on each loop keeps pad translations from adding
                // up. A live pad's frame comes from its direction and the age since it fired, and
                // a dead pad draws a random flash.
                SpriteScene.restoreTopState();
                SpriteScene.translate(padX[pad], padY[pad]);
                if (padHealth[pad] > 0) {
                    MapRenderer.setSpriteFrame(padCharge[pad], MapRenderer.tick - padLastHit[pad]);
                } else {
                    MapRenderer.drawRandomFlash();
                }
            }
            SpriteScene.popState();
            MapRenderer.drawNodes(targetIndex, centerX, centerY);
        }
    }

    /**
     * Draws the cursor sprite at the home point, then leaves the top state translated and rotated
     * into stage space for whatever the caller draws next.
     */
    static void drawCursor() {
        SpriteScene.restoreTopState();
        CursorController.drawSprite(homeX, homeY, 0);
        SpriteScene.restoreTopState();
        SpriteScene.translate(centerX, centerY);
        SpriteScene.rotate(facing - 1);
    }

    /**
     * With drawing false, only the phase 29 and 43 mappings are added; these run 400 and 600 ticks
     * ahead of the phase time. With drawing true, two looping values are added (100 to 107 and 200
     * to 229), then the hint value (300 to 307, held at 307 in state 2, then back down). A zone
     * flashes 800 to 813 for 14 ticks after a hit and is pinned at 900 once its health is gone.
     */
    private static void drawOverlays(boolean drawing) {
        switch (MapRenderer.phase) {
            case 29:
                SpriteScene.addValueMapping(8990, MapRenderer.tick - MapRenderer.phaseStartTime + 400);
                break;
            case 43:
                SpriteScene.addValueMapping(8990, MapRenderer.tick - MapRenderer.phaseStartTime + 600);
                break;
        }
        if (!drawing) {
            return;
        }
        SpriteScene.addValueMapping(9329, 100 + MapRenderer.tick % 8);
        SpriteScene.addValueMapping(9493, 200 + MapRenderer.tick % 30);
        switch (hintState) {
            case 1:
                SpriteScene.addValueMapping(9012, MapRenderer.tick - hintStart + 300);
                break;
            case 2:
                SpriteScene.addValueMapping(9012, 307);
                break;
            case 3:
                SpriteScene.addValueMapping(9012, 307 - (MapRenderer.tick - hintStart));
                break;
        }
        if (zoneAHealth > 0) {
            if (MapRenderer.tick - zoneATick < 14) {
                SpriteScene.addValueMapping(9382, 800 + (MapRenderer.tick - zoneATick));
            }
        } else {
            SpriteScene.addValueMapping(9382, 900);
        }
        if (zoneBHealth > 0) {
            if (MapRenderer.tick - zoneBTick < 14) {
                SpriteScene.addValueMapping(9435, 800 + (MapRenderer.tick - zoneBTick));
            }
        } else {
            SpriteScene.addValueMapping(9435, 900);
        }
        if (zoneCHealth <= 0) {
            SpriteScene.addValueMapping(9464, 900);
            return;
        }
        if (MapRenderer.tick - zoneCTick < 14) {
            SpriteScene.addValueMapping(9464, 800 + (MapRenderer.tick - zoneCTick));
        }
    }

    /**
     * Preloads the sprite nodes for the current play mode. Mode 0 preloads nothing here.
     */
    static void setupPalette() {
        switch (MapRenderer.playMode) {
            case 0:
                return;
            case 1:
                SpriteScene.preloadNodes(8939, 4);
                SpriteScene.preloadNodes(1950, 4);
                MapRenderer.resetSprites();
                SpriteScene.preloadNodes(9927, 4);
                return;
            case 2:
                SpriteScene.preloadNodes(9927, 1);
                SpriteScene.preloadNodes(10179, 1);
                SpriteScene.preloadNodes(10562, 15);
                SpriteScene.preloadNodes(12551, 1);
                SpriteScene.preloadNodes(10569, 1);
                SpriteScene.preloadNodes(10576, 1);
                SpriteScene.preloadNodes(10583, 1);
                SpriteScene.preloadNodes(10590, 1);
                SpriteScene.preloadNodes(10597, 1);
                return;
            default:
                return;
        }
    }

    /**
     * Preloads the body, its tick layer and the aim sprite with a count of 1, and calls
     * MapRenderer.resetSprites in between.
     */
    static void applyDefaults() {
        SpriteScene.preloadNodes(8939, 1);
        SpriteScene.preloadNodes(1950, 1);
        MapRenderer.resetSprites();
        SpriteScene.preloadNodes(9927, 1);
    }

    /**
     * Preloads the five timeline nodes that update uses for phases 2 to 7.
     */
    static void resetSprites() {
        SpriteScene.preloadNodes(9934, 1);
        SpriteScene.preloadNodes(9978, 1);
        SpriteScene.preloadNodes(10014, 1);
        SpriteScene.preloadNodes(10038, 1);
        SpriteScene.preloadNodes(10082, 1);
    }

    /**
     * Writes the position of the live upper pad nearest to (x, y) into resultX and resultY,
     * comparing squared distances. If both upper pads are dead, the stage center is written
     * instead.
     */
    static void findNearestPad(int x, int y) {
        GameUtil.resultX = centerX;
        GameUtil.resultY = centerY;
        int bestDistSq = Integer.MAX_VALUE;
        for (int pad = 4; pad <= 5; pad++) {
            if (padHealth[pad] > 0) {
                int dx = padX[pad] - x;
                int dy = padY[pad] - y;
                int distSq = (dx * dx) + (dy * dy);
                if (distSq < bestDistSq) {
                    bestDistSq = distSq;
                    GameUtil.resultX = padX[pad];
                    GameUtil.resultY = padY[pad];
                }
            }
        }
    }

    /**
     * Input event 3 queues a shot, but only in mode 2 while MapRenderer.phase is 0.
     */
    static void onInputEvent(int event) {
        if (MapRenderer.playMode == 2) {
            if (MapRenderer.phase == 0 && event == 3) {
                fireQueued = true;
            }
        }
    }

    /**
     * Records where a touch started. Mode 1 stores the pointer x as the steering baseline, and
     * mode 2 stores the current aim offset that later drags are measured from.
     */
    static void captureTouch() {
        switch (MapRenderer.playMode) {
            case 1:
                if (sessionStart == Integer.MIN_VALUE) {
                    return;
                } else {
                    lastSteer = EventQueue.pointerX;
                    return;
                }
            case 2:
                if (MapRenderer.phase != 0) {
                    return;
                }
                dragStartX = offsetX;
                dragStartY = offsetY;
                return;
            default:
                return;
        }
    }

    /**
     * In mode 1, moving the pointer left raises the steer by 8192 and moving it right lowers it,
     * within the same ±212992 clamp. In mode 2, the drag target is the start offset plus the
     * pointer's travel from MapRenderer's anchor, and 81920 is the same per-tick step the keys
     * use. A phase change during a drag cancels it.
     */
    static void trackDrag() {
        switch (MapRenderer.playMode) {
            case 1:
                if (sessionStart == Integer.MIN_VALUE) {
                    return;
                }
                if (lastSteer != Integer.MIN_VALUE) {
                    if (EventQueue.pointerX < lastSteer) {
                        steerAngle = Math.min(steerAngle + 8192, 212992);
                    } else if (EventQueue.pointerX > lastSteer) {
                        steerAngle = Math.max(steerAngle - 8192, -212992);
                    }
                }
                lastSteer = EventQueue.pointerX;
                return;
            case 2:
                if (dragStartX == Integer.MIN_VALUE) {
                    return;
                }
                if (MapRenderer.phase != 0) {
                    dragStartX = Integer.MIN_VALUE;
                    dragStartY = Integer.MIN_VALUE;
                    return;
                } else {
                    MapRenderer.beginPointerDrag(offsetX, offsetY, dragStartX + (MapRenderer.pointerGameX - MapRenderer.dragAnchorX), dragStartY + (MapRenderer.pointerGameY - MapRenderer.dragAnchorY), 81920);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * In mode 1, ending the touch clears the steering baseline. In mode 2, it fires if the release
     * happens while dragging in phase 0, and it ends the drag in every case.
     */
    static void releaseDrag() {
        switch (MapRenderer.playMode) {
            case 1:
                lastSteer = Integer.MIN_VALUE;
                return;
            case 2:
                if (dragStartX == Integer.MIN_VALUE) {
                    return;
                }
                if (MapRenderer.phase == 0) {
                    if (EventQueue.dragging) {
                        fireQueued = true;
                    }
                }
                dragStartX = Integer.MIN_VALUE;
                dragStartY = Integer.MIN_VALUE;
                return;
            default:
                return;
        }
    }

    /**
     * Current gauge value for the play mode, never below 0. getGaugeCapacity gives the matching
     * maximum.
     */
    static int getRemainingHealth() {
        switch (MapRenderer.playMode) {
            case 1:
                return Math.max(padHealth[4], 0) + Math.max(padHealth[5], 0);
            case 2:
                return Math.max(timeLeft, 0);
            default:
                return 0;
        }
    }

    static int getGaugeCapacity() {
        switch (MapRenderer.playMode) {
            case 1:
                return 640;
            case 2:
                return 300;
            default:
                return 0;
        }
    }

    /**
     * Draws the mode 2 aim panel at the current offset, plus four edge indicators, only in phase
     * 9. The two blink values alternate every 3 ticks: ticks 0 to 2 show one and ticks 3 to 5 the
     * other. Each held direction key in phase 0 swaps that arrow's pair of flags, and
     * MapRenderer.phase 35 also lights the right arrow.
     */
    static void drawPanel() {
        if (phase != 9) {
            return;
        }
        int x = MapRenderer.originX + GameUtil.fixedRound(offsetX);
        int y = MapRenderer.originY + GameUtil.fixedRound(offsetY);
        SpriteScene.pushState();
        SpriteScene.translate(x, y);
        int blinkFrame = MapRenderer.tick / 3 & 1;
        SpriteScene.addBoolMapping(10185, blinkFrame == 0);
        SpriteScene.addBoolMapping(10191, blinkFrame == 1);
        if (MapRenderer.phase == 0 && EventQueue.isLeftHeld()) {
            SpriteScene.addBoolMapping(10236, false);
            SpriteScene.addBoolMapping(10242, true);
        }
        if (MapRenderer.phase == 0 && EventQueue.isRightHeld() || MapRenderer.phase == 35) {
            SpriteScene.addBoolMapping(10202, false);
            SpriteScene.addBoolMapping(10208, true);
        }
        if (MapRenderer.phase == 0) {
            if (EventQueue.isDownHeld()) {
                SpriteScene.addBoolMapping(10253, false);
                SpriteScene.addBoolMapping(10259, true);
            }
        }
        if (MapRenderer.phase == 0 && EventQueue.isUpHeld()) {
            SpriteScene.addBoolMapping(10219, false);
            SpriteScene.addBoolMapping(10225, true);
        }
        SpriteScene.drawChildren(10179, MapRenderer.tick - dragStartTick);
        SpriteScene.clearCommands();
        SpriteScene.popState();
        // The four indicators sit on the clip edges in line with the aim point. Each uses a
        // different rotate step, and the +1 nudges apply to three of them.
        SpriteScene.pushState();
        SpriteScene.translate(MapRenderer.clipRight, y);
        SpriteScene.drawChildren(10562, MapRenderer.tick);
        SpriteScene.popState();
        SpriteScene.pushState();
        SpriteScene.translate(x + 1, MapRenderer.clipTop);
        SpriteScene.rotate(1);
        SpriteScene.drawChildren(10562, MapRenderer.tick);
        SpriteScene.popState();
        SpriteScene.pushState();
        SpriteScene.translate(MapRenderer.clipLeft, y + 1);
        SpriteScene.rotate(2);
        SpriteScene.drawChildren(10562, MapRenderer.tick);
        SpriteScene.popState();
        SpriteScene.pushState();
        SpriteScene.translate(x, MapRenderer.clipBottom);
        SpriteScene.rotate(3);
        SpriteScene.drawChildren(10562, MapRenderer.tick);
        SpriteScene.popState();
    }

    /**
     * Draws a marker at each in-flight shot's landing point, animated by the shot's age.
     */
    static void drawTrails() {
        if (MapRenderer.playMode != 2) {
            return;
        }
        SpriteScene.pushState();
        for (int i = 0; i < trailCount; i++) {
            SpriteScene.restoreTopState();
            SpriteScene.translate(trailX[i], trailY[i]);
            SpriteScene.drawChildren(12551, MapRenderer.tick - trailStart[i]);
        }
        SpriteScene.popState();
    }

    /**
     * A shot's y moves linearly from trailFromY to trailY over 40 ticks, and x bends by height
     * squared over 500. Example: from 200 to 100 at age 20 gives y = 150, height 50 and x shifted
     * by -5. The first loop draws at y - 50*40/100 = 130.
     */
    static void drawTrailArcs() {
        if (MapRenderer.playMode != 2) {
            return;
        }
        SpriteScene.pushState();
        for (int trail = 0; trail < trailCount; trail++) {
            int age = MapRenderer.tick - trailStart[trail];
            int y = trailFromY[trail] - (trailFromY[trail] - trailY[trail]) * age / 40;
            int height = y - trailY[trail];
            int x = trailX[trail] - ((height * height) / 500);
            SpriteScene.restoreTopState();
            SpriteScene.translate(x, y - height * 40 / (trailFromY[trail] - trailY[trail]));
            SpriteScene.drawChildren(10597, age);
        }
        int trail = 0;
        while (trail < trailCount) {
            int age = MapRenderer.tick - trailStart[trail];
            int y = trailFromY[trail] - (trailFromY[trail] - trailY[trail]) * age / 40;
            int height = y - trailY[trail];
            int x = trailX[trail] - ((height * height) / 500);
            SpriteScene.restoreTopState();
            SpriteScene.translate(x, y);
            // Splits the flight into quarters that select one of four sprites. In the example,
            // 4*50/100 = 2 picks the third. A value of 4 draws none.
            int step = (4 * (trailFromY[trail] - y)) / (trailFromY[trail] - trailY[trail]);
            switch (step) {
                case 0:
                    SpriteScene.drawChildren(10569, age);
                    break;
                case 1:
                    SpriteScene.drawChildren(10576, age);
                    break;
                case 2:
                    SpriteScene.drawChildren(10583, age);
                    break;
                case 3:
                    SpriteScene.drawChildren(10590, age);
                    break;
            }
            trail++;
        }
        SpriteScene.popState();
    }

    /**
     * For marks younger than 10 ticks, draws a ring straight to the graphics surface. The point is
     * taken to screen space with y flipped against areaHeight, and the outer radius grows from
     * 32768 to toFixed(30) with a constant 32768 width. After that, a sprite burst plays at half
     * speed until age 18.
     */
    static void drawExplosions() {
        if (markCount == 0) {
            return;
        }
        GameUtil.graphics.setColor(255, 255, 255);
        int mark = 0;
        while (mark < markCount) {
            int age = MapRenderer.tick - markTick[mark];
            if (age < 10) {
                SpriteScene.transformPoint(markX[mark], markY[mark]);
                int screenX = GameUtil.resultX;
                int screenY = GameUtil.areaHeight - GameUtil.resultY;
                int outerRadius = GameUtil.lerp(32768, GameUtil.toFixed(30), age, 10);
                int innerRadius = outerRadius - 32768;
                int prevInnerX = Integer.MIN_VALUE;
                int prevInnerY = Integer.MIN_VALUE;
                int prevOuterX = Integer.MIN_VALUE;
                int prevOuterY = Integer.MIN_VALUE;
                // 65 samples give 64 segments. Each segment between consecutive angles is filled
                // as two triangles, and sample 0 only sets up the previous points.
                for (int angle = 0; angle <= 64; angle++) {
                    MapRenderer.setRotationByIndex(angle);
                    int dirX = GameUtil.resultX;
                    int dirY = GameUtil.resultY;
                    int innerX = screenX + GameUtil.fixedRound(GameUtil.fixedMul(innerRadius, dirX));
                    int innerY = screenY - GameUtil.fixedRound(GameUtil.fixedMul(innerRadius, dirY));
                    int outerX = screenX + GameUtil.fixedRound(GameUtil.fixedMul(outerRadius, dirX));
                    int outerY = screenY - GameUtil.fixedRound(GameUtil.fixedMul(outerRadius, dirY));
                    if (angle != 0) {
                        GameUtil.graphics.fillTriangle(prevInnerX, prevInnerY, prevOuterX, prevOuterY, outerX, outerY);
                        GameUtil.graphics.fillTriangle(prevInnerX, prevInnerY, outerX, outerY, innerX, innerY);
                    }
                    prevInnerX = innerX;
                    prevInnerY = innerY;
                    prevOuterX = outerX;
                    prevOuterY = outerY;
                }
            }
            mark++;
        }
        SpriteScene.pushState();
        for (int i = 0; i < markCount; i++) {
            int age = MapRenderer.tick - markTick[i];
            if (age < 18) {
                SpriteScene.restoreTopState();
                SpriteScene.translate(markX[i], markY[i]);
                SpriteScene.drawChildren(7895, age >> 1);
            }
        }
        SpriteScene.popState();
    }

    /**
     * Moves every stored shot and mark coordinate by (dx, dy) in mode 2. trailFromY moves too, so
     * each arc keeps its height.
     */
    static void shiftAll(int dx, int dy) {
        if (MapRenderer.playMode != 2) {
            return;
        }
        for (int trail = 0; trail < trailCount; trail++) {
            trailFromY[trail] = trailFromY[trail] + dy;
            trailX[trail] = trailX[trail] + dx;
            trailY[trail] = trailY[trail] + dy;
        }
        for (int mark = 0; mark < markCount; mark++) {
            markX[mark] = markX[mark] + dx;
            markY[mark] = markY[mark] + dy;
        }
    }

    /**
     * Subtracts only while time remains, so one call can push timeLeft below 0. getRemainingHealth
     * clamps that back to 0.
     */
    static void consumeTime(int amount) {
        if (timeLeft > 0) {
            timeLeft -= amount;
        }
    }

    /**
     * Returns whether a health gauge applies, with the current value in resultX and the maximum in
     * resultY. Phase 2 counts only zones B and C against 1000. Phases 3 to 6 count all three zones
     * against 4000.
     */
    static boolean getBossHealth() {
        switch (phase) {
            case 2:
                GameUtil.resultX = Math.max(zoneBHealth, 0) + Math.max(zoneCHealth, 0);
                GameUtil.resultY = 1000;
                return true;
            case 3:
            case 4:
            case 5:
            case 6:
                GameUtil.resultX = Math.max(zoneAHealth, 0) + Math.max(zoneBHealth, 0) + Math.max(zoneCHealth, 0);
                GameUtil.resultY = 4000;
                return true;
            case 7:
            case 8:
            case 9:
                return false;
            default:
                return false;
        }
    }
}
