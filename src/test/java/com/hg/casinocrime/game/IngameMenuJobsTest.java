package com.hg.casinocrime.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.hg.casinocrime.host.Host.text;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.R;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The in-game menu and the help pages (from the menu and from the game), played as one campaign:
 * the game keeps its state in statics, so the program starts once per class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class IngameMenuJobsTest {
	private final Host h = new Host();
	private final GameDriver driver = new GameDriver(h);

	@Test
	public void inGameMenuAndHelpPages() {
		h.startAndPlay();
		h.click(text(R.string.T_MENU_PLAY));
		h.click(text(R.string.T_MENU_NO));
		driver.acceptBoxes();

		openContinueSaveLoadRestart();
		helpPagesInGame();
		quitWithAndWithoutSaving();
		helpPagesFromTheMainMenu();
		h.finish();
	}

	/** The right soft key and back open the menu; continue, save, load (money restored), restart area. */
	private void openContinueSaveLoadRestart() {
		h.tap(455, 776);
		h.until("the in-game menu opens on the right soft key", () -> h.menu != null);
		h.see(text(R.string.T_MENU_CONTINUE));
		assertFalse("no save yet, so no load button", h.visibleTexts().contains(text(R.string.T_MENU_LOAD_GAME)));
		h.click(text(R.string.T_MENU_CONTINUE));
		h.until("continue returns to the game", () -> h.menu == null);
		int day = Game.currentDayCounter;
		h.waitFrames(10);
		assertTrue("the game runs again", Game.currentDayCounter > day);
		assertFalse(HG.isPaused());

		openByBack();
		Game.money = 1234;
		h.click(text(R.string.T_MENU_SAVE_GAME));
		h.click(text(R.string.T_MENU_YES));
		h.until("saving returns to the game", () -> h.menu == null);
		assertTrue("campaign slot written", (SaveGame.saveGameStatus & SaveGame.SAVEGAME_AVAILABLE_CAMPAIGN) != 0);

		openByBack();
		Game.money = 50;
		h.click(text(R.string.T_MENU_LOAD_GAME));
		h.until("loading returns to the game", () -> h.menu == null);
		assertEquals("load restores the saved money", 1234, Game.money);

		openByBack();
		Game.money = 50;
		h.click(text(R.string.T_MENU_RESTART_AREA));
		h.click(text(R.string.T_MENU_YES));
		h.until("restart returns to the game", () -> h.menu == null);
		assertEquals("the area starts again with its start money", DesignGameData.areaData[0][3], Game.money);
		h.until("with the briefing", () -> Game.globalInfoMode && Game.globalInfoModeKind == Game.GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT);
		driver.acceptBoxes();
	}

	/** Help in game: the left soft key opens the help page of the list or minigame that shows; back returns. */
	private void helpPagesInGame() {
		// the research desk of area 0 (kind 26 at field 5, 8): tap it, then OK uses it and opens the research list
		driver.tapField(5, 8);
		h.until("the desk's actions open", () -> Game.optionMode);
		h.tap(24, 776);
		h.until("the research list opens", () -> Game.researchListMode);
		helpFromGame(R.string.T_MENU_HELP_RESEARCH, R.string.T_HELP_RESEARCH_TABLE);
		assertTrue("back in the research list", Game.researchListMode);
		h.tap(455, 776);
		h.until("the list closes", () -> !Game.researchListMode);

		// the other lists and minigames: their mode flag is the test's input
		Game.jackpotSetMode = true;
		helpFromGame(R.string.T_MENU_HELP_JACKPOT, R.string.T_HELP_JACKPOT_SHARE);
		Game.jackpotSetMode = false;
		Game.employeeSelectMode = true;
		helpFromGame(R.string.T_MENU_HELP_EMPLOYEES, R.string.T_HELP_EMPLOYEES_HIRE);
		Game.employeeSelectMode = false;
		Game.minigameRouletteMode = true;
		helpFromGame(R.string.T_MENU_HELP_ROULETTE, R.string.T_HELP_ROULETTE_BETS);
		Game.minigameRouletteMode = false;
		Game.minigameBlackjackMode = true;
		helpFromGame(R.string.T_MENU_HELP_BLACKJACK, R.string.T_HELP_BLACKJACK_RULE);
		Game.minigameBlackjackMode = false;

		// the menu's help button lists the pages
		openByBack();
		h.click(text(R.string.T_MENU_HELP));
		h.click(text(R.string.T_MENU_HELP_GUESTS));
		h.see(text(R.string.T_HELP_GUESTS_MOOD));
		back();
		h.see(text(R.string.T_MENU_HELP_OBJECTS));
		back();
		h.click(text(R.string.T_MENU_CONTINUE));
		h.until("continue returns to the game", () -> h.menu == null);
	}

	private void helpFromGame(int title, int page) {
		h.tap(24, 776);
		h.until(text(title) + " help opens", () -> h.menu != null);
		h.see(text(title));
		h.see(text(page));
		back();
		h.until("back returns to the game", () -> h.menu == null);
	}

	/** Quit to the main menu with saving (the save holds that state) and without (the save stays). */
	private void quitWithAndWithoutSaving() {
		openByBack();
		Game.money = 4321;
		h.click(text(R.string.T_MENU_QUIT));
		h.click(text(R.string.T_MENU_YES));
		h.see(text(R.string.T_MENU_HIGHSCORE));
		assertNull("the game is gone", h.gameSurface());
		continueSavedCampaign();
		assertEquals("quitting with saving saved the game", 4321, Game.money);

		openByBack();
		Game.money = 9;
		h.click(text(R.string.T_MENU_QUIT));
		h.click(text(R.string.T_MENU_NO));
		h.see(text(R.string.T_MENU_HIGHSCORE));
		continueSavedCampaign();
		assertEquals("quitting without saving left the save as it was", 4321, Game.money);
		openByBack();
		h.click(text(R.string.T_MENU_QUIT));
		h.click(text(R.string.T_MENU_NO));
		h.see(text(R.string.T_MENU_HIGHSCORE));
	}

	private void continueSavedCampaign() {
		h.click(text(R.string.T_MENU_PLAY));
		View saved = null;
		long end = System.currentTimeMillis() + 10000;
		while (saved == null && System.currentTimeMillis() < end) {
			h.runFor(50);
			View v = byId(h.topWindow(), R.id.menu_continue_01);
			saved = v != null && v.isShown() ? v : null;
		}
		assertNotNull("the saved game is offered", saved);
		h.settle();
		int[] p = h.screenLocation(saved);
		h.touch(p[0] + saved.getWidth() / 2, p[1] + saved.getHeight() / 2);
		h.until("the saved game is loaded", () -> h.gameSurface() != null);
		h.waitFrames(5);
	}

	/** Help from the main menu: each help button shows its page, and back returns to the list. */
	private void helpPagesFromTheMainMenu() {
		h.click(text(R.string.T_MENU_HELP));
		int[][] pages = { { R.string.T_MENU_HELP_OBJECTS, R.string.T_HELP_OBJECTS_SHOP },
				{ R.string.T_MENU_HELP_GUESTS, R.string.T_HELP_GUESTS_COINS },
				{ R.string.T_MENU_HELP_EMPLOYEES, R.string.T_HELP_EMPLOYEES_SKILLS },
				{ R.string.T_MENU_HELP_RESEARCH, R.string.T_HELP_RESEARCH_SYMBOLS },
				{ R.string.T_MENU_HELP_JACKPOT, R.string.T_HELP_JACKPOT_ARROWS },
				{ R.string.T_MENU_HELP_ROULETTE, R.string.T_HELP_ROULETTE_ZERO },
				{ R.string.T_MENU_HELP_BLACKJACK, R.string.T_HELP_BLACKJACK_BUST } };
		for (int[] page : pages) {
			h.click(text(page[0]));
			h.see(text(page[1]));
			back();
			h.until("the list is back", () -> !h.visibleTexts().contains(text(page[1]))
					&& h.visibleTexts().contains(text(R.string.T_MENU_HELP_OBJECTS))
					&& h.visibleTexts().contains(text(R.string.T_MENU_HELP_BLACKJACK)));
		}
		back();
		h.see(text(R.string.T_MENU_HIGHSCORE));
	}

	// ------------------------------------------------------------------------------------------------------------

	private void openByBack() {
		h.key(KeyEvent.KEYCODE_BACK);
		h.until("the in-game menu opens on back", () -> h.menu != null);
		h.see(text(R.string.T_MENU_CONTINUE));
		h.untilGameThreadWaits();
	}

	/** The view with this id (findViewById does not look into an embedded activity's window). */
	private static View byId(View v, int id) {
		if (v.getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byId(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void back() {
		h.settle();
		h.key(KeyEvent.KEYCODE_BACK);
	}
}
