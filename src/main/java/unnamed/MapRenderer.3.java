package unnamed;

final class MapRenderer {

    static int mode2;

    static int boxLeft2;
    static int boxRight;
    static int boxTop;
    static int boxBottom;

    private static int anchorEndX;

    static int cap;

    private static int comboWindow;
    private static int comboTimer;
    static int threshold;

    static int activeLimit;
    static int bonusCount;
    static int bonusTotal;
    static int maxCombo;

    private static int[] entityData = new int[16557];

    static int tick;
    static int phase;
    static int phaseStartTime;
    static boolean fastForward;
    static int slowStartFrame;
    static int cursorY2;
    static int scrollX;

    static int cursorX;
    private static int baseScroll;
    static int cursorY;

    private static int anchorX;
    private static int anchorY;
    private static int focusLeft;
    private static int focusTop;
    static int aimMode;
    static int aimX;
    static int slotCount;
    private static int pendingX;
    private static int pendingY;
    private static int aimRadius;
    private static int aimStepX;
    private static int aimStepY;
    static int deltaY;
    static int dragAnchorX;
    static int dragAnchorY;

    private static int layerA;
    private static int layerB;
    private static int layerC;
    static int eventStartTime;
    private static int blockStart;
    private static int blockEnd;
    static int arcFrame;
    static int targetY;
    static int collisionFlag;
    static int baseY;
    static int listHead;

    private static int timelineTime;
    private static int timelineOffset;
    static int resultX;
    private static int accel;
    private static int lastTime;
    private static int hasFirstPart;
    private static boolean paused;
    private static int limitCount;
    private static int firstPartCount;

    private static int lastHitTick2;
    private static int cooldownEnd;

    static int originX;
    static int originY;
    private static int anchorX2;
    private static int clipMinY;
    static int viewBottom;
    static int viewTop;
    private static int fixedX2;
    private static int fixedY;
    static int clipLeft;
    static int clipTop;
    static int clipRight;
    static int clipBottom;

    private static int fadeStep;
    private static int fadeTarget;
    private static int cullLimit;
    static int activeEnd;
    static int activeLimit2;
    private static int activeStart;
    private static int scrollBase;
    private static int slotTop;
    private static int slotBase;

    private static byte[] kind = new byte[250];
    private static byte[] mode = new byte[250];
    private static byte[] slotFlag = new byte[250];
    private static int[] posX = new int[250];
    private static int[] posY = new int[250];
    private static int[] slotFrame = new int[250];
    private static char[] letter = new char[250];
    private static int[] slotTimer = new int[250];
    private static int[] slotSeed = new int[250];
    private static char[] slotGlyph = new char[250];
    private static int count;

    private static int gateOpen;
    private static int gateFrame;

    static int borderX;
    static int borderY;
    private static int bandX;
    private static int bandY;
    private static int bandPhase;
    static int hasCursor;

    private static int bandFrame;

