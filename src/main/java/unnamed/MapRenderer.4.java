package unnamed;

final class MapRenderer {
    static int groundY;
    static int ceilingY;
    private static int sceneCounter;
    static int sceneId;
    static int tick;
    static int step;
    static int stepStart;
    static boolean skip;
    private static int focusX;
    private static int focusY;
    private static int focusOffsetX;
    private static int focusOffsetY;
    private static int secondX;
    private static int secondY;
    private static int thirdX;
    private static int thirdY;
    private static int bubbleStart;
    private static int fourthX;
    private static int fourthY;
    private static int fifthX;
    private static int fifthY;
    private static int sixthX;
    private static int sixthY;
    static int offsetX;
    private static int targetFixedY;
    static int fixedY;
    private static int dropX;
    private static int dropTargetY;
    private static int dropY;
    private static int slideX;
    private static int riseY;
    private static int markerX;
    private static int markerY;
    private static int itemIndex;
    static int walkState;
    static int walkX;
    static int walkY;
    static int column;
    static int originX;
    static int originY;
    static int lowerY;
    static int upperY;
    static int regionLeft;
    static int regionTop;
    static int regionRight;
    static int regionBottom;
    static int regionDepth;
    static int gaugeMax;
    static int gauge;
    private static int fadeAlpha;
    private static boolean fadeActive;

