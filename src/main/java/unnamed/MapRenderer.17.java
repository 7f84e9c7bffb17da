package unnamed;

final class MapRenderer {
    static int mode;
    private static int comboWindow;
    private static int comboTimer;
    static int threshold;
    static int activeLimit;
    static int tick;
    static int eventStartTick;
    private static int extraStart;
    private static int endCount;
    static int frameDelta;
    private static int hasFirstPart;
    private static int limitCount;
    private static int firstPartCount;
    private static int encounterId;
    private static int messageScroll;
    static int bundleIndex;
    static int comboCount;
    static int lastHitTick;
    static int comboStartTick;
    static int maxComboCount;

    static void drawEncounter() {
        if (encounterId == 0) {
            return;
        }
        String label = encounterKey(encounterId);
        int resY;
        int frame = mapStageToFrame(resY = GameUtil.resultY);
        int y = 237 + (GameUtil.screenWidth - 240);
        if (3 >= y) {
            return;
        }
        SpriteScene.setOrigin(0, 0);
        SpriteScene.drawNodeAt(18003, 18485, frame);
        int startX = GameUtil.resultX;
        int bottom = GameUtil.resultY + (GameUtil.screenWidth - 240);
        int endX = GameUtil.resultX2;
        int endY = GameUtil.resultY2;
        int lineHeight = GameMenu.smallFont.getLineHeight();
        int h;
        int pad = (h = lineHeight * 3) - (endY - endX);
        int top = endY + pad;
        GameMenu.drawFrameBorder(3, y, 28, pad + 76);
        SpriteScene.setOrigin(0, 0);
        SpriteScene.addBoolMapping(18480, true);
        SpriteScene.drawChildren(18003, frame);
        SpriteScene.clearCommands();
        GameMenu.smallFont.drawWrapped(GameUtil.graphics, label.toString(), -(messageScroll * lineHeight), startX, GameUtil.screenHeight - top, Math.max(bottom - startX, 1), h, 20);
    }