    // Advances the timeline by one frame, then runs the per-frame updates
    private static void updateFrame() {
        if (fastForward && cursorY2 != 0 && tick - slowStartFrame == cursorY2) {
            fastForward = false;
        }
        if (tick == 0) {
            int record = blockStart;

            while (record < blockEnd) {
                int next = offsetOfRecord(record, entityData[record]);
                if (entityData[record + 2] == 1) {
                    initEntry(record);
                }
                record = next;
            }
        }

        if (accel < 0) {
            resultX = Math.max(resultX += accel, lastTime);
        } else if (accel > 0) {
            resultX = Math.min(resultX += accel, lastTime);
        }

        if (tick != 0) {
            timelineTime += fastForward ? resultX / 5 : resultX;
        }

        boolean interpolated = false;
        int prevOriginX = Integer.MIN_VALUE;
        int prevOriginY = Integer.MIN_VALUE;
        int pendingStage = -1;

        while (true) {
            // Consume every timeline event whose time has been reached
            if (timelineOffset != 0) {
                readRecord(listHead, timelineOffset);
                int nextOffset = GameUtil.resultX;
                int eventType = GameUtil.resultY;
                int eventTime = GameUtil.resultX2;
                if (timelineTime >= eventTime) {
                    switch (eventType) {
                        case 0:
                            hasFirstPart = timelineOffset;
                            limitCount = GameUtil.resultY2;
                            firstPartCount = 0;
                            if (limitCount != 0) {
                                GameMenu.acquireLock();
                            }
                            break;
                        case 1:
                            if (paused) {
                                paused = false;
                                hasFirstPart = 0;
                                if (limitCount != 0) {
                                    GameMenu.releaseLock();
                                }
                            } else {
                                if (!interpolated) {
                                    interpolateAt(listHead, timelineTime);
                                    prevOriginX = GameUtil.resultX;
                                    prevOriginY = GameUtil.resultY;
                                    interpolated = true;
                                }

                                // Jump back to the loop start, keeping the overshoot
                                readRecord(listHead, hasFirstPart);
                                nextOffset = GameUtil.resultX;
                                timelineTime = GameUtil.resultX2 + (timelineTime - eventTime);
                            }
                            if (fadeStep != 0) {
                                setTiming(Math.min(resultX + fadeStep, 655360), fadeTarget);
                            }
                            break;
                        case 2:
                            int value = GameUtil.resultY2;
                            accel = 0;
                            resultX = value;
                            break;
                        case 3:
                            value = GameUtil.resultY2;
                            int duration = GameUtil.extraX;
                            accel = (int)((long)(value - resultX) * (long)(value + resultX) / ((long)duration << 1));
                            lastTime = value;
                            break;
                        case 4:
                            accel = 0;
                            resultX = lastTime;
                            break;
                        case 5:
                            value = GameUtil.resultY2;
                            initEntry(value);
                            break;
                        case 6:
                            value = GameUtil.resultY2;
                            entityData[value + 1] = tick;
                            entityData[value + 3] = 0;
                            entityData[value + 4] = 16384;
                            int recordType = entityData[value + 2];
                            entityData[value + 5] = nextRecord(recordType);
                            int cursor = value + 7;
                            int recordEnd = entityData[value];

                            while (cursor < recordEnd) {
                                switch (entityData[cursor]) {
                                    case 0:
                                    case 1:
                                        cursor += 3;
                                        break;
                                    case 2:
                                        entityData[cursor + 3] = 120;
                                        freeNodes(entityData[cursor + 10]);
                                        entityData[cursor + 10] = -1;
                                        threshold += 1;
                                        cursor += 11;
                                        break;
                                    case 3:
                                        entityData[cursor + 5] = 30;
                                        entityData[cursor + 8] = 30;
                                        freeNodes(entityData[cursor + 9]);
                                        entityData[cursor + 9] = -1;
                                        threshold += 2;
                                        cursor += 10;
                                }
                            }
                            break;
                        case 7:
                            value = GameUtil.resultY2;
                            int code = GameUtil.extraX;
                            int slotKind = value;
                            if (count >= 250) {
                                break;
                            }

                            kind[count] = (byte)slotKind;
                            mode[count] = 1;
                            slotFlag[count] = 0;
                            posX[count] = -32768;
                            posY[count] = -32768;
                            slotFrame[count] = tick;
                            letter[count] = (char)code;
                            slotTimer[count] = 0;
                            slotSeed[count] = 21299;
                            slotGlyph[count] = (char)nextRecord(code);
                            ++count;
                            break;
                        case 8:
                            if (gateOpen != 0) {
                                break;
                            }

                            gateOpen = 1;
                            gateFrame = tick;
                            break;
                        case 9:
                            value = GameUtil.resultY2;
                            int secondArg = GameUtil.extraX;
                            int thirdArg = GameUtil.extraY;
                            if (hasCursor != 0) {
                                break;
                            }

                            borderX = GameUtil.toFixed(value);
                            borderY = borderX >> 1;
                            bandX = secondArg;
                            bandY = thirdArg;
                            bandPhase = 0;
                            hasCursor = 1;
                            bandFrame = tick;
                            break;
                        case 10:
                            value = GameUtil.resultY2;
                            fastForward = true;
                            slowStartFrame = tick;
                            cursorY2 = value;
                            break;
                        case 11:
                            fastForward = false;
                            break;
                        case 12:
                            MiniGame.startRound();
                            break;
                        case 13:
                            if (SceneController.state != 1) {
                                break;
                            }

                            SceneController.offsetX = SceneController.viewX - originX;
                            SceneController.offsetY = SceneController.viewY - originY;
                            setTiming(6554, 50);
                            SceneController.state = 2;
                            SceneController.stateStart = tick;
                            break;
                        case 14:
                            CursorController.disableControl();
                            break;
                        case 15:
                            CursorController.enableControl();
                            break;
                        case 16:
                            pendingStage = GameUtil.resultY2;
                            break;
                        default:
                            break;
                    }

                    timelineOffset = nextOffset;
                    continue;
                }
            }

            int limit = timelineLimit(listHead);
            if (timelineTime >= limit) {
                timelineTime = limit;
                switch (mode2) {
                    case 0:
                        CursorController.startHold();
                        break;
                    case 1:
                    case 2:
                        requestFlushNow();
                }
            }

            interpolateAt(listHead, timelineTime);
            originX = GameUtil.resultX;
            originY = GameUtil.resultY;
            anchorX2 = originX + boxLeft2;
            clipMinY = originX + boxRight;
            viewBottom = originY + boxTop;
            viewTop = originY + boxBottom;
            fixedX2 = originX;
            fixedY = originY;
            if (tick < cooldownEnd) {
                SpriteScene.setOrigin(0, 0);
                SpriteScene.drawNode(19901, 19902, tick - lastHitTick2);
                fixedX2 -= GameUtil.resultX;
                fixedY -= GameUtil.resultY;
            }

            clipLeft = fixedX2 + boxLeft2;
            clipTop = fixedX2 + boxRight;
            clipRight = fixedY + boxTop;
            clipBottom = fixedY + boxBottom;
            slotTop = slotBase;
            entityData[slotTop] = 0;
            entityData[slotTop + 1] = 0;
            slotTop += 2;
            recordSprites(layerA, 0, 0, 0);
            recordSprites(layerB, 0, 0, 0);
            recordSprites(layerC, 0, 0, 0);
            if (interpolated) {
                int next;
                for (int record = blockStart; record < blockEnd; record = next) {
                    next = offsetOfRecord(record, entityData[record]);
                    if (entityData[record + 1] != -1) {
                        boolean culled = entityData[record + 3] < cullLimit;
                        if (culled && entityData[record + 2] != 1) {
                            clearRecord(record);
                            continue;
                        }
                    }
                }

                dispatchEntities();
                // Shift everything by how far the origin moved when the timeline looped
                int shiftX = originX - prevOriginX;
                int shiftY = originY - prevOriginY;
                StageController.shiftAll(shiftX, shiftY);
                MiniGame.nudge(shiftX, shiftY);
                if (SceneController.state == 12) {
                    SceneController.viewX += shiftX;
                    SceneController.viewY += shiftY;
                }

                if (anchorX != Integer.MIN_VALUE) {
                    anchorX += shiftX;
                    anchorY += shiftY;
                }

                if (focusLeft != Integer.MIN_VALUE) {
                    focusLeft += shiftX;
                    focusTop += shiftY;
                }

                for (int slot = 0; slot < count; slot++) {
                    if (mode[slot] != 0) {
                        continue;
                    }

                    posX[slot] += shiftX;
                    posY[slot] += shiftY;
                }
            }

            if (pendingStage != -1) {
                enterStage(pendingStage);
            }

            if (aimMode == 1) {
                int dx = pendingX - aimX;
                int dy = pendingY - slotCount;
                if ((long)dx * (long)dx + (long)dy * (long)dy <= (long)aimRadius * (long)aimRadius) {
                    commitDragStart();
                } else {
                    aimX += aimStepX;
                    slotCount += aimStepY;
                }
            }

            updateState();
            if (activeEnd < activeLimit2) {
                for (int entry = activeStart; entry < activeLimit2; entry += 2) {
                    int entryY = entityData[entry + 1] - scrollBase;
                    int screenY = originY + GameUtil.fixedRound(entryY);
                    if (viewBottom < screenY + 69) {
                        entityData[entry + 1] = entryY;
                    } else {
                        entityData[entry] = GameUtil.randomInt(boxLeft2, boxRight);
                        entityData[entry + 1] = GameUtil.toFixed(boxBottom);
                    }
                }
            }

            CursorController.update();
            updateOverlay();
            updateEntries();
            runCommands();
            dispatchDraw();
            StageController.update();
            MiniGame.update();
            SceneController.update();
            updateGauge();
            updateSlots();
            scanLayers();
            int elapsed = tick - eventStartTime;
            if (elapsed < 31 && elapsed == 21) {
                resetSlots();
                int before = activeLimit;
                collisionFlag = 4;
                arcFrame = 1000;
                updateObjects();
                int after = activeLimit;
                int gained = after - before;
                maxCombo = Math.max(maxCombo, gained);
            }

            startPlayback();
            scanCancels();
            updateRecords();
            scrollX = removeExpired(scrollX);
            updateBlocks();
            updateBubbles();
            updateSpark();
            updateLabels();
            return;
        }
    }

