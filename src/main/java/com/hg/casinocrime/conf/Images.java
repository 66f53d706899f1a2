package com.hg.casinocrime.conf;

/**
 * Graphics-table image ids for the help pages of the menu layout. ImageText looks a field up by
 * the name in its img attribute, by reflection, so each name used in res/layout must be a field
 * here, and each id must be defined in the graphics table.
 */
public class Images
{
	/** Shop tab icons, one frame per category. */
	public static final int SHOP_TAB_ICONS = 60;
	public static final int PRICE_TAG = 76;
	public static final int PRICE_TAG_TOO_EXPENSIVE = 77;
	public static final int REPUTATION_ICON = 78;
	public static final int HAPPINESS_ICON = 79;
	/** Emoticon icons of the guests' speech bubbles. */
	public static final int EMOTICON_ICONS = 66;
	public static final int COIN = 37;
	/** Employee skill icons, one frame per skill. */
	public static final int EMPLOYEE_STAT_ICONS = 25;
	/** Body of a gambling employee (dealer). */
	public static final int DEALER = 252;
	/** Background of a research list item. */
	public static final int RESEARCH_ITEM = 75;
	/** Research bonus symbols, one frame per bonus. */
	public static final int RESEARCH_SYMBOLS = 74;
	/** Jackpot slider bar, three pieces. */
	public static final int JACKPOT_BAR = 322;
	/** Jackpot slider arrows, left and right. */
	public static final int JACKPOT_ARROWS = 323;
}