    // Also stores the follow-up message id and the speaker index for the given message.
    private static String encounterKey(int i) {
        switch (i) {
            case 1:
                GameUtil.resultX = 2;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_1");
            case 2:
                GameUtil.resultX = 3;
                GameUtil.resultY = 3;
                return TextResources.getValue("red_aliens_encounter_2");
            case 3:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_3");
            case 4:
                GameUtil.resultX = 5;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_4");
            case 5:
                GameUtil.resultX = 0;
                GameUtil.resultY = 3;
                return TextResources.getValue("red_aliens_encounter_5");
            case 6:
                GameUtil.resultX = 7;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_6");
            case 7:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_7");
            case 8:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("red_aliens_encounter_8");
            case 9:
                GameUtil.resultX = 10;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_greet_1");
            case 10:
                GameUtil.resultX = 11;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_greet_2");
            case 11:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_greet_3");
            case 12:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue("tanker_tutorial_1");
            case 13:
                GameUtil.resultX = 14;
                GameUtil.resultY = 0;
                return TextResources.getValue("tanker_tutorial_2");
            case 14:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue("tanker_tutorial_3");
            case 15:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue("tanker_tutorial_4");
            case 16:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_warn_tunnel");
            case 17:
                GameUtil.resultX = 18;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_tanker_1");
            case 18:
                GameUtil.resultX = 19;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_tanker_2");
            case 19:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_tanker_3");
            case 20:
                GameUtil.resultX = 21;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_spider_1");
            case 21:
                GameUtil.resultX = 22;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_spider_2");
            case 22:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_spider_3");
            case 23:
                GameUtil.resultX = 24;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_bombing_1");
            case 24:
                GameUtil.resultX = 25;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_bombing_2");
            case 25:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_bombing_3");
            case 26:
                GameUtil.resultX = 27;
                GameUtil.resultY = 0;
                return TextResources.getValue("bombing_tutorial_1");
            case 27:
                GameUtil.resultX = 28;
                GameUtil.resultY = 0;
                return TextResources.getValue("bombing_tutorial_2");
            case 28:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue(GameMenu.adsEnabled ? "bombing_tutorial_3_" : "bombing_tutorial_3");
            case 29:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue(GameMenu.adsEnabled ? "bombing_tutorial_4_" : "bombing_tutorial_4");
            case 30:
                GameUtil.resultX = 0;
                GameUtil.resultY = 0;
                return TextResources.getValue("bombing_tutorial_5");
            case 31:
                GameUtil.resultX = 32;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_paratrooper_1");
            case 32:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_paratrooper_2");
            case 33:
                GameUtil.resultX = 34;
                GameUtil.resultY = 2;
                return TextResources.getValue("test_bomber_1");
            case 34:
                GameUtil.resultX = 35;
                GameUtil.resultY = 1;
                return TextResources.getValue("test_bomber_2");
            case 35:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("test_bomber_3");
            case 36:
                GameUtil.resultX = 37;
                GameUtil.resultY = 1;
                return TextResources.getValue("bomber_damaged_1");
            case 37:
                GameUtil.resultX = 38;
                GameUtil.resultY = 2;
                return TextResources.getValue("bomber_damaged_2");
            case 38:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("bomber_damaged_3");
            case 39:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_mines");
            case 40:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_defenses");
            case 41:
                GameUtil.resultX = 42;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_plan_1");
            case 42:
                GameUtil.resultX = 43;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_plan_2");
            case 43:
                GameUtil.resultX = 44;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_plan_3");
            case 44:
                GameUtil.resultX = 45;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_plan_4");
            case 45:
                GameUtil.resultX = 46;
                GameUtil.resultY = 2;
                return TextResources.getValue("villain_plan_5");
            case 46:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("villain_plan_6");
            case 47:
                GameUtil.resultX = 0;
                GameUtil.resultY = 2;
                return TextResources.getValue("cyclop_dead_1");
            case 48:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("cyclop_dead_2");
            case 49:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("bomber_clash_1");
            case 50:
                GameUtil.resultX = 51;
                GameUtil.resultY = 2;
                return TextResources.getValue("bomber_clash_2");
            case 51:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("bomber_clash_3");
            case 52:
                GameUtil.resultX = 53;
                GameUtil.resultY = 1;
                return TextResources.getValue("hero_return_1");
            case 53:
                GameUtil.resultX = 54;
                GameUtil.resultY = 3;
                return TextResources.getValue("hero_return_2");
            case 54:
                GameUtil.resultX = 0;
                GameUtil.resultY = 1;
                return TextResources.getValue("hero_return_3");
            default:
                return null;
        }
    }

    private static int mapStageToFrame(int i) {
        switch (i) {
            case 0:
                return 4;
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 7;
            default:
                return 0;
        }
    }

    static void addScore(int i) {
        int bundle = bundleIndex;
        int i2 = i;
        int scaled;
        if (tick - lastHitTick <= 100) {
            if (comboCount >= 20) {
                scaled = i2 * 4;
            } else if (comboCount >= 15) {
                scaled = i2 * 3;
            } else if (comboCount >= 10) {
                scaled = i2 * 2;
            } else {
                scaled = i2;
            }
        } else {
            scaled = i2;
        }
        bundleIndex = bundle + scaled;
    }

    private static void registerHit(int i) {
        if (tick - lastHitTick <= 25) {
            comboCount++;
            lastHitTick = tick;
            if (comboCount == 10) {
                comboStartTick = tick;
            }
            switch (comboCount) {
                case 10:
                    GameMenu.startPulse();
                    break;
                case 15:
                    GameMenu.startShake();
                    break;
                case 20:
                    GameMenu.startBlink();
                    break;
                default:
                    break;
            }
            maxComboCount = Math.max(maxComboCount, comboCount);
        } else if (tick - lastHitTick > 100 || comboCount < 10) {
            comboCount = 1;
            lastHitTick = tick;
        }
        addScore(i);
        MapRenderer.activeLimit++;
    }

    static void drawProgressFraction() {
        if (hasFirstPart != 0 && limitCount != 0) {
            GameUtil.appendInt(firstPartCount);
            GameUtil.appendText("/");
            GameUtil.appendInt(limitCount);
        } else if (hasMore()) {
            GameUtil.appendInt(countVisible());
            GameUtil.appendText("/");
            GameUtil.appendInt(endCount - extraStart);
        } else if (mode == 2) {
            GameUtil.appendInt(comboTimer);
            GameUtil.appendText("/");
            GameUtil.appendInt(comboWindow);
        }
    }
}
