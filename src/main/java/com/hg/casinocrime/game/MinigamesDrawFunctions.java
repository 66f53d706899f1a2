/*
 * Lays out and paints the casino minigame screen through shared static fields.
 * prepareMinigameLayout sets the text box bounds, customer box positions and selection arrow
 * bounds, letting the blackjack or roulette class lay out its own parts in between. drawMinigame
 * reads these values every frame and paints, in order, the tiled background, the game-specific
 * view, the customers, the optional info box, the animated arrows and finally the top HUD.
 * fillMinigameInstructionBox rebuilds Game.infoBox and fits textoutputHeight to its content, so it
 * needs the min, max and width values that prepareMinigameLayout sets.
 */
package com.hg.casinocrime.game;

import android.util.DisplayMetrics;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.util.Gfx;
import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Graphics;

/** All function to draw the minigames and their variables here. */

public class MinigamesDrawFunctions
{
	/**
	 * Lower bound for the info box height, three lines of font 1; the maximum below leaves room
	 * for the top bar (image 28), two spacers and image 2.
	 */
	public static int textoutputMinHeight;
	public static int textoutputMaxHeight;
	public static int textoutputHeight; //depending on content
	public static int textoutputY; //depending on background image
	public static int textoutputX; //fixed
	public static int textoutputWidth; //depending on image
	public static int maxTextoutputWidth;
	/**
	 * Since this is 2, every (standard_scale * Config.SCALE * k)/2 expression in this class equals
	 * Config.SCALE * k.
	 */
	private static final int standard_scale = 2;

	//selection arrows positions
	public static int selectionLeft;
	public static int selectionRight;
	public static int selectionBottom;
	public static int selectionTop;
	public static int selectionSpacer;
	
	public static int spacer = 0;
	
	/**
	 * Both arrays are reallocated by prepareMinigameLayout with one slot per customer; only X is
	 * filled there, and Y starts at zero from the allocation.
	 */
	public static int[] customerBoxX;
	public static int[] customerBoxY;
	
	public static boolean triggerHelpArrow = false;

	/**
	 * A customerScore equal to this marks a blackjack; drawCustomers prints scores from 0 to 41 as
	 * numbers and also animates 22 to 41 as a bust.
	 */
	public final static int BLACKJACK_VALUE = 42;
	
	/**
	 * Must run before drawMinigame and drawCustomers, which index customerBoxX and customerBoxY by
	 * customer.
	 */
	public static void prepareMinigameLayout(int minigameID)
	{
		spacer = (standard_scale * Config.SCALE)/2;
		
		textoutputMinHeight = Gfx.getFontHeight(1)*3;
		textoutputMaxHeight = Gfx.canvasHeight-(Gfx.getImageHeight(28)+spacer*2+Gfx.getImageHeight(2));
		textoutputHeight = textoutputMinHeight;	
		textoutputY = Gfx.getImageHeight(28) + spacer;
		textoutputX = spacer;
		textoutputWidth = Gfx.canvasWidth-spacer*2;
		
		customerBoxX = new int[ Minigames.minigameCustomersAmmount ];
		customerBoxY = new int[ Minigames.minigameCustomersAmmount ];
		int customerBoxWidth = Gfx.getImageWidth(34);
		// Spreads the boxes evenly with equal gaps at both edges, e.g. canvas 320, three boxes 80
		// wide: (320-240)/4 = 20, giving X positions 20, 120 and 220.
		int customerBoxSpacer = (Gfx.canvasWidth-Minigames.minigameCustomersAmmount*customerBoxWidth)/(Minigames.minigameCustomersAmmount + 1);
		int theX = customerBoxSpacer;
		
		//Layout is dependant upon the minigame style! prepare the specific layout...
		if(minigameID == 2)
		{
			// Runs after the shared defaults above, so anything it assigns replaces them, and
			// before selectionBottom, which depends on selectionTop.
			MinigameBlackjack.prepareLayout();
		}
		if(minigameID == 1)
		{
			MinigameRoulette.prepareLayout();
		}
		
		// Bottom is 16*SCALE below the top but never closer than SCALE to the screen edge, e.g.
		// SCALE 2, top 100, height 480: min(132, 478) = 132.
		selectionBottom = Math.min( selectionTop+(standard_scale * Config.SCALE * 16)/2 , Gfx.canvasHeight-(standard_scale * Config.SCALE)/2 );
		
		//with PSX controls the roulette arrows sit closer together
		if(J2MEActivity.getInstance().hasPSXControls() && Minigames.minigameStyle == 1)
		{
			// Tests Minigames.minigameStyle rather than the minigameID argument; the arrows sit a
			// ninth of image 44's width either side of the centre.
			selectionLeft = Gfx.canvasWidth/2 - (Gfx.getImageWidth(44)/3)/3;
			selectionRight = Gfx.canvasWidth/2 + (Gfx.getImageWidth(44)/3)/3;
		}
		else
		{
			// Otherwise the arrows sit 6*SCALE either side of the horizontal centre.
			selectionLeft = Gfx.canvasWidth/2 - (standard_scale * Config.SCALE * 6)/2;
			selectionRight = Gfx.canvasWidth/2 + (standard_scale * Config.SCALE * 6)/2;
		}
		
		selectionSpacer = spacer;
		
		for(int c=0; c<Minigames.minigameCustomersAmmount; c++)
		{
			customerBoxX[c] = theX;
			theX+=customerBoxWidth+customerBoxSpacer;
		}
	}


