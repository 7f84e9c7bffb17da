package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The jobs of the shipped levels (the combo wave, cut-scene, steering, bombing, the four bosses), each level reached from the menu of
 * the real MIDlet (the profile's progress points at it, Continue plays it); then the game thread is stopped and the test
 * runs GameMenu's own frame loop (updateFrame, advanceState) tick by tick, keys going into its EventQueue.
 */
public class LevelsTest {
	private static final int LEFT = 52, RIGHT = 54, FIRE = 53;
	private static final int PLAY = 5, PAUSE = 6, RESULT = 7;

	/** From the main menu to level {@code index} (0-based), then the loop is the test's. */
	private static void reach(int index) throws Exception {
		MidletRun.startToMenu();
		SaveState.instance.continueLevel = (byte) index;
		SaveState.instance.levelDone[0] = 1;
		// Profiles, Back: the main menu again, now led by Continue
		MidletRun.press(56);
		MidletRun.press(FIRE);
		MidletRun.press(FIRE);
		MidletRun.press(FIRE);
		MidletRun.await("the level", () -> GameMenu.currentState == PLAY);
		MidletRun.stop();
		// the game thread's end hid the canvas, which paused the level: Resume (keys count again half a second
		// after the canvas was shown anew, GameMenu.resumeAfterDelay)
		Thread.sleep(600);
		assertEquals(PAUSE, GameMenu.currentState);
		tap();
		assertEquals(PLAY, GameMenu.currentState);
	}

	/** Runs ticks until the condition holds; FIRE taps (every 10th tick) page the messages when {@code page}. */
	private static void run(String what, boolean page, MidletRun.Condition until) {
		for (int i = 0; !until.holds(); i++) {
			if (i == 20000 || GameMenu.currentState == RESULT) {
				throw new AssertionError("no " + what + " (phase " + MapRenderer.phase + ", pause code " + MapRenderer.getPauseCode() + ", state " + GameMenu.currentState + ", craft " + CursorController.state + ")");
			}
			if (page && i % 10 == 9 && MapRenderer.getPauseCode() == 5) {
				tap();
			}
			if (shielded) {
				CursorController.energy = 100;
			}
			GameMenu.updateFrame();
			GameMenu.advanceState();
		}
	}

	/** The boss tests play the boss, not the dodging: the craft's hull is mended every tick. */
	private static boolean shielded;

	// keys as GameCanvas passes them on once the SDK let them through (its key lock runs on the stopped game thread)
	private static void down(int key) {
		EventQueue.pushEvent(0, key);
	}

	private static void up(int key) {
		EventQueue.pushEvent(1, key);
	}

	/** FIRE pressed and released, as GameMenu's frame takes it. */
	private static void tap() {
		down(FIRE);
		up(FIRE);
		GameMenu.updateFrame();
	}

	/** FIRE whenever a message is shown or a cut-scene waits: it pages, or skips the rest of the scene. */
	private static void skipCutScene() {
		run("the end of the cut-scene", false, () -> {
			if (MapRenderer.getPauseCode() == 5 || MapRenderer.getSceneState() == 2) {
				tap();
			}
			return MapRenderer.phase == 0;
		});
	}

	private static void tick() {
		GameMenu.updateFrame();
		GameMenu.advanceState();
	}

	private static String hud() {
		GameUtil.resetText();
		MapRenderer.drawProgressFraction();
		return GameUtil.textBuffer.substring(0, GameUtil.textPos);
	}

	/** The text of the message shown (MapRenderer's encounterId, through its encounterKey, which leaves the speaker in GameUtil.resultY). */
	private static String message() throws Exception {
		java.lang.reflect.Field id = MapRenderer.class.getDeclaredField("encounterId");
		java.lang.reflect.Method key = MapRenderer.class.getDeclaredMethod("encounterKey", int.class);
		id.setAccessible(true);
		key.setAccessible(true);
		return (String) key.invoke(null, id.get(null));
	}

	private static int bar() {
		return StageController.getBossHealth() || MiniGame.getBossHealth() ? GameUtil.resultX : -1;
	}

	/** Holds the craft's guns under x (the boss stands at the view's centre, x 0). */
	private static void aimAt(int x) {
		up(LEFT);
		up(RIGHT);
		down(CursorController.screenX > x ? LEFT : RIGHT);
		run("the craft at " + x, false, () -> Math.abs(CursorController.screenX - x) <= 4);
		up(LEFT);
		up(RIGHT);
		down(FIRE);
	}

	@Test
	public void theFirstLevelsDenseWaveShotDownGivesTheCombo() throws Throwable {
		if (FreshStart.elsewhere(this, "theFirstLevelsDenseWaveShotDownGivesTheCombo")) {
			return;
		}
		reach(0);
		shielded = true;
		// the wave comes down over the craft's start
		down(FIRE);
		run("x4: 20 kills, each within 25 ticks of the last", false, () -> MapRenderer.comboCount >= 20);
	}

	@Test
	public void theOpeningCutSceneChainsItsMessagesWithTheirSpeakers() throws Throwable {
		if (FreshStart.elsewhere(this, "theOpeningCutSceneChainsItsMessagesWithTheirSpeakers")) {
			return;
		}
		reach(1);
		run("the first message", false, () -> MapRenderer.getPauseCode() == 5);
		assertEquals(4, MapRenderer.phase);
		assertEquals("the craft is the script's", 0, CursorController.state);
		// messages 1-3 are one chain, the pilot (speaker 1), the base (3), the pilot: FIRE pages on, the last one closes it
		String[] chain = { "red_aliens_encounter_1", "red_aliens_encounter_2", "red_aliens_encounter_3" };
		int[] speakers = { 1, 3, 1 };
		for (int i = 0; i < chain.length; i++) {
			assertEquals(5, MapRenderer.getPauseCode());
			assertEquals(TextResources.getValue(chain[i]), message());
			assertEquals("its portrait", speakers[i], GameUtil.resultY);
			tap();
		}
		assertEquals("the chain is over", 4, MapRenderer.getPauseCode());
		run("the end of the cut-scene", true, () -> MapRenderer.phase == 0);
		assertEquals("the craft is the player's again", 1, CursorController.state);
		// then a loop of the map until six kills, counted on the HUD
		assertTrue(hud(), hud().endsWith("/6"));
	}

	@Test
	public void theSteeringStageTurnsThePadsGunsAndEndsWithItsMap() throws Throwable {
		if (FreshStart.elsewhere(this, "theSteeringStageTurnsThePadsGunsAndEndsWithItsMap")) {
			return;
		}
		reach(3);
		assertEquals(1, MapRenderer.playMode);
		run("the pads in place", true, () -> StageController.sessionStart != Integer.MIN_VALUE && MapRenderer.phase == 0);
		assertEquals(8, StageController.phase);
		assertEquals(640, StageController.getRemainingHealth());
		down(LEFT);
		run("the level's end", false, () -> GameMenu.currentState == RESULT);
		assertTrue("the pads' guns hit", MapRenderer.bundleIndex > 0);
		assertEquals(1, SaveState.instance.levelDone[3]);
		assertEquals(MapRenderer.bundleIndex, SaveState.instance.bestScores[3].getValue());
		assertEquals("Continue plays the next level now", 4, SaveState.instance.continueLevel);
	}

	@Test
	public void theBombingStageDropsThreeShellsAndReloadsThem() throws Throwable {
		if (FreshStart.elsewhere(this, "theBombingStageDropsThreeShellsAndReloadsThem")) {
			return;
		}
		reach(4);
		assertEquals(2, MapRenderer.playMode);
		skipCutScene();
		assertEquals(9, StageController.phase);
		assertEquals("0/150", hud());
		int first = MapRenderer.tick + 1;
		for (int i = 0; i < 4; i++) {
			tap();
			tick();
		}
		assertEquals("three shells, the fourth press finds none", 0, StageController.shotsLeft);
		run("a reload", false, () -> StageController.shotsLeft == 1);
		assertEquals("one shell back 30 ticks after the first", 30, MapRenderer.tick - first);
		// a shell whenever one is ready, on the targets' middle track
		run("the level's end", false, () -> {
			if (MapRenderer.tick % 10 == 0) {
				tap();
			}
			return GameMenu.currentState == RESULT;
		});
		assertTrue(hud(), Integer.parseInt(hud().substring(0, hud().indexOf('/'))) > 0);
	}

	@Test
	public void theFirstBossLosesBothEnginesAndGivesItsBonus() throws Throwable {
		if (FreshStart.elsewhere(this, "theFirstBossLosesBothEnginesAndGivesItsBonus")) {
			return;
		}
		reach(5);
		shielded = true;
		run("the fight", true, () -> StageController.phase == 2);
		assertEquals(1000, bar());
		aimAt(-43);
		run("engine B down", false, () -> bar() <= 500);
		assertEquals("only B was hit", 500, bar());
		int score = MapRenderer.bundleIndex;
		aimAt(43);
		run("the win", false, () -> MapRenderer.phase == 45);
		assertTrue(MapRenderer.bundleIndex - score >= 150000);
		run("bomber_damaged_1", false, () -> MapRenderer.getPauseCode() == 5);
		assertEquals(TextResources.getValue("bomber_damaged_1"), message());
		up(FIRE);
		run("the dark screen", true, () -> MapRenderer.phase == 48);
		down(FIRE);
		run("the level's end", false, () -> GameMenu.currentState == RESULT);
		assertEquals(1, SaveState.instance.levelDone[5]);
	}

	@Test
	public void theSceneBossLosesItsLanesCoreAndTargetAndGivesItsBonus() throws Throwable {
		if (FreshStart.elsewhere(this, "theSceneBossLosesItsLanesCoreAndTargetAndGivesItsBonus")) {
			return;
		}
		reach(6);
		shielded = true;
		run("the fight", true, () -> SceneController.state >= 2 && MapRenderer.phase == 0);
		aimAt(-52);
		run("the left lane down", false, () -> SceneController.laneLeftHealth <= 0);
		assertEquals("only the left lane was hit", 700, SceneController.laneRightHealth);
		aimAt(52);
		run("the right lane down", false, () -> SceneController.laneRightHealth <= 0);
		int score = MapRenderer.bundleIndex;
		aimAt(0);
		run("the win", false, () -> SceneController.state == 12);
		assertTrue(MapRenderer.bundleIndex - score >= 100000);
		run("the level's end", false, () -> GameMenu.currentState == RESULT);
		assertEquals("250 ticks later", 250, MapRenderer.tick - SceneController.stateStart);
		assertEquals(1, SaveState.instance.levelDone[6]);
	}

	@Test
	public void theMiniGameBossLosesCoreAndHoldAndHandsOnToItsCutScene() throws Throwable {
		if (FreshStart.elsewhere(this, "theMiniGameBossLosesCoreAndHoldAndHandsOnToItsCutScene")) {
			return;
		}
		reach(7);
		shielded = true;
		run("the fight", true, () -> bar() == 3000 && MapRenderer.phase == 0);
		aimAt(0);
		run("the core down", false, () -> bar() <= 2000);
		assertEquals("the hold timer is next", 2000, bar());
		int score = MapRenderer.bundleIndex;
		run("the win", false, () -> bar() == -1);
		assertTrue(MapRenderer.bundleIndex - score >= 200000);
		up(FIRE);
		run("cyclop_dead_1", false, () -> MapRenderer.getPauseCode() == 5);
		assertEquals(55, MapRenderer.phase);
		assertEquals(TextResources.getValue("cyclop_dead_1"), message());
		run("the dark screen", true, () -> MapRenderer.phase == 58 && MapRenderer.getPauseCode() != 5);
		tap();
		run("the level's end", false, () -> GameMenu.currentState == RESULT);
		assertEquals(1, SaveState.instance.levelDone[7]);
	}

	@Test
	public void theLastBosssLevelEndsOnlyAfterItsSinkingAndHeroReturn() throws Throwable {
		if (FreshStart.elsewhere(this, "theLastBosssLevelEndsOnlyAfterItsSinkingAndHeroReturn")) {
			return;
		}
		reach(8);
		shielded = true;
		run("the fight", true, () -> StageController.phase == 3 && MapRenderer.phase == 0);
		assertEquals(4000, bar());
		// not fired at, the boss stays, and so does the level (run fails at its end)
		run("tick 4000", false, () -> MapRenderer.tick == 4000);
		aimAt(-43);
		run("engine B down", false, () -> bar() <= 3500);
		aimAt(43);
		run("the bridge's turn", false, () -> StageController.phase == 6);
		aimAt(0);
		run("the sinking", false, () -> StageController.phase == 7);
		up(FIRE);
		run("hero_return_1", false, () -> MapRenderer.getPauseCode() == 5);
		assertEquals(TextResources.getValue("hero_return_1"), message());
		run("the level's end", true, () -> GameMenu.currentState == RESULT);
		assertEquals(1, SaveState.instance.levelDone[8]);
	}

	@Test
	public void aShellBlastsWhatIsWithin30PixelsWhereItLands() throws Throwable {
		if (FreshStart.elsewhere(this, "aShellBlastsWhatIsWithin30PixelsWhereItLands")) {
			return;
		}
		reach(4);
		skipCutScene();
		// a target passes under the middle at ticks 265-285 and again at 530-540; the crosshair moves 5 px a tick
		run("tick 262", false, () -> MapRenderer.tick == 262);
		down(RIGHT);
		run("the crosshair 60 px to the right", false, () -> MapRenderer.tick == 274);
		up(RIGHT);
		tap();
		run("the landing", false, () -> MapRenderer.tick == 275 + 41);
		assertEquals("a target 60 px away is left", "0/150", hud());
		down(LEFT);
		run("the crosshair back", false, () -> MapRenderer.tick == 328);
		up(LEFT);
		run("tick 534", false, () -> MapRenderer.tick == 534);
		tap();
		run("the landing", false, () -> MapRenderer.tick == 535 + 41);
		assertEquals("one under it is blasted", "1/150", hud());
	}
}
