package unnamed;

final class SceneController {

    static int state;

    static int stateStart;

    static int viewX;

    static int viewY;

    static int offsetX;

    static int offsetY;

    private static int scrollAccum;

    static int mode;

    static int timeoutTicks;

    static int lastHitTick;

    static int zoneAX0;

    static int zoneAY0;

    static int zoneAX1;

    static int zoneAY1;

    static int markerA;

    private static int hitPhase;

    private static int hitPhaseStart;

    static int laneLeftTimer;

    static int laneLeftTick;

    private static int laneLeftHitTick;

    static int laneLeftX0;

    static int laneLeftY0;

    static int laneLeftX1;

    static int laneLeftY1;

    static int markerB;

    private static int leftHitX;

    private static int leftHitY;

    static int laneRightTimer;

    static int laneRightTick;

    private static int laneRightHitTick;

    static int laneRightX0;

    static int laneRightY0;

    static int laneRightX1;

    static int laneRightY1;

    static int markerC;

    private static int rightHitX;

    private static int rightHitY;

    private static int leftLaneState;

    private static int leftLaneStart;

    private static int leftLaneCount;

    private static int rightLaneState;

    private static int rightLaneStart;

    private static int rightLaneCount;

    private static int flashState;

    private static int flashStart;

    private static int shotPoint0X;
    private static int shotPoint0Y;

    private static int shotPoint1X;
    private static int shotPoint1Y;

    private static int shotPoint2X;
    private static int shotPoint2Y;

    private static int shotPoint3X;
    private static int shotPoint3Y;

    private static int pulseBase;

    private static int sequenceState;

    private static int sequenceStart;

    private static int hitStreak;

    private static int counterJ;

    private static int tapAX0;
    private static int tapAY0;

    private static int tapAX1;
    private static int tapAY1;

    private static int counterO;

    private static int tapBX0;
    private static int tapBY0;

    private static int tapBX1;
    private static int tapBY1;

    static int difficulty;

    static int timeLimit;

    static int lastMissTick;

    static int tapCX0;
    static int tapCY0;

    static int tapCX1;
    static int tapCY1;

    static int markerD;

    private static int lastBeatTick;

    static int remainingCount;

    static int lastCountTick;

    static int tapDX0;
    static int tapDY0;

    static int tapDX1;
    static int tapDY1;

    static int markerE;

    static void reset(boolean active) {
        if (!active) {
            state = 0;
            return;
        }
        state = 1;
        stateStart = MapRenderer.tick;
        GameUtil.readCoordPair();
        viewX = GameUtil.resultX;
        viewY = GameUtil.resultY;
        offsetX = -2147483648;
        offsetY = -2147483648;
        scrollAccum = 0;
        mode = 0;
        timeoutTicks = 2000;
        lastHitTick = MapRenderer.tick - 1000;
        zoneAX0 = -2147483648;
        zoneAY0 = -2147483648;
        zoneAY1 = -2147483648;
        zoneAX1 = -2147483648;
        markerA = -1;
        hitPhase = 0;
        hitPhaseStart = MapRenderer.tick;
        laneLeftTimer = 700;
        laneLeftTick = MapRenderer.tick - 1000;
        laneLeftHitTick = MapRenderer.tick - 1000;
        laneLeftX0 = -2147483648;
        laneLeftY0 = -2147483648;
        laneLeftY1 = -2147483648;
        laneLeftX1 = -2147483648;
        markerB = -1;
        leftHitX = -2147483648;
        leftHitY = -2147483648;
        laneRightTimer = 700;
        laneRightTick = MapRenderer.tick - 1000;
        laneRightHitTick = MapRenderer.tick - 1000;
        laneRightY0 = -2147483648;
        laneRightX0 = -2147483648;
        laneRightY1 = -2147483648;
        laneRightX1 = -2147483648;
        markerC = -1;
        rightHitX = -2147483648;
        rightHitY = -2147483648;
        leftLaneState = 0;
        leftLaneStart = MapRenderer.tick;
        rightLaneState = 0;
        rightLaneStart = MapRenderer.tick;
        flashState = 0;
        flashStart = MapRenderer.tick;
        pulseBase = -2147483648;
        sequenceState = 0;
        sequenceStart = MapRenderer.tick;
        counterJ = 0;
        tapAY0 = -2147483648;
        tapAX0 = -2147483648;
        tapAY1 = -2147483648;
        tapAX1 = -2147483648;
        counterO = 0;
        tapBY0 = -2147483648;
        tapBX0 = -2147483648;
        tapBY1 = -2147483648;
        tapBX1 = -2147483648;
        difficulty = 0;
        timeLimit = 3000;
        lastMissTick = MapRenderer.tick - 1000;
        tapCY0 = -2147483648;
        tapCX0 = -2147483648;
        tapCY1 = -2147483648;
        tapCX1 = -2147483648;
        markerD = -1;
        lastBeatTick = MapRenderer.tick - 1000;
        remainingCount = 300;
        lastCountTick = MapRenderer.tick - 1000;
        tapDY0 = -2147483648;
        tapDX0 = -2147483648;
        tapDY1 = -2147483648;
        tapDX1 = -2147483648;
        markerE = -1;
    }

