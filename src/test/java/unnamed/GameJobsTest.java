package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game's jobs, each through the real MIDlet in a fresh start (MidletRun, FreshStart). */
public class GameJobsTest {
	private static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIRE = 53, SOFT = -6;
	// GameMenu's states
	private static final int MENU = 1, PLAY = 5, PAUSE = 6, RESULT = 7;

	@Test
	public void startsToTheMenuAndExits() throws Throwable {
		if (FreshStart.elsewhere(this, "startsToTheMenuAndExits")) {
			return;
		}
		MidletRun.startToMenu();
		assertEquals("a first profile", 1, SaveSlots.count());
		// named from the language file, English or Russian after the phone's locale
		assertTrue(SaveSlots.getName(0), SaveSlots.getName(0).equals("Pilot 1") || SaveSlots.getName(0).equals("Пилот 1"));
		// New game, Profiles, Language, Exit
		MidletRun.press(UP);
		MidletRun.press(FIRE);
		assertFalse(Main.running);
		MidletRun.stop();
	}

	@Test
	public void playMovesTheCraftFiresAndPauses() throws Throwable {
		if (FreshStart.elsewhere(this, "playMovesTheCraftFiresAndPauses")) {
			return;
		}
		MidletRun.startToMenu();
		MidletRun.press(FIRE);
		MidletRun.await("the level", () -> GameMenu.currentState == PLAY);
		assertEquals(0, CursorController.screenX);
		MidletRun.hold(LEFT, "the craft to the left", () -> CursorController.screenX <= -30);
		MidletRun.hold(RIGHT, "the craft back", () -> CursorController.screenX >= 0);
		int hitsA = CursorController.hintTimeA, hitsB = CursorController.hintTimeB;
		MidletRun.hold(FIRE, "a hit and a score", () -> (CursorController.hintTimeA != hitsA || CursorController.hintTimeB != hitsB)
				&& MapRenderer.bundleIndex > 0);
		MidletRun.press(SOFT);
		assertEquals(PAUSE, GameMenu.currentState);
		int tick = MapRenderer.tick;
		Thread.sleep(200);
		assertEquals("paused", tick, MapRenderer.tick);
		MidletRun.press(FIRE);
		MidletRun.await("the level again", () -> MapRenderer.tick > tick);
		MidletRun.press(SOFT);
		MidletRun.press(DOWN);
		MidletRun.press(FIRE);
		assertEquals(MENU, GameMenu.currentState);
		MidletRun.stop();
	}

	@Test
	public void aProfilesProgressIsThereAfterARestart() throws Throwable {
		if (FreshStart.elsewhere(this, "aProfilesProgressIsThereAfterARestart")) {
			return;
		}
		MidletRun.startToMenu();
		MidletRun.press(FIRE);
		MidletRun.await("the level", () -> GameMenu.currentState == PLAY);
		// the map's timeline runs out
		CursorController.finishLevel();
		MidletRun.await("the level's end", () -> GameMenu.currentState == RESULT);
		MidletRun.press(FIRE);
		MidletRun.stop();
		FreshStart.run(getClass(), "afterRestart");
	}

	public void afterRestart() throws Exception {
		MidletRun.startToMenu();
		assertEquals(1, SaveState.instance.levelDone[0]);
		assertTrue(SaveState.instance.revision > 0);
		// Continue now leads the menu and plays the profile's level (keys count again half a second after the
		// "Demo-version" screen left)
		Thread.sleep(600);
		MidletRun.press(FIRE);
		MidletRun.await("the level", () -> GameMenu.currentState == PLAY);
		MidletRun.stop();
	}

	@Test
	public void aLevelThatCannotBeReadStopsTheGameWithItsError() throws Throwable {
		if (FreshStart.elsewhere(this, "aLevelThatCannotBeReadStopsTheGameWithItsError")) {
			return;
		}
		MidletRun.startToMenu();
		// the profile's progress points at level 10, which is not shipped
		SaveState.instance.continueLevel = 9;
		SaveState.instance.levelDone[0] = 1;
		// Profiles, Back: the main menu again, now led by Continue
		MidletRun.press(DOWN);
		MidletRun.press(FIRE);
		MidletRun.press(FIRE);
		MidletRun.press(FIRE);
		Thread.sleep(300);
		assertEquals("java.lang.RuntimeException", Main.errorClass);
		assertEquals("Cannot open file '/l10.bin'.", Main.errorMessage);
		MidletRun.stop();
		FreshStart.run(getClass(), "aLevelFileThatEndsEarly");
	}

	public void aLevelFileThatEndsEarly() throws Exception {
		MidletRun.startToMenu();
		// l11.bin (a test resource) holds the first 64 bytes of l1.bin; Continue leads the menu again (afterRestart)
		SaveState.instance.continueLevel = 10;
		Thread.sleep(600);
		MidletRun.press(FIRE);
		Thread.sleep(300);
		assertEquals("java.lang.RuntimeException", Main.errorClass);
		assertEquals("Cannot read data from file.", Main.errorMessage);
		MidletRun.stop();
	}
}