	/**
	 * Creates a new Smartbox whose inner size is 4*SCALE smaller than the text area, matching the
	 * 2*SCALE inset drawMinigame paints it at.
	 */
	public static void fillMinigameInstructionBox( String text, boolean BiggerText )
	{
		Game.infoBox = new Smartbox( textoutputWidth - (standard_scale * Config.SCALE)/2*4, textoutputHeight - (standard_scale * Config.SCALE)/2*4,0,1);
		Game.infoBox.setScrollDelay(0, 0);
		
		Game.infoBox.setScrollbarOffset( textoutputWidth-(standard_scale * Config.SCALE)/2*6 + Gfx.getImageWidth(298) - (Config.SCALE*3)/4 );

		//Text layout
		int[] minigameInfoTextNormalFont = 
		{
			17, 										//int Anchor;
			0,											//int StartX;
			Gfx.getFontHeight( 1 ),						//int LineHeight;			
			1, 											//int Type;		
			0,											//int ShadowX;
			Gfx.getColor(27), 							//int ShadowColor;
			0,											//int ShadowBlur;
		};
		// Identical to the normal layout except for Type 2 instead of 1.
		int[] minigameInfoTextBigFont = 
		{
			17, 										//int Anchor;
			0,											//int StartX;
			Gfx.getFontHeight( 1 ),						//int LineHeight;			
			2, 											//int Type;		
			0,											//int ShadowX;
			Gfx.getColor(27), 							//int ShadowColor;
			0,											//int ShadowBlur;
		};
		
		//add text and components
		if(!BiggerText) Game.infoBox.addText( text,minigameInfoTextNormalFont );
		else
		{
			Game.infoBox.addText( text,minigameInfoTextBigFont );
		}
		// Pads image 2 (frame 1) with a 2*SCALE spacer above and below; the value is narrowed to a
		// byte.
		Game.infoBox.addSpacer( new Byte( (byte)( (standard_scale * Config.SCALE * 2)/2 ) ), GameData.standardSpacer );
		Game.infoBox.addImage( 2, 1, GameData.standardImg );
		Game.infoBox.addSpacer( new Byte( (byte)( (standard_scale * Config.SCALE * 2)/2 ) ), GameData.standardSpacer );

		//select the needed infobox height
		textoutputHeight = textoutputMinHeight;
		// Clamps content height into [min, max], e.g. min 60, max 300: content 45 gives 60 and
		// content 420 gives 300; the max is applied last, so it wins if it falls below the min.
		if( Game.infoBox.getContentHeight()>textoutputHeight ) textoutputHeight = Game.infoBox.getContentHeight();
		if( textoutputHeight > textoutputMaxHeight ) textoutputHeight = textoutputMaxHeight;
		// Overwrites the height given at construction so painting uses the fitted size.
		Game.infoBox.height = textoutputHeight;

	}
	
	
	/** This does the _ENTIRE_ drawing of the minigame (scoreboards, ...) */
	public static void drawMinigame( Graphics g )
	{		
		//background underlay
		drawBackground(g);		
		
		//the drawing of every of the minigames is executed here
		if(Minigames.minigameStyle == 2)
		{
			MinigameBlackjack.draw(g);
		}
		if(Minigames.minigameStyle == 1)
		{
			MinigameRoulette.draw(g);
		}
		
		//draw customers
		drawCustomers(g);
		
		//Mid scoreboard, can be text-print only or infoBox (not concurrent), in any case a background image
		if (Minigames.infoEventRunning && !Minigames.infoEventHideBox)
		{
			// The frame is 4*SCALE taller than textoutputHeight because the box content is drawn
			// inset by 2*SCALE on each side.
			Gfx.drawTiledBox(g, textoutputX, textoutputY, textoutputWidth, textoutputHeight+(standard_scale * Config.SCALE)/2*4, 298, -1, 16316141, true);

			//if the InfoBox has been set up, we may display it [settings are controlled in the call]
			if(Game.infoBox != null) Game.infoBox.paint(g, textoutputX+(standard_scale * Config.SCALE)/2*2, textoutputY+(standard_scale * Config.SCALE)/2*2, 20);
		}

		//selection arrows
		if (
			   !Minigames.finishGame && Minigames.selectionRunning && !Minigames.infoEventRunning
			  )
		{
			//outside
			final int animDist = Minigames.minigameAnim/Minigames.getMinigameFrameMultiplier()%(5) + 0;
			
			int adjustDown = 0;
			if(Minigames.minigameStyle == 2) adjustDown = (1*(standard_scale * Config.SCALE))/2*0;
			if(Minigames.minigameStyle == 1) adjustDown = (1*(standard_scale * Config.SCALE))/2*0;
			
			// animDist cycles 0 to 4, so the left arrow bobs left, the right arrow right and the
			// top arrow up, while the side arrows are centred between selectionTop and
			// selectionBottom.
			Gfx.drawImage(g, selectionLeft-animDist , (selectionTop+selectionBottom)/2+adjustDown, 33, 1, 10);
			Gfx.drawImage(g, selectionRight+animDist, (selectionTop+selectionBottom)/2+adjustDown, 33, 2, 6);
			Gfx.drawImage(g, (selectionLeft+selectionRight)/2 , selectionTop-animDist+adjustDown, 33, 0, 33);
		}
		
		// Drawn last so the HUD bar covers anything that reaches the top of the screen.
		drawHUD(g);
	}

