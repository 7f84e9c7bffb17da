package unnamed;

import javax.microedition.lcdui.Graphics;

final class MapRenderer {
    private static final int MODE_IDLE = 0;
    private static final int MODE_USE = 1;
    private static final int MODE_BUSY = 2;

    private static final int RESULT_ARENA_SIZE = 16557;
    private static final int RUN_FACTOR = 67174;

    static int mode2;
    static int boxLeft2;
    static int boxRight;
    static int boxTop;
    static int boxBottom;
    private static int anchorStartX;
    private static int anchorEndX;
    private static int anchorStartY;
    private static int anchorEndY;
    private static Graphics bufferGraphics;
    static int threshold;
    private static int[] entityData = new int[RESULT_ARENA_SIZE];
    static int tick;
    static int phase;
    static int phaseStartTime;
    static boolean muted;
    static int slowStartFrame;
    private static int defaultX;
    static int cursorY;
    private static int anchorX;
    private static int anchorY;
    private static int stepIndex;
    private static int focusLeft;
    private static int focusTop;
    private static int savedStepIndex;
    private static int menuIndex;
    static int aimMode;
    static int aimX;
    static int aimY;
    private static int pendingX;
    private static int pendingY;
    private static int aimRadius;
    private static int aimStepX;
    private static int aimStepY;
    static int slideDeltaX;
    static int slideDeltaY;
    static int dragAnchorX;
    static int dragAnchorY;
    private static int decodeStart;
    private static int decodeEnd;
    static int frameDelta;
    static int targetX = Integer.MIN_VALUE;
    static int targetY;
    static int resultX;
    static int originX;
    static int originY;
    private static int clipMinY;
    static int viewTop;
    static int clipTop;
    static int clipRight;
    static int clipBottom;
    static int activeEnd;
    static int activeLimit2;
    private static int altStart;
    private static int altEnd;
    private static byte[] entitySizes = {18, 18, 17, 9, 15, 4, 11, 11, 11, 11, 11, 11, 11, 11, 11};
    static int scrollX;
    static int scrollY;
    static int borderType;
    private static int encounterId;
    static int hasCursor;
    static boolean flushRequested;

    private static void resetCamera() {
        anchorX = originX + clipMinY >> 1;
        anchorY = viewTop - -25;
        stepIndex = 0;
        phase = 33;
        phaseStartTime = tick;
    }

    private static void advanceScrollStep() {
        anchorY = originY;
        stepIndex++;
    }

    static void beginTransition() {
        if (phase != 37) {
            return;
        }
        focusLeft = anchorX;
        focusTop = anchorY;
        savedStepIndex = stepIndex;
        anchorX = Integer.MIN_VALUE;
        anchorY = Integer.MIN_VALUE;
        menuIndex = allocNodesScattered(menuIndex, 0, 0);
        phase = 38;
        phaseStartTime = tick;
    }

    private static void computeCenter() {
        int savedLimit = Screen.rangeStart;
        int limitY;
        int index;
        resultX = Screen.divide(index = (limitY = Screen.rangeEnd) - savedLimit, 10);
    }

    static void beginPointerDrag(int startX, int startY, int curX, int curY, int radius) {
        aimMode = 1;
        aimX = startX;
        aimY = startY;
        pendingX = curX;
        pendingY = curY;
        aimRadius = radius;
        solveVector(Screen.toFixed(curX - startX), Screen.toFixed(curY - startY), radius);
        aimStepX = Screen.vecX;
        aimStepY = Screen.vecY;
    }

    private static void commitDragStart() {
        if (aimMode == 1) {
            aimX = pendingX;
            aimY = pendingY;
            aimMode = 2;
        }
    }

    static void cancelDrag() {
        aimMode = 0;
    }

    private static void stepFrames() {
        int delta;
        int steps = Screen.scale(delta = boxBottom - boxTop) / RUN_FACTOR;
        for (int step = 0; step < steps; step++) {
            dispatchDraw();
        }
    }

    private static void updateIndicator() {
        cursorY = Screen.scale(boxBottom - -89 + 20);
    }

    static void requestFlushNow() {
        flushRequested = true;
    }

    static void requestFlush() {
        flushRequested = true;
    }