    static void enterStage(int stage) {
        switch (stage) {
            case 0:
                CursorController.lock();
                phase = 3;
                break;
            case 1:
                CursorController.lock();
                phase = 13;
                break;
            case 2:
                SpriteScene.setOrigin(0, boxBottom);
                SpriteScene.drawNode(16791, 16792, 0);
                int nodeX = GameUtil.resultX;
                int nodeY = GameUtil.resultY;
                beginPointerDrag(
                        CursorController.cursorX,
                        CursorController.cursorY,
                        GameUtil.toFixed(nodeX),
                        GameUtil.toFixed(nodeY),
                        116326
                );
                CursorController.lock();
                phase = 15;
                break;
            case 3:
                CursorController.canControl = false;
                phase = 21;
                break;
            case 4:
                phase = 23;
                break;
            case 5:
                CursorController.lock();
                phase = 24;
                break;
            case 6:
                CursorController.lock();
                phase = 25;
                break;
            case 7:
                StageController.phase = 0;
                StageController.phaseStart = tick;
                phase = 26;
                break;
            case 8:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                StageController.sessionStart = Integer.MIN_VALUE;
                SpriteScene.setOrigin(0, 0);
                SpriteScene.drawNode(10097, 10098, 0);
                cursorX = GameUtil.resultX;
                baseScroll = GameUtil.toFixed(GameUtil.resultY);
                cursorY = GameUtil.toFixed(boxBottom + 69 + 20);
                phase = 40;
                break;
            case 9:
                CursorController.lock();
                StageController.phase = 1;
                StageController.phaseStart = tick;
                SpriteScene.setOrigin(0, 0);
                SpriteScene.drawNode(9934, 9935, 0);
                cursorX = GameUtil.resultX;
                cursorY = GameUtil.toFixed(GameUtil.resultY);
                phase = 42;
                break;
            case 10:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                SpriteScene.setOrigin(0, 0);
                SpriteScene.drawNode(9934, 9935, 0);
                cursorX = GameUtil.resultX;
                cursorY = GameUtil.toFixed(GameUtil.resultY);
                SpriteScene.setOrigin(0, boxTop);
                SpriteScene.drawNode(1703, 1704, 40);
                nodeX = GameUtil.resultX;
                nodeY = GameUtil.resultY;
                beginPointerDrag(
                        CursorController.cursorX,
                        CursorController.cursorY,
                        GameUtil.toFixed(nodeX),
                        GameUtil.toFixed(nodeY),
                        116326
                );
                CursorController.lock();
                phase = 45;
                break;
            case 11:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                CursorController.canControl = false;
                phase = 49;
                break;
            case 12:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                CursorController.canControl = false;
                phase = 50;
                break;
            case 13:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                CursorController.canControl = false;
                phase = 51;
                break;
            case 14:
                StageController.phase = 1;
                StageController.phaseStart = tick;
                CursorController.canControl = false;
                phase = 54;
                break;
            case 15:
                CursorController.lock();
                phase = 59;
                break;
            case 16:
                phase = 65;
        }

        phaseStartTime = tick;
    }

