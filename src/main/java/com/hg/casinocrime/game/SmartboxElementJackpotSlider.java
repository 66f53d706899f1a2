/*
 * Draws the jackpot setting slider: an arrow image at each end of the tab, a black track between
 * them, a green fill in proportion to ListControl.currentJackpotSetting out of
 * ListControl.maxJackpotSetting, a tiled frame over the track, and a centred number showing the
 * setting times ten. While drawing, it registers Pointer touch boxes for both arrows and the bar,
 * so those boxes follow the position passed to the most recent draw call.
 */
package com.hg.casinocrime.game;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.util.Gfx;
import com.hg.j2me.lcdui.Graphics;

public class SmartboxElementJackpotSlider {
	
	/**
	 * Divisor for SCALE-based offsets: with SCALE 2, an offset such as SCALE * 2 / standard_scale
	 * comes to 2 pixels.
	 */
	private final int standard_scale = 2;
	
	public int refillSliderY = 0;
	public int tabStartX = 0;
	public int tabWidth = 0;
	public int maxWidth;
	public int startingValue;
	
	public SmartboxElementJackpotSlider(int width){
		tabWidth = width;
	}
	
	public int getHeight(){
		return Gfx.getImageHeight(322) + Config.SCALE * 4;
	}
	
	public void draw(Graphics g, int startX, int startY)
	{
		// The position is kept in fields so that the drawn location persists after the call.
		tabStartX = startX;
		refillSliderY = startY;
		
		Gfx.drawImage(g, tabStartX, refillSliderY + Config.SCALE * 2 / standard_scale, 323, 0);
		Gfx.drawImage(g, tabStartX + tabWidth, refillSliderY + Config.SCALE * 2 / standard_scale, 323, 1 , 24 );
		
		// Each arrow's touch box overhangs the image by 3 * SCALE on each side, SCALE above it and
		// 3 * SCALE below it, which gives a larger hit area than the image itself.
		Pointer.setPointerBox(Pointer.POINTER_WARE_REFILL_ARROW_LEFT, tabStartX - Config.SCALE * 6 / standard_scale, refillSliderY - Config.SCALE * 2 / standard_scale, Gfx.getImageWidth(323) + Config.SCALE * 12 / standard_scale, Gfx.getImageHeight(323) + Config.SCALE * 8 / standard_scale);
		Pointer.setPointerBox(Pointer.POINTER_WARE_REFILL_ARROW_RIGHT, tabStartX + tabWidth - Config.SCALE * 6 / standard_scale - Gfx.getImageWidth(323), refillSliderY - Config.SCALE * 2 / standard_scale, Gfx.getImageWidth(323) + Config.SCALE * 12 / standard_scale, Gfx.getImageHeight(323) + Config.SCALE * 8 / standard_scale);
		
		// The track starts 2 * SCALE past the left arrow; its width drops both arrow widths plus
		// that gap on each side.
		startX = tabStartX + Config.SCALE * 2 + Gfx.getImageWidth(323);
		int width = tabWidth - Config.SCALE * 4 - Gfx.getImageWidth(323) * 2;
		g.setColor(0);
		
		g.fillRect(startX, refillSliderY, width, Config.SCALE * 12 / standard_scale);

		int innerWidth = width - Config.SCALE * 4 / standard_scale;
		int innerStartX = startX + Config.SCALE * 2 / standard_scale;
		int innerStartY = refillSliderY + Config.SCALE * 2 / standard_scale;
		int innerHeight = Config.SCALE * 8 / standard_scale;
		
		// Integer fill width, for example setting 3 of a maximum 5 with innerWidth 100 gives 60;
		// maxJackpotSetting must not be zero.
		int pos1 = (ListControl.currentJackpotSetting * innerWidth) / ListControl.maxJackpotSetting;
		
		if(ListControl.currentJackpotSetting > 0){
			g.setColor(0x2BBA00);
			g.fillRect(innerStartX, innerStartY, pos1, innerHeight);

			g.setColor(0x6ACE4C);
			g.drawLine(innerStartX, innerStartY, innerStartX + pos1 - 1 , innerStartY);
			
			g.setColor(0x1E8200);
			g.drawLine(innerStartX, innerStartY + innerHeight - 1 , innerStartX + pos1 - 1 , innerStartY + innerHeight - 1);

			// separator lines between the filled steps
			for(int e = 1 ; e < ListControl.currentJackpotSetting ; e ++)
			{
				g.setColor(0x6ACE4C);
				// Each separator sits at e * pos1 / setting: with pos1 60 and setting 3, lines
				// fall at offsets 20 and 40, marking equal steps.
				g.drawLine(innerStartX + ( e * pos1 / ListControl.currentJackpotSetting ), innerStartY + 2, innerStartX + ( e * pos1 / ListControl.currentJackpotSetting ), innerStartY + innerHeight - 2);
			}
		}
		
		// The frame is drawn after the fill so it lies over the edges of the track.
		Gfx.drawTiledBarX(g, startX , refillSliderY, width, 322);
		Pointer.setPointerBox(Pointer.POINTER_JACKPOT_BAR, startX , refillSliderY - Config.SCALE * 4 / standard_scale, width,  Gfx.getImageHeight(322) + Config.SCALE * 8 / standard_scale);
		
		// The row width is the digit images for the setting times ten plus one trailing image, and
		// it is used to centre the row on the tab.
		int refillSalesRowWidth = Gfx.getImageWidth(65) + Gfx.getImageWidth(62) * DrawFunctions.getDigits(ListControl.currentJackpotSetting * 10);
		int refillSalesRowX = tabStartX + tabWidth / 2 - (refillSalesRowWidth / 2);
		int refillSalesRowY = refillSliderY;
		
		Gfx.drawNumber(g, refillSalesRowX, refillSalesRowY + Config.SCALE * 2 / standard_scale, (ListControl.currentJackpotSetting * 10), 0x14, 62);
		
		refillSalesRowX += Gfx.getImageWidth(62) * DrawFunctions.getDigits(ListControl.currentJackpotSetting * 10);
		
		Gfx.drawImage(g, refillSalesRowX , refillSalesRowY + Config.SCALE * 2 / standard_scale, 65, 4);	
	}
	
}