    static int getSceneState() {
        switch (phase) {
            case 0:
            case 23:
                if (isAnyKeyHeld()) {
                    return 1;
                }
                return 0;
            case 20:
            case 39:
                return 3;
            default:
                return 2;
        }
    }

    static boolean isAnyKeyHeld() {
        int held;
        if ((held = Action.isActive() && (Action.isDown(0) || Action.isDown(1) || Action.isDown(4) || Action.isDown(2) || Action.isDown(3) || Action.isDown(5) || Action.isDown(6) || Action.isDown(7)) ? 1 : 0) != 0 && mode2 == MODE_IDLE && GameMenu.gameMode != 3) {
            return true;
        }
        return false;
    }

    static int getPauseCode() {
        if (hasMessage()) {
            return 5;
        }
        switch (mode2) {
            case MODE_IDLE:
                return 4;
            case MODE_USE:
                return 0;
            case MODE_BUSY:
                return 0;
            default:
                return 0;
        }
    }

    static void resetIdle() {
        encounterId = 0;
        muted = true;
    }

    static void enterScene() {
        switch (phase) {
            case 20:
                encounterId = 0;
                showMessage(12);
                phase = 16;
                return;
            case 39:
                encounterId = 0;
                StageController.counter = 0;
                StageController.progress = 0;
                resetCamera();
                break;
            default:
                break;
        }
    }

    static void markAllDirty() {
        CursorController.dirty = true;
    }

    static void forwardEvent(int event) {
        StageController.handleEvent(event);
    }

    static void beginFrame() {
        updateCursor();
        dragAnchorX = slideDeltaX;
        dragAnchorY = slideDeltaY;
        switch (mode2) {
            case MODE_IDLE:
                if (CursorController.state != 1) {
                    break;
                }
                CursorController.dragStartX = CursorController.posX;
                CursorController.dragStartY = CursorController.posY;
                return;
            case MODE_USE:
            case MODE_BUSY:
                StageController.onPress();
                break;
            default:
                break;
        }
    }

    static void applyDragMotion() {
        if (dragAnchorX == Integer.MIN_VALUE) {
            return;
        }
        updateCursor();
        switch (mode2) {
            case MODE_IDLE:
                if (CursorController.dragStartX == Integer.MIN_VALUE) {
                    break;
                }
                if (CursorController.state != 1) {
                    CursorController.dragStartX = Integer.MIN_VALUE;
                    CursorController.dragStartY = Integer.MIN_VALUE;
                    break;
                }
                beginPointerDrag(CursorController.posX, CursorController.posY, CursorController.dragStartX + (slideDeltaX - dragAnchorX), CursorController.dragStartY + (slideDeltaY - dragAnchorY), 116326);
                return;
            case MODE_USE:
            case MODE_BUSY:
                StageController.onDrag();
                break;
            default:
                break;
        }
    }

    static void endFrame() {
        if (dragAnchorX == Integer.MIN_VALUE) {
            return;
        }
        try {
            updateCursor();
            switch (mode2) {
                case MODE_IDLE:
                    CursorController.dragStartX = Integer.MIN_VALUE;
                    CursorController.dragStartY = Integer.MIN_VALUE;
                    break;
                case MODE_USE:
                case MODE_BUSY:
                    StageController.onRelease();
                    break;
                default:
                    break;
            }
        } finally {
            dragAnchorX = Integer.MIN_VALUE;
            dragAnchorY = Integer.MIN_VALUE;
        }
    }

    // Maps the pointer position from the anchor range onto the box range.
    private static void updateCursor() {
        slideDeltaX = Screen.divide((anchorEndX - Pointer.x) * boxLeft2 + (Pointer.x - anchorStartX) * boxRight, anchorEndX - anchorStartX);
        slideDeltaY = Screen.divide((anchorEndY - Pointer.y) * boxTop + (Pointer.y - anchorStartY) * boxBottom, anchorEndY - anchorStartY);
    }

    private static void updateScene() {
        switch (mode2) {
            case MODE_IDLE:
                CursorController.update();
                return;
            case MODE_USE:
                StageController.update();
                break;
            default:
                break;
        }
    }

