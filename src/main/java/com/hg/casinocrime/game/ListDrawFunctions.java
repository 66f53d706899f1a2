/*
 * Computes screen layouts into shared public static fields and draws several in-game list screens
 * from them: a purchase catalogue with category tabs and item icons, a tabbed option screen with a
 * price slider, a jackpot-setting dialog, a research list, and employee stat bars with price tags.
 * Each prepare method must run before its matching draw method, because the draw method reads only
 * the positions and sizes the prepare method stored. The prepare methods also replace
 * Game.headlineBox and Game.infoBox. Fields such as spacer, offsetX/offsetY, headline* and tab*
 * are reused by several screens, so whichever prepare call ran last decides their values. The draw
 * methods also register touch rectangles with Pointer.setPointerBox, writing -1 rectangles for
 * controls that are not shown in the current frame.
 */
package com.hg.casinocrime.game;

import android.graphics.drawable.Drawable;

import com.hg.casinocrime.R;
import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.Language;
import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Graphics;

/**
 * ListDrawFunctions.
 * <P>
 * Class is responsible for all drawing methods that need GFX access.<BR>
 */
public class ListDrawFunctions {
	private static final int			standard_scale					= 2;

	private static final int			frameMultiplier					= 2;

	/* purchase layout */
	public static int					paperContentX;
	/**
	 * Paper panel of the purchase screen, placed to the right of the tab column; drawPurchase
	 * fills it 2*spacer taller than paperContentHeight.
	 */
	public static int					paperContentY;
	public static int					paperContentWidth;
	public static int					paperContentHeight;

	/**
	 * tabStart* are used by the option and jackpot layouts; tabContent* and tabSpacerX are used
	 * only by the purchase layout.
	 */
	public static int					tabStartX;
	public static int					tabStartY;
	public static int					tabWidth;
	public static int					tabHeight;
	public static int					tabContentX;
	public static int					tabContentY;
	public static int					tabSpacerX;

	/**
	 * Description panel below the icon row; it hosts Game.infoBox and is pushed down by the
	 * scrollbar height when a horizontal scrollbar is shown.
	 */
	public static int					descriptionX;
	public static int					descriptionY;
	public static int					descriptionWidth;
	public static int					descriptionHeight;

	/**
	 * Row of item icons on the purchase paper; iconsWidth is rounded down so that a whole number
	 * of iconWidth slots fill it exactly.
	 */
	public static int					iconsX;
	public static int					iconsY;
	public static int					iconsWidth;
	public static int					iconsHeight;

	/**
	 * Headline rectangle; purchase, option and jackpot layouts each give it a different meaning
	 * and position.
	 */
	public static int					headlineX;
	public static int					headlineY;
	public static int					headlineWidth;
	public static int					headlineHeight;

	/**
	 * Set only by preparePurchaseLayout; backgroundWidth and backgroundHeight are the starting
	 * values from which the paper size is derived.
	 */
	public static int					backgroundX;
	public static int					backgroundY;
	public static int					backgroundWidth;
	public static int					backgroundHeight;

	public static int					arrowWidth;
	public static int					arrowHeight;

	/**
	 * Basic gap, set to Config.SCALE * 2 / 2 (which equals SCALE) by every layout and by
	 * drawEmployeeListLayout.
	 */
	public static int					spacer;
	public static int					minIconWidth;
	public static int					iconWidth;
	public static int					scrollBarWidth;
	public static int					scrollBarHeight;
	public static int					scrollBarHeightSubtract;
	/**
	 * Recomputed on every drawPurchase as the smaller of the current category's item count and
	 * maxNumberOfDisplayedIcons.
	 */
	public static int					currentNumberOfDisplayedIcons;
	public static int					currentNumberOfDisplayedTabs;
	public static int					maxNumberOfDisplayedIcons;
	public static int					maxNumberOfDisplayedTabs;

	/**
	 * Added to most drawn coordinates; the purchase layout shifts its screen down by the height of
	 * image 310, while the other layouts reset it to 0.
	 */
	public static int					offsetX;
	public static int					offsetY;

	/* option layout */
	public static int					employeeStatsStartX;
	public static int					employeeStatsStartY;
	public static int					employeeStatsBoxX;
	public static int					employeeStatsBoxY;
	public static int					employeeStatsBoxWidth;
	public static int					employeeStatsBoxHeight;
	public static int					optionSliderHeight;
	/**
	 * Full pixel height of one employee stat bar; a stat of 100 fills it. Set by
	 * drawEmployeeListLayout.
	 */
	public static int					employeeStatsHeight;
	public static int					employeeCostsHeight;
	public static int					employeeCostsStartX;
	public static int					employeeCostsStartY;

	/**
	 * Height state of the expandable option info box; prepareOptionLayout resets it to 0, and
	 * drawOption grows its frame by currentOptionInfoBoxHeight once that is above 0.
	 */
	public static int					currentMaxOptionInfoBoxHeight;
	public static int					totalMaxOptionInfoBoxHeight;
	public static int					currentOptionInfoBoxHeight;
	public static int					optionInfoBoxDirection;

	/* research item list layout */
	private static int					standardText[];
	private static int					itemText[];

	public static int					tattooListItemImageX;
	public static int					tattooListItemImageY;
	public static int					tattooListItemTextX;
	public static int					tattooListItemPriceX;
	public static int					tattooListItemTextY;
	public static int					tattooListItemSymbolsX;
	public static int					tattooListItemSymbolsY;
	public static int					tattooListItemSymbolsWidth;
	public static int					tattooListItemSymbolsHeight;
	public static int					tattooListItemPriceY;
	public static int					tattooListItemY;
	public static int					tattooListItemX;
	public static int					tattooListItemWidth;
	public static int					tattooListItemHeight;
	public static int					tattooListItemImageWidth;
	public static int					tattooListItemImageHeight;
	public static int					tattooListItemTextWidth;
	public static int					tattooListItemTextHeight;
	public static int					tattooListStartX;
	public static int					tattooListStartY;
	public static int					tattooListHeight;
	public static int					tattooListWidth;
	/**
	 * Rows shown at once; the list scrolls by moving ListControl.researchSlotOffset across
	 * ListControl.researchList.
	 */
	public static int					numberOfResearchItemsOnScreen;

	/* private statics */
	private static Drawable				scrollbar;

	/**
	 * Style for the jackpot dialog's title line; it differs from itemText only in element 3 (2
	 * instead of 1).
	 */
	private static int[]				itemTextHeadline;

	/**
	 * Height of the jackpot dialog content; prepareSetJackpot starts it at 12*SCALE and then
	 * replaces it with the measured Smartbox content height, capped to fit the canvas.
	 */
	public static int					refillTotalHeight;

	/**
	 * Loads the scrollbar gradient from the activity's resources on first use and returns the same
	 * instance afterwards.
	 */
	public static Drawable getScrollbar() {
		if (scrollbar == null) {
			scrollbar = J2MEActivity.getInstance().getResources().getDrawable(R.drawable.gradient_scrollbar_ingame);
		}
		return scrollbar;
	}

