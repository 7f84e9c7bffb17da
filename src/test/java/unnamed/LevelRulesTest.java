package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules a shooter level rests on: item effects, combo scoring, the craft's damage; each in a fresh start on level 1. */
public class LevelRulesTest {
	private static void startLevel() {
		GameUtil.screenWidth = 240;
		GameUtil.screenHeight = 320;
		SpriteScene.loadNodeData();
		MapRenderer.initLayout();
		MapRenderer.loadLevel("/l1.bin");
	}

	/** An item of the kind appears on the craft and the level runs one tick: it is picked up. */
	private static int pick(int kind) {
		int score = MapRenderer.bundleIndex;
		MapRenderer.addOffsetRecord(kind, CursorController.screenX, CursorController.screenY);
		MapRenderer.advanceTick();
		return MapRenderer.bundleIndex - score;
	}

	@Test
	public void itemsScoreUpgradeAndRepairUpToTheirLimits() throws Throwable {
		if (FreshStart.elsewhere(this, "itemsScoreUpgradeAndRepairUpToTheirLimits")) {
			return;
		}
		startLevel();
		assertEquals(100, pick(1));
		assertEquals(500, pick(3));
		// weapon upgrades up to the level's cap, then score; in game mode 1 always score
		assertTrue(MapRenderer.cap > 0);
		for (int level = 1; level <= MapRenderer.cap; level++) {
			assertEquals(0, pick(4));
			assertEquals(level, CursorController.weaponLevel);
		}
		assertEquals(2000, pick(4));
		assertEquals(MapRenderer.cap, CursorController.weaponLevel);
		GameMenu.gameMode = 1;
		assertEquals(2000, pick(6));
		GameMenu.gameMode = 0;
		// armour and hull stop at 100, beyond that they score
		assertEquals(0, pick(9));
		assertEquals(0, pick(9));
		assertEquals(100, CursorController.energyBonus);
		assertEquals(3000, pick(9));
		assertEquals(1000, pick(11));
		CursorController.energyBonus = 0;
		CursorController.takeDamage(40);
		assertEquals(60, CursorController.energy);
		assertEquals(0, pick(12));
		assertEquals(85, CursorController.energy);
		assertEquals(0, pick(13));
		assertEquals(100, CursorController.energy);
	}

	@Test
	public void quickHitsMultiplyTheScore() throws Throwable {
		if (FreshStart.elsewhere(this, "quickHitsMultiplyTheScore")) {
			return;
		}
		startLevel();
		MapRenderer.lastHitTick = MapRenderer.tick;
		int[] combos = { 9, 10, 15, 20 };
		int[] gains = { 100, 200, 300, 400 };
		for (int i = 0; i < combos.length; i++) {
			MapRenderer.comboCount = combos[i];
			int score = MapRenderer.bundleIndex;
			MapRenderer.addScore(100);
			assertEquals(gains[i], MapRenderer.bundleIndex - score);
		}
		// the combo counts only while the last hit is at most 100 ticks old
		MapRenderer.lastHitTick = MapRenderer.tick - 101;
		int score = MapRenderer.bundleIndex;
		MapRenderer.addScore(100);
		assertEquals(100, MapRenderer.bundleIndex - score);
	}

	@Test
	public void armourTakesDamageFirstAndTheCraftFallsAtZero() throws Throwable {
		if (FreshStart.elsewhere(this, "armourTakesDamageFirstAndTheCraftFallsAtZero")) {
			return;
		}
		startLevel();
		CursorController.energyBonus = 20;
		CursorController.takeDamage(30);
		assertEquals(0, CursorController.energyBonus);
		assertEquals(90, CursorController.energy);
		// item 5: no damage for 150 ticks, except what destroys outright
		pick(5);
		CursorController.takeDamage(50);
		assertEquals(90, CursorController.energy);
		CursorController.cooldownEnd = MapRenderer.tick;
		assertFalse(MapRenderer.flushRequested);
		CursorController.takeDamage(90);
		assertEquals(2, CursorController.state);
		assertFalse(CursorController.isFlying());
		assertTrue("the level is over", MapRenderer.flushRequested);
	}
}