    // Advances the scripted scene by one frame; a step that finishes re-enters the loop
    // so the next step is evaluated in the same frame.
    private static void updateState() {
        while (true) {
            focusX = Integer.MIN_VALUE;
            focusY = Integer.MIN_VALUE;
            secondX = Integer.MIN_VALUE;
            secondY = Integer.MIN_VALUE;
            thirdX = Integer.MIN_VALUE;
            thirdY = Integer.MIN_VALUE;
            fourthX = Integer.MIN_VALUE;
            fourthY = Integer.MIN_VALUE;
            fifthX = Integer.MIN_VALUE;
            fifthY = Integer.MIN_VALUE;
            sixthX = Integer.MIN_VALUE;
            sixthY = Integer.MIN_VALUE;
            fadeAlpha = 0;
            fadeActive = false;
            // frames spent in the current step
            int elapsed = tick - stepStart;
            switch (step) {
                case 3:
                    {
                        if (skip) {
                            elapsed = 100;
                        }
                        if (elapsed == 100) {
                            showDialog(1);
                            step = 4;
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 0;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        ScreenShake.update(16064, 16085, frame);
                        secondX = GameUtil.resultX;
                        secondY = GameUtil.resultY;
                        ScreenShake.update(16064, 16090, frame);
                        thirdX = GameUtil.resultX;
                        thirdY = GameUtil.resultY;
                        break;
                    }
                case 4:
                    {
                        if (skip) {
                            elapsed = 40;
                        }
                        if (elapsed == 40) {
                            if (hasMessage()) {
                                step = 4;
                            } else {
                                step = 5;
                            }
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 200;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        ScreenShake.update(16064, 16085, frame);
                        secondX = GameUtil.resultX;
                        secondY = GameUtil.resultY;
                        ScreenShake.update(16064, 16090, frame);
                        thirdX = GameUtil.resultX;
                        thirdY = GameUtil.resultY;
                        break;
                    }
                case 5:
                    {
                        if (skip) {
                            elapsed = 75;
                        }
                        if (elapsed == 75) {
                            showDialog(4);
                            step = 6;
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 400;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        ScreenShake.update(16064, 16085, frame);
                        secondX = GameUtil.resultX;
                        secondY = GameUtil.resultY;
                        ScreenShake.update(16064, 16090, frame);
                        thirdX = GameUtil.resultX;
                        thirdY = GameUtil.resultY;
                        ScreenShake.update(16064, 16065, frame);
                        fourthX = GameUtil.resultX;
                        fourthY = GameUtil.resultY;
                        ScreenShake.update(16064, 16070, frame);
                        fifthX = GameUtil.resultX;
                        fifthY = GameUtil.resultY;
                        ScreenShake.update(16064, 16075, frame);
                        sixthX = GameUtil.resultX;
                        sixthY = GameUtil.resultY;
                        break;
                    }
                case 6:
                    {
                        if (skip) {
                            elapsed = 40;
                        }
                        if (elapsed == 40) {
                            if (hasMessage()) {
                                step = 6;
                            } else {
                                step = 7;
                            }
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 600;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        ScreenShake.update(16064, 16085, frame);
                        secondX = GameUtil.resultX;
                        secondY = GameUtil.resultY;
                        ScreenShake.update(16064, 16090, frame);
                        thirdX = GameUtil.resultX;
                        thirdY = GameUtil.resultY;
                        break;
                    }
                case 7:
                    {
                        if (skip) {
                            elapsed = 100;
                        }
                        if (elapsed == 100) {
                            step = 8;
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 800;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        ScreenShake.update(16064, 16085, frame);
                        secondX = GameUtil.resultX;
                        secondY = GameUtil.resultY;
                        ScreenShake.update(16064, 16090, frame);
                        thirdX = GameUtil.resultX;
                        thirdY = GameUtil.resultY;
                        break;
                    }
                case 8:
                    {
                        if (skip) {
                            elapsed = 100;
                        }
                        if (elapsed == 100) {
                            bubbleStart = tick;
                            startSession();
                            showDialog(6);
                            step = 9;
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 900;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        ScreenShake.update(16064, 16085, frame);
                        secondX = GameUtil.resultX;
                        secondY = GameUtil.resultY;
                        ScreenShake.update(16064, 16090, frame);
                        thirdX = GameUtil.resultX;
                        thirdY = GameUtil.resultY;
                        fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                        break;
                    }
                case 9:
                    {
                        if (skip) {
                            elapsed = 80;
                        }
                        if (elapsed == 80) {
                            if (hasMessage()) {
                                step = 9;
                            } else {
                                freeTextures();
                                step = 10;
                            }
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 1000;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        ScreenShake.update(16064, 16085, frame);
                        secondX = GameUtil.resultX;
                        secondY = GameUtil.resultY;
                        ScreenShake.update(16064, 16090, frame);
                        thirdX = GameUtil.resultX;
                        thirdY = GameUtil.resultY;
                        fadeAlpha = 200;
                        break;
                    }
                case 10:
                    {
                        if (skip) {
                            hideBubble();
                            elapsed = 120;
                        }
                        if (elapsed == 120) {
                            step = 11;
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 1080;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        ScreenShake.update(16064, 16085, frame);
                        secondX = GameUtil.resultX;
                        secondY = GameUtil.resultY;
                        ScreenShake.update(16064, 16090, frame);
                        thirdX = GameUtil.resultX;
                        thirdY = GameUtil.resultY;
                        ScreenShake.update(16064, 16065, frame);
                        fourthX = GameUtil.resultX;
                        fourthY = GameUtil.resultY;
                        fadeAlpha = GameUtil.lerp(200, 0, elapsed, 120);
                        break;
                    }
                case 11:
                    {
                        if (skip) {
                            endSession();
                            elapsed = 60;
                        }
                        if (elapsed == 60) {
                            showDialog(8);
                            step = 12;
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 1200;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        ScreenShake.update(16064, 16065, frame);
                        fourthX = GameUtil.resultX;
                        fourthY = GameUtil.resultY;
                        // play the sequence once when the frame hits a cue
                        int cue = 0;
                        while (true) {
                            if (cue >= CueTable.frames.length) {
                                break;
                            }
                            if (CueTable.frames[cue] == frame) {
                                playSequence(fourthX, fourthY, 3);
                                break;
                            }
                            cue++;
                        }
                        break;
                    }
                case 12:
                    {
                        if (elapsed == 40) {
                            step = 12;
                            stepStart = tick;
                            continue;
                        }
                        ScreenShake.setOrigin(originX, originY);
                        int frame = elapsed + 1400;
                        ScreenShake.updateCamera(16064, 16095, frame);
                        computeCenter();
                        ScreenShake.update(16064, 16080, frame);
                        focusX = GameUtil.resultX;
                        focusY = GameUtil.resultY;
                        if (skip) {
                            skip = false;
                        }
                        if (!hasMessage()) {
                            CursorController.press(focusX, focusY);
                            endCutscene();
                            step = 0;
                            stepStart = tick;
                            continue;
                        }
                        break;
                    }
                case 13:
                    if (skip) {
                        elapsed = 41;
                    }
                    if (elapsed == 41) {
                        showDialog(9);
                        step = 14;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, elapsed);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 14:
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    if (skip) {
                        skip = false;
                    }
                    if (!hasMessage()) {
                        CursorController.press(focusX, focusY);
                        endCutscene();
                        step = 0;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 15:
                    if (skip) {
                        completeWalk();
                    }
                    focusX = originX + GameUtil.fixedRound(walkX);
                    focusY = originY + GameUtil.fixedRound(walkY);
                    if (walkState == 2) {
                        showDialog(12);
                        step = 16;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 16:
                    if (skip) {
                        elapsed = 16;
                    }
                    if (elapsed == 16) {
                        if (hasMessage()) {
                            step = 16;
                        } else {
                            step = 17;
                        }
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(16791, 16792, elapsed + 0);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 17:
                    if (skip) {
                        elapsed = 51;
                    }
                    if (elapsed == 51) {
                        showDialog(13);
                        step = 18;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(16791, 16792, elapsed + 100);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 18:
                    if (skip) {
                        elapsed = 32;
                    }
                    if (elapsed == 32) {
                        if (hasMessage()) {
                            step = 18;
                        } else {
                            step = 19;
                        }
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(16791, 16792, elapsed + 200);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 19:
                    if (skip) {
                        elapsed = 51;
                    }
                    if (elapsed == 51) {
                        showDialog(15);
                        step = 20;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(16791, 16792, elapsed + 300);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 20:
                    if (elapsed == 16) {
                        step = 20;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(16791, 16792, elapsed + 0);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    if (skip) {
                        skip = false;
                    }
                    if (!hasMessage()) {
                        CursorController.press(focusX, focusY);
                        gauge = gaugeMax >> 1;
                        endCutscene();
                        step = 0;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 21:
                    if (skip) {
                        elapsed = 100;
                    }
                    if (elapsed == 100) {
                        showDialog(16);
                        step = 22;
                        stepStart = tick;
                        continue;
                    }
                    fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                    break;
                case 22:
                    if (skip) {
                        skip = false;
                    }
                    if (!hasMessage()) {
                        nextScene();
                    }
                    fadeAlpha = 200;
                    fadeActive = true;
                    break;
                case 23:
                    if (elapsed == 200) {
                        step = 0;
                        stepStart = tick;
                        continue;
                    }
                    fadeAlpha = GameUtil.lerp(200, 0, elapsed, 200);
                    if (elapsed == 0) {
                        prepareScene();
                    }
                    fadeActive = true;
                    break;
                case 24:
                    if (skip) {
                        elapsed = 41;
                    }
                    if (elapsed == 41) {
                        showDialog(17);
                        step = 14;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, elapsed);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 25:
                    if (skip) {
                        elapsed = 41;
                    }
                    if (elapsed == 41) {
                        showDialog(20);
                        step = 14;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, elapsed);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 26:
                    if (skip) {
                        elapsed = 41;
                    }
                    if (elapsed == 41) {
                        showDialog(23);
                        step = 27;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, elapsed);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 27:
                    if (!hasMessage()) {
                        StageController.state = 1;
                        StageController.stateTick = tick;
                        resetPose();
                        step = 28;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 28:
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    // 16384 is a quarter pixel in 16.16 fixed point
                    fixedY -= 16384;
                    if (skip) {
                        fixedY = GameUtil.toFixed(groundY);
                    }
                    StageController.startStage(originX, originY + GameUtil.fixedRound(fixedY), 1);
                    if (StageController.anchorY <= focusY) {
                        fixedY += GameUtil.toFixed(focusY - StageController.anchorY);
                        step = 29;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 29:
                    if (skip) {
                        elapsed = 160;
                    }
                    if (elapsed == 160) {
                        step = 30;
                        stepStart = tick;
                        continue;
                    }
                    StageController.startStage(originX, originY + GameUtil.fixedRound(fixedY), 1);
                    focusX = StageController.anchorX;
                    focusY = StageController.anchorY;
                    break;
                case 30:
                    fixedY += 16384;
                    if (skip) {
                        resetPose();
                    }
                    StageController.startStage(originX, originY + GameUtil.fixedRound(fixedY), 1);
                    if (StageController.posY - 89 >= upperY) {
                        StageController.state = 0;
                        StageController.stateTick = tick;
                        step = 31;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 31:
                    if (skip) {
                        elapsed = 50;
                    }
                    if (elapsed == 50) {
                        StageController.state = 1;
                        StageController.stateTick = tick;
                        StageController.targetX = Integer.MIN_VALUE;
                        StageController.targetY = Integer.MIN_VALUE;
                        ScreenShake.setOrigin(0, 0);
                        ScreenShake.update(10151, 10152, 0);
                        dropX = GameUtil.resultX;
                        dropTargetY = GameUtil.toFixed(GameUtil.resultY);
                        dropY = GameUtil.toFixed(ceilingY - -89);
                        step = 32;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 32:
                    dropY -= 16384;
                    if (skip) {
                        skip = false;
                        dropY = dropTargetY;
                    }
                    if (dropY <= dropTargetY) {
                        StageController.state = 9;
                        StageController.stateTick = tick;
                        beginLanding();
                        continue;
                    }
                    StageController.posX = originX + dropX;
                    StageController.posY = originY + GameUtil.fixedRound(dropY);
                    StageController.facing = 1;
                    break;
                case 33:
                    if (skip) {
                        riseY = originY;
                    }
                    if (riseY <= originY) {
                        showDialog(26);
                        step = 34;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 34:
                    if (!hasMessage()) {
                        step = 35;
                        stepStart = tick;
                        continue;
                    }
                    updateScene();
                    break;
                case 35:
                    StageController.offsetX += 81920;
                    if (skip) {
                        StageController.offsetX = GameUtil.toFixed(slideX - originX);
                    }
                    if (StageController.offsetX >= GameUtil.toFixed(slideX - originX)) {
                        StageController.offsetX = GameUtil.toFixed(slideX - originX);
                        showDialog(29);
                        step = 36;
                        stepStart = tick;
                        continue;
                    }
                    updateScene();
                    break;
                case 36:
                    if (!hasMessage()) {
                        StageController.settled = true;
                        step = 37;
                        stepStart = tick;
                        continue;
                    }
                    updateScene();
                    break;
                case 38:
                    itemIndex = stepItem(itemIndex);
                    if (skip) {
                        dropItem(itemIndex);
                        itemIndex = -1;
                    }
                    if (itemIndex == -1) {
                        showDialog(30);
                        step = 39;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 39:
                    if (skip) {
                        skip = false;
                    }
                    if (!hasMessage()) {
                        StageController.offsetX = 0;
                        StageController.pose = 0;
                        endCutscene();
                        step = 0;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 40:
                    fixedY -= 16384;
                    if (skip) {
                        fixedY = targetFixedY;
                    }
                    if (fixedY <= targetFixedY) {
                        StageController.state = 8;
                        StageController.stateTick = tick;
                        showDialog(31);
                        step = 41;
                        stepStart = tick;
                        continue;
                    }
                    StageController.startStage(columnX(column) + offsetX, originY + GameUtil.fixedRound(fixedY), 3);
                    break;
                case 41:
                    if (skip) {
                        skip = false;
                    }
                    if (!hasMessage()) {
                        endCutscene();
                        StageController.restTick = tick;
                        step = 0;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 42:
                    if (skip) {
                        elapsed = 50;
                    }
                    if (elapsed == 50) {
                        step = 43;
                        stepStart = tick;
                        continue;
                    }
                    StageController.startStage(originX + offsetX, originY + GameUtil.fixedRound(fixedY), 1);
                    break;
                case 43:
                    if (skip) {
                        elapsed = 140;
                        stepStart = tick - 140;
                    }
                    StageController.startStage(originX + offsetX, originY + GameUtil.fixedRound(fixedY), 1);
                    focusX = StageController.anchorX;
                    focusY = StageController.anchorY;
                    focusOffsetX = StageController.anchorX - originX;
                    focusOffsetY = StageController.anchorY - originY;
                    if (elapsed == 140) {
                        showDialog(33);
                        step = 44;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 44:
                    focusX = originX + focusOffsetX;
                    focusY = originY + focusOffsetY;
                    if (skip) {
                        skip = false;
                    }
                    if (!hasMessage()) {
                        StageController.state = 2;
                        StageController.stateTick = tick;
                        CursorController.press(focusX, focusY);
                        step = 0;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, originY);
                    ScreenShake.update(9934, 9935, 0);
                    StageController.startStage(originX + offsetX, originY + GameUtil.fixedRound(fixedY), 1);
                    break;
                case 45:
                    if (skip) {
                        completeWalk();
                    }
                    focusX = originX + GameUtil.fixedRound(walkX);
                    focusY = originY + GameUtil.fixedRound(walkY);
                    if (walkState == 2) {
                        showDialog(36);
                        step = 46;
                        stepStart = tick;
                        continue;
                    }
                    StageController.startStage(originX + offsetX, originY + GameUtil.fixedRound(fixedY), 1);
                    break;
                case 46:
                    if (!hasMessage()) {
                        startEffect(168755, 100);
                        step = 47;
                        stepStart = tick;
                        updateState();
                        break;
                    }
                    StageController.startStage(originX + offsetX, originY + GameUtil.fixedRound(fixedY), 1);
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 47:
                    fixedY += 16384;
                    if (skip) {
                        resetPose();
                    }
                    StageController.startStage(originX + offsetX, originY + GameUtil.fixedRound(fixedY), 1);
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    if (StageController.posY - 89 >= upperY) {
                        StageController.state = 0;
                        StageController.stateTick = tick;
                        CursorController.press(focusX, focusY);
                        CursorController.init();
                        CursorController.release();
                        step = 48;
                        stepStart = tick;
                        continue;
                    }
                    if (elapsed < 100) {
                        fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                    } else {
                        fadeAlpha = 200;
                    }
                    fadeActive = true;
                    break;
                case 48:
                    if (skip) {
                        skip = false;
                        nextScene();
                    }
                    fadeAlpha = 200;
                    fadeActive = true;
                    break;
                case 49:
                    if (skip) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        showDialog(39);
                        step = 52;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(10115, 10116, elapsed + 0);
                    StageController.startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 50:
                    if (skip) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        showDialog(40);
                        step = 52;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(10115, 10116, elapsed + 0);
                    StageController.startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 51:
                    if (skip) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        showDialog(41);
                        step = 52;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(10115, 10116, elapsed + 0);
                    StageController.startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 52:
                    if (skip) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        if (hasMessage()) {
                            step = 52;
                        } else {
                            step = 53;
                        }
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(10115, 10116, elapsed + 100);
                    StageController.startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 53:
                    if (skip) {
                        skip = false;
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        endCutscene();
                        StageController.state = 0;
                        StageController.stateTick = tick;
                        CursorController.reset();
                        step = 0;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(10115, 10116, elapsed + 200);
                    StageController.startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 54:
                    if (skip) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        showDialog(47);
                        step = 55;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(10115, 10116, elapsed + 0);
                    StageController.startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 55:
                    if (skip) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        if (hasMessage()) {
                            step = 55;
                        } else {
                            step = 56;
                        }
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(10115, 10116, elapsed + 100);
                    StageController.startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 56:
                    if (skip) {
                        elapsed = 40;
                    }
                    if (elapsed == 40) {
                        StageController.state = 0;
                        StageController.stateTick = tick;
                        step = 57;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, upperY);
                    ScreenShake.update(10115, 10116, elapsed + 200);
                    StageController.startStage(GameUtil.resultX, GameUtil.resultY, 1);
                    break;
                case 57:
                    if (skip) {
                        elapsed = 100;
                    }
                    if (elapsed == 100) {
                        showDialog(48);
                        step = 58;
                        stepStart = tick;
                        continue;
                    }
                    fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                    fadeActive = true;
                    break;
                case 58:
                    if (skip) {
                        skip = false;
                        nextScene();
                    }
                    if (!hasMessage()) {
                        CursorController.release();
                    }
                    fadeAlpha = 200;
                    fadeActive = true;
                    break;
                case 59:
                    if (skip) {
                        elapsed = 200;
                    }
                    if (elapsed == 200) {
                        step = 60;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, Math.min(elapsed, 40));
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    fadeAlpha = GameUtil.lerp(200, 0, elapsed, 200);
                    if (elapsed == 0) {
                        prepareScene();
                    }
                    fadeActive = true;
                    break;
                case 60:
                    if (skip) {
                        elapsed = 50;
                    }
                    if (elapsed == 50) {
                        showDialog(49);
                        step = 61;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 61:
                    if (!hasMessage()) {
                        step = 62;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    break;
                case 62:
                    if (skip) {
                        elapsed = 100;
                    }
                    if (elapsed == 100) {
                        StageController.state = 1;
                        StageController.stateTick = tick;
                        ScreenShake.setOrigin(0, 0);
                        ScreenShake.update(9934, 9935, 0);
                        offsetX = GameUtil.resultX;
                        targetFixedY = GameUtil.toFixed(GameUtil.resultY);
                        resetPose();
                        step = 63;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    fadeAlpha = GameUtil.lerp(0, 200, elapsed, 100);
                    fadeActive = true;
                    break;
                case 63:
                    fixedY -= 16384;
                    if (skip) {
                        fixedY = targetFixedY;
                    }
                    if (fixedY <= targetFixedY) {
                        fixedY = targetFixedY;
                        showDialog(50);
                        step = 64;
                        stepStart = tick;
                        continue;
                    }
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    StageController.startStage(originX + offsetX, originY + GameUtil.fixedRound(fixedY), 1);
                    if (elapsed < 200) {
                        fadeAlpha = GameUtil.lerp(200, 0, elapsed, 200);
                        fadeActive = true;
                    }
                    break;
                case 64:
                    ScreenShake.setOrigin(originX, lowerY);
                    ScreenShake.update(1703, 1704, 40);
                    focusX = GameUtil.resultX;
                    focusY = GameUtil.resultY;
                    if (skip) {
                        skip = false;
                    }
                    if (!hasMessage()) {
                        CursorController.press(focusX, focusY);
                        StageController.state = 3;
                        StageController.stateTick = tick;
                        step = 0;
                        stepStart = tick;
                        continue;
                    }
                    StageController.startStage(originX + offsetX, originY + GameUtil.fixedRound(fixedY), 1);
                    break;
                case 65:
                    if (skip) {
                        elapsed = 50;
                    }
                    if (elapsed == 50) {
                        showDialog(52);
                        step = 66;
                        stepStart = tick;
                        continue;
                    }
                    break;
                case 66:
                    if (skip) {
                        skip = false;
                        nextScene();
                    }
                    if (!hasMessage()) {
                        CursorController.release();
                        step = 0;
                        stepStart = tick;
                        continue;
                    }
                    break;
                default:
                    break;
            }
            // drop the marker once it is out of view and no item is pending
            if (markerX != Integer.MIN_VALUE) {
                boolean inView = isInView(markerX - 52, markerX + 52, markerY - 54, markerY + 55);
                int itemPending = itemIndex != -1 ? 1 : 0;
                if (!inView && itemPending == 0) {
                    markerX = Integer.MIN_VALUE;
                    markerY = Integer.MIN_VALUE;
                }
            }
            return;
        }
    }
}