	public static void drawBackground(Graphics g)
	{
		// Tiles image 27 (frame 17) from the top-left corner; tiles at the right and bottom edges
		// may overhang the canvas.
		for(int y=0; y<Gfx.canvasHeight; y+=Gfx.getImageHeight(27))
		{
			for(int x=0; x<Gfx.canvasWidth; x+=Gfx.getImageWidth(27))
			{
				Gfx.drawImage(g, x, y, 27, 17, 20);
			}
		}
	}

	
	public static void drawHUD(Graphics g)
	{
		//draw top HUD bar
		Gfx.drawTiledBarX(g, 0, 0, Gfx.canvasWidth, 28);
		//draw fonts
		int yPos = (standard_scale * Config.SCALE * 3)/2;
		int spacerX = (standard_scale * Config.SCALE)/2;

		int Xpos = spacerX;
		// Shows "round/max" with round+1 capped, so after the last round it stays at max/max, e.g.
		// round 5, max 5 shows 5/5.
		Gfx.drawNumber(g, Xpos, yPos, Math.min(Minigames.round+1, Minigames.maxRound), 6, 62);
		Xpos += Gfx.getImageWidth(62);
		Gfx.drawImage(g, Xpos, yPos, 65, 8, 6);
		Xpos += Gfx.getImageWidth(65);
		Gfx.drawNumber(g, Xpos, yPos, Minigames.maxRound, 6, 62);
		
		// Cash is right-aligned at the edge, then Xpos steps left over the digits plus SCALE/2 to
		// place the minus sign and the cash icon, e.g. -250 with 8-pixel digits and SCALE 2 moves
		// 3*8+1 = 25.
		Xpos = Gfx.canvasWidth - spacerX;
		Gfx.drawNumber(g, Xpos, yPos, Math.abs(Minigames.cash), 10, 62);
		//draw a '-' sign in front of negative values
		Xpos -=  ( DrawFunctions.getDigits(Math.abs(Minigames.cash)) * Gfx.getImageWidth(62) + Config.SCALE/2 );
		if(Minigames.cash<0)
		{
			//this is the minus
			Gfx.drawImage(g, Xpos, yPos, 65, 5, 10);
			Xpos -=  Gfx.getImageWidth(65);
		}		
		Gfx.drawImage(g, Xpos, yPos, 30, 0, 10);

		//the cheat-gauge stuff
		Xpos = Gfx.canvasWidth/4 + Gfx.getImageWidth(30) - (standard_scale * Config.SCALE * 2)/2;

		// The gauge spans half the screen minus the spacer and icon 30; the inner fill is 2*SCALE
		// narrower so it stays off the bar edge.
		int cheatGaugeLength = Gfx.canvasWidth/2-spacer-Gfx.getImageWidth(30);
		//have some spacer so that the current gauge isnt at the edge..
		int gaugeWidth = cheatGaugeLength - (standard_scale * Config.SCALE * 2)/2;
		int gaugeHeight = Gfx.getImageHeight(31) - (standard_scale * Config.SCALE * 2)/2;
		int barYPos = yPos - Gfx.getImageHeight(31)/2;
		int gaugeY = barYPos + (standard_scale * Config.SCALE)/2;
		int gaugeX = Xpos + (standard_scale * Config.SCALE)/2;

		//set gauge symbol left
		Gfx.drawTiledBarX(g, Xpos, barYPos, cheatGaugeLength, 31);
		Gfx.drawImage(g, Xpos - spacer/2, yPos, 30, 1, 10);
		
		//the gauge fill position depends on the screen density
		int cheatBarOffsetX = 0;
		int cheatBarOffsetY = 0;
		
		// High density shifts the fill 4 left and 3 up and enlarges it by 5x2; other densities
		// except low shift it by 1 and grow it by 1; low density keeps the plain values.
		if (J2MEActivity.getInstance().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
			cheatBarOffsetX = -4;
			cheatBarOffsetY = -3;
			gaugeHeight+=2;
			gaugeWidth+=5;
		}
		else if(J2MEActivity.getInstance().getResources().getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_LOW)
		{
			cheatBarOffsetX = -1;
			cheatBarOffsetY = -1;
			gaugeHeight+=1;
			gaugeWidth+=1;
		}
		
		//left bar until current level
		g.setClip(gaugeX + cheatBarOffsetX, gaugeY + cheatBarOffsetY, (Minigames.cheatLevel*gaugeWidth)/Minigames.cheatLevelMax, gaugeHeight);
		//different colors
		int redShare = Math.max(Minigames.warning, 0);
		int darkShare = 100-redShare;
		//left bar color, up to the critical border
		int redC = redShare*255/100;
		int darkC = darkShare*192/100;
		int whiteC = 0;
		g.setColor(redC, darkC, whiteC);
		g.fillRect(gaugeX + cheatBarOffsetX, gaugeY + cheatBarOffsetY, (Minigames.cheatLevelCritBorder*gaugeWidth)/Minigames.cheatLevelMax, gaugeHeight);
		int filledBarTillNow = (Minigames.cheatLevelCritBorder*gaugeWidth)/Minigames.cheatLevelMax;
		//color steps after the critical border
		for(int barNumber=0; barNumber<8; barNumber++)
		{
			redC = (redShare*255 + (barNumber*24+64)*darkShare)/100;
			darkC = ((192-barNumber*24)*darkShare)/100;
			whiteC = 0;
			g.setColor( redC, darkC, whiteC );			 
			g.fillRect(gaugeX+filledBarTillNow + cheatBarOffsetX, gaugeY + cheatBarOffsetY, (standard_scale * Config.SCALE)/2, gaugeHeight);
			filledBarTillNow += (standard_scale * Config.SCALE)/2;
			if(filledBarTillNow>gaugeWidth) barNumber = 8;
		}
		
		//the rest of the gauge gets the color of the highest warning criticalness
		if(filledBarTillNow<gaugeWidth)
		{
			// At warning 100 the rest of the gauge is (255,63,63); at warning 0 it is pure red.
			redC = 255;
			darkC = redShare*63/100;
			whiteC = redShare*63/100;
			g.setColor( redC, darkC, whiteC );
			g.fillRect(gaugeX+filledBarTillNow + cheatBarOffsetX, gaugeY + cheatBarOffsetY, gaugeWidth-filledBarTillNow, gaugeWidth);
		}
		
		// Reset before the border marker, which must not be cut by the gauge clip.
		Gfx.resetClip(g);

		//now, the critical border
		Xpos = Gfx.canvasWidth/4 + Gfx.getImageWidth(30) - (standard_scale * Config.SCALE * 2)/2;
		// The marker is placed as a fraction of cheatGaugeLength, the full bar, whereas the fill
		// uses gaugeWidth.
		Gfx.drawImage(g, Xpos + (Minigames.cheatLevelCritBorder*cheatGaugeLength)/Minigames.cheatLevelMax, yPos, 32, 0, 3);
	}
	
	
	/**
	 * Each customer gets box image 34+c, a head and hair chosen from the optic data in column 22
	 * of that person's people entry, and in blackjack the score or its animation.
	 */
	public static void drawCustomers(Graphics g)
	{
		//here we draw all the customers
		for(int c=0; c<Minigames.minigameCustomersAmmount; c++)
		{
			//box itself
			Gfx.drawImage(g, customerBoxX[c], customerBoxY[c], 34 + c, 0, 20);
			
			int xpos = customerBoxX[c]+(standard_scale * Config.SCALE * 5)/4;
			int ypos = customerBoxY[c]+(standard_scale * Config.SCALE * 3)/2;
			
			int customerHair = MovingObjects.getOpticHair( MovingObjects.people[Minigames.minigameCustomers[c]][22] );
			int customerGender = MovingObjects.getOpticGender( MovingObjects.people[Minigames.minigameCustomers[c]][22] );
			
			int frmHead = 0;
			int imgHair = -1;
			int frmHair = -1;
			int imgHead = -1;
			switch(customerGender)
			{
				case 0:
					imgHair = 216;
					imgHead = 220;
				break;

				case 1:
					imgHair = 217;
					imgHead = 221;
					// Gender 1 is drawn 3/4 of SCALE_INGAME higher.
					ypos -= (standard_scale * Config.SCALE_INGAME * 3)/8;
				break;

				default:
				break;
			}
			
			//head
			Gfx.drawImage(g, xpos, ypos, imgHead, frmHead, 3);

			// A hair value of 0 gives frame -1, so no hair is drawn.
			frmHair = customerHair-1;
			//if frame number for hair is invalid, then ignore
			if(frmHair>=0) Gfx.drawImage(g, xpos, ypos-(standard_scale * Config.SCALE_INGAME)/4, imgHair, frmHair, 3);
			
			
			//depending on the style, we draw this
			if(Minigames.minigameStyle == 2)
			{
				//points
				if(Minigames.customerScore[c]>=0 && Minigames.customerScore[c] < BLACKJACK_VALUE) Gfx.drawNumber(g, customerBoxX[c]+(standard_scale * Config.SCALE * 3)/2, customerBoxY[c]+(standard_scale * Config.SCALE * 3)/4, Minigames.customerScore[c], 17, 64);
				//points - BUST			
				if(Minigames.customerScore[c]>=22 && Minigames.customerScore[c] < BLACKJACK_VALUE)
				{
					int img,frm;
					img = 53;
					// Cycles 53/0, 54/0, 54/1, 54/0: the 2 is folded back to 0, centred on the
					// score digits' height.
					frm = Minigames.minigameAnim/Minigames.getMinigameFrameMultiplier() % 4;
					if(frm>0)
					{
						frm-=1;
						img++;
						if(frm==2) frm = 0;
					}
					Gfx.drawImage(g, customerBoxX[c]+(standard_scale * Config.SCALE * 3)/2, customerBoxY[c]+(standard_scale * Config.SCALE * 3)/4+Gfx.getImageHeight(64)/2-Gfx.getImageHeight(img)/2, img, frm, 17);
				}					
				//points - BLACKJACK	
				if(Minigames.customerScore[c] == BLACKJACK_VALUE)
				{
					int img,frm;
					img = 55;
					// Cycles 55/0, 56/0, 56/1.
					frm = Minigames.minigameAnim/Minigames.getMinigameFrameMultiplier() % 3;
					if(frm>0)
					{
						frm-=1;
						img++;
					}
					Gfx.drawImage(g, customerBoxX[c]+(standard_scale * Config.SCALE * 3)/2, customerBoxY[c]+(standard_scale * Config.SCALE * 3)/4+Gfx.getImageHeight(64)/2-Gfx.getImageHeight(img)/2, img, frm, 17);
				}					
			}
		}		
		
	}
	
	
	