    static void update() {
        boolean advance = false;
        // Runs the state machine until no sub-machine requests another pass
        while (true) {
            advance = false;
            switch (state) {
                case 0:
                    return;
                case 2: {
                    int elapsed = MapRenderer.tick - stateStart;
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
                    if (difficulty == 2) {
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
                    if (remainingCount <= 0) {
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
                    if (MapRenderer.tick - stateStart == 250) {
                        MapRenderer.requestFlushNow();
                    }
                    break;
                default:
                    break;
            }
            if (updateTimers()) {
                continue;
            }
            updateFlash();
            if (!updateSequence()) {
                break;
            }
        }
        if (state != 1 && state != 12) {
            viewX = MapRenderer.originX + offsetX;
            viewY = MapRenderer.originY + offsetY;
            scrollAccum += MapRenderer.resultX;
            // Wrap the scroll position once it reaches 80 units of 4096
            while (scrollAccum / 4096 >= 80) {
                scrollAccum -= 327680;
            }
        }
        SpriteScene.setOrigin(viewX, viewY);
        drawHud(false);
        SpriteScene.drawNodeAt(12558, 12931, 0);
        zoneAX0 = GameUtil.resultX;
        zoneAY0 = GameUtil.resultY;
        zoneAX1 = GameUtil.resultX2;
        zoneAY1 = GameUtil.resultY2;
        SpriteScene.drawNodeAt(12558, 13135, 0);
        laneLeftX0 = GameUtil.resultX;
        laneLeftY0 = GameUtil.resultY;
        laneLeftX1 = GameUtil.resultX2;
        laneLeftY1 = GameUtil.resultY2;
        SpriteScene.drawNodeAt(12558, 13339, 0);
        laneRightX0 = GameUtil.resultX;
        laneRightY0 = GameUtil.resultY;
        laneRightX1 = GameUtil.resultX2;
        laneRightY1 = GameUtil.resultY2;
        leftHitX = -2147483648;
        leftHitY = -2147483648;
        rightHitX = -2147483648;
        rightHitY = -2147483648;
        if (hitPhase == 3) {
            if (laneLeftTimer > 0) {
                SpriteScene.drawNode(12558, 13130, 0);
                leftHitX = GameUtil.resultX;
                leftHitY = GameUtil.resultY;
            }
            if (laneRightTimer > 0) {
                SpriteScene.drawNode(12558, 13334, 0);
                rightHitX = GameUtil.resultX;
                rightHitY = GameUtil.resultY;
            }
        }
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
        switch (state) {
            case 7:
                captureShotPoints();
                if (advance) {
                    int shot = GameUtil.randomInt(0, 3);
                    int sway = GameUtil.randomInt(-168, 168);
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
        SpriteScene.drawNodeAt(12558, 13476, 0);
        tapAX0 = GameUtil.resultX;
        tapAY0 = GameUtil.resultY;
        tapAX1 = GameUtil.resultX2;
        tapAY1 = GameUtil.resultY2;
        SpriteScene.drawNodeAt(12558, 13613, 0);
        tapBX0 = GameUtil.resultX;
        tapBY0 = GameUtil.resultY;
        tapBX1 = GameUtil.resultX2;
        tapBY1 = GameUtil.resultY2;
        if (pulseBase == Integer.MIN_VALUE && state != 1) {
            int span = tapAY1 - tapAX1;
            pulseBase = Math.max(tapAX1 - MapRenderer.viewBottom - (span >> 1), 0);
        }
        SpriteScene.drawNodeAt(12558, 12779, 0);
        tapCX0 = GameUtil.resultX;
        tapCY0 = GameUtil.resultY;
        tapCX1 = GameUtil.resultX2;
        tapCY1 = GameUtil.resultY2;
        if (state == 12) {
            int centerX = tapCX0 + tapCY0 >> 1;
            int centerY = tapCX1 + tapCY1 >> 1;
            int offX = GameUtil.randomInt(tapCX0, tapCY0) - centerX;
            int offY = GameUtil.randomInt(tapCX1, tapCY1) - centerY;
            markerD = MapRenderer.allocNodeRandom(markerD, offX, offY);
        }
        SpriteScene.drawNodeAt(12558, 12716, 0);
        tapDX0 = GameUtil.resultX;
        tapDY0 = GameUtil.resultY;
        tapDX1 = GameUtil.resultX2;
        tapDY1 = GameUtil.resultY2;
        int hit = 0;
        if (MapRenderer.mode2 == 0 && CursorController.isNotLocked() && state != 12) {
            if (CursorController.hitTest(tapAX0, tapAY0, tapAX1, tapAY1)) {
                hit = 5;
            } else if (CursorController.hitTest(tapBX0, tapBY0, tapBX1, tapBY1)) {
                hit = 5;
            } else if ((mode == 0 || mode == 1)
                    && CursorController.hitTest(zoneAX0, zoneAY0, zoneAX1, zoneAY1)) {
                hit = 2;
            } else if (CursorController.hitTest(tapCX0, tapCY0, tapCX1, tapCY1)) {
                hit = 2;
            } else if (difficulty == 0 || difficulty == 1) {
                if (laneLeftTimer > 0
                        && CursorController.hitTest(laneLeftX0,
                                laneLeftY0,
                                laneLeftX1,
                                laneLeftY1)) {
                    hit = 2;
                } else if (laneRightTimer > 0
                           && CursorController.hitTest(laneRightX0,
                                   laneRightY0,
                                   laneRightX1,
                                   laneRightY1)) {
                    hit = 2;
                } else {
                    SpriteScene.drawNodeAt(12558, 12851, 0);
                    if (CursorController.hitTest(GameUtil.resultX,
                            GameUtil.resultY,
                            GameUtil.resultX2,
                            GameUtil.resultY2)) {
                        hit = 2;
                    }
                }
            }
        }
        SpriteScene.clearCommands();
        markerA = MapRenderer.removeExpired(markerA);
        markerB = MapRenderer.removeExpired(markerB);
        markerC = MapRenderer.removeExpired(markerC);
        markerD = MapRenderer.removeExpired(markerD);
        markerE = MapRenderer.removeExpired(markerE);
        if (hit != 0) {
            CursorController.onTick(hit);
        }
    }


    private static boolean tryBeginRound() {
        if (laneLeftTimer <= 0 && laneRightTimer <= 0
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

    private static void fireRandomShot() {
        int sway = GameUtil.randomInt(-77, 77);
        MapRenderer.solveVector(sway, -200, 114688);
    }

    private static boolean tryStartSpecial() {
        if (mode == 2 && sequenceState == 0) {
            MapRenderer.setTiming(19661, 50);
            state = 10;
            stateStart = MapRenderer.tick;
            return true;
        }
        return false;
    }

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
                        if (elapsed % 5 == 0) {
                            if (laneLeftTimer > 0) {
                                laneLeftHitTick = MapRenderer.tick;
                                if (leftLaneState == 0) {
                                    leftLaneState = 1;
                                    leftLaneStart = MapRenderer.tick;
                                }
                            }
                            if (laneRightTimer > 0) {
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

    private static void captureShotPoints() {
        SpriteScene.drawNode(12558, 12808, 0);
        shotPoint0X = GameUtil.resultX;
        shotPoint0Y = GameUtil.resultY;
        SpriteScene.drawNode(12558, 12813, 0);
        shotPoint1X = GameUtil.resultX;
        shotPoint1Y = GameUtil.resultY;
        SpriteScene.drawNode(12558, 12818, 0);
        shotPoint2X = GameUtil.resultX;
        shotPoint2Y = GameUtil.resultY;
        SpriteScene.drawNode(12558, 12823, 0);
        shotPoint3X = GameUtil.resultX;
        shotPoint3Y = GameUtil.resultY;
    }

    private static void noteBeat() {
        if (MapRenderer.tick - lastBeatTick >= 2) {
            lastBeatTick = MapRenderer.tick;
        }
    }

    private static boolean updateSequence() {
        do {
            switch (sequenceState) {
                case 1:
                    int elapsed = MapRenderer.tick - sequenceStart;
                    int holdLen = getHoldLength();
                    if (elapsed == 0) {
                        if (tryFinishPhase()) {
                            return true;
                        }
                    } else if (elapsed == holdLen) {
                        sequenceState = 2;
                        sequenceStart = MapRenderer.tick;
                        continue;
                    }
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
                    bumpCounterJ();
                    bumpCounterO();
                    return false;
                default:
                    return false;
            }
        } while (true);
    }

    private static void bumpCounterJ() {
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

    private static int getHoldLength() {
        switch (state) {
            case 5:
                return 20;
            case 9:
                return 20;
        }
        return 0;
    }

    private static int getGapLength() {
        switch (state) {
            case 5:
                return 15;
            case 9:
                return 10;
        }
        return 0;
    }

    private static int getPulseLength() {
        switch (state) {
            case 5:
                return 10;
            case 9:
                return 20;
        }
        return 0;
    }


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
            SpriteScene.pushState();
            SpriteScene.translate(viewX, viewY);
            drawHud(true);
            SpriteScene.drawChildren(12558, 0);
            SpriteScene.clearCommands();
            SpriteScene.popState();

            int centerX;
            int centerY;
            if (markerA != -1) {
                centerX = zoneAX0 + zoneAY0 >> 1;
                centerY = zoneAX1 + zoneAY1 >> 1;
                MapRenderer.drawNodes(markerA, centerX, centerY);
            }
            if (markerB != -1) {
                centerX = laneLeftX0 + laneLeftY0 >> 1;
                centerY = laneLeftX1 + laneLeftY1 >> 1;
                MapRenderer.drawNodes(markerB, centerX, centerY);
            }
            if (markerC != -1) {
                centerX = laneRightX0 + laneRightY0 >> 1;
                centerY = laneRightX1 + laneRightY1 >> 1;
                MapRenderer.drawNodes(markerC, centerX, centerY);
            }
            if (markerD != -1) {
                centerX = tapCX0 + tapCY0 >> 1;
                centerY = tapCX1 + tapCY1 >> 1;
                MapRenderer.drawNodes(markerD, centerX, centerY);
            }
            if (markerE != -1) {
                centerX = tapDX0 + tapDY0 >> 1;
                centerY = tapDX1 + tapDY1 >> 1;
                MapRenderer.drawNodes(markerE, centerX, centerY);
            }
        }
    }

    private static void drawHud(boolean full) {
        if (full) {
            SpriteScene.addValueMapping(12563, scrollAccum / 4096 + 100);
        }
        switch (difficulty) {
            case 0:
            case 1:
                int blink = 200 + MapRenderer.tick % 60;
                SpriteScene.addValueMapping(12858, blink);
                int pos;
                if (full) {
                    switch (mode) {
                        case 0:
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
                            pos = 700 + (MapRenderer.tick - hitPhaseStart) % 5;
                            SpriteScene.addValueMapping(13009, pos);
                            SpriteScene.addValueMapping(13213, pos);
                        }
                        break;
                    case 4:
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
                    if (laneLeftTimer > 0) {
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
                        pos = 1500 + Math.min(MapRenderer.tick - laneLeftTick, 0);
                        SpriteScene.addValueMapping(12948, pos);
                        SpriteScene.addValueMapping(12965, pos);
                    }

                    if (laneRightTimer > 0) {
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
                    switch (difficulty) {
                        case 1:
                            SpriteScene.addValueMapping(12728, 2500);
                            break;
                    }
                    if (MapRenderer.tick - lastMissTick < 14) {
                        SpriteScene.addValueMapping(12762, 2400 + (MapRenderer.tick - lastMissTick));
                    }
                }
                break;
            case 2:
                if (full) {
                    SpriteScene.addValueMapping(12723, 2600);
                    if (remainingCount > 0) {
                        if (MapRenderer.tick - lastCountTick < 14) {
                            SpriteScene.addValueMapping(12693, 2700 + (MapRenderer.tick - lastCountTick));
                        }
                    } else {
                        SpriteScene.addValueMapping(12693, 2800);
                    }
                }
                break;
        }
        SpriteScene.addValueMapping(13346, 1900 + counterJ);
        SpriteScene.addValueMapping(13483, 1900 + counterO);
        switch (sequenceState) {
            case 0:
                return;
            case 1:
                int elapsed = MapRenderer.tick - sequenceStart;
                int holdLen = getHoldLength();
                if (elapsed < holdLen / 6 * 6) {
                    SpriteScene.addValueMapping(13446, 2000 + elapsed % 6);
                }
                return;
            case 2:
                elapsed = MapRenderer.tick - sequenceStart;
                int gapLen = getGapLength();
                SpriteScene.addOffsetSub(13446, -(pulseBase * elapsed / gapLen));
                return;
            case 3:
                elapsed = MapRenderer.tick - sequenceStart;
                SpriteScene.addOffsetSub(13446, -pulseBase);
                SpriteScene.addValueMapping(13446, elapsed + 2100);
                return;
            case 4:
                elapsed = MapRenderer.tick - sequenceStart;
                int pulseLen = getPulseLength();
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
                int pos = 2000 + (MapRenderer.tick - sequenceStart) % 6;
                SpriteScene.addValueMapping(13446, pos);
                SpriteScene.addValueMapping(13583, pos);
                return;
        }
    }

}