    static void updateObjects() {
        if (mode2 == MODE_IDLE) {
            StageController.update();
            if (isHit()) {
                return;
            }
        }
        MiniGame.update();
        if (isHit()) {
            return;
        }
        switch (SceneController.sceneType) {
            case 2:
            case 3:
            case 4:
            case 5:
                if (SceneController.primaryHp > 0 && hitTestRect(SceneController.primaryLeft, SceneController.primaryRight, SceneController.primaryTop, SceneController.primaryBottom)) {
                    SceneController.primaryHitTick = tick;
                    if (frameDelta == Integer.MAX_VALUE) {
                        SceneController.primaryHp = 0;
                    } else {
                        SceneController.primaryHp -= frameDelta;
                    }
                    if (SceneController.primaryHp > 0) {
                        int midX = SceneController.primaryLeft + SceneController.primaryRight >> 1;
                        int midY = SceneController.primaryTop + SceneController.primaryBottom >> 1;
                        SceneController.primaryNode = allocNodeAt(SceneController.primaryNode, targetX - midX, targetY - midY);
                    } else {
                        SceneController.primaryNode = allocNodesScattered(SceneController.primaryNode, 0, 0);
                    }
                    resetHit();
                    if (isHit()) {
                        break;
                    }
                }
                if (SceneController.secondaryHp > 0 && hitTestRect(SceneController.secondaryLeft, SceneController.secondaryRight, SceneController.secondaryTop, SceneController.secondaryBottom)) {
                    SceneController.secondaryHitTick = tick;
                    if (frameDelta == Integer.MAX_VALUE) {
                        SceneController.secondaryHp = 0;
                    } else {
                        SceneController.secondaryHp -= frameDelta;
                    }
                    if (SceneController.secondaryHp > 0) {
                        int midX = SceneController.secondaryLeft + SceneController.secondaryRight >> 1;
                        int midY = SceneController.secondaryTop + SceneController.secondaryBottom >> 1;
                        SceneController.secondaryNode = allocNodeAt(SceneController.secondaryNode, targetX - midX, targetY - midY);
                    } else {
                        SceneController.secondaryNode = allocNodesScattered(SceneController.secondaryNode, 0, 0);
                    }
                    resetHit();
                    if (isHit()) {}
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                {
                    if (SceneController.mode != 0 && SceneController.mode != 1 || !hitTestRect(SceneController.timedLeft, SceneController.timedRight, SceneController.timedTop, SceneController.timedBottom)) {
                        break;
                    }
                    SceneController.lastHitTick = tick;
                    if (frameDelta == Integer.MAX_VALUE) {
                        SceneController.timeoutTicks = 0;
                    } else {
                        SceneController.timeoutTicks -= frameDelta;
                    }
                    int midX = SceneController.timedLeft + SceneController.timedRight >> 1;
                    int midY = SceneController.timedTop + SceneController.timedBottom >> 1;
                    if (SceneController.timeoutTicks > 0) {
                        SceneController.timedNode = allocNodeAt(SceneController.timedNode, targetX - midX, targetY - midY);
                    } else {
                        SceneController.timedNode = allocNodesScattered(SceneController.timedNode, 0, 0);
                        switch (SceneController.mode) {
                            case 0:
                                SceneController.mode = 1;
                                SceneController.timeoutTicks = 1000;
                                showMessageAt(12, midX, midY);
                                break;
                            case 1:
                                SceneController.mode = 2;
                                break;
                            default:
                                break;
                        }
                    }
                    resetHit();
                    break;
                }
            case 10:
                if (SceneController.difficulty != 0 && SceneController.difficulty != 1 || !hitTestRect(SceneController.tapCX0, SceneController.tapCY0, SceneController.tapCX1, SceneController.tapCY1)) {
                    break;
                }
                SceneController.repeatHitTick = tick;
                if (frameDelta == Integer.MAX_VALUE) {
                    SceneController.timeLimit = 0;
                } else {
                    SceneController.timeLimit -= frameDelta;
                }
                if (SceneController.timeLimit > 0) {
                    int midX = SceneController.tapCX0 + SceneController.tapCY0 >> 1;
                    int midY = SceneController.tapCX1 + SceneController.tapCY1 >> 1;
                    SceneController.markerD = allocNodeAt(SceneController.markerD, targetX - midX, targetY - midY);
                } else {
                    SceneController.markerD = allocNodesScattered(SceneController.markerD, 0, 0);
                    switch (SceneController.difficulty) {
                        case 0:
                            SceneController.difficulty = 1;
                            SceneController.timeLimit = 1000;
                            break;
                        case 1:
                            SceneController.difficulty = 2;
                            break;
                        default:
                            break;
                    }
                }
                resetHit();
                break;
            case 11:
                if (SceneController.remainingCount > 0 && hitTestRect(SceneController.tapDX0, SceneController.tapDY0, SceneController.tapDX1, SceneController.tapDY1)) {
                    SceneController.lastCountTick = tick;
                    if (frameDelta == Integer.MAX_VALUE) {
                        SceneController.remainingCount = 0;
                    } else {
                        SceneController.remainingCount -= frameDelta;
                    }
                    if (SceneController.remainingCount > 0) {
                        int midX = SceneController.tapDX0 + SceneController.tapDY0 >> 1;
                        int midY = SceneController.tapDX1 + SceneController.tapDY1 >> 1;
                        SceneController.markerE = allocNodeAt(SceneController.markerE, targetX - midX, targetY - midY);
                    } else {
                        SceneController.markerE = allocNodesScattered(SceneController.markerE, 0, 0);
                    }
                    resetHit();
                }
                break;
            default:
                break;
        }
        if (isHit()) {
            return;
        }
        runQueue(true);
        if (isHit()) {
            return;
        }
        // Each block starts with the index of the next block; its records follow at offset 7.
        int next;
        l4: for (int blockStart = decodeStart; blockStart < decodeEnd; blockStart = next) {
            next = entityData[blockStart];
            if (entityData[blockStart + 1] != -1) {
                int cursor = blockStart + 7;
                while (cursor < next) {
                    int kind;
                    switch (kind = entityData[cursor]) {
                        case 0:
                        case 1:
                            cursor += 3;
                            continue;
                        case 2:
                            if (entityData[cursor + 3] > 0 && hitTestQuad(cursor + 4)) {
                                if (frameDelta == Integer.MAX_VALUE) {
                                    entityData[cursor + 3] = 0;
                                } else {
                                    entityData[cursor + 3] -= frameDelta;
                                }
                                int posX = entityData[cursor + 1];
                                int posY = entityData[cursor + 2];
                                if (entityData[cursor + 3] > 0) {
                                    entityData[cursor + 10] = allocNodeAt(entityData[cursor + 10], targetX - posX, targetY - posY);
                                } else {
                                    entityData[cursor + 10] = allocNodesScattered(entityData[cursor + 10], entityData[cursor + 8] - posX, entityData[cursor + 9] - posY);
                                    registerHit(2000);
                                }
                                resetHit();
                                if (isHit()) {
                                    break;
                                }
                            }
                            cursor += 11;
                            continue;
                        case 3:
                            if (entityData[cursor + 5] > 0) {
                                int hitX = entityData[cursor + 3];
                                int hitY = entityData[cursor + 4];
                                if (hitTestRect(hitX - 8, hitX + 8, hitY - 8, hitY + 8)) {
                                    if (frameDelta == Integer.MAX_VALUE) {
                                        entityData[cursor + 5] = 0;
                                    } else {
                                        entityData[cursor + 5] -= frameDelta;
                                    }
                                    int ownerX = entityData[cursor + 1];
                                    int ownerY = entityData[cursor + 2];
                                    if (entityData[cursor + 5] > 0) {
                                        entityData[cursor + 9] = allocNodeAt(entityData[cursor + 9], targetX - ownerX, targetY - ownerY);
                                    } else {
                                        entityData[cursor + 9] = allocNodesScattered(entityData[cursor + 9], hitX - ownerX, hitY - ownerY);
                                        registerHit(1200);
                                    }
                                    resetHit();
                                    if (isHit()) {
                                        break;
                                    }
                                }
                            }
                            if (entityData[cursor + 8] > 0) {
                                int hitX = entityData[cursor + 6];
                                int hitY = entityData[cursor + 7];
                                if (hitTestRect(hitX - 8, hitX + 8, hitY - 8, hitY + 8)) {
                                    if (frameDelta == Integer.MAX_VALUE) {
                                        entityData[cursor + 8] = 0;
                                    } else {
                                        entityData[cursor + 8] -= frameDelta;
                                    }
                                    int ownerX = entityData[cursor + 1];
                                    int ownerY = entityData[cursor + 2];
                                    if (entityData[cursor + 8] > 0) {
                                        entityData[cursor + 9] = allocNodeAt(entityData[cursor + 9], targetX - ownerX, targetY - ownerY);
                                    } else {
                                        entityData[cursor + 9] = allocNodesScattered(entityData[cursor + 9], hitX - ownerX, hitY - ownerY);
                                        registerHit(1200);
                                    }
                                    resetHit();
                                    if (isHit()) {
                                        break;
                                    }
                                }
                            }
                            cursor += 10;
                            continue;
                        default:
                            continue;
                    }
                    break l4;
                }
            }
        }
        if (isHit()) {
            return;
        }
        // Entry length is looked up by its kind.
        int nextEntry;
        for (int entryStart = altStart; entryStart < altEnd; entryStart = nextEntry) {
            int kind = entityData[entryStart];
            int size = kind;
            int base = entryStart;
            nextEntry = entryStart + entitySizes[size];
            switch (kind) {
                case 0:
                    {
                        int entry = entryStart;
                        int state;
                        if ((state = entityData[entry + 1]) != 2 && state != 3 || !hitTestPoly(entry + 8)) {
                            break;
                        }
                        if (frameDelta == Integer.MAX_VALUE) {
                            entityData[entry + 7] = 0;
                        } else {
                            entityData[entry + 7] -= frameDelta;
                        }
                        if (entityData[entry + 7] > 0) {
                            loadChaserPosition(entry);
                            int stepX = Screen.vecX;
                            int stepY = Screen.vecY;
                            entityData[entry + 16] = allocNodeAt(entityData[entry + 16], targetX - stepX, targetY - stepY);
                        } else {
                            entityData[entry + 1] = 4;
                            entityData[entry + 2] = tick;
                            entityData[entry + 16] = allocNodesScattered(entityData[entry + 16], 0, 0);
                            int recordIndex;
                            if ((recordIndex = entityData[entry + 17]) != 0) {
                                loadChaserPosition(entry);
                                addRecord(recordIndex, Screen.vecX, Screen.vecY);
                            }
                            registerHit(7000);
                        }
                        resetHit();
                        break;
                    }
                case 1:
                    updateHealthTimer(base);
                    break;
                case 2:
                    updateLaunchTimer(base);
                    break;
                case 3:
                    updateProximityTrigger(base);
                    break;
                case 4:
                    updateMover2(base);
                    break;
                case 6:
                    updateTimedEvent(base, 1000);
                    break;
                case 7:
                    updateTimedEvent(base, 500);
                    break;
                case 8:
                    updateTimedEvent(base, 300);
                    break;
                case 9:
                    updateTimedEvent(base, 1000);
                    break;
                case 10:
                    updateTimedEvent(base, 500);
                    break;
                case 11:
                    updateTimedEvent(base, 300);
                    break;
                case 12:
                    updateTimedEvent(base, 1000);
                    break;
                case 13:
                    updateTimedEvent(base, 500);
                    break;
                case 14:
                    updateTimedEvent(base, 300);
                    break;
                default:
                    break;
            }
            if (isHit()) {
                break;
            }
        }
    }

    static void renderToBuffer2() {
        if (Main.ready) {
            int width = anchorEndX - anchorStartX;
            int height = anchorEndY - anchorStartY;
            int bufWidth = boxRight - boxLeft2;
            int bufHeight = boxBottom - boxTop;
            if (width != bufWidth || height != bufHeight) {
                Graphics savedGraphics = Screen.graphics;
                int savedAreaWidth = Screen.width;
                int savedAreaHeight = Screen.height;
                try {
                    Screen.graphics = bufferGraphics;
                    Screen.width = bufWidth;
                    Screen.height = bufHeight;
                    renderMap();
                } finally {
                    Screen.graphics = savedGraphics;
                    Screen.width = savedAreaWidth;
                    Screen.height = savedAreaHeight;
                }
                GameCanvas.assertUnused();
                Screen.graphics.setColor(0, 0, 0);
                Screen.fillOutside(anchorStartX, anchorEndX, anchorStartY, anchorEndY);
                return;
            }
        }
        renderMap();
    }

    private static void flushBuffer() {
        Screen.graphics.setClip(0, 0, Screen.width, Screen.height);
    }
}