	/**
	 * Prepares the layout for purchase items.<BR>
	 * Sets up all member variables for layouting.<BR>
	 */
	public static void preparePurchaseLayout() {
		offsetX = 0;
		// Pushes the whole purchase screen below the strip taken by image 310, plus one SCALE
		// unit.
		offsetY = (Config.SCALE * 2 / 2) + Gfx.getImageHeight(310);

		spacer 					= Config.SCALE * 2 / 2;
		scrollBarHeight 		= Gfx.getImageHeight(2);
		// Part of the image 2 height that exceeds 4*SCALE; drawPurchase uses half of it to inset
		// the slider from the top and removes all of it from the slider height. Example: image
		// height 24 at SCALE 4 gives 24 - 16 = 8.
		scrollBarHeightSubtract = scrollBarHeight - (Config.SCALE * 8 / 2);

		backgroundX = 0;
		backgroundY = 0;

		// Worked example for SCALE 4: tabs are 32 by 32 pixels, tabContentX and tabSpacerX are 8,
		// and the paper starts at x = 8 + 32 = 40.
		tabWidth 		= Config.SCALE * 16 / 2;
		tabHeight 		= Config.SCALE * 16 / 2;
		tabContentX = 	  Config.SCALE * 4 / 2;
		tabSpacerX =      Config.SCALE * 4 / 2;
		arrowWidth 		= Config.SCALE * 0 / 2;
		arrowHeight 	= Config.SCALE * 0 / 2;

		paperContentX = (tabContentX + tabWidth);

		// leave at least that much space for an icon
		if (Config.SCALE == 9) {
			minIconWidth = Config.SCALE * 25 / 2;
		} else {
			minIconWidth = Config.SCALE * 28 / 2;
		}
		backgroundWidth = (Gfx.canvasWidth-(Config.SCALE * 4 / 2));

		// The background loses 6*SCALE plus the image 310 strip that offsetY already skips.
		backgroundHeight = (Gfx.canvasHeight-(Config.SCALE * 12 / 2)-Gfx.getImageHeight(310));

		paperContentY = Config.SCALE * 2 / 2;
		// Paper width is what remains of the background after the tab column and the gap between
		// tabs and paper.
		paperContentWidth = (backgroundWidth-tabContentX-tabWidth-tabSpacerX);
		paperContentHeight = (backgroundHeight-paperContentY-(Config.SCALE * 4 / 2));

		// Number of tabs that fit in the paper height after leaving 2*SCALE of margin.
		maxNumberOfDisplayedTabs = (paperContentHeight-(Config.SCALE * 4 / 2)) / tabHeight;

		// Minimum paper height needed for the icon row and description: 32*SCALE plus two and a
		// half lines of font 1. Example: SCALE 4 and font height 20 give 128 + 50 = 178.
		int requiredHeight = (Config.SCALE * 64 / 2)+(Gfx.getFontHeight(1)*5/2);

		// If fewer tabs fit than there are categories, the layout still shows every category, so
		// the required height grows to hold all of their tabs.
		if (maxNumberOfDisplayedTabs < ListControl.purchaseCategoryListLength) {
			maxNumberOfDisplayedTabs = ListControl.purchaseCategoryListLength;
			requiredHeight = Math.max(maxNumberOfDisplayedTabs * tabHeight, requiredHeight);
		}
		// If the paper is too short, it is grown to requiredHeight plus 2*SCALE. If it then
		// overflows the canvas, offsetY is pulled up and the paper is re-centred vertically.
		if (requiredHeight > paperContentHeight) {
			maxNumberOfDisplayedTabs = ListControl.purchaseCategoryListLength;
			paperContentHeight = (Config.SCALE * 4 / 2)+requiredHeight;
			if (paperContentHeight > (Gfx.canvasHeight-offsetY-paperContentY-(Config.SCALE * 8 / 2))) {
				offsetY = Gfx.getImageHeight(310) - (Config.SCALE * 8 / 2);
				paperContentY = (Gfx.canvasHeight-offsetY-paperContentY-(Config.SCALE * 4 / 2)-paperContentHeight)/2;
				// Each pass recomputes paperContentY from its own previous value and the current
				// height, then trims one pixel off the height; the loop ends once paperContentY is
				// at least SCALE/2.
				while (paperContentY < Config.SCALE * 1 / 2) {
					paperContentY = (Gfx.canvasHeight-offsetY-paperContentY-(Config.SCALE * 4 / 2)-paperContentHeight)/2;
					paperContentHeight--;
				}
			}
		}

		headlineX = paperContentX;
		headlineY = paperContentY+(Config.SCALE * 2 / 2);
		headlineWidth = paperContentWidth;
		headlineHeight = Gfx.getFontHeight(1);

		// Icon slots are sized from the space left after one spacer. Example: paper width 200 and
		// spacer 4 give 196; with minIconWidth 56 that is 3 icons of 65 pixels each, and
		// iconsWidth is cut back to 195.
		iconsX = paperContentX+spacer;
		iconsWidth = (paperContentWidth-spacer);
		maxNumberOfDisplayedIcons = iconsWidth/minIconWidth;
		iconWidth = iconsWidth/maxNumberOfDisplayedIcons;
		iconsWidth = iconWidth * maxNumberOfDisplayedIcons;
		// Slots are nearly square: the height is the slot width less SCALE, which is the same gap
		// drawPurchase leaves between neighbouring slots.
		iconsHeight = (iconWidth-(Config.SCALE * 2 / 2));

		// Centres the block of visible tabs vertically inside the paper by splitting the unused
		// height in half.
		tabContentY = paperContentY + ((paperContentHeight-(maxNumberOfDisplayedTabs*tabHeight))/2);
		iconsY = (headlineY+headlineHeight+(Config.SCALE * 2 / 2));
		descriptionX = paperContentX+spacer*(1);
		descriptionY = (iconsY+iconsHeight+spacer*(2));
		descriptionWidth = (paperContentWidth-spacer*(2));
		// The description takes the paper height left after the icons, the headline and three
		// spacers.
		descriptionHeight = (paperContentHeight-iconsHeight-headlineHeight-spacer*(3));

		// Visible tab count is the smaller of the number of categories and the number that fit.
		currentNumberOfDisplayedTabs = ListControl.purchaseCategoryListLength;
		if (currentNumberOfDisplayedTabs > maxNumberOfDisplayedTabs) {
			currentNumberOfDisplayedTabs = maxNumberOfDisplayedTabs;
		}

		// Starts on side 1, the state in which drawPurchase highlights both the selected icon and
		// the selected tab.
		ListControl.purchaseSide = 1;

		Game.headlineBoxStandardHeight = Gfx.getFontHeight(1);
		Game.headlineBoxExtraHeight = 0;
		// Headline text width leaves 1.5*SCALE on each side, matching the x margin drawPurchase
		// uses when painting this box.
		Game.headlineBox = new Smartbox((headlineWidth - ((Config.SCALE * 3 / 2)*2)), Game.headlineBoxStandardHeight, 5, -1);
		Game.headlineBox.setScrollDelay(20, 0);

		// Info box height and width leave 2*SCALE of padding on each side of the description
		// panel.
		Game.infoBoxStandardHeight = (descriptionHeight - ((Config.SCALE * 2 / 2)*4));
		Game.infoBox = new Smartbox(descriptionWidth - ((Config.SCALE * 2 / 2)*4), Game.infoBoxStandardHeight, 0, 1);
		Game.infoBox.setScrollDelay(0, 0);
		Game.infoBox.setScrollbarOffset(descriptionWidth - ((Config.SCALE * 2 / 2)*4)+(Gfx.getImageWidth(298)*(1))/2-(Config.SCALE * 3 / 4));

		// Loads the selected item's text; the tab and slot counters are positions inside the
		// visible window, so the scroll offsets are added to reach the real indices into
		// purchaseList.
		ListControl.prepareListTextbox(ListControl.purchaseList[ListControl.purchaseTabCounter+ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounter+ListControl.purchaseSlotCounterOffset]);
	}

	/***************************************************************************************************************************************************************
	 * Draw purchase option screen.<BR>
	 * 
	 * @param g
	 *            Instance of graphics object from main graphics engine.
	 **************************************************************************************************************************************************************/
	public static void drawPurchase(Graphics g) {

		// background box
		int xAdd = 0;

		// Paper frame: a fill, a darker outline inset by one pixel, an outline in the fill colour
		// on the edge, and then SCALE/2 lighter rings growing outward one pixel each (two rings at
		// SCALE 4).
		g.setColor(0xE3DBAA);
			g.fillRect(offsetX+paperContentX, offsetY+paperContentY, paperContentWidth, paperContentHeight + spacer * 2 );
		g.setColor(0xD6832E);
			g.drawRect(offsetX+paperContentX + 1, offsetY+paperContentY + 1, paperContentWidth - 3, paperContentHeight + spacer * 2 - 3 );
		g.setColor(0xE3DBAA);
			g.drawRect(offsetX+paperContentX, offsetY+paperContentY, paperContentWidth - 1, paperContentHeight + spacer * 2 - 1 );
		g.setColor(0xF8F6ED);
		for (int i=0; i<(Config.SCALE/2);i++) {
			g.drawRect(offsetX+paperContentX-1-i, offsetY+paperContentY-1-i, paperContentWidth+1+i*2, paperContentHeight + spacer * 2 + 1+i*2);
		}

		// headline smartbox
		if (Game.headlineBox != null) {
			Game.headlineBox.paint(g, offsetX+headlineX + (Config.SCALE * 3 / 2), offsetY+headlineY, 20);
		}

		// draw the icons for the items in that category
		currentNumberOfDisplayedIcons = ListControl.purchaseListLength[ListControl.purchaseTabCounter+ListControl.purchaseTabCounterOffset];
		if (currentNumberOfDisplayedIcons > maxNumberOfDisplayedIcons) currentNumberOfDisplayedIcons = maxNumberOfDisplayedIcons;
		for (int i=0; i<currentNumberOfDisplayedIcons; i++) {

			// Item id of slot i; columns 13 and 14 of its objectTypeList row give the image and
			// frame drawn as its icon.
			int n = ListControl.purchaseList[ListControl.purchaseTabCounter+ListControl.purchaseTabCounterOffset][ListControl.purchaseSlotCounterOffset+i];

			// select item box nine patch image
			int ninePatchFrame = 305;
			int ninePatchFrameColor = 0x2C5C3D;
			// The selected slot gets frame 304 and the brighter colour, but only when purchaseSide
			// is not 0.
			if (i == ListControl.purchaseSlotCounter) {
				ninePatchFrame = 304;
				ninePatchFrameColor = 0x58AF5C;
				if (ListControl.purchaseSide == 0) {
					ninePatchFrame = 305;
					ninePatchFrameColor = 0x2C5C3D;
				}
			}
				Gfx.drawTiledBox(g, offsetX+iconsX  + iconWidth * i,  offsetY+iconsY, iconWidth-(Config.SCALE * 2 / 2), iconsHeight, ninePatchFrame, -1, ninePatchFrameColor, true);

			// One touch rectangle per visible slot, with ids counting up from
			// POINTER_PURCHASE_HORIZONTAL_BOX_1, so touch slot i lines up with drawn slot i.
			Pointer.setPointerBox(Pointer.POINTER_PURCHASE_HORIZONTAL_BOX_1+i, offsetX+iconsX  + iconWidth * (i), offsetY+iconsY, iconWidth-(Config.SCALE * 2 / 2), iconsHeight);

			// draw the item icon
			Gfx.drawImage(g, offsetX+iconsX  + iconWidth * (i) + iconsHeight/2, offsetY+iconsY + iconWidth/2 + 0, DesignGameData.objectTypeList[n][13], DesignGameData.objectTypeList[n][14], 3);
		}

		// draw scrollbar for the items
		if (ListControl.needHorizontalScrollbar == true) {
			Gfx.drawImage(g, offsetX+descriptionX+(Config.SCALE * 1 / 2), offsetY+descriptionY+scrollBarHeight/2, 2 , 7, 6);
			Gfx.drawImage(g, offsetX+descriptionX+descriptionWidth-(Config.SCALE * 1 / 2), offsetY+descriptionY+scrollBarHeight/2, 2 , 8, 10);

			Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_LEFT_ARROW, offsetX+descriptionX+(Config.SCALE * 1 / 2), (offsetY+descriptionY+scrollBarHeight/2)-Gfx.getImageHeight(2)/2, Gfx.getImageWidth(2), Gfx.getImageHeight(2));
			Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_RIGHT_ARROW, offsetX+descriptionX+descriptionWidth-(Config.SCALE * 1 / 2)-Gfx.getImageWidth(2), (offsetY+descriptionY+scrollBarHeight/2)-Gfx.getImageHeight(2)/2, Gfx.getImageWidth(2), Gfx.getImageHeight(2));