	/**
	 * Overlays the digits of image 63 on coin 37+style: from 10 up, tens and ones sit either side
	 * of the centre, e.g. 25 draws frames 2 and 5; below 10 one digit is centred.
	 */
	public static void drawCoin( Graphics g, int x, int y, int amount, int style )
	{
		int Xadd = 0;
		Gfx.drawImage(g, x, y, 37 + style, 0, 3);
		if( amount >= 10 )
		{
			Xadd = -(Gfx.getImageWidth(63)/2)+Config.SCALE/4;
			Gfx.drawImage(g, x+Xadd, y-1, 63, amount/10, 3);
			Xadd = (Gfx.getImageWidth(63)/2)-Config.SCALE/4;
		}
		Gfx.drawImage(g, x+Xadd, y-1, 63, amount%10, 3);
	}

	public static void drawTimer( Graphics g, int x, int y, int time )
	{
		// Starts half of two digits plus one separator left of x; it draws frame 0 of image 62,
		// frame 7 of image 65, then time/10 and time%10, e.g. 45 gives 4 and 5.
		int Xpos = x - (Gfx.getImageWidth(62)*2 + Gfx.getImageWidth(65))/2;
		Gfx.drawImage(g, Xpos, y-(standard_scale * Config.SCALE)/4, 62, 0, 3);
		Xpos+=Gfx.getImageWidth(62);
		Gfx.drawImage(g, Xpos+((Gfx.getImageWidth(65)-Gfx.getImageWidth(62))/2), y-(standard_scale * Config.SCALE)/4, 65, 7, 3);
		Xpos+=Gfx.getImageWidth(65);
		Gfx.drawImage(g, Xpos, y-(standard_scale * Config.SCALE)/4, 62, time/10, 3);
		Gfx.drawImage(g, Xpos+Gfx.getImageWidth(62), y-(standard_scale * Config.SCALE)/4, 62, time%10, 3);
	}
	
}
