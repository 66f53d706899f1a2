/*
 * A view that draws up to three blackjack cards side by side, centred in a row that spans the
 * whole display width. The card values come from the card1 to card3 layout attributes, and a
 * negative value hides that slot. The view's own drawable only sets the slot width and the row
 * height; the cards themselves are painted by MinigameBlackjack.drawCard through a Graphics
 * wrapper around the canvas. onDraw first shifts the canvas left so the used slots sit around the
 * centre, then moves it right by one slot before each card.
 */
package com.hg.casinocrime.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hg.casinocrime.Main;
import com.hg.casinocrime.game.MinigameBlackjack;
import com.hg.casinocrime.util.Gfx;
import com.hg.j2me.lcdui.Graphics;

public class CardView extends ImageView {

	/**
	 * Card value for the first slot, set by parseAttributes; a negative value means the slot is
	 * not drawn.
	 */
	private int				card1;

	private int				card2;

	private int				card3;

	/**
	 * One Graphics wrapper reused for every draw; it is pointed at the current canvas before any
	 * card is drawn.
	 */
	private Graphics			g	= new Graphics();

	public CardView(Context context) {
		super(context);
	}

	public CardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(attrs);
	}

	public CardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void parseAttributes(AttributeSet attrs) {
		// All three are reset to -1 first, so a card with no attribute stays hidden; parseInt
		// throws on a value that is not a number.
		card1 = -1;
		card2 = -1;
		card3 = -1;
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if (attrs.getAttributeName(i).equals("card1")) {
				card1 = Integer.parseInt(attrs.getAttributeValue(i));
			} else if (attrs.getAttributeName(i).equals("card2")) {
				card2 = Integer.parseInt(attrs.getAttributeValue(i));
			} else if (attrs.getAttributeName(i).equals("card3")) {
				card3 = Integer.parseInt(attrs.getAttributeValue(i));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cardcounter = 0;
		if (card1 >= 0) {
			cardcounter++;
		}
		if (card2 >= 0) {
			cardcounter++;
		}
		if (card3 >= 0) {
			cardcounter++;
		}
		// The width is the default display width whatever the measure specs say; the height fits
		// the taller of the drawable and Gfx image 47, plus 5 px.
		setMeasuredDimension(Main.getInstance().getWindowManager()
				.getDefaultDisplay().getWidth(), Math.max(
				getDrawable().getIntrinsicHeight(), Gfx
						.getImageHeight(47)) + 5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable card = getDrawable();
		int cardcounter = 0;
		if (card1 >= 0) {
			cardcounter++;
		}
		if (card2 >= 0) {
			cardcounter++;
		}
		if (card3 >= 0) {
			cardcounter++;
		}

		// A slot is the drawable width plus a 5 px gap; for example, width 40 gives 45, so three
		// cards shift left by 45 and land at -45, 0 and +45 around the centre, and two cards shift
		// left by 22.
		int itemWidth = card.getIntrinsicWidth() + 5;
		if (cardcounter == 3) {
			canvas.translate(-itemWidth, 0);
		} else if (cardcounter == 2) {
			canvas.translate(-itemWidth / 2, 0);
		}
		final int imgWidth = Math.max(card.getIntrinsicHeight(), Gfx
				.getImageWidth(47)) - 4;
		final int imgHeight = Math.max(card.getIntrinsicHeight(), Gfx
				.getImageHeight(47)) + 4;
		// This reduces to about half the measured width, so every card is drawn around the view
		// centre before translation; for example, width 480 and imgWidth 36 give 222 + 18 = 240.
		final int imageX = (getMeasuredWidth() - imgWidth) / 2 + imgWidth / 2;
		final int imageY = (getMeasuredHeight() - imgHeight) / 2 + imgHeight
				/ 2;
		g.setCanvas(canvas);
		if (card1 >= 0) {
			MinigameBlackjack.drawCard(g, imageX, imageY, card1, true, true);
		}
		// The canvas moves one slot even when card1 was skipped, so each card keeps a fixed slot
		// position.
		canvas.translate(itemWidth, 0);
		if (card2 >= 0) {
			MinigameBlackjack.drawCard(g, imageX, imageY, card2, true, true);
		}
		canvas.translate(itemWidth, 0);
		if (card3 >= 0) {
			MinigameBlackjack.drawCard(g, imageX, imageY, card3, true, true);
		}

	}
}