			// The slider position is the scroll offset as a percentage of the possible offsets.
			// Example: 5 items with 3 shown give 2 positions; offset 1 gives 50%, so with maxSpace
			// 100 the slider sits at xPos 50.
			int numberOfPos = ListControl.purchaseListLength[ListControl.purchaseTabCounter+ListControl.purchaseTabCounterOffset]-currentNumberOfDisplayedIcons;
			int scrollSize = Gfx.getImageWidth(2);
			int sliderHeight = Config.SCALE * 16 / 2;
			// Track length is the description width minus padding, both arrows and the slider
			// itself, so that at 100% the slider ends at the right arrow.
			int maxSpace = descriptionWidth-(Config.SCALE * 4 / 2)-(scrollSize*2)-sliderHeight;
			int sbPos = (ListControl.purchaseSlotCounterOffset * 100) / numberOfPos;
			if (sbPos > 100) sbPos = 100;
			int xPos = (maxSpace*sbPos)/100;

			Drawable scrollbar = getScrollbar();
			int x0 = offsetX+descriptionX + (Config.SCALE * 2 / 2) + scrollSize + xPos;
			// The slider is inset vertically by half of scrollBarHeightSubtract and is shorter
			// than the arrow image by 2*SCALE plus that amount.
			int y0 = (offsetY+descriptionY+(Config.SCALE * 2 / 2))+ (scrollBarHeightSubtract / 2);
			int x1 = x0 + sliderHeight;
			int y1 = y0 + scrollBarHeight - (Config.SCALE * 4 / 2) - scrollBarHeightSubtract;
			scrollbar.setBounds(x0, y0, x1, y1);
			scrollbar.draw(g.getCanvas());