    static void loadAssets(int stage) {
        switch (stage) {
            case 0:
                SpriteScene.preloadNodes(16064, 1);
                SpriteScene.preloadNodes(4162, 5);
                SpriteScene.preloadNodes(4097, 5);
                SpriteScene.preloadNodes(192, 1);
                SpriteScene.preloadNodes(16437, 1);
                SpriteScene.preloadNodes(16534, 1);
                SpriteScene.preloadNodes(16631, 1);
                break;
            case 1:
            case 5:
            case 6:
                SpriteScene.preloadNodes(1703, 1);
                break;
            case 2:
                SpriteScene.preloadNodes(16791, 1);
                break;
            case 3:
                SpriteScene.preloadNodes(192, 1);
                hideSparkHints();
                break;
            case 4:
                SpriteScene.preloadNodes(192, 1);
                hideSparkHints();
                break;
            case 7:
                CursorController.drawStatus();
                SpriteScene.preloadNodes(1703, 1);
                StageController.applyDefaults();
                resetFlags();
                resetEffects();
                break;
            case 8:
                break;
            case 9:
                StageController.applyDefaults();
                StageController.resetSprites();
                SpriteScene.preloadNodes(192, 1);
                hideSparkHints();
                break;
            case 10:
            default:
                break;
            case 11:
            case 12:
            case 13:
                StageController.applyDefaults();
                SpriteScene.preloadNodes(10115, 1);
                break;
            case 14:
                StageController.applyDefaults();
                SpriteScene.preloadNodes(10115, 1);
                SpriteScene.preloadNodes(192, 1);
                hideSparkHints();
                break;
            case 15:
                SpriteScene.preloadNodes(1703, 1);
                SpriteScene.preloadNodes(192, 1);
                hideSparkHints();
                StageController.applyDefaults();
                StageController.resetSprites();
        }
    }
}
