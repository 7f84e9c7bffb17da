package unnamed;

final class StageController {
    static int phase;
    static int phaseStart;
    static int centerX;
    static int centerY;
    static int aimX;
    static int aimY;
    static int zoom;
    private static int zoneAHealth;
    private static int zoneATick;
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
    private static int buttonX;
    private static int buttonY;
    private static int secondX;
    private static int secondY;
    static final int padX[] = new int[6];
    static final int padY[] = new int[6];
    private static byte padCharge[] = new byte[6];
    static final short padHealth[] = new short[6];
    private static int[] padLastHit = new int[6];
    private static int hintState;
    private static int hintStart;
    static int homeX;
    static int homeY;
    private static int targetIndex;
    static int sessionStart;
    private static int steerAngle;
    private static int lastSteer;
    static int timeLeft;
    static int offsetX;
    static int offsetY;
    static boolean fireQueued;
    private static int dragStartTick;
    private static int dragStartX;
    private static int dragStartY;
    static int shotsLeft;
    static boolean cooling;
    static int cooldownStart;
    private static int[] trailStart = new int[3];
    private static int[] trailFromY = new int[3];
    private static int[] trailX = new int[3];
    private static int[] trailY = new int[3];
    private static int trailCount;
    private static int waitFrames = Math.max(10, 18);
    private static int[] markTick = new int[6];
    private static int[] markX = new int[6];
    private static int[] markY = new int[6];
    private static int markCount;
    // set by MapRenderer's cut-scene script; nothing reads them
    static int counter;
    static int progress;