			// Shifts the description panel down by the scrollbar height so that it does not cover
			// the scrollbar row.
			xAdd = scrollBarHeight;
		} else {
			// Without a scrollbar, both arrow rectangles are overwritten with -1 values so that
			// the previous frame's rectangles are not kept.
			Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_LEFT_ARROW, -1, -1, -1, -1);
			Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_RIGHT_ARROW, -1, -1, -1, -1);
		}

		// draw description smartbox
		if (ListControl.purchaseSide == 1) {
			Gfx.drawTiledBox(g, offsetX+descriptionX, offsetY+descriptionY+ xAdd,  descriptionWidth, descriptionHeight - xAdd, 299, -1, 0xE3DBAA, true);
		} else {
			Gfx.drawTiledBox(g, offsetX+descriptionX, offsetY+descriptionY+ xAdd,  descriptionWidth, descriptionHeight - xAdd, 298, -1, 0xF8F6ED, true);
		}

		if (Game.infoBox != null) {
			Game.infoBox.paint(g, offsetX+descriptionX + (Config.SCALE * 4 / 2), offsetY+descriptionY+(Config.SCALE * 4 / 2)+ xAdd, 20);
		}

		// blinking pricetag of the selected item
		if ((ListControl.purchaseBlinkTimer % 4) < 2) {
			int xStart = (offsetX+iconsX  + iconWidth * (ListControl.purchaseSlotCounter)+iconWidth/2);
			drawPricetag(g, xStart+(Config.SCALE * 2 / 4), (offsetY+iconsY+iconsHeight-(Config.SCALE * 4 / 4)), ListControl.purchaseItemPrice, ListControl.purchaseItemPrice > Game.money);
		}

		// draw the tabs
		for (int i=0;i<currentNumberOfDisplayedTabs;i++) {
			byte category = ListControl.purchaseCategoryList[ListControl.purchaseTabCounterOffset+i];
			int frame = 309;
			int xOffset = 0;
			int xOffsetPriceTags = 0;
			int yOffset = 0;
			
			xOffsetPriceTags += (Config.SCALE * 2 / 4);

			// The selected tab, shown only when purchaseSide is not 0, uses frame 308 and is
			// shifted left by SCALE and up by SCALE/2. At SCALE 4 that is -4 and -2, and its icon
			// nudge becomes 3 instead of 2.
			if (i == ListControl.purchaseTabCounter && ListControl.purchaseSide != 0) {
				frame = 308;
				xOffset = (Config.SCALE * -4 / 4);
				yOffset = (Config.SCALE * -2 / 4);
				xOffsetPriceTags = (Config.SCALE * 3 / 4);
			}

			Gfx.drawImage(g, offsetX+tabContentX + xOffset, offsetY+tabContentY + (tabHeight * (i)) + yOffset, frame);
			
			// The category icon is frame <category> of image 60, centred in the tab and moved by
			// half the tab's x shift.
			Gfx.drawImage(g, offsetX+tabContentX + tabWidth/2 + xOffset/2 + xOffsetPriceTags, offsetY+tabContentY + (tabHeight * (i)) + tabHeight/2, 60, ListControl.purchaseCategoryList[ListControl.purchaseTabCounterOffset+i], 3);

			// prepare pointer positions
			Pointer.setPointerBox(Pointer.POINTER_PURCHASE_VERTICAL_BOX_1+i, offsetX+tabContentX + xOffset/2, offsetY+tabContentY + (tabHeight * (i)) + yOffset, tabWidth, tabHeight);
		}
	}

	/**
	 * Prepares the layout for upgrade options.<BR>
	 * Sets up all member variables for layouting.<BR>
	 */
	public static void prepareOptionLayout() {
		offsetX =				0;
		offsetY = 				0;
		spacer =				Config.SCALE * 2 / 2;

		tabStartX =				Config.SCALE * 8 / 2;
		tabStartY =				0;
		tabWidth =				Config.SCALE * 16 / 2;
		tabHeight =				Config.SCALE * 18 / 2;

		// If the tab row plus its left and right margins is wider than the canvas minus 2*SCALE,
		// the margin shrinks to SCALE. Example at SCALE 4 with 7 options on a 240-pixel canvas: 32
		// + 224 = 256 > 232, so tabStartX becomes 4.
		if ((tabStartX * 2) + (tabWidth * ListControl.optionListLength) > Gfx.canvasWidth - (Config.SCALE * 4 / 2)) {
			tabStartX = Config.SCALE * 2 / 2;
		}

		// The headline box starts SCALE left of the tabs, and its width is set so that it has the
		// same margin on the right.
		headlineX =				(tabStartX) - Config.SCALE * 2 / 2;
		headlineHeight =		Gfx.getFontHeight(2) + (Config.SCALE * 4 / 2); 
		headlineWidth = 		(Gfx.canvasWidth)-(headlineX*2);

		// Centres the tab row and the collapsed headline box vertically as one block, with the
		// headline directly under the tabs.
		tabStartY = (Gfx.canvasHeight-tabHeight-headlineHeight)/2;
		headlineY =				tabStartY+tabHeight;

		// Extra height reserved under the info box when a price slider is shown: image 62's height
		// plus one spacer.
		optionSliderHeight = Gfx.getImageHeight(62)+spacer*(1);

		// free space smartbox
		Game.infoBoxStandardHeight =	Gfx.getFontHeight(1);
		Game.infoBox = new Smartbox(headlineWidth-((Config.SCALE * 2 / 2)*4), Game.infoBoxStandardHeight, 0, 1);
		Game.infoBox.setScrollDelay(0, 0);
		Game.infoBox.setScrollbarOffset(headlineWidth-((Config.SCALE * 2 / 2)*4)+(Config.SCALE * 3 / 4));

		// Largest height the info box may expand to: the space below the headline, minus the image
		// 2 height and five spacers.
		totalMaxOptionInfoBoxHeight = ((Gfx.canvasHeight-Gfx.getImageHeight(2))-headlineY-headlineHeight-spacer*(5));
		// The box starts collapsed, so drawOption first draws only the headline strip.
		currentOptionInfoBoxHeight = 0;
		currentMaxOptionInfoBoxHeight = 0;
		optionInfoBoxDirection = 0;

		Game.headlineBoxStandardHeight = Gfx.getFontHeight(2);
		Game.headlineBoxExtraHeight = 0;
		// Headline text width is three spacers narrower than the box; drawOption paints it two
		// spacers in from the left edge.
		Game.headlineBox = new Smartbox((headlineWidth - (spacer*(3))), Game.headlineBoxStandardHeight, 5, -1);
		Game.headlineBox.setScrollDelay(20, 0);
	}


	/**
	 * Builds a centred jackpot dialog: one Smartbox holds every line, its content height decides
	 * the dialog height, and drawSetJackpot frames and paints it from these values.
	 */
	public static void prepareSetJackpot() {
		spacer =				Config.SCALE * 2 / 2;

		tabStartX =				Config.SCALE * 8 / 2;
		tabStartY =				0;
		// Here tabWidth is the dialog content width: the canvas minus a 4*SCALE margin on each
		// side. It is also used as the Smartbox width.
		tabWidth =				Gfx.canvasWidth - (tabStartX * 2);

		headlineX =				(tabStartX) + Config.SCALE * 2 / 2;
		headlineHeight =		Gfx.getFontHeight(1) + (Config.SCALE * 3 / 2);
		headlineWidth = 		(Gfx.canvasWidth)-(headlineX*2);

		// Provisional value; the final headlineY is computed at the end, after the content has
		// been measured.
		headlineY =				(Config.SCALE * 24 / 2);

		refillTotalHeight		= (Config.SCALE * 24 / 2);

		// The style arrays are recreated on every call; elements 0 and 2 to 6 are filled below,
		// and element 1 stays 0.
		itemText = new int[7];
		itemTextHeadline = new int[7];

		itemText[0] = 3;
		itemText[2] = Gfx.getFontHeight(1);
		itemText[3] = 1;
		itemText[4] = 0;
		itemText[5] = 0x191961;
		itemText[6] = 0;

		itemTextHeadline[0] = 3;
		itemTextHeadline[2] = Gfx.getFontHeight(1);
		itemTextHeadline[3] = 2;
		itemTextHeadline[4] = 0;
		itemTextHeadline[5] = 0x191961;
		itemTextHeadline[6] = 0;

		/////// smartbox ///////////////////////////////////////////////////

		Game.infoBoxStandardHeight = Gfx.getFontHeight(1);
		Game.infoBoxExtraHeight = 0;
		// The Smartbox is built with the provisional height and then filled in display order:
		// title, spacer, jackpot slider, label, spacer, the "current/max" value of reputation
		// component 3 (for example "40/100"), spacer, image, spacer.
		Game.infoBox = new Smartbox(tabWidth, refillTotalHeight, 0, 1);
		
		Game.infoBox.addText(Language.get(65625), itemTextHeadline);
		Game.infoBox.addSpacer(new Byte((byte) (Config.SCALE * 4 / 2)), GameData.largeSpacer);
		Game.infoBox.addJackpotSlider(GameData.jackpotSliderData);
		Game.infoBox.addText(Language.get(65626)+":", itemText);
		Game.infoBox.addSpacer(new Byte((byte) (Config.SCALE * 4 / 2)), GameData.largeSpacer);
		Game.infoBox.addText(Game.reputationComponent[3]+"/"+Game.reputationComponentMax[3], itemText);
		Game.infoBox.addSpacer(new Byte((byte) (Config.SCALE * 4 / 2)), GameData.standardSpacer);
		Game.infoBox.addImage(2, 1, GameData.standardImg);
		Game.infoBox.addSpacer(new Byte((byte) (Config.SCALE * 4 / 2)), GameData.standardSpacer);

		// The measured content height becomes the dialog height, capped at the canvas height minus
		// 16*SCALE (256 pixels for a 320-pixel canvas at SCALE 4).
		refillTotalHeight = Game.infoBox.content_height;
		if (refillTotalHeight > Gfx.canvasHeight-(Config.SCALE * 32 / 2)) refillTotalHeight = Gfx.canvasHeight-(Config.SCALE * 32 / 2);

		Game.infoBox.height = refillTotalHeight;
		Game.infoBox.setScrollbarOffset(headlineWidth-((Config.SCALE * 2 / 2)*2)+(Gfx.getImageWidth(298)*3/2)-(Config.SCALE * 3 / 4));

		// Centres the dialog vertically using the final height.
		headlineY = (Gfx.canvasHeight-(refillTotalHeight)) / 2;
	}

	
	public static void drawSetJackpot(Graphics g) {
		// The frame extends 2*SCALE beyond the content on every side: the position moves by
		// -2*SCALE and the size grows by 4*SCALE.
		int x_correction = -(Config.SCALE * 4 / 2);
		int y_correction = -(Config.SCALE * 4 / 2);
		
		Gfx.drawTiledBox(g, tabStartX + x_correction,  headlineY + y_correction, tabWidth+(Config.SCALE * 8 / 2), refillTotalHeight+(Config.SCALE * 8 / 2), 316, -1, 0xFFFFFF, true);

		// The touch rectangle covers exactly the drawn frame.
		Pointer.setPointerBox(Pointer.POINTER_WARE_REFILL_SCREEN, tabStartX + x_correction, headlineY + y_correction, tabWidth+(Config.SCALE * 8 / 2), refillTotalHeight+(Config.SCALE * 8 / 2));

		if (Game.infoBox != null) {
			Game.infoBox.paint(g, tabStartX, headlineY, 20);
		}
	}




	/**
	 * Draws a pricetag.
	 * 
	 * @param g
	 *            Instance of graphics object from main graphics engine.
	 * @param x
	 *            X-position of the pricetag.
	 * @param y
	 *            Y-position of the pricetag.
	 * @param price
	 *            Number to be used for the pricetag.
	 * @param isNotBuyable
	 *            If {@code true}, the pricetag is drawn as not affordable.
	 */
	public static void drawPricetag(Graphics g, int x, int y, int price, boolean isNotBuyable) {
		// Image 76 is used for an affordable price and image 77 otherwise; both are drawn centred
		// on (x, y).
		int img = 76;
		if (isNotBuyable) {
			img = 77;
		}
		Gfx.drawImage(g, x, y, img, 0, 3);
		// Places frame 1 of image 65 just left of the number. The number is drawn at x +
		// 11*SCALE/4, so the image moves left by half of digit count times digit width. Example:
		// price 250 with 8-pixel digits moves it 12 pixels, plus 1.
		Gfx.drawImage(g, x+(Config.SCALE * 11 / 4)- 1 - Gfx.getImageWidth(62)*DrawFunctions.getDigits(price)/2, y-1 , 65, 1, 10);
		Gfx.drawNumber(g, x+(Config.SCALE * 11 / 4), y-1, price, 3, 62);
	}

	/***************************************************************************************************************************************************************
	 * Draw option screen.<BR>
	 * 
	 * @param g
	 *            Instance of graphics object from main graphics engine.
	 **************************************************************************************************************************************************************/
	public static void drawOption(Graphics g) {
		// Extra height under the box: SCALE when collapsed, or four spacers when expanded, plus
		// optionSliderHeight if a slider follows the text.
		int yOffset = 0;

		// draw the free space editbox under the selected category
		if (currentOptionInfoBoxHeight > 0) {
			yOffset = spacer*(4);
			if (ListControl.optionInfoBoxHorizontalSlider == true) {
				yOffset += optionSliderHeight;
			}
		} else {
			yOffset = (Config.SCALE * 2 / 2);
		}

		Gfx.drawTiledBox(g, offsetX+headlineX, offsetY+headlineY, headlineWidth, headlineHeight+currentOptionInfoBoxHeight+yOffset, 300, -1, 0xE3DBAA, true);
		// Touch rectangle for the whole canvas area below the drawn box, from its bottom edge to
		// the canvas bottom.
		Pointer.setPointerBox(Pointer.POINTER_OPTIONS_BOX_BELOW, 0, headlineY+offsetY+headlineHeight+currentOptionInfoBoxHeight+yOffset, Gfx.canvasWidth, Gfx.canvasHeight-(headlineY+offsetY+headlineHeight+currentOptionInfoBoxHeight+yOffset));
		
		if (currentOptionInfoBoxHeight > 0) {
			// Inner panel for the expanded info text, three spacers taller than the current info
			// height.
			Gfx.drawTiledBox(g, offsetX+headlineX+(Config.SCALE * 0 / 2), offsetY+headlineY+headlineHeight, headlineWidth-(Config.SCALE * 0 / 2), currentOptionInfoBoxHeight+spacer*(3), 298, -1, 0xF8F6ED, true);
			// draw info box
			if (Game.infoBox != null) {
				Game.infoBox.paint(g, offsetX+headlineX+spacer*(2), offsetY+headlineY+headlineHeight+(Config.SCALE * 1 / 2)+spacer, 20);
			}

			// optional draw slider at the end of the content
			if (ListControl.optionInfoBoxHorizontalSlider == true) {
				// draw price slider

				Gfx.drawImage(g, offsetX+headlineX+(Config.SCALE * 3 / 2), offsetY+headlineY+headlineHeight+currentOptionInfoBoxHeight+spacer*(3)+optionSliderHeight/2, 2 , 7, 6);
				Gfx.drawImage(g, offsetX+headlineX+headlineWidth-(Config.SCALE * 3 / 2), offsetY+headlineY+headlineHeight+currentOptionInfoBoxHeight+spacer*(3)+optionSliderHeight/2, 2 , 8, 10);
	
				Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_LEFT_ARROW, offsetX+headlineX+(Config.SCALE * 3 / 2), offsetY+headlineY+headlineHeight+currentOptionInfoBoxHeight+spacer*(3)+optionSliderHeight/2-Gfx.getImageHeight(2)/2, Gfx.getImageWidth(2), Gfx.getImageHeight(2));
				Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_RIGHT_ARROW, offsetX+headlineX+headlineWidth-(Config.SCALE * 3 / 2)-Gfx.getImageWidth(2), offsetY+headlineY+headlineHeight+currentOptionInfoBoxHeight+spacer*(3)+optionSliderHeight/2-Gfx.getImageHeight(2)/2, Gfx.getImageWidth(2), Gfx.getImageHeight(2));
	
				// The slider covers twice the price range from warezPriceList[sel][1], and
				// Game.warez[sel] is shifted by half of that range. Example: range 10 gives 20
				// positions; warez -10, 0 and +10 give xPos 0, maxSpace/2 and maxSpace.
				int numberOfPos = DesignGameData.warezPriceList[ListControl.sliderWareSelect][1] * 2;
				int scrollSize = Gfx.getImageWidth(2);
				int sliderHeight = Config.SCALE * 16 / 2;
				int maxSpace = headlineWidth-(Config.SCALE * 8 / 2)-(scrollSize*2)-sliderHeight;
				int xPos = ((Game.warez[ListControl.sliderWareSelect]+(numberOfPos/2)) * maxSpace) / numberOfPos;
				
				// The slider knob is three nested rectangles: an outer border, a light fill inset
				// by one pixel, and a darker inner bar.
				g.setColor(0);
					g.fillRect(offsetX+headlineX+(Config.SCALE * 4 / 2) + scrollSize + xPos, offsetY+headlineY+headlineHeight+currentOptionInfoBoxHeight+(Config.SCALE * 7 / 4)+spacer*(2), sliderHeight, optionSliderHeight-(Config.SCALE * 3 / 2));
				g.setColor(0xEAE9ED);
					g.fillRect(offsetX+headlineX+(Config.SCALE * 4 / 2) + scrollSize + xPos+1, offsetY+headlineY+headlineHeight+currentOptionInfoBoxHeight+(Config.SCALE * 7 / 4)+spacer*(2)+1, sliderHeight-(2), optionSliderHeight-(Config.SCALE * 3 / 2)-2);
				g.setColor(0x686481);
					g.fillRect(offsetX+headlineX+(Config.SCALE * 4 / 2) + scrollSize + xPos+(2), offsetY+headlineY+headlineHeight+currentOptionInfoBoxHeight+(Config.SCALE * 7 / 4)+spacer*(2)+(Config.SCALE * 2 / 2)+1, sliderHeight-(3), optionSliderHeight-(Config.SCALE * 5 / 2)-2);
			
	
					// The price shown is the base price from warezPriceList[sel][0] plus the
					// current Game.warez adjustment, with frame 1 of image 65 placed to the left
					// of its digits.
					Gfx.drawNumber(g, offsetX+headlineX+headlineWidth/2, offsetY+headlineY+headlineHeight+currentOptionInfoBoxHeight+(Config.SCALE * 3 / 2)+spacer*(2), DesignGameData.warezPriceList[ListControl.sliderWareSelect][0]+Game.warez[ListControl.sliderWareSelect], 17, 62);
					Gfx.drawImage(g, offsetX+headlineX+headlineWidth/2-Gfx.getImageWidth(62)*DrawFunctions.getDigits(DesignGameData.warezPriceList[ListControl.sliderWareSelect][0]+Game.warez[ListControl.sliderWareSelect])/2, offsetY+headlineY+headlineHeight+currentOptionInfoBoxHeight+(Config.SCALE * 3 / 2)+spacer*(2), 65, 1, 24);
			} else {
				Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_LEFT_ARROW, -1, -1, -1, -1);
				Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_RIGHT_ARROW, -1, -1, -1, -1);
			}
		}

		// draw the option tabs
		Pointer.setPointerBox(Pointer.POINTER_OPTIONS_BOX_ABOVE, 0, 0, Gfx.canvasWidth, tabStartY+offsetY+(Config.SCALE / 2));
		for (int i=0;i<ListControl.optionListLength;i++) {
			int frame = 0;
			// The selected tab is drawn with frame 306 at tabStartY, moved left by SCALE/2. Other
			// tabs use frame 307, drawn SCALE lower. Option value 8 shows frame 1 of image 30; any
			// other value shows frame (value % 6) of image 26.
			if (i == ListControl.optionSlot) {
				frame = 306;
				Gfx.drawImage(g, offsetX+tabStartX + tabWidth*i + (Config.SCALE * -2 / 4), tabStartY+offsetY+(Config.SCALE * 0 / 2), frame);
				if (ListControl.optionList[i] != 8) {
					Gfx.drawImage(g, offsetX+tabStartX + tabWidth*i + tabWidth/2 + (Config.SCALE * 0 / 4), tabStartY+offsetY+tabHeight/2 + (Config.SCALE * 1 / 2), 26, ListControl.optionList[i] % 6, 3);
				} else {
					Gfx.drawImage(g, offsetX+tabStartX + tabWidth*i + tabWidth/2 + (Config.SCALE * 0 / 4), tabStartY+offsetY+tabHeight/2 + (Config.SCALE * 1 / 2), 30, 1, 3);
				}
			} else {
				frame = 307;
				Gfx.drawImage(g, offsetX+tabStartX + tabWidth*i, tabStartY+offsetY+(Config.SCALE * 2 / 2), frame);
				if (ListControl.optionList[i] != 8) {
					Gfx.drawImage(g, offsetX+tabStartX + tabWidth*i + tabWidth/2, tabStartY+offsetY+tabHeight/2 + (Config.SCALE * 2 / 2), 26, ListControl.optionList[i] % 6, 3);
				} else {
					Gfx.drawImage(g, offsetX+tabStartX + tabWidth*i + tabWidth/2, tabStartY+offsetY+tabHeight/2 + (Config.SCALE * 2 / 2), 30, 1, 3);
				}
			}
			// prepare pointer positions
			Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_TAB_BOX_1+i, offsetX+tabStartX + tabWidth*i, tabStartY+offsetY+(Config.SCALE * 2 / 2), tabWidth, Gfx.getImageHeight(frame));
		}

		// The headline text is painted last, on top of the box drawn above.
		if (Game.headlineBox != null) {
			Game.headlineBox.paint(g, offsetX+headlineX+spacer*(2), offsetY+headlineY+(Config.SCALE * 3 / 2), 20);
		}
	}


	/**
	 * Prepares the layout for a list.<BR>
	 * Sets up all member variables for layouting.<BR>
	 * 
	 */
	public static void prepareResearchList(int freeSpaceY) {
		offsetX = 0;
		offsetY = 0;

		spacer =				Config.SCALE * 2 / 2;

		// No width is reserved for a scrollbar; the flag is set again below once the row count is
		// known.
		scrollBarWidth =		0;
		ListControl.needVerticalScrollbar = false;
	
		// general position
		tattooListItemY = spacer*(3) + Gfx.getFontHeight(2);
		tattooListItemX = spacer*(3);
		int yHeight = freeSpaceY;
		// Room left for rows after the header and one spacer.
		yHeight -=(tattooListItemY+spacer);

		// position of the content rectangle
		tattooListStartX = spacer*(2);
		tattooListWidth = (Gfx.canvasWidth - spacer*(4));

		// position of the image
		tattooListItemImageHeight = (Config.SCALE * 24 / 2);
		tattooListItemImageY = spacer*(1);

		// position of the name
		tattooListItemTextY = spacer;
		tattooListItemTextHeight = Gfx.getFontHeight(1)+spacer*(1);
			// position of the symbols
		tattooListItemSymbolsY = spacer+tattooListItemTextHeight + spacer;
		tattooListItemSymbolsHeight = (Config.SCALE * 8 / 2)+spacer;
		// position of the price
		tattooListItemPriceY = tattooListItemY+tattooListItemTextHeight+spacer;

		// get height
		tattooListItemHeight = tattooListItemImageHeight;

		if (tattooListItemHeight < tattooListItemTextHeight + tattooListItemSymbolsHeight) {
			tattooListItemHeight = tattooListItemTextHeight + tattooListItemSymbolsHeight;
		}
		tattooListItemHeight += spacer*(3);

		// get width
		tattooListItemWidth = (tattooListWidth - spacer*(5));
		tattooListItemWidth -= scrollBarWidth + spacer;

		// how many can be shown
		numberOfResearchItemsOnScreen = yHeight/(tattooListItemHeight);
		if (numberOfResearchItemsOnScreen == 1) numberOfResearchItemsOnScreen = 2;
		if (numberOfResearchItemsOnScreen > ListControl.researchListLength) numberOfResearchItemsOnScreen = ListControl.researchListLength;
		if (numberOfResearchItemsOnScreen < ListControl.researchListLength) {
				ListControl.needVerticalScrollbar = true;
		}

		tattooListItemImageWidth = (Config.SCALE * 24 / 2);
		tattooListItemImageX = spacer*(1);
		tattooListItemTextX = tattooListItemImageX + tattooListItemImageWidth+spacer;
		tattooListItemTextWidth = (tattooListItemWidth -tattooListItemImageWidth-tattooListItemImageX-spacer*(2));
		tattooListItemSymbolsX = tattooListItemImageX + tattooListItemImageWidth + spacer;
		tattooListItemSymbolsWidth = (Config.SCALE * 8 / 2)+0;
		// The price column ends one spacer before the text area's right edge and leaves room for
		// two digits of image 62.
		tattooListItemPriceX = tattooListItemTextX + (tattooListItemTextWidth -(Gfx.getImageWidth(62)*2)-spacer);
		
		// Centres the rows within the free room, then shifts everything below the image 310 strip.
		tattooListStartY =  (yHeight-(numberOfResearchItemsOnScreen*tattooListItemHeight))/(2);
		tattooListStartY += Gfx.getImageHeight(310);

		tattooListHeight = numberOfResearchItemsOnScreen * tattooListItemHeight + tattooListItemY + spacer*(2);

		
		Game.headlineBoxStandardHeight = Gfx.getFontHeight(2);
		Game.headlineBoxExtraHeight = 0;
		Game.headlineBox = new Smartbox((tattooListWidth - ((Config.SCALE * 2 / 2)*5)), Game.headlineBoxStandardHeight, 5, -1);
		Game.headlineBox.setScrollDelay(20, 0);

		Game.infoBoxStandardHeight = Gfx.getFontHeight(1);
		Game.infoBox = new Smartbox(tattooListItemTextWidth - (Config.SCALE * 2 / 2), Game.infoBoxStandardHeight, 5, 1);
		Game.infoBox.setScrollDelay(0,0);
		
		// Only research list modes 0 and 1 get a header text; other modes add an empty string.
		String txt = "";
		
		if (Game.researchListModeKind == 1 || Game.researchListModeKind == 0) {
			txt = Language.get(144);
		}
		standardText = new int[7];
		itemText = new int[7];
		
		standardText[0] = 20;
		standardText[2] = Gfx.getFontHeight(2);
		standardText[3] = 2;
		standardText[4] = 2;
		standardText[5] = Gfx.getColor(27);
		standardText[6] = Gfx.getColor(28);

		itemText[0] = 6;
		itemText[2] = Gfx.getFontHeight(1);
		itemText[3] = 1;
		itemText[4] = 0;
		itemText[5] = Gfx.getColor(27);
		itemText[6] = 0;

		Game.headlineBox.setScrollPosition(0,0);
		Game.headlineBox.setScrollSpeed(4,0);
		Game.headlineBox.setScrollDelay(20,0);
		Game.headlineBox.setHeight(Gfx.getFontHeight(1));
		Game.headlineBox.addText(txt, standardText);
		
		Game.infoBox.setScrollPosition(0,0);
		Game.infoBox.setScrollSpeed(4,0);
		Game.infoBox.setScrollDelay(20,0);
		Game.infoBox.setHeight(Gfx.getFontHeight(1) + 2);

		// position of the list correct?
		if (ListControl.researchSlotOffset + numberOfResearchItemsOnScreen > ListControl.researchListLength) {
			ListControl.researchSlot += ListControl.researchSlotOffset - (ListControl.researchListLength - numberOfResearchItemsOnScreen);
			ListControl.researchSlotOffset = ListControl.researchListLength - numberOfResearchItemsOnScreen;
		}
	}

	/**
	 * Draws the research item list.
	 * 
	 * @param g
	 *            Instance of graphics object from main graphics engine.
	 */
	public static void drawResearchList(Graphics g) {
		int img = 0;
		int frm = 0;
		
		g.setColor(127, 0, 0);
		Gfx.drawTiledBox(g, tattooListStartX,  offsetY+tattooListStartY, tattooListWidth, tattooListHeight, 298, -1, 0xF8F6ED, true);

		if (Game.headlineBox != null) {
			Game.headlineBox.paint(g, tattooListStartX+spacer*(3), tattooListStartY+spacer*(2)+offsetY, 20);
		}

		// yi is the top of the current row; it starts below the header and moves down one row
		// height per item.
		int yi = tattooListStartY+tattooListItemY;
		if (ListControl.needVerticalScrollbar == true) {
			// Up and down arrows sit at the top and bottom of the right edge, each with a touch
			// rectangle the size of image 2.
			Gfx.drawImage(g, tattooListStartX+tattooListWidth-(Config.SCALE * 3 / 4), offsetY+tattooListStartY+tattooListItemY+(Config.SCALE * 1 / 2), 2, 5, 17);
			Gfx.drawImage(g, tattooListStartX+tattooListWidth-(Config.SCALE * 3 / 4), offsetY+tattooListStartY+tattooListHeight-spacer*(2)-(Config.SCALE * 1 / 2), 2, 6, 33);
			
			Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, tattooListStartX+tattooListWidth-(Config.SCALE * 3 / 4)-Gfx.getImageWidth(2)/2, tattooListStartY+tattooListItemY+(Config.SCALE * 1 / 2)+offsetY, Gfx.getImageWidth(2), Gfx.getImageHeight(2));
			Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, tattooListStartX+tattooListWidth-(Config.SCALE * 3 / 4)-Gfx.getImageWidth(2)/2, tattooListStartY+tattooListHeight-spacer*(2)-(Config.SCALE * 1 / 2)+offsetY-Gfx.getImageHeight(2), Gfx.getImageWidth(2), Gfx.getImageHeight(2));
			
			int page = ListControl.researchListLength - numberOfResearchItemsOnScreen;
			int scrollSize = Gfx.getImageHeight(2);
			int maxSpace = tattooListHeight-tattooListItemY-spacer*(2)-(Config.SCALE * 4 / 2)-scrollSize*2;
			// Slider length is the track length squared over the full list height, at least
			// 2*SCALE. Example: track 200, 10 items of 60 pixels gives 40000 / 600 = 66.
			int sliderSize = ((maxSpace)*(maxSpace))/(ListControl.researchListLength * tattooListItemHeight);
			if (sliderSize < (Config.SCALE * 4 / 2)) sliderSize = (Config.SCALE * 4 / 2);
			maxSpace -= sliderSize;
			// In prepareResearchList the flag is set only when fewer rows than items are shown, so
			// page is at least 1 there. Example: offset 3 of page 6 is 50%, giving yPos 67 on a
			// track of 134.
			int sbPos = (ListControl.researchSlotOffset * 100) / page;
			if (sbPos > 100) sbPos = 100;
			int yPos = (maxSpace*sbPos)/100;
			
			int scrollbarWidth = (Config.SCALE * 9 / 4);
			Drawable scrollbar = getScrollbar();
			int x0 = tattooListStartX+tattooListWidth-scrollbarWidth/2-(Config.SCALE * 3 / 4);
			int y0 = tattooListStartY+tattooListItemY+(Config.SCALE * 2 / 2)+yPos+scrollSize+offsetY;
			int x1 = x0+scrollbarWidth;
			int y1 = y0+sliderSize;
			scrollbar.setBounds(x0, y0, x1, y1);
			scrollbar.draw(g.getCanvas());
		} else {
			Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, -1, -1, -1, -1);
			Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, -1, -1, -1, -1);
		}

		int n = ListControl.researchSlotOffset;
		for (int i=0;i<numberOfResearchItemsOnScreen;i++) {
			n = ListControl.researchList[ListControl.researchSlotOffset + i ];
			g.setColor(0xD9C88F);
			// The selected row first gets a slightly larger highlight rectangle (spacer/2 margin),
			// then a lighter row fill than the other rows.
			if (ListControl.researchSlot == i) {
				g.setColor(0x607343);
				// highlight
				g.fillRect(tattooListStartX + tattooListItemX - spacer/2, yi - spacer/2+offsetY,tattooListItemWidth + spacer,tattooListItemHeight);
					
				g.setColor(0xD6DB9A);
			}
			g.fillRect(tattooListStartX + tattooListItemX, offsetY+yi,tattooListItemWidth,tattooListItemHeight-spacer);

			Pointer.setPointerBox(Pointer.POINTER_MULTI_SELECTION_BOX_1+i, tattooListStartX + tattooListItemX, offsetY+yi,tattooListItemWidth,tattooListItemHeight-spacer);

			
			// Only list 0 sets the image and frame, from columns 2 and 3 of cheatResearchList; for
			// other lists img and frm keep their earlier values.
			switch (ListControl.usedList) {
				case 0:
					img = DesignGameData.cheatResearchList[n][2];
					frm = DesignGameData.cheatResearchList[n][3];
					break;
			}
			
			if (ListControl.usedList == 0) {
				// item image
				Gfx.drawImage(g, (tattooListStartX + tattooListItemX  + tattooListItemImageX) + tattooListItemImageWidth/2,(yi + tattooListItemImageY) + tattooListItemImageWidth/2,75, 0,3);
			}

			// Text field: a filled rectangle with a one-pixel outline inside the same area.
			g.setColor(0xB3CC8B);
			g.fillRect((tattooListStartX + tattooListItemX  + tattooListItemTextX), (tattooListItemTextY + yi) + offsetY,tattooListItemTextWidth,tattooListItemTextHeight);
			g.setColor(0x634E2F);
			g.drawRect((tattooListStartX + tattooListItemX  + tattooListItemTextX), (tattooListItemTextY + yi) + offsetY,tattooListItemTextWidth-1,tattooListItemTextHeight-1);

			// Progress bar for items not yet available. Example: w 100, cost column 50, progress
			// 2500 gives 100 - 250000 / 5000 = 50 pixels, and percentage = 2500 / 50 = 50.
			int w = tattooListItemTextWidth - 4;
			int percentage = 0;
			int availableWidth = w;
			if (!ListControl.isListItemAvailable(ListControl.usedList, n)) {
				switch (ListControl.usedList) {
					case 0:
						availableWidth = w-(ListControl.cheatUpgradeAvailable[n] * w) / (DesignGameData.cheatResearchList[n][0] * 100);
						percentage = ListControl.cheatUpgradeAvailable[n] / (DesignGameData.cheatResearchList[n][0]);
						break;
				}
			}

			if (availableWidth > 0) {
				g.setColor(0xFFFFFF);
				g.fillRect(tattooListStartX + tattooListItemX  + tattooListItemTextX + 2,(tattooListItemTextY + yi) + 2 + offsetY,availableWidth,tattooListItemTextHeight-4);
			}
			
			if (ListControl.researchSlot == i) {
			}

			
			String txt = "";
			// Clips drawing to the text field so that long text cannot spill into neighbouring
			// parts of the row.
			g.setClip((tattooListStartX + tattooListItemX  + tattooListItemTextX + (Config.SCALE / 2)),(tattooListItemTextY + yi) + offsetY,tattooListItemTextWidth-(Config.SCALE * 2 / 2), tattooListItemTextHeight);
			int alignment = 3;
			int xOffset = tattooListItemTextWidth/2;
			boolean enableText = false;

			// Shows the item name at 0 or 100 percent, and the remaining share otherwise; for
			// example 50 gives "50%".
			if ((percentage == 0 || percentage == 100) && ListControl.usedList == 0) {
				txt = Language.get(DesignGameData.cheatResearchList[n][1]);
			}

			if (percentage > 0 && percentage < 100) {
				txt = (100-percentage) + "%";
			}
			
			// Text wider than the field is left-aligned near the field's edge, and only the
			// selected row shows it through the scrolling info box.
			if (Gfx.getStringWidth(txt, Gfx.getFont(1)) > tattooListItemTextWidth-(Config.SCALE * 2 / 2)) {
				alignment = 6;
				xOffset = (Config.SCALE / 2);
				if (ListControl.researchSlot == i) {
					enableText = true;
				}
			}

			if (enableText == true) {
				// The info box is rebuilt only while Game.needsItemRefresh is set; clearing the
				// flag stops it from being reset, and its scroll restarted, on every frame.
				if (Game.needsItemRefresh) {
					Game.infoBox.reinitialize((tattooListItemTextWidth - (Config.SCALE * 2 / 2)), Game.infoBoxStandardHeight, 5);

					Game.infoBox.addText(txt, itemText);

					Game.infoBox.setScrollPosition(0,0);
					Game.infoBox.setScrollSpeed(4,0);

					Game.needsItemRefresh = false;
				} 
				
				if (Game.infoBox != null) {
					Game.infoBox.paint(g, (tattooListStartX + tattooListItemX  + tattooListItemTextX)+xOffset, ((tattooListItemTextY + yi)+(tattooListItemTextHeight/2))+offsetY, alignment);
				}

				
			} else {
				txt = Language.removeSpecialChars(txt);
				Gfx.drawString(g, (tattooListStartX + tattooListItemX  + tattooListItemTextX)+xOffset, (tattooListItemTextY + yi)+(tattooListItemTextHeight/2)+offsetY, txt, 1, alignment, 0, 0xAD6B2C, 0);
			}

			// Restores the full-canvas clip before the symbols and images outside the text field
			// are drawn.
			g.setClip(0, 0, Gfx.canvasWidth, Gfx.canvasHeight);

			// show symbols
			if (ListControl.usedList == 0) {
				int x = tattooListStartX + tattooListItemX + tattooListItemSymbolsX + spacer/(2);
				// Shows only the first of columns 5 to 7 that is above 0: image 74 with frame j,
				// image 65 frame 6, then the value. Setting j to 3 ends the loop.
				for (int j=0;j<3;j++) {
					if (DesignGameData.cheatResearchList[n][5+j] > 0) {

						Gfx.drawImage(g, x, (tattooListItemSymbolsY + yi)+spacer/(2)+offsetY,74,j);
						x += Gfx.getImageWidth(74) + spacer/(2);

						Gfx.drawImage(g, x, (tattooListItemSymbolsY + yi)+offsetY,65,6);
						x += Gfx.getImageWidth(65);
						
						Gfx.drawNumber(g, x, (tattooListItemSymbolsY + yi)+spacer/2+offsetY, DesignGameData.cheatResearchList[n][5+j], 20, 62);
						j=3;
					}
				}
			}

			int os = 0;
			
			switch (ListControl.usedList) {
				case 0:
					// The number shown next to the percentage is the progress value divided by
					// 1000.
					os = ListControl.cheatUpgradeAvailable[n] / 1000;
					break;
			}
				
			// show percentage
			if (percentage > 0) {
				Gfx.drawNumber(g, tattooListStartX + tattooListItemX + tattooListItemTextWidth + tattooListItemTextX - spacer/2, (tattooListItemSymbolsY + yi)+spacer/2+offsetY, os, 24, 62);
				Gfx.drawImage(g, tattooListStartX + tattooListItemX + tattooListItemTextWidth + tattooListItemTextX - spacer/2 - Gfx.getImageWidth(62)*DrawFunctions.getDigits(os), (tattooListItemSymbolsY + yi)+spacer/2+offsetY, 65, 2, 24);

				// While in progress, the icon uses image img+1 when isCheatUpgradeEnabled(n, 999)
				// holds and img+2 otherwise; items with no percentage use img itself.
				if (ListControl.isCheatUpgradeEnabled(n, 999)) {
					Gfx.drawImage(g, (tattooListStartX + tattooListItemX  + tattooListItemImageX)+tattooListItemImageWidth/2, (tattooListItemImageY + yi) + tattooListItemImageWidth/2 ,img+1,frm,3);
				} else {
					Gfx.drawImage(g, (tattooListStartX + tattooListItemX  + tattooListItemImageX)+tattooListItemImageWidth/2, (tattooListItemImageY + yi) + tattooListItemImageWidth/2 ,img+2,frm,3);
				}

			} else {
				Gfx.drawImage(g, (tattooListStartX + tattooListItemX  + tattooListItemImageX)+tattooListItemImageWidth/2, (tattooListItemImageY + yi) + tattooListItemImageWidth/2 ,img,frm,3);
			}

			yi += tattooListItemHeight;
		}
	}


	public static void prepareEmployeeListLayout() {

	}


	/**
	 * Draws one bar per nonzero stat of the employee kind at personSlot. In small mode it places
	 * itself near the bottom centre and adds the name, arrows, optional price and OK button. In
	 * big mode it uses the caller's offsets moved down by 12*SCALE.
	 */
	public static void drawEmployeeListLayout(Graphics g, int personSlot, int xOffset, int yOffset, boolean showBigBarChart, boolean drawPrice) {
		int numberOfUsedSymbols = 0;

		spacer = Config.SCALE * 2 / 2;

		employeeStatsHeight = (Config.SCALE * 20 / 2);
		int maxBoxSize = employeeStatsHeight;

		int image = 25;
		// A nonnegative personID selects a hired employee, whose own stats (columns 4 and up of
		// AIControl.employees) replace the kind's base values.
		int personID = ListControl.getEmployeeIDfromListelement(personSlot);
		int statsWidth = (Config.SCALE * 16 / 2);
		int statsSpacer = (Config.SCALE * 16 / 2);
		int softKeyImage = 2;

		// draw bar chart
		for (int i=0; i<4; i++) {
			if (DesignGameData.employeeKinds[ListControl.employeeSelectListPersons[personSlot]][0+i] > 0) numberOfUsedSymbols++;
		}
		if (showBigBarChart == false) {
			// Space kept free at the bottom for the soft-key image, the bar labels, the name line,
			// and the price tag when one is drawn.
			int offsetFromBottom = Gfx.canvasHeight - (Config.SCALE * 2 / 2) - Gfx.getImageHeight(softKeyImage) - statsSpacer - Gfx.getFontHeight(1);
			if (drawPrice == true) offsetFromBottom -= Gfx.getImageHeight(76);
			xOffset = (Gfx.canvasWidth-statsWidth*4-spacer*3)/2;
			yOffset = offsetFromBottom - (Gfx.getImageHeight(2) + (Config.SCALE / 2));
			Pointer.setPointerBox(Pointer.POINTER_EMPLOYEE_SELECT_BOX, xOffset, yOffset-Gfx.getImageHeight(303), statsWidth*4, Gfx.getImageHeight(303)+statsSpacer+Gfx.getFontHeight(1));

			// compensate in case we have less than 4 symbols
			xOffset += (((4-numberOfUsedSymbols)*(spacer+statsWidth))/2);
		} else {
			yOffset += (Config.SCALE * 24 / 2);
		}

		for (int i=0; i<4; i++) {
			if (DesignGameData.employeeKinds[ListControl.employeeSelectListPersons[personSlot]][0+i] > 0) {
				int stat = 0;
				if (personID >= 0) stat = AIControl.employees[personID][4+i];
				else stat = DesignGameData.employeeKinds[ListControl.employeeSelectListPersons[personSlot]][0+i];
				int modi = 0;
				// Stats 0 and 1 gain a bonus: each available cheat upgrade whose column 4 names
				// this stat adds 5 if column 5 is above 0 and 5 more if column 7 is.
				if (i == 0 || i == 1) {
					for (int j=0; j<ListControl.maxCheatUpgradesAvailableInLevel; j++) {
						if (ListControl.isListItemAvailable(0, j) == true) {
							if (DesignGameData.cheatResearchList[j][4] == i) {
								if (DesignGameData.cheatResearchList[j][5] > 0) modi += 5;
								if (DesignGameData.cheatResearchList[j][7] > 0) modi += 5;
							}
						}
					}
				}
				// Stat and bonus are converted to pixels of the bar height, and the bonus is
				// trimmed so that both together never exceed it. Example: height 40, stat 80 gives
				// 32; bonus 30 gives 12, which is trimmed to 8.
				int size = (employeeStatsHeight * stat) / 100;
				int sizeMod = (employeeStatsHeight * modi) / 100;
				if (size + sizeMod > maxBoxSize) {
					 sizeMod = maxBoxSize - size;
				}

				// The bar is stacked bottom-up: base value, bonus on top of it, frame image 303, a
				// dark fill for the unused top part, overlay image 301, and finally the stat icon
				// (frame i of image 25) below.
				g.setColor(0xFFFFFF);
					g.fillRect(xOffset+(Config.SCALE * 4 / 2),yOffset-size,(Config.SCALE * 8 / 2), size);
				g.setColor(0xB6FF00);
					g.fillRect(xOffset+(Config.SCALE * 4 / 2),yOffset-size-sizeMod,(Config.SCALE * 8 / 2), sizeMod);
				Gfx.drawImage(g, xOffset+(statsWidth)/2, yOffset, 303, 0, 33);

				g.setColor(0x000000);
					g.fillRect(xOffset+(Config.SCALE * 4 / 2),yOffset-employeeStatsHeight,(Config.SCALE * 8 / 2),employeeStatsHeight - size - sizeMod);

				Gfx.drawImage(g, xOffset, yOffset, 301);

				Gfx.drawImage(g, xOffset+(statsWidth)/2, yOffset+statsSpacer/2, image, i, 3);

				xOffset += spacer+statsWidth;
			}
		}

		if (showBigBarChart == false) {

			// draw employee name
			int x = Gfx.canvasWidth/2;
			yOffset += statsSpacer+(Config.SCALE * 2 / 2);
			String txt = Language.get(DesignGameData.employeeKinds[ListControl.employeeSelectListPersons[personSlot]][7]);
			txt = Language.removeSpecialChars(txt);
			int stringWidth = Gfx.getStringWidth(txt, Gfx.getFont(1));
			Gfx.drawString(g, x, yOffset , txt, 1, 17, 1, 0xFFFFFF, 0);

			// Arrows and their widened touch rectangles appear only when there is more than one
			// person to browse.
			if (ListControl.employeeSelectListPersonsLength > 1) {
				// draw arrows
				Gfx.drawImage(g, Gfx.canvasWidth/2 - stringWidth/2-(Config.SCALE / 2), yOffset+Gfx.getFontHeight(1)/2, 2, 7, 10);
				Gfx.drawImage(g, Gfx.canvasWidth/2 + stringWidth/2+(Config.SCALE / 2), yOffset+Gfx.getFontHeight(1)/2, 2, 8, 6);
				Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_LEFT_ARROW, Gfx.canvasWidth/2-stringWidth/2-(Config.SCALE / 2)-Gfx.getImageWidth(2)*2, yOffset+Gfx.getFontHeight(1)/2-Gfx.getImageHeight(2), Gfx.getImageWidth(2)*3, Gfx.getImageHeight(2)*2);
				Pointer.setPointerBox(Pointer.POINTER_HORIZONTAL_SCROLL_BAR_RIGHT_ARROW, Gfx.canvasWidth/2 + stringWidth/2+(Config.SCALE / 2)-Gfx.getImageWidth(2), yOffset+Gfx.getFontHeight(1)/2-Gfx.getImageHeight(2), Gfx.getImageWidth(2)*3, Gfx.getImageHeight(2)*2);
			}

			if (drawPrice == true) {
				int price = DesignGameData.employeeKinds[ListControl.employeeSelectListPersons[personSlot]][5];
				// yOffset moves by half the tag height before and after drawing, so the tag is
				// centred on its own line and the OK button follows below it.
				yOffset += Gfx.getFontHeight(1) + Gfx.getImageHeight(76)/2 + (Config.SCALE / 2);
				drawPricetag(g, x, yOffset, price, false);
				yOffset += Gfx.getImageHeight(76)/2 + (Config.SCALE / 2);
			} else {
				yOffset += Gfx.getFontHeight(1) + (Config.SCALE * 2 / 2);
			}

			// draw ok button
			Gfx.drawImage(g, Gfx.canvasWidth/2, yOffset, 2, 1, 17);
			// The OK touch rectangle is twice the button image's size, starting at the button's
			// top-left corner.
			Pointer.setPointerBox(Pointer.POINTER_EMPLOYEE_OK, Gfx.canvasWidth/2-Gfx.getImageWidth(2)/2, yOffset-Gfx.getImageHeight(2)/2, Gfx.getImageWidth(2)*2, Gfx.getImageHeight(2)*2);
		}
	}
	

}
