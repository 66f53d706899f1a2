package com.hg.casinocrime.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.IngameMenuActivity;
import com.hg.casinocrime.R;
import com.hg.casinocrime.host.Host;
import com.hg.casinocrime.host.ShadowGameSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

/**
 * Jobs 9 (in-game menu) and 6 (help pages, from the menu and from the game), played as one campaign:
 * the game keeps its state in statics, so the program starts once per class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Host.SCREEN, shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class IngameMenuJobsTest {
	private Host h;
	/** The in-game menu while it shows, else null. */
	private ActivityController<IngameMenuActivity> menu;

	@Test
	public void inGameMenuAndHelpPages() {
		h = new Host();
		h.startAndPlay();
		h.click(text(R.string.T_MENU_PLAY));
		h.click(text(R.string.T_MENU_NO));
		acceptBoxes();

		openContinueSaveLoadRestart();
		helpPagesInGame();
		quitWithAndWithoutSaving();
		helpPagesFromTheMainMenu();
		h.finish();
	}

	/** Job 9: the right soft key and back open the menu; continue, save, load (money restored), restart area. */
	private void openContinueSaveLoadRestart() {
		h.tap(455, 776);
		until("the in-game menu opens on the right soft key", () -> menu != null);
		see(R.string.T_MENU_CONTINUE);
		assertFalse("no save yet, so no load button", h.visibleTexts().contains(text(R.string.T_MENU_LOAD_GAME)));
		click(R.string.T_MENU_CONTINUE);
		until("continue returns to the game", () -> menu == null);
		int day = Game.currentDayCounter;
		h.waitFrames(10);
		assertTrue("the game runs again", Game.currentDayCounter > day);
		assertFalse(HG.isPaused());

		openByBack();
		Game.money = 1234;
		click(R.string.T_MENU_SAVE_GAME);
		click(R.string.T_MENU_YES);
		until("saving returns to the game", () -> menu == null);
		assertTrue("campaign slot written", (SaveGame.saveGameStatus & SaveGame.SAVEGAME_AVAILABLE_CAMPAIGN) != 0);

		openByBack();
		Game.money = 50;
		click(R.string.T_MENU_LOAD_GAME);
		until("loading returns to the game", () -> menu == null);
		assertEquals("load restores the saved money", 1234, Game.money);

		openByBack();
		Game.money = 50;
		click(R.string.T_MENU_RESTART_AREA);
		click(R.string.T_MENU_YES);
		until("restart returns to the game", () -> menu == null);
		assertEquals("the area starts again with its start money", DesignGameData.areaData[0][3], Game.money);
		until("with the briefing", () -> Game.globalInfoMode && Game.globalInfoModeKind == Game.GLOBAL_INFO_MODE_SHOW_LEVEL_TARGET_TEXT);
		acceptBoxes();
	}

	/** Job 6 in game: the left soft key opens the help page of the list or minigame that shows; back returns. */
	private void helpPagesInGame() {
		// the research desk of area 0 (kind 26 at field 5, 8): tap it, then OK uses it and opens the research list
		int[] at = screenPointOf(5, 8);
		h.tap(at[0], at[1]);
		until("the desk's actions open", () -> Game.optionMode);
		h.tap(24, 776);
		until("the research list opens", () -> Game.researchListMode);
		helpFromGame(R.string.T_MENU_HELP_RESEARCH, R.string.T_HELP_RESEARCH_TABLE);
		assertTrue("back in the research list", Game.researchListMode);
		h.tap(455, 776);
		until("the list closes", () -> !Game.researchListMode);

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
		click(R.string.T_MENU_HELP);
		click(R.string.T_MENU_HELP_GUESTS);
		see(R.string.T_HELP_GUESTS_MOOD);
		back();
		see(R.string.T_MENU_HELP_OBJECTS);
		back();
		click(R.string.T_MENU_CONTINUE);
		until("continue returns to the game", () -> menu == null);
	}

	private void helpFromGame(int title, int page) {
		h.tap(24, 776);
		until(text(title) + " help opens", () -> menu != null);
		see(title);
		see(page);
		back();
		until("back returns to the game", () -> menu == null);
	}

	/** Job 9: quit to the main menu with saving (the save holds that state) and without (the save stays). */
	private void quitWithAndWithoutSaving() {
		openByBack();
		Game.money = 4321;
		click(R.string.T_MENU_QUIT);
		click(R.string.T_MENU_YES);
		see(R.string.T_MENU_HIGHSCORE);
		assertNull("the game is gone", h.gameSurface());
		continueSavedCampaign();
		assertEquals("quitting with saving saved the game", 4321, Game.money);

		openByBack();
		Game.money = 9;
		click(R.string.T_MENU_QUIT);
		click(R.string.T_MENU_NO);
		see(R.string.T_MENU_HIGHSCORE);
		continueSavedCampaign();
		assertEquals("quitting without saving left the save as it was", 4321, Game.money);
		openByBack();
		click(R.string.T_MENU_QUIT);
		click(R.string.T_MENU_NO);
		see(R.string.T_MENU_HIGHSCORE);
	}

	private void continueSavedCampaign() {
		click(R.string.T_MENU_PLAY);
		View saved = null;
		long end = System.currentTimeMillis() + 10000;
		while (saved == null && System.currentTimeMillis() < end) {
			h.runFor(50);
			View v = byId(h.topWindow(), R.id.menu_continue_01);
			saved = v != null && v.isShown() ? v : null;
		}
		assertNotNull("the saved game is offered", saved);
		settle();
		int[] p = h.screenLocation(saved);
		h.touch(p[0] + saved.getWidth() / 2, p[1] + saved.getHeight() / 2);
		until("the saved game is loaded", () -> h.gameSurface() != null);
		h.waitFrames(5);
	}

	/** Job 6 from the main menu: each help button shows its page, and back returns to the list. */
	private void helpPagesFromTheMainMenu() {
		click(R.string.T_MENU_HELP);
		int[][] pages = { { R.string.T_MENU_HELP_OBJECTS, R.string.T_HELP_OBJECTS_SHOP },
				{ R.string.T_MENU_HELP_GUESTS, R.string.T_HELP_GUESTS_COINS },
				{ R.string.T_MENU_HELP_EMPLOYEES, R.string.T_HELP_EMPLOYEES_SKILLS },
				{ R.string.T_MENU_HELP_RESEARCH, R.string.T_HELP_RESEARCH_SYMBOLS },
				{ R.string.T_MENU_HELP_JACKPOT, R.string.T_HELP_JACKPOT_ARROWS },
				{ R.string.T_MENU_HELP_ROULETTE, R.string.T_HELP_ROULETTE_ZERO },
				{ R.string.T_MENU_HELP_BLACKJACK, R.string.T_HELP_BLACKJACK_BUST } };
		for (int[] page : pages) {
			click(page[0]);
			see(page[1]);
			back();
			until("the list is back", () -> !h.visibleTexts().contains(text(page[1]))
					&& h.visibleTexts().contains(text(R.string.T_MENU_HELP_OBJECTS))
					&& h.visibleTexts().contains(text(R.string.T_MENU_HELP_BLACKJACK)));
		}
		back();
		see(R.string.T_MENU_HIGHSCORE);
	}

	// ------------------------------------------------------------------------------------------------------------

	/** Accepts the info boxes and the character creation that show until the map is free. */
	private void acceptBoxes() {
		until("the map is free", () -> {
			if (Game.charCreateMode || Game.globalInfoMode && Game.globalInfoBoxDirection == 0) {
				h.key(KeyEvent.KEYCODE_BUTTON_X);
			}
			return !Game.charCreateMode && !Game.globalInfoMode;
		});
	}

	/** A point of the screen on the given map field (found through the game's own screen-to-field mapping). */
	private static int[] screenPointOf(int fieldX, int fieldY) {
		for (int y = 100; y < 700; y += 4) {
			for (int x = 50; x < 430; x += 4) {
				if (GameData.getCursorPosition(x, y) == fieldX + fieldY * 128) {
					return new int[] { x, y };
				}
			}
		}
		throw new AssertionError("field " + fieldX + "," + fieldY + " is not on the screen");
	}

	private void openByBack() {
		h.key(KeyEvent.KEYCODE_BACK);
		until("the in-game menu opens on back", () -> menu != null);
		see(R.string.T_MENU_CONTINUE);
		until("the game thread waits", () -> gameThreadState() == Thread.State.WAITING);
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

	private static Thread.State gameThreadState() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("J2ME Game Thread".equals(t.getName())) {
				return t.getState();
			}
		}
		return null;
	}

	private void back() {
		settle();
		h.key(KeyEvent.KEYCODE_BACK);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private void see(int id) {
		until(text(id) + " shows", () -> h.visibleTexts().contains(text(id)));
	}

	/** Clicks a menu button once the menu's fade has ended (the menu ignores clicks while it fades). */
	private void click(int id) {
		see(id);
		settle();
		h.click(text(id));
		follow();
	}

	private void settle() {
		until("the menu stops fading", () -> !fading(h.topWindow()));
	}

	private static boolean fading(View v) {
		if (v.getAnimation() != null && v.getAnimation().getRepeatCount() == 0 && !v.getAnimation().hasEnded()) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (fading(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting until " + what + "; shown: " + h.visibleTexts());
			}
			h.runFor(20);
			follow();
		}
	}

	/**
	 * The system's part for the in-game menu, which Robolectric does not start: a started IngameMenuActivity comes
	 * up over Main, which goes to the background; when it finishes, Main comes back to the foreground.
	 */
	private void follow() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(IngameMenuActivity.class.getName())) {
			if (menu == null) {
				h.background();
				menu = Robolectric.buildActivity(IngameMenuActivity.class, i).setup();
			} else {
				menu.newIntent(i);
			}
		}
		if (menu != null && menu.get().isFinishing()) {
			menu.pause();
			h.foreground();
			menu.stop().destroy();
			menu = null;
		}
	}
}