    static void reset() {
        switch (MapRenderer.mode2) {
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
        zoom = Integer.MIN_VALUE;
        zoneAHealth = 3000;
        zoneATick = MapRenderer.tick - 1000;
        zoneBHealth = 500;
        zoneBTick = MapRenderer.tick - 1000;
        zoneCHealth = 500;
        zoneCTick = MapRenderer.tick - 1000;
        for (int i2 = 0; i2 < 6; i2++) {
            padX[i2] = Integer.MIN_VALUE;
            padY[i2] = Integer.MIN_VALUE;
            switch (MapRenderer.mode2) {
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

    static void update() {
        // a phase change runs the whole update again for the new phase
        while (true) {
            if (phase == 0) {
                return;
            }
            switch (MapRenderer.mode2) {
                case 1:
                    if (sessionStart == Integer.MIN_VALUE) {
                        break;
                    } else {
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
                        if (MapRenderer.aimMode != 0) {
                            offsetX = MapRenderer.aimX;
                            offsetY = MapRenderer.aimY;
                        }
                        offsetX = GameUtil.clamp(offsetX, GameUtil.toFixed(MapRenderer.boxLeft2), GameUtil.toFixed(MapRenderer.boxRight));
                        offsetY = GameUtil.clamp(offsetY, GameUtil.toFixed(MapRenderer.boxTop), GameUtil.toFixed(MapRenderer.boxBottom));
                        break;
                    }
            }
            switch (phase) {
                case 2:
                case 3:
                    int i3 = MapRenderer.tick - phaseStart;
                    if (i3 == 0) {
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
                    } else if (i3 == 337) {
                        phaseStart = MapRenderer.tick;
                        continue;
                    }
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.drawNode(9934, 9935, i3);
                    startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    processEvents(ConstantTables.OPENING_EVENTS, i3);
                    checkZoneHits();
                    break;
                case 4:
                    int i4 = MapRenderer.tick - phaseStart;
                    if (i4 == 101) {
                        phase = 5;
                        phaseStart = MapRenderer.tick;
                        continue;
                    }
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.drawNode(9978, 9979, i4);
                    startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    checkZoneHits();
                    break;
                case 5:
                    int i5 = MapRenderer.tick - phaseStart;
                    if (i5 == 74) {
                        phase = 6;
                        phaseStart = MapRenderer.tick;
                        continue;
                    }
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.drawNode(10014, 10015, i5);
                    startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    checkZoneHits();
                    break;
                case 6:
                    int i6 = MapRenderer.tick - phaseStart;
                    if (i6 == 0) {
                        if (zoneAHealth <= 0) {
                            MapRenderer.addScore(250000);
                            MapRenderer.levelCleared = true;
                            SpriteScene.setOrigin(0, 0);
                            SpriteScene.drawNode(10038, 10039, 0);
                            MapRenderer.cursorX = GameUtil.resultX;
                            MapRenderer.cursorY = GameUtil.toFixed(GameUtil.resultY);
                            CursorController.canControl = false;
                            phase = 7;
                            phaseStart = MapRenderer.tick;
                            continue;
                        }
                    } else if (i6 == 181) {
                        phase = 6;
                        phaseStart = MapRenderer.tick;
                        continue;
                    }
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.drawNode(10038, 10039, i6);
                    startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    processEvents(ConstantTables.FINAL_EVENTS, i6);
                    checkZoneHits();
                    break;
                case 7:
                    int i7 = MapRenderer.tick - phaseStart;
                    MapRenderer.cursorY -= 13107;
                    SpriteScene.setOrigin(MapRenderer.originX + MapRenderer.cursorX, MapRenderer.originY + GameUtil.fixedRound(MapRenderer.cursorY));
                    SpriteScene.drawNode(10082, 10083, i7);
                    startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    int i8 = centerY + 141;
                    if (i8 > MapRenderer.viewBottom) {
                        if (i7 < 25) {
                            aimX = GameUtil.lerp(centerX + 20, centerX + 5, i7, 25);
                            aimY = GameUtil.lerp(centerY - 20, centerY - 5, i7, 25);
                        } else {
                            aimX = centerX + 5;
                            aimY = centerY - 5;
                        }
                        int i9;
                        int i10;
                        int i11;
                        int i12;
                        switch (GameUtil.randomInt(0, 3)) {
                            case 0:
                                i9 = -50;
                                i10 = 51;
                                i11 = -40;
                                i12 = 30;
                                break;
                            case 1:
                                i9 = -110;
                                i10 = 111;
                                i11 = -17;
                                i12 = 17;
                                break;
                            case 2:
                                i9 = -56;
                                i10 = -29;
                                i11 = -83;
                                i12 = -55;
                                break;
                            case 3:
                                i9 = 30;
                                i10 = 57;
                                i11 = -82;
                                i12 = -54;
                                break;
                            default:
                                i12 = 0;
                                i9 = 0;
                                i10 = 0;
                                i11 = 0;
                                break;
                        }
                        int randomInt = GameUtil.randomInt(i9, i10);
                        int randomInt2 = GameUtil.randomInt(i11, i12);
                        targetIndex = MapRenderer.allocNodeRandom(targetIndex, randomInt, randomInt2);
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
                    int i13 = MapRenderer.tick - phaseStart;
                    SpriteScene.setOrigin(MapRenderer.getFrameTag(MapRenderer.listHead), MapRenderer.originY);
                    SpriteScene.drawNode(10097, 10098, i13);
                    startStage(GameUtil.resultX, GameUtil.resultY, 3);
                    if (sessionStart != Integer.MIN_VALUE) {
                        MapRenderer.setRotationByIndex(16 + GameUtil.fixedRound(steerAngle));
                        int i14 = GameUtil.resultX;
                        int i15 = GameUtil.resultY;
                        int dir = MapRenderer.nearestDirection(i14, i15);
                        padCharge[4] = (byte) dir;
                        padCharge[5] = (byte) dir;
                        if (i13 % 4 == 0) {
                            int fixedMul = GameUtil.fixedMul(212992, i14);
                            int fixedMul2 = GameUtil.fixedMul(212992, i15);
                            for (int i16 = 4; i16 <= 5; i16++) {
                                if (padHealth[i16] > 0) {
                                    padLastHit[i16] = MapRenderer.tick;
                                    int i17 = padX[i16];
                                    int i18 = padY[i16];
                                    MapRenderer.allocSlot();
                                    MapRenderer.setKind(7);
                                    MapRenderer.setLoop(0);
                                    MapRenderer.setParam(5);
                                    MapRenderer.drawCell(i17, i18, dir);
                                    MapRenderer.setVelocity(fixedMul, fixedMul2);
                                    MapRenderer.clearCurrentSlot();
                                    MapRenderer.allocSlot();
                                    MapRenderer.setKind(7);
                                    MapRenderer.setLoop(0);
                                    MapRenderer.setParam(5);
                                    MapRenderer.drawCellAlt(i17, i18, dir);
                                    MapRenderer.setVelocity(fixedMul, fixedMul2);
                                    MapRenderer.clearCurrentSlot();
                                }
                            }
                        }
                    }
                    MapRenderer.collisionFlag = 2;
                    MapRenderer.runQueue(false);
                    break;
                case 9:
                    int i19 = MapRenderer.tick - phaseStart;
                    SpriteScene.setOrigin(MapRenderer.originX, MapRenderer.originY);
                    SpriteScene.drawNode(10151, 10152, i19);
                    aimX = GameUtil.resultX;
                    aimY = GameUtil.resultY;
                    zoom = 1;
                    break;
            }
            switch (hintState) {
                case 1:
                    int i20 = MapRenderer.tick - hintStart;
                    if (i20 == 8) {
                        hintState = 2;
                        hintStart = MapRenderer.tick;
                        break;
                    }
                    break;
                case 3:
                    int i21 = MapRenderer.tick - hintStart;
                    if (i21 == 8) {
                        hintState = 0;
                        hintStart = MapRenderer.tick;
                        break;
                    }
                    break;
            }
            targetIndex = MapRenderer.removeExpired(targetIndex);
            if (MapRenderer.mode2 == 2) {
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
                    if (shotsLeft != 0 && trailCount < 3) {
                        dragStartTick = MapRenderer.tick;
                        shotsLeft--;
                        if (!cooling) {
                            cooling = true;
                            cooldownStart = MapRenderer.tick;
                        }
                        trailStart[trailCount] = MapRenderer.tick;
                        trailFromY[trailCount] = MapRenderer.viewBottom + 14;
                        trailX[trailCount] = MapRenderer.originX + GameUtil.fixedRound(offsetX);
                        trailY[trailCount] = MapRenderer.originY + GameUtil.fixedRound(offsetY);
                        trailCount++;
                    }
                }
                int i22 = 0;
                while (i22 < trailCount) {
                    int i24 = MapRenderer.tick - trailStart[i22];
                    if (MapRenderer.flushRequested) {
                        i24 = 40;
                    }
                    if (i24 == 40) {
                        MapRenderer.collisionFlag = 3;
                        MapRenderer.centerX = trailX[i22];
                        MapRenderer.centerY = trailY[i22];
                        MapRenderer.radius = 30;
                        MapRenderer.frameDelta = Integer.MAX_VALUE;
                        MapRenderer.updateObjects();
                        MapRenderer.beginTransition();
                        int i25 = trailX[i22];
                        int i26 = trailY[i22];
                        if (markCount < 6) {
                            markTick[markCount] = MapRenderer.tick;
                            markX[markCount] = i25;
                            markY[markCount] = i26;
                            markCount++;
                        }
                        // the last trail takes the landed one's slot
                        if (i22 != trailCount - 1) {
                            trailStart[i22] = trailStart[trailCount - 1];
                            trailFromY[i22] = trailFromY[trailCount - 1];
                            trailX[i22] = trailX[trailCount - 1];
                            trailY[i22] = trailY[trailCount - 1];
                        }
                        trailCount--;
                        continue;
                    }
                    i22++;
                }
                int i30 = 0;
                for (int i31 = 0; i31 < markCount; i31++) {
                    int i32 = markTick[i31];
                    int i33 = MapRenderer.tick - i32;
                    if (i33 != waitFrames) {
                        if (i30 != i31) {
                            markTick[i30] = i32;
                            markX[i30] = markX[i31];
                            markY[i30] = markY[i31];
                        }
                        i30++;
                    }
                }
                markCount = i30;
            }
            return;
        }
    }

    static void startStage(int i, int i2, int i3) {
        centerX = i;
        centerY = i2;
        zoom = i3;
        aimX = i + 20;
        aimY = i2 - 20;
        SpriteScene.setOrigin(i, i2);
        SpriteScene.rotate(i3 - 1);
        drawOverlays(false);
        if (MapRenderer.mode2 == 0) {
            SpriteScene.applyScaledTransform(-15, 16, 10, 55);
            zoneALeft = GameUtil.resultX;
            zoneARight = GameUtil.resultY;
            zoneATop = GameUtil.resultX2;
            zoneABottom = GameUtil.resultY2;
            SpriteScene.applyScaledTransform(-54, -31, 11, 51);
            zoneBLeft = GameUtil.resultX;
            zoneBRight = GameUtil.resultY;
            zoneBTop = GameUtil.resultX2;
            zoneBBottom = GameUtil.resultY2;
            SpriteScene.applyScaledTransform(32, 55, 11, 51);
            zoneCLeft = GameUtil.resultX;
            zoneCRight = GameUtil.resultY;
            zoneCTop = GameUtil.resultX2;
            zoneCBottom = GameUtil.resultY2;
            SpriteScene.drawNode(8939, 9036, 0);
            buttonX = GameUtil.resultX;
            buttonY = GameUtil.resultY;
            SpriteScene.drawNode(8939, 9041, 0);
            secondX = GameUtil.resultX;
            secondY = GameUtil.resultY;
            SpriteScene.drawNodeAt(8939, 9046, 0);
        }
        placePad(0, -62, -10);
        placePad(1, -17, -10);
        placePad(2, 17, -10);
        placePad(3, 62, -10);
        placePad(4, -43, -67);
        placePad(5, 43, -67);
        SpriteScene.drawNode(8939, 9154, 0);
        homeX = GameUtil.resultX;
        homeY = GameUtil.resultY;
        SpriteScene.clearCommands();
    }

    private static void placePad(int i, int i2, int i3) {
        SpriteScene.applyShift(i2, i3);
        padX[i] = GameUtil.resultX;
        padY[i] = GameUtil.resultY;
    }

    // records are type and tick; pad shots (types 0-5) also carry a target x and y
    private static void processEvents(int[] iArr, int i) {
        int i2 = 0;
        while (i2 < iArr.length) {
            int i3 = iArr[i2];
            int i4 = iArr[i2 + 1];
            if (i >= i4) {
                switch (i3) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        if (i4 == i) {
                            if (padHealth[i3] > 0) {
                                int i5 = iArr[i2 + 2];
                                int i6 = iArr[i2 + 3];
                                padLastHit[i3] = MapRenderer.tick;
                                int i7 = padX[i3];
                                int i8 = padY[i3];
                                int dir2 = MapRenderer.nearestDirection(i5, i6);
                                padCharge[i3] = (byte) dir2;
                                MapRenderer.allocSlot();
                                MapRenderer.setKind(7);
                                MapRenderer.setParam(15);
                                MapRenderer.drawCell(i7, i8, dir2);
                                MapRenderer.setVelocity(i5, i6);
                                MapRenderer.clearCurrentSlot();
                                MapRenderer.allocSlot();
                                MapRenderer.setKind(7);
                                MapRenderer.setParam(15);
                                MapRenderer.drawCellAlt(i7, i8, dir2);
                                MapRenderer.setVelocity(i5, i6);
                                MapRenderer.clearCurrentSlot();
                            }
                        }
                        i2 += 4;
                        break;
                    case 6:
                        if (i4 == i) {
                            hintState = 1;
                            hintStart = MapRenderer.tick;
                        }
                        i2 += 2;
                        break;
                    case 7:
                        if (i4 == i) {
                            hintState = 3;
                            hintStart = MapRenderer.tick;
                        }
                        i2 += 2;
                        break;
                    case 8:
                        if (i4 == i) {
                            drawTrailMarker(buttonX, buttonY);
                        }
                        i2 += 2;
                        break;
                    case 9:
                        if (i4 == i) {
                            drawTrailMarker(secondX, secondY);
                        }
                        i2 += 2;
                        break;
                    default:
                        break;
                }
            } else {
                return;
            }
        }
    }

    private static void drawTrailMarker(int i, int i2) {
        MapRenderer.allocSlot();
        MapRenderer.setKind(13);
        MapRenderer.setParam(30);
        MapRenderer.setPosition(i, i2);
        MapRenderer.setVelocity(0, -98304);
        MapRenderer.setFlags(1);
        MapRenderer.clearCurrentSlot();
    }

    private static void checkZoneHits() {
        if (!CursorController.isNotLocked()) {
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
            CursorController.onTick(2);
        }
    }

    static void updateZones() {
        switch (phase) {
            case 2:
            case 3:
            case 6:
                if (phase == 6 && zoneAHealth > 0 && MapRenderer.hitTestRect(zoneALeft, zoneARight, zoneATop, zoneABottom)) {
                    if (MapRenderer.frameDelta == Integer.MAX_VALUE) {
                        zoneAHealth = 0;
                    } else {
                        zoneAHealth -= MapRenderer.frameDelta;
                    }
                    zoneATick = MapRenderer.tick;
                    if (zoneAHealth > 0) {
                        steerToZone();
                    } else {
                        steerTo(zoneALeft + zoneARight >> 1, zoneATop + zoneABottom >> 1);
                    }
                    MapRenderer.resetHit();
                    if (MapRenderer.isHit()) {
                        return;
                    }
                }
                if (zoneBHealth > 0 && MapRenderer.hitTestRect(zoneBLeft, zoneBRight, zoneBTop, zoneBBottom)) {
                    if (MapRenderer.frameDelta == Integer.MAX_VALUE) {
                        zoneBHealth = 0;
                    } else {
                        zoneBHealth -= MapRenderer.frameDelta;
                    }
                    zoneBTick = MapRenderer.tick;
                    if (zoneBHealth > 0) {
                        steerToZone();
                    } else {
                        int i = zoneBLeft + zoneBRight >> 1;
                        int i2 = zoneBTop + zoneBBottom >> 1;
                        steerTo(i, i2);
                        MapRenderer.addOffsetRecord(11, i, i2);
                    }
                    MapRenderer.resetHit();
                    if (MapRenderer.isHit()) {
                        return;
                    }
                }
                if (zoneCHealth > 0 && MapRenderer.hitTestRect(zoneCLeft, zoneCRight, zoneCTop, zoneCBottom)) {
                    if (MapRenderer.frameDelta == Integer.MAX_VALUE) {
                        zoneCHealth = 0;
                    } else {
                        zoneCHealth -= MapRenderer.frameDelta;
                    }
                    zoneCTick = MapRenderer.tick;
                    if (zoneCHealth > 0) {
                        steerToZone();
                    } else {
                        int i3 = zoneCLeft + zoneCRight >> 1;
                        int i4 = zoneCTop + zoneCBottom >> 1;
                        steerTo(i3, i4);
                        MapRenderer.addOffsetRecord(11, i3, i4);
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

    private static void checkPad(int i) {
        if (padHealth[i] > 0) {
            int i2 = padX[i];
            int i3 = padY[i];
            if (MapRenderer.hitTestRect(i2 - 8, i2 + 8, i3 - 8, i3 + 8)) {
                damagePad(i);
                MapRenderer.resetHit();
            }
        }
    }

    static void damagePad(int i) {
        if (MapRenderer.frameDelta == Integer.MAX_VALUE) {
            padHealth[i] = 0;
        } else {
            padHealth[i] -= MapRenderer.frameDelta;
        }
        if (padHealth[i] > 0) {
            steerToZone();
        } else {
            steerTo(padX[i], padY[i]);
        }
    }

    private static void steerToZone() {
        targetIndex = MapRenderer.allocNodeAt(targetIndex, MapRenderer.targetX - centerX, MapRenderer.targetY - centerY);
    }

    private static void steerTo(int i, int i2) {
        targetIndex = MapRenderer.allocNodesScattered(targetIndex, i - centerX, i2 - centerY);
    }

    static void draw() {
        if (phase == 0) {
            return;
        }
        int i = aimX;
        if (i != Integer.MIN_VALUE) {
            SpriteScene.pushState();
            SpriteScene.translate(i, aimY);
            SpriteScene.rotate(zoom - 1);
            SpriteScene.drawChildren(9927, 0);
            SpriteScene.popState();
        }
        if (centerX != Integer.MIN_VALUE) {
            SpriteScene.pushState();
            SpriteScene.translate(centerX, centerY);
            SpriteScene.rotate(zoom - 1);
            drawOverlays(true);
            SpriteScene.drawChildren(8939, 0);
            SpriteScene.clearCommands();
            SpriteScene.pushState();
            SpriteScene.translate(0, 2);
            SpriteScene.drawChildren(1950, MapRenderer.tick);
            SpriteScene.popState();
            SpriteScene.popState();
            SpriteScene.pushState();
            for (int i3 = 0; i3 < 6; i3++) {
                SpriteScene.restoreTopState();
                SpriteScene.translate(padX[i3], padY[i3]);
                if (padHealth[i3] > 0) {
                    MapRenderer.setSpriteFrame(padCharge[i3], MapRenderer.tick - padLastHit[i3]);
                } else {
                    MapRenderer.drawRandomFlash();
                }
            }
            SpriteScene.popState();
            MapRenderer.drawNodes(targetIndex, centerX, centerY);
        }
    }

    static void drawCursor() {
        SpriteScene.restoreTopState();
        CursorController.drawSprite(homeX, homeY, 0);
        SpriteScene.restoreTopState();
        SpriteScene.translate(centerX, centerY);
        SpriteScene.rotate(zoom - 1);
    }

    private static void drawOverlays(boolean z) {
        switch (MapRenderer.phase) {
            case 29:
                SpriteScene.addValueMapping(8990, MapRenderer.tick - MapRenderer.phaseStartTime + 400);
                break;
            case 43:
                SpriteScene.addValueMapping(8990, MapRenderer.tick - MapRenderer.phaseStartTime + 600);
                break;
        }
        if (!z) {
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

    static void setupPalette() {
        switch (MapRenderer.mode2) {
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

    static void applyDefaults() {
        SpriteScene.preloadNodes(8939, 1);
        SpriteScene.preloadNodes(1950, 1);
        MapRenderer.resetSprites();
        SpriteScene.preloadNodes(9927, 1);
    }

    static void resetSprites() {
        SpriteScene.preloadNodes(9934, 1);
        SpriteScene.preloadNodes(9978, 1);
        SpriteScene.preloadNodes(10014, 1);
        SpriteScene.preloadNodes(10038, 1);
        SpriteScene.preloadNodes(10082, 1);
    }

    static void findNearestPad(int i, int i2) {
        GameUtil.resultX = centerX;
        GameUtil.resultY = centerY;
        int minuteHand = Integer.MAX_VALUE;
        for (int i3 = 4; i3 <= 5; i3++) {
            if (padHealth[i3] > 0) {
                int i4 = padX[i3] - i;
                int i5 = padY[i3] - i2;
                int i6 = (i4 * i4) + (i5 * i5);
                if (i6 < minuteHand) {
                    minuteHand = i6;
                    GameUtil.resultX = padX[i3];
                    GameUtil.resultY = padY[i3];
                }
            }
        }
    }

    static void onInputEvent(int i) {
        if (MapRenderer.mode2 == 2) {
            if (MapRenderer.phase == 0 && i == 3) {
                fireQueued = true;
            }
        }
    }

    static void captureTouch() {
        switch (MapRenderer.mode2) {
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

    static void trackDrag() {
        switch (MapRenderer.mode2) {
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
                    MapRenderer.beginPointerDrag(offsetX, offsetY, dragStartX + (MapRenderer.slideDeltaX - MapRenderer.dragAnchorX), dragStartY + (MapRenderer.slideDeltaY - MapRenderer.dragAnchorY), 81920);
                    return;
                }
            default:
                return;
        }
    }

    static void releaseDrag() {
        switch (MapRenderer.mode2) {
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

    static int getRemainingHealth() {
        switch (MapRenderer.mode2) {
            case 1:
                return Math.max(padHealth[4], 0) + Math.max(padHealth[5], 0);
            case 2:
                return Math.max(timeLeft, 0);
            default:
                return 0;
        }
    }

    static int getViewWidth() {
        switch (MapRenderer.mode2) {
            case 1:
                return 640;
            case 2:
                return 300;
            default:
                return 0;
        }
    }

    static void drawPanel() {
        if (phase != 9) {
            return;
        }
        int fixedRound = MapRenderer.originX + GameUtil.fixedRound(offsetX);
        int fixedRound2 = MapRenderer.originY + GameUtil.fixedRound(offsetY);
        SpriteScene.pushState();
        SpriteScene.translate(fixedRound, fixedRound2);
        int i2 = MapRenderer.tick / 3 & 1;
        SpriteScene.addBoolMapping(10185, i2 == 0);
        SpriteScene.addBoolMapping(10191, i2 == 1);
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
        SpriteScene.pushState();
        SpriteScene.translate(MapRenderer.clipTop, fixedRound2);
        SpriteScene.drawChildren(10562, MapRenderer.tick);
        SpriteScene.popState();
        SpriteScene.pushState();
        SpriteScene.translate(fixedRound + 1, MapRenderer.clipBottom);
        SpriteScene.rotate(1);
        SpriteScene.drawChildren(10562, MapRenderer.tick);
        SpriteScene.popState();
        SpriteScene.pushState();
        SpriteScene.translate(MapRenderer.clipLeft, fixedRound2 + 1);
        SpriteScene.rotate(2);
        SpriteScene.drawChildren(10562, MapRenderer.tick);
        SpriteScene.popState();
        SpriteScene.pushState();
        SpriteScene.translate(fixedRound, MapRenderer.clipRight);
        SpriteScene.rotate(3);
        SpriteScene.drawChildren(10562, MapRenderer.tick);
        SpriteScene.popState();
    }

    static void drawTrails() {
        if (MapRenderer.mode2 != 2) {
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

    static void drawTrailArcs() {
        if (MapRenderer.mode2 != 2) {
            return;
        }
        SpriteScene.pushState();
        for (int i5 = 0; i5 < trailCount; i5++) {
            int i = MapRenderer.tick - trailStart[i5];
            int i2 = trailFromY[i5] - (trailFromY[i5] - trailY[i5]) * i / 40;
            int i3 = i2 - trailY[i5];
            int i4 = trailX[i5] - ((i3 * i3) / 500);
            SpriteScene.restoreTopState();
            SpriteScene.translate(i4, i2 - i3 * 40 / (trailFromY[i5] - trailY[i5]));
            SpriteScene.drawChildren(10597, i);
        }
        int i5 = 0;
        while (i5 < trailCount) {
            int i6 = MapRenderer.tick - trailStart[i5];
            int i7 = trailFromY[i5] - (trailFromY[i5] - trailY[i5]) * i6 / 40;
            int i8 = i7 - trailY[i5];
            int i9 = trailX[i5] - ((i8 * i8) / 500);
            SpriteScene.restoreTopState();
            SpriteScene.translate(i9, i7);
            int i10 = (4 * (trailFromY[i5] - i7)) / (trailFromY[i5] - trailY[i5]);
            switch (i10) {
                case 0:
                    SpriteScene.drawChildren(10569, i6);
                    break;
                case 1:
                    SpriteScene.drawChildren(10576, i6);
                    break;
                case 2:
                    SpriteScene.drawChildren(10583, i6);
                    break;
                case 3:
                    SpriteScene.drawChildren(10590, i6);
                    break;
            }
            i5++;
        }
        SpriteScene.popState();
    }

    static void drawExplosions() {
        if (markCount == 0) {
            return;
        }
        GameUtil.graphics.setColor(255, 255, 255);
        int i2 = 0;
        while (i2 < markCount) {
            int i3 = MapRenderer.tick - markTick[i2];
            if (i3 < 10) {
                SpriteScene.applyShift(markX[i2], markY[i2]);
                int i4 = GameUtil.resultX;
                int i5 = GameUtil.areaHeight - GameUtil.resultY;
                int lerp = GameUtil.lerp(32768, GameUtil.toFixed(30), i3, 10);
                int i6 = lerp - 32768;
                int i7 = Integer.MIN_VALUE;
                int i8 = Integer.MIN_VALUE;
                int i9 = Integer.MIN_VALUE;
                int i10 = Integer.MIN_VALUE;
                for (int i11 = 0; i11 <= 64; i11++) {
                    MapRenderer.setRotationByIndex(i11);
                    int i12 = GameUtil.resultX;
                    int i13 = GameUtil.resultY;
                    int i14 = i4 + GameUtil.fixedRound(GameUtil.fixedMul(i6, i12));
                    int i15 = i5 - GameUtil.fixedRound(GameUtil.fixedMul(i6, i13));
                    int i16 = i4 + GameUtil.fixedRound(GameUtil.fixedMul(lerp, i12));
                    int i17 = i5 - GameUtil.fixedRound(GameUtil.fixedMul(lerp, i13));
                    if (i11 != 0) {
                        GameUtil.graphics.fillTriangle(i7, i8, i9, i10, i16, i17);
                        GameUtil.graphics.fillTriangle(i7, i8, i16, i17, i14, i15);
                    }
                    i7 = i14;
                    i8 = i15;
                    i9 = i16;
                    i10 = i17;
                }
            }
            i2++;
        }
        SpriteScene.pushState();
        for (int i18 = 0; i18 < markCount; i18++) {
            int i19 = MapRenderer.tick - markTick[i18];
            if (i19 < 18) {
                SpriteScene.restoreTopState();
                SpriteScene.translate(markX[i18], markY[i18]);
                SpriteScene.drawChildren(7895, i19 >> 1);
            }
        }
        SpriteScene.popState();
    }

    static void shiftAll(int i, int i2) {
        if (MapRenderer.mode2 != 2) {
            return;
        }
        for (int i3 = 0; i3 < trailCount; i3++) {
            trailFromY[i3] = trailFromY[i3] + i2;
            trailX[i3] = trailX[i3] + i;
            trailY[i3] = trailY[i3] + i2;
        }
        for (int i4 = 0; i4 < markCount; i4++) {
            markX[i4] = markX[i4] + i;
            markY[i4] = markY[i4] + i2;
        }
    }

    static void consumeTime(int i) {
        if (timeLeft > 0) {
            timeLeft -= i;
        }
    }

    static boolean publishScore() {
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
