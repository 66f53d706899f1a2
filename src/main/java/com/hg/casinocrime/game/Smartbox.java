/*
 * Builds and paints a scrollable box of mixed content: wrapped or single-line text, spacers,
 * images, image-text pairs, image-number pairs, icon bars, employee rows and a jackpot slider.
 * Each add method appends one element to `content` and its int array to `content_data` at the same
 * index, writes that element's width and height into the array, and grows the running
 * content_width and content_height. paint first advances the scroll state, either by per-frame
 * speed after a delay or by easing toward scroll_to_y. It then wraps or limits that position,
 * clips to the box and walks both vectors in step, skipping rows above the visible window and
 * stopping past its end. reinitialize empties both vectors so the same box can be refilled.
 */
package com.hg.casinocrime.game;

import android.graphics.drawable.Drawable;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.util.Gfx;
import com.hg.casinocrime.util.Language;
import com.hg.casinocrime.util.Util;
import com.hg.j2me.lcdui.Graphics;

import java.util.Hashtable;
import java.util.Vector;

public class Smartbox
{
	/* content data structure */
	public final static int CONTENT_DATA_ALIGNMENT = 0;
	public final static int CONTENT_DATA_WIDTH = 1;
	public final static int CONTENT_DATA_HEIGHT = 2;
	public final static int CONTENT_DATA_TEXT_FONT = 3;
	public final static int CONTENT_DATA_TEXT_STYLE = 4;
	public final static int CONTENT_DATA_TEXT_COLOR_FG = 5;
	public final static int CONTENT_DATA_TEXT_COLOR_BG = 6;
	public final static int CONTENT_DATA_TEXT_PROPS = 7;
	public final static int CONTENT_DATA_SPACER_PROPS = 3;
	public final static int CONTENT_DATA_IMAGE_STYLE = 3;
	public final static int CONTENT_DATA_IMAGE_COLOR_FG = 4;
	public final static int CONTENT_DATA_IMAGE_COLOR_BG = 5;
	public final static int CONTENT_DATA_IMAGE_PROPS = 6;
	public final static int CONTENT_DATA_IMAGETEXTPAIR_FONT = 3;
	public final static int CONTENT_DATA_IMAGETEXTPAIR_STYLE = 4;
	public final static int CONTENT_DATA_IMAGETEXTPAIR_COLOR_FG = 5;
	public final static int CONTENT_DATA_IMAGETEXTPAIR_COLOR_BG = 6;
	public final static int CONTENT_DATA_IMAGETEXTPAIR_LAYOUT = 7; // parallel, block
	public final static int CONTENT_DATA_IMAGETEXTPAIR_SPACER = 8; // horizontal gap between image and text
	public final static int CONTENT_DATA_IMAGETEXTPAIR_PROPS = 9;

	/* layout options */
	public final static int CONTENT_LAYOUT_PARALEL = 0;
	public final static int CONTENT_LAYOUT_BLOCK = 1;

	/* text styles */
	public final static int CONTENT_STYLE_PLAIN = 0;
	public final static int CONTENT_STYLE_OUTLINE = 1;
	public final static int CONTENT_STYLE_SHADOW = 2;
	public final static int CONTENT_STYLE_RELIEF = 3;
	public final static int CONTENT_STYLE_INSET = 4;

	/* scrolling styles */
	public final static int BOX_REGULAR_SCROLL = 0;

	public final static int BOX_FAST_SCROLL = 1;

	/* basic flag configurations */
	public final static int BOX_FLAGS_DEFAULT = 0;
	/**
	 * Without word wrap each added string stays one line measured at its real width, and paint
	 * lets scroll_x run past the content and restart.
	 */
	public final static int BOX_FLAG_NO_WORD_WRAP = 1;
	/**
	 * With scroll wrap, paint takes both scroll positions modulo the content size so the view
	 * loops.
	 */
	public final static int BOX_FLAG_SCROLL_WRAP = 2;

	/* flag for displaying content horizontally */
	public final static int BOX_FLAG_HORIZONTAL = 5;

	/** initial capacity of the content vectors */
	public final static int SMARTBOX_SIZE = 10;

	public final static int SMARTBOX_GROW = SMARTBOX_SIZE;

	private final static int frameMultiplier = 2;
	// divisor applied to Config.SCALE
	private final static int standard_scale = 2;

	/**
	 * Parallel to content: entry i is the int array describing element i, and paint casts every
	 * entry to int[].
	 */
	Vector content_data;

	/**
	 * Running totals of all added elements, kept by the add methods and cleared only by
	 * reinitialize.
	 */
	int content_width = 0;
	int content_height = 0;
	int width;
	int height;
	int flags;
	/**
	 * Pixel offsets of the visible window into the content; paint changes them each unpaused
	 * frame.
	 */
	int scroll_x;
	int scroll_y;
	/**
	 * Horizontal distance from the box's left edge at which the arrows and slider are centred.
	 */
	int scrollbar_x_offset;
	/**
	 * Image id for the scroll arrows; its width is reserved beside wrapped text, frames 5 and 6
	 * are the up and down arrows, and 0 turns the arrows off.
	 */
	int scroll_arrows;
	/**
	 * Frames counted down in paint before the matching speed is applied.
	 */
	int scroll_x_delay;
	int scroll_y_delay;
	int scroll_x_speed;
	int scroll_y_speed;

	Vector content;

	int scrollingStyle;

	/**
	 * Target scroll_y for fast scrolling; may sit one step outside the content until paint snaps
	 * it to an end.
	 */
	int scroll_to_y;

	/**
	 * @param flags boolean array of settings specifying the behavior of a specific box
	 */
	public Smartbox(int logicalWidth, int logicalHeight, int flags, int scroll_arrows)
	{
		this.flags = flags;
		width = logicalWidth;
		height = logicalHeight;

		this.scroll_arrows = 2;

		content = new Vector(SMARTBOX_SIZE, SMARTBOX_GROW);
		content_data = new Vector(SMARTBOX_SIZE, SMARTBOX_GROW);

		scrollingStyle = 0;
		scroll_to_y = 0;
	}

	private Smartbox() { }

	/**
	 * Clears both vectors and the content totals and resets the fast-scroll target, but keeps
	 * scroll_x, scroll_y, speeds, delays and scrollingStyle; call setScrollPosition to return to
	 * the top.
	 */
	public void reinitialize(int logicalWidth, int logicalHeight, int flags)
	{
		this.flags = flags;
		width = logicalWidth;
		height = logicalHeight;

		content.removeAllElements();
		content_data.removeAllElements();
		content_width = 0;
		content_height = 0;

		scroll_to_y = 0;
	}

	/**
	 * Cuts the text into pieces and runs placeholder replacement on each; pieces that change are
	 * added with data2 and unchanged ones with added_data, so substituted values can be styled
	 * differently. Every piece goes through addText on its own, so each starts a new line.
	 */
	public void addReplaceableText(String added, int[] added_data, int[] data2, Hashtable placeholder)
	{
		final String[] s = Language.cutString(added);
		for (int i = 0; i < s.length; i++)
		{
			String str = Language.replacePlaceholders(s[i], placeholder);
			if (s[i].equals(str))
				addText(s[i], added_data);
			else
				addText(str, data2);
		}
	}

	/**
	 * @param added the text added to the box
	 * @param added_data the data associated with the text added to the box
	 */
	public void addText(String added, int[] added_data)
	{
		// Every line of this text gets the font's height, wrapped or not.
		final int line_height = Gfx.getFontHeight(added_data[CONTENT_DATA_TEXT_FONT]);
		int line_width;
		if ((flags & (BOX_FLAG_NO_WORD_WRAP)) == BOX_FLAG_NO_WORD_WRAP)
		{ //No word wrapping is needed

			// Width is measured on the string before removeSpecialChars runs, and that width is
			// what the layout uses.
			line_width = Gfx.getFont(added_data[CONTENT_DATA_TEXT_FONT]).stringWidth(added);
			added_data[CONTENT_DATA_WIDTH] = line_width;
			added_data[CONTENT_DATA_HEIGHT] = line_height;

			added = Language.removeSpecialChars(added);

			content.addElement(added);
			content_data.addElement(added_data);

			// In horizontal mode pieces sit side by side, so widths add up and height is the
			// tallest piece; otherwise pieces stack, so heights add up and width is the widest.
			if ((flags & BOX_FLAG_HORIZONTAL) == BOX_FLAG_HORIZONTAL)
			{
				this.content_width += line_width;
				this.content_height = Math.max(this.content_height, line_height);
			}
			else
			{
				this.content_width = Math.max(this.content_width, line_width);
				this.content_height += line_height;
			}
		}
		else
		{ //Word wrapping is required

			// Lines are broken to the box width minus the arrow image width so text never runs
			// under the scroll arrows; a box 200 wide with a 20-wide arrow image breaks at 180.
			final int arrow_width = Gfx.getImageWidth(scroll_arrows);

			final String strings[] = Language.breakLines(added, Gfx.getFont(added_data[CONTENT_DATA_TEXT_FONT]), width - arrow_width);
			// Each wrapped line is recorded as the full box width, so content_width becomes width
			// as soon as any wrapped text is added.
			line_width = width;
			added_data[CONTENT_DATA_WIDTH] = line_width;
			added_data[CONTENT_DATA_HEIGHT] = line_height;

			for (int i = 0; i < strings.length; ++i)
			{
				content.addElement(strings[i]);
				// The same added_data array is stored for every line of this text, so a later
				// change to it affects all of them.
				content_data.addElement(added_data);

				this.content_height += line_height;
			}

			this.content_width = Math.max(this.content_width, line_width);
		}
	}

	/**
	 * @param added A layout legend that represents a spacing value
	 * @param added_data The data associated with the specific element
	 */
	public void addSpacer(Byte added, int[] added_data)
	{
		// The byte value is the spacer's height; a width of 1 keeps content_width above zero so
		// paint does not return early for a box with only spacers.
		final int line_height = added.byteValue();
		final int line_width = 1;
		added_data[CONTENT_DATA_WIDTH] = line_width;
		added_data[CONTENT_DATA_HEIGHT] = line_height;

		content.addElement(added);
		content_data.addElement(added_data);

		this.content_width = Math.max(this.content_width, line_width);
		this.content_height += line_height;
	}

	/**
	 * @param img The element from IMAGE_LIST
	 * @param frm The frame for piece element
	 * @param added_data the data for the image array
	 */
	public void addImage(int img, int frm, int[] added_data)
	{
		final int line_height = Gfx.getImageHeight(img);
		final int line_width = Gfx.getImageWidth(img);

		// Packs image id into the upper 16 bits and frame into the lower, which paint splits back
		// with / 65536 and & 0xffff; image 3 frame 7 gives 196615. Frames must stay within 0 to
		// 65535.
		final Integer image_key = new Integer(img * 65536 + frm);
		added_data[CONTENT_DATA_WIDTH] = line_width;
		added_data[CONTENT_DATA_HEIGHT] = line_height;

		content.addElement(image_key);
		content_data.addElement(added_data);

		this.content_width = Math.max(this.content_width, line_width);
		this.content_height += line_height;
	}

	/**
	 * Picture with wrapped text beside it.
	 */
	public void addImageTextSet(String added, short img, short frame, int[] added_data)
	{
		final int arrow_width = Gfx.getImageWidth(scroll_arrows);
		final int image_width = Gfx.getImageWidth(img);
		final int image_height = Gfx.getImageHeight(img);
		final int spacer = added_data[CONTENT_DATA_IMAGETEXTPAIR_SPACER];

		// Text width left beside the picture: box width minus arrow, image and spacer; 200 - 20 -
		// 40 - 8 leaves 132 pixels per line.
		final String[] strings = Language.breakLines(added, Gfx.getFont(added_data[CONTENT_DATA_IMAGETEXTPAIR_FONT]), width - arrow_width - image_width - spacer);

		final int text_height = strings.length * Gfx.getFontHeight(added_data[CONTENT_DATA_IMAGETEXTPAIR_FONT]);
		// The row is as tall as the taller of the text block and the image, so neither is cut.
		final int line_height = Math.max(text_height, image_height);
		final int line_width = width;

		added_data[CONTENT_DATA_WIDTH] = line_width;
		added_data[CONTENT_DATA_HEIGHT] = line_height;

		final SmartboxElementImageTextPair addedPair = new SmartboxElementImageTextPair(img, frame, strings);
		content.addElement(addedPair);
		content_data.addElement(added_data);
		this.content_height += line_height;
		this.content_width = Math.max(content_width, line_width);
	}

	/**
	 * Two image and number pairs on one line; a pair is only drawn if its value is positive.
	 */
	public void addDoubleImageNumberSet(short lImg, short lFrame, short leftNum, short rImg, short rFrame, short rightNum, int[] added_data)
	{
		// Row height comes from the left image only; width 0 leaves content_width unchanged, so
		// such rows alone give content_width 0 and paint draws nothing.
		final int line_height = Gfx.getImageHeight(lImg);
		final int line_width = 0;

		added_data[CONTENT_DATA_WIDTH] = line_width;
		added_data[CONTENT_DATA_HEIGHT] = line_height;

		SmartboxElementDoubleImageNumberPair addedPair = new SmartboxElementDoubleImageNumberPair(lImg, lFrame, leftNum, rImg, rFrame, rightNum);

		content.addElement(addedPair);

		content_data.addElement(added_data);

		this.content_height += line_height;
	}

	/**
	 * Icon followed by a filled bar with a percentage number.
	 */
	public void addIconBarPair(short iImg, short iFrame, int bImg, int c, int perc, int[] added_data)
	{
		int line_height;
		// A negative icon id or a non-positive bar id contributes no height.
		final int image_height = (iImg < 0 ? 0 : Gfx.getImageHeight(iImg));
		final int bar_image_height = (bImg > 0 ? Gfx.getImageHeight(bImg) : 0);
		line_height = Math.max(image_height, bar_image_height);
		final int line_width = 0;

		added_data[CONTENT_DATA_WIDTH] = line_width;
		added_data[CONTENT_DATA_HEIGHT] = line_height;

		final SmartboxElementIconBarPair addedPair = new SmartboxElementIconBarPair(iImg, iFrame, bImg, c, perc);

		content.addElement(addedPair);

		content_data.addElement(added_data);

		this.content_height += line_height;
	}

	public void addJackpotSlider(int[] added_data)
	{
		// The slider is sized to the box width and reports its own row height.
		final SmartboxElementJackpotSlider jackpotSlider = new SmartboxElementJackpotSlider(width);
		final int line_height = jackpotSlider.getHeight();
		final int line_width = 0;

		added_data[CONTENT_DATA_WIDTH] = line_width;
		added_data[CONTENT_DATA_HEIGHT] = line_height;

		content.addElement(jackpotSlider);

		content_data.addElement(added_data);

		this.content_height += line_height;
	}

	/** Used for displaying an employee row
	 * @param slot Current slot position
	 * @param added_data Standard smartbox data
	 */
	public void addEmployeeDataPair(short slot, int[] added_data)
	{
		int line_height;
		SmartboxElementEmployeeData addedPair = new SmartboxElementEmployeeData(slot);

		// Row height scales with Config.SCALE: SCALE 2 gives 42 pixels, SCALE 4 gives 84.
		line_height = (42 * Config.SCALE) / standard_scale;
		final int line_width = 0;

		added_data[CONTENT_DATA_WIDTH] = line_width;
		added_data[CONTENT_DATA_HEIGHT] = line_height;

		content.addElement(addedPair);

		content_data.addElement(added_data);

		this.content_height += line_height;
	}

	/**
	 * @param g graphics object used to paint the box
	 * @param x x Position of the box
	 */
	public void paint(Graphics g, int x, int y, int anchor)
	{
		// With either total at zero nothing is drawn and the scroll state does not advance.
		if (this.content_width == 0 || this.content_height == 0)
		{
			return;
		}

		// Anchor bits move x and y to the box's top-left using the box size, not the content size;
		// HCENTER with width 200 at x 160 gives x 60.
		if (anchor != 0)
		{
			if ((anchor & Graphics.HCENTER) == Graphics.HCENTER)
			{
				x -= width / 2;
			}
			else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT)
			{
				x -= width;
			}

			if ((anchor & Graphics.VCENTER) == Graphics.VCENTER)
			{
				y -= height / 2;
			}
			else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
			{
				y -= height;
			}
		}

		// Scroll state advances once per paint call and only while the game is not paused, so
		// speeds are pixels per frame.
		if (!HG.isPaused())
		{
			if (this.scrollingStyle == BOX_REGULAR_SCROLL)
			{
				// Horizontal scrolling advances only when the content is wider than the box;
				// vertical scrolling advances regardless.
				if (this.content_width > this.width)
				{
					if (this.scroll_x_delay > 0)
					{
						this.scroll_x_delay--;
					}
					else
					{
						this.scroll_x += this.scroll_x_speed;
					}
				}

				if (this.scroll_y_delay > 0)
				{
					this.scroll_y_delay--;
				}
				else
				{
					this.scroll_y += this.scroll_y_speed;
				}
			}

			if (this.scrollingStyle == BOX_FAST_SCROLL)
			{
				if (this.scroll_to_y < this.scroll_y)
				{
					// Each frame moves a fixed fraction of the remaining distance,
					// cameraSpeedMatrix[4] / [5]; with a ratio of 1/4 a gap of 40 closes by 10,
					// then 7, and so on, with a floor of 1 so it always arrives.
					int diff = ((scroll_y - scroll_to_y) * DrawFunctions.cameraSpeedMatrix[4]) / DrawFunctions.cameraSpeedMatrix[5];
					// don't let it round down to zero
					if (diff == 0)
					{
						diff = 1;
					}
					this.scroll_y -= diff;
				}
				if (this.scroll_to_y > this.scroll_y)
				{
					int diff = ((scroll_to_y - scroll_y) * DrawFunctions.cameraSpeedMatrix[4]) / DrawFunctions.cameraSpeedMatrix[5];
					// don't let it round down to zero
					if (diff == 0)
					{
						diff = 1;
					}
					this.scroll_y += diff;
				}
			}

			// Java's % keeps the sign, so negative results are shifted up by one content size;
			// with content_height 300, scroll_y -20 becomes 280.
			if ((this.flags & BOX_FLAG_SCROLL_WRAP) == BOX_FLAG_SCROLL_WRAP)
			{
				this.scroll_x %= this.content_width;
				this.scroll_y %= this.content_height;
				if (this.scroll_x < 0)
				{
					this.scroll_x += this.content_width;
				}
				if (this.scroll_y < 0)
				{
					this.scroll_y += this.content_height;
				}
			}
			else if ((this.flags & BOX_FLAG_NO_WORD_WRAP) == BOX_FLAG_NO_WORD_WRAP)
			{
				if (this.scroll_x > this.content_width)
				{
					this.scroll_x = -this.content_width;
				}
			}
			else
			{
				// Otherwise positions stay between 0 and how far the content overflows the box.
				this.scroll_x = Util.clip(this.scroll_x, 0, this.content_width - this.width);
				this.scroll_y = Util.clip(this.scroll_y, 0, this.content_height - this.height);

				// When fast scrolling hits either end, the target is moved to that end so the
				// easing stops pushing past it.
				if (scrollingStyle == BOX_FAST_SCROLL)
				{
					if (this.scroll_y <= 0)
					{
						scroll_to_y = 0;
					}

					if (this.scroll_y >= this.content_height - this.height)
					{
						scroll_to_y = this.content_height - this.height;
					}
				}
			}
		}

		// The current clip is saved so it can be restored after drawing.
		final int cx = g.getClipX();
		int cy = g.getClipY();
		final int saved_cy = cy;
		final int ch = g.getClipHeight();
		final int cw = g.getClipWidth();

		// When the box starts above the screen, using y as the clip top keeps box_y at the box's
		// real top instead of pushing content down to the clip edge.
		if (y < 0)
		{
			cy = y;
		}

		// The drawing area is the box intersected with the current clip; box_w is limited to what
		// remains of the clip to the right of x.
		final int box_x = Math.max(cx, x);
		final int box_y = Math.max(cy, y);
		final int box_w = Math.min(cx - x + cw, width);
		final int box_h = Math.min(cy - y + ch, height);

		if (box_w > 0 && box_h > 0)
		{
			g.setClip(box_x, box_y, box_w, box_h);

			// Vertical layout is used whenever there is no horizontal speed; setting one switches
			// to the single-row text layout below.
			if (this.scroll_x_speed == 0)
			{
				// current_height is the y of the current element relative to the box top, starting
				// at minus scroll_y; window_end is where drawing can stop.
				int window_start = this.scroll_y;
				int window_end = window_start + this.height;
				int current_height = -window_start;
				// Half the arrow image width; centred and right-aligned items are moved left by it
				// when arrows are shown.
				int arrow_width = Gfx.getImageWidth(scroll_arrows) / 2;
				int arrow_height = Gfx.getImageHeight(scroll_arrows);

				for (int i = 0; i < this.content.size(); ++i)
				{
					Object element = this.content.elementAt(i);
					int element_data[] = (int[])this.content_data.elementAt(i);

					// Elements ending above the box top are skipped, but their heights still count
					// toward the position of later ones.
					if (element_data[CONTENT_DATA_HEIGHT] + current_height < 0)
					{
						// we haven't gotten to a visible element yet.
						current_height += element_data[CONTENT_DATA_HEIGHT];
						continue;
					}

					int draw_y = box_y + current_height;
					if (element instanceof String)
					{
						int alignment;
						int draw_x;

						// & 13 keeps only the horizontal anchor bits 1, 4 and 8.
						switch (element_data[CONTENT_DATA_ALIGNMENT] & 13)
						{
						case 1:
							// ALIGN HORIZONTAL CENTER (whic is the value "1")
							if (this.scroll_y <= 0 && height >= content_height - this.scroll_y)
							{
								draw_x = box_x + box_w / 2;
							}
							else
							{
								draw_x = box_x + box_w / 2 - arrow_width / 2 + 1;
							}

							alignment = Graphics.HCENTER | Graphics.TOP;
							break;

						case 8:
							// ALIGN HORIZONTAL RIGHT (which is the value "8")
							if (this.scroll_y <= 0 && height >= content_height - this.scroll_y)
							{
								draw_x = box_x + box_w;
							}
							else
							{
								draw_x = box_x + box_w - arrow_width;
							}

							alignment = Graphics.RIGHT | Graphics.TOP;
							break;

						default:
							// ALIGN HORIZONTAL LEFT (which is the value "4")
							draw_x = box_x;
							alignment = Graphics.LEFT | Graphics.TOP;
							break;
						}

						Gfx.drawString(
								g, 
								draw_x, 
								draw_y, 
								(String)element,
								element_data[CONTENT_DATA_TEXT_FONT],
								alignment,
								element_data[CONTENT_DATA_TEXT_STYLE],
								element_data[CONTENT_DATA_TEXT_COLOR_FG],
								element_data[CONTENT_DATA_TEXT_COLOR_BG]);
					}

					if (element instanceof Integer)
					{
						// images code
						int alignment;
						int draw_x;

						switch (element_data[CONTENT_DATA_ALIGNMENT] & 13)
						{
						case 1:
							// ALIGN HORIZONTAL CENTER (whic is the value "1")
							if (this.scroll_y <= 0 && height >= content_height - this.scroll_y)
							{
								draw_x = box_x + box_w / 2;
							}
							else
							{
								draw_x = box_x + box_w / 2 - arrow_width / 2 + 1;
							}

							alignment = Graphics.HCENTER | Graphics.TOP;
							break;

						case 8:
							// ALIGN HORIZONTAL RIGHT (which is the value "8")
							if (this.scroll_y <= 0 && height >= content_height - this.scroll_y)
							{
								draw_x = box_x + box_w;
							}
							else
							{
								draw_x = box_x + box_w - arrow_width;
							}

							alignment = Graphics.RIGHT | Graphics.TOP;
							break;

						default:
							// ALIGN HORIZONTAL LEFT (which is the value "4")
							draw_x = box_x;
							alignment = Graphics.LEFT | Graphics.TOP;
							break;
						}

						final Integer image_id = (Integer)element;
						final int image_key = image_id.intValue();

						// image id in the upper, frame in the lower 16 bits
						final int img = image_key / 65536;
						final int frm = image_key & 0xffff;

						Gfx.drawImage(g,
								draw_x, 
								draw_y, 
								img,
								frm,
								alignment);
					}

					// Spacers only add their height to current_height further down.
					if (element instanceof Byte)
					{
						// spacers only take up vertical space
					}

					if (element instanceof SmartboxElementImageTextPair)
					{
						SmartboxElementImageTextPair pair_id = (SmartboxElementImageTextPair)element;
						short pair_image_id = pair_id.ImageID;
						short pair_frame_id = pair_id.frameID;
						String[] pair_text = pair_id.Text;

						// & 50 keeps the vertical anchor bits 2, 16 and 32 to place the picture
						// inside its row; with none set draw_y stays at the row top.
						switch (element_data[CONTENT_DATA_ALIGNMENT] & 50)
						{
						case 2: // VCENTER
							// For a 60-pixel row and a 40-pixel image the picture starts 30 - 20 =
							// 10 pixels below the row top.
							draw_y = box_y + current_height + element_data[CONTENT_DATA_HEIGHT] / 2;
							draw_y -= Gfx.getImageHeight(pair_image_id) / 2;
							break;
						case 16: // TOP
							draw_y = box_y + current_height;
							break;
						case 32: // BOTTOM
							draw_y = (box_y + current_height) + element_data[CONTENT_DATA_HEIGHT];
							draw_y -= Gfx.getImageHeight(pair_image_id);
							break;
						default:
							break;
						}
						final int draw_x = box_x;
						Gfx.drawImage(g, 
								draw_x,
								draw_y,
								pair_image_id,
								pair_frame_id,
								Graphics.LEFT | Graphics.TOP);

						switch (element_data[CONTENT_DATA_ALIGNMENT] & 50)
						{
						case 2: // VCENTER
							draw_y = (box_y + current_height) + element_data[CONTENT_DATA_HEIGHT] / 2;
							// Index 3 is used here for the font, which is the same slot as
							// CONTENT_DATA_IMAGETEXTPAIR_FONT, so the text block height matches
							// addImageTextSet.
							draw_y -= (pair_text.length * Gfx.getFontHeight(element_data[CONTENT_DATA_TEXT_FONT])) / 2;
							break;
						case 16: // TOP
							draw_y = box_y + current_height;
							break;
						case 32: // BOTTOM
							draw_y = (box_y + current_height) + element_data[CONTENT_DATA_HEIGHT];
							draw_y -= pair_text.length * Gfx.getFontHeight(element_data[CONTENT_DATA_TEXT_FONT]);
							break;
						default:
							break;
						}

						// Text starts after the picture's width plus the configured gap.
						int draw_x2 = box_x;
						draw_x2 += Gfx.getImageWidth(pair_image_id);
						draw_x2 += element_data[CONTENT_DATA_IMAGETEXTPAIR_SPACER];

						for (int e = 0; e < pair_text.length; ++e)
						{
							Gfx.drawString(
									g, 
									draw_x2,
									draw_y,
									pair_text[e],
									element_data[CONTENT_DATA_IMAGETEXTPAIR_FONT],
									Graphics.LEFT | Graphics.TOP,
									element_data[CONTENT_DATA_IMAGETEXTPAIR_STYLE],
									element_data[CONTENT_DATA_IMAGETEXTPAIR_COLOR_FG],
									element_data[CONTENT_DATA_IMAGETEXTPAIR_COLOR_BG]);

							draw_y += Gfx.getFontHeight(element_data[CONTENT_DATA_IMAGETEXTPAIR_FONT]);
						}
					}

					if (element instanceof SmartboxElementDoubleImageNumberPair)
					{
						final SmartboxElementDoubleImageNumberPair pair_id = (SmartboxElementDoubleImageNumberPair)element;

						short left_image_id = pair_id.leftImageID;
						short left_frame_id = pair_id.leftFrameID;
						short left_value = pair_id.leftValue;

						short right_image_id = pair_id.rightImageID;
						short right_frame_id = pair_id.rightFrameID;
						short right_value = pair_id.rightValue;

						int draw_x = box_x;
						draw_y = box_y + current_height;

						// The right pair moves to half the box width only when the left pair was
						// drawn, so a lone right pair sits at the left edge.
						if (left_value > 0)
						{
							Gfx.drawImage(g,
									draw_x, 
									draw_y, 
									left_image_id,
									left_frame_id,
									Graphics.LEFT | Graphics.TOP);

							// The number is drawn half of Config.SCALE right of its image, at the
							// row's vertical middle.
							Gfx.drawNumber(
									g, 
									draw_x + Gfx.getImageWidth(left_image_id) + Config.SCALE / 2,
									draw_y + element_data[CONTENT_DATA_HEIGHT] / 2,
									left_value,
									6,
									62);

							draw_x += box_w / 2;
						}

						if (right_value > 0)
						{
							Gfx.drawImage(g,
									draw_x, 
									draw_y, 
									right_image_id,
									right_frame_id,
									Graphics.LEFT | Graphics.TOP);

							Gfx.drawNumber(
									g, 
									draw_x + Gfx.getImageWidth(right_image_id) + Config.SCALE / 2,
									draw_y + element_data[CONTENT_DATA_HEIGHT] / 2,
									right_value,
									6,
									62);
						}
					}

					if (element instanceof SmartboxElementIconBarPair)
					{
						final SmartboxElementIconBarPair pair_id = (SmartboxElementIconBarPair)element;
						final short icon_image_id = pair_id.ImageID;
						final short icon_frame_id = pair_id.frameID;
						final int bar_image_id = pair_id.barImage;
						final int fillColor = pair_id.fillColor;
						final int fill_percent = pair_id.fillPercentage;

						// The bar fills whatever width the icon leaves.
						int remainingWidth = box_w;
						int fillx = 0;
						int fillwidth = 0;
						int filly = 0;
						int fillheight = 0;
						int draw_x = box_x;
						draw_y = box_y + current_height;

						if (icon_image_id > 0)
						{
							Gfx.drawImage(
									g,
									draw_x, 
									draw_y + element_data[CONTENT_DATA_HEIGHT] / 2, 
									icon_image_id,
									icon_frame_id,
									Graphics.VCENTER | Graphics.LEFT);
							draw_x += Gfx.getImageWidth(icon_image_id);
							remainingWidth -= Gfx.getImageWidth(icon_image_id);
						}

						Gfx.drawTiledBarX(
								g, 
								draw_x, 
								draw_y + element_data[CONTENT_DATA_HEIGHT] / 2 - Gfx.getImageHeight(bar_image_id) / 2, 
								remainingWidth,
								bar_image_id);

						// Only bar image 322 gets an inner inset and fill size; for any other bar
						// fillwidth and fillheight stay 0 and no fill shows. With SCALE 2 the
						// inset is 2 pixels each side.
						switch (bar_image_id)
						{
						case 322:
							fillx = 2 * Config.SCALE / 2;
							filly = 2 * Config.SCALE / 2;
							fillwidth = remainingWidth - fillx * 2;
							fillheight = Gfx.getImageHeight(bar_image_id) - filly * 2;
							break;

						default:
							break;
						}

						g.setColor(2865664);
						// Fill width is proportional: an inner width of 180 at 25 percent gives 45
						// pixels.
						g.fillRect(
								draw_x + fillx, 
								draw_y + element_data[CONTENT_DATA_HEIGHT] / 2 - Gfx.getImageHeight(bar_image_id) / 2 + filly,
								fillwidth * fill_percent / 100, 
								fillheight);

						g.setColor(6999628);
						// Top and bottom edge lines drawn over the fill in other colours, ending
						// at the fill's last pixel.
						g.drawLine(
								draw_x + fillx, 
								draw_y + element_data[CONTENT_DATA_HEIGHT] / 2 - Gfx.getImageHeight(bar_image_id) / 2 + filly,
								draw_x + fillx - 1 + fillwidth * fill_percent / 100, 
								draw_y + element_data[CONTENT_DATA_HEIGHT] / 2 - Gfx.getImageHeight(bar_image_id) / 2 + filly);

						g.setColor(1999360);
						g.drawLine(
								draw_x + fillx, 
								draw_y + element_data[CONTENT_DATA_HEIGHT] / 2 - Gfx.getImageHeight(bar_image_id) / 2 + filly + fillheight - 1,
								draw_x + fillx - 1 + fillwidth * fill_percent / 100, 
								draw_y + element_data[CONTENT_DATA_HEIGHT] / 2 - Gfx.getImageHeight(bar_image_id) / 2 + filly + fillheight - 1);

						Gfx.drawNumber(
								g, 
								draw_x + fillx + fillwidth / 2 - Gfx.getImageWidth(65),
								draw_y + element_data[CONTENT_DATA_HEIGHT] / 2,
								fill_percent,
								3,
								62);

						// percent sign placed after the digits
						Gfx.drawImage(
								g, 
								draw_x + fillx + fillwidth / 2 + DrawFunctions.getDigits(fill_percent) * Gfx.getImageWidth(62) / 2 - Gfx.getImageWidth(65) / 2,
								draw_y + element_data[CONTENT_DATA_HEIGHT] / 2,
								65,
								4,
								Graphics.VCENTER | Graphics.LEFT);
					}

					if (element instanceof SmartboxElementEmployeeData)
					{
						final SmartboxElementEmployeeData pair_id = (SmartboxElementEmployeeData)element;
						final short slot = pair_id.slot;
						final int draw_x = box_x;
						draw_y = box_y + current_height;

						// The whole employee row is drawn by ListDrawFunctions from the row's
						// top-left.
						ListDrawFunctions.drawEmployeeListLayout(
								g, 
								slot,
								draw_x,
								draw_y,
								true,
								false);
					}

					if (element instanceof SmartboxElementJackpotSlider)
					{
						final int draw_x = box_x;
						draw_y = box_y + current_height;
						final SmartboxElementJackpotSlider js = (SmartboxElementJackpotSlider)element;

						js.draw(g, draw_x, draw_y);
					}

					// increase the vertical position
					current_height += element_data[CONTENT_DATA_HEIGHT];

					// we are at the end of the screen.  do not draw any more.
					if (current_height > window_end)
					{
						break;
					}
				}

				// scroll arrows
				if (this.scroll_arrows != 0)
				{
					// reset clip so that we can draw the scrollbar
					g.setClip(box_x, box_y, Gfx.canvasWidth, box_h);

					Pointer.setPointerBox(Pointer.POINTER_INFO_TEXT_BOX, box_x, box_y, box_w, box_h);
					Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, -1, -1, -1, 1);
					Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW, -1, -1, -1, 1);
					Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR, -1, -1, -1, 1);
					Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_SELECTOR, -1, -1, -1, 1);

					if (this.height < this.content_height)
					{
						Gfx.drawImage(g, box_x + scrollbar_x_offset, box_y + arrow_height, this.scroll_arrows, 5, Graphics.BOTTOM | Graphics.HCENTER);
						Gfx.drawImage(g, box_x + scrollbar_x_offset, box_y + box_h - arrow_height + arrow_height, this.scroll_arrows, 6, Graphics.BOTTOM | Graphics.HCENTER);

						Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_UP_ARROW, scrollbar_x_offset + box_x - Gfx.getImageWidth(this.scroll_arrows) / 2, box_y,
								Gfx.getImageWidth(this.scroll_arrows), Gfx.getImageHeight(this.scroll_arrows));
						Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_DOWN_ARROW,
								scrollbar_x_offset + box_x - Gfx.getImageWidth(this.scroll_arrows) / 2, box_y + box_h - arrow_height, Gfx.getImageWidth(this.scroll_arrows),
								Gfx.getImageHeight(this.scroll_arrows));

						if (this.content_height > 0)
						{
							int scrollBarWidth = (9 * Config.SCALE) / 4;
							// Slider size is proportional to the visible share: height 200, arrows
							// 20 and content 400 give a 160 track, an 80 slider and 80 free;
							// scroll_y 100 of the maximum 200 puts it 40 down.
							int scrollBarHeight = ((this.height - arrow_height * 2) * this.height / this.content_height);
							int scrollBarRemainingHeight = this.height - arrow_height * 2 - scrollBarHeight;
							// content_height - height is positive here because this branch needs
							// height < content_height.
							int scrollBarY = this.scroll_y * scrollBarRemainingHeight / (this.content_height - this.height);

							// draw slider
							Drawable d = ListDrawFunctions.getScrollbar();

							int left = scrollbar_x_offset + box_x - scrollBarWidth / 2;
							int top = box_y + arrow_height + scrollBarY;
							int right = left + scrollBarWidth;
							int bottom = top + scrollBarHeight;
							d.setBounds(left, top, right, bottom);
							d.draw(g.getCanvas());

							Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR, scrollbar_x_offset + box_x, box_y + arrow_height, Gfx.getImageWidth(this.scroll_arrows),
									box_h - arrow_height * 2);
							Pointer.setPointerBox(Pointer.POINTER_VERTICAL_SCROLL_BAR_SELECTOR, scrollbar_x_offset + box_x, box_y + arrow_height + scrollBarY, Gfx.getImageWidth(this.scroll_arrows),
									scrollBarHeight);
						}
					}
				}
			}
			else
			{
				// Horizontal layout walks the content along x with the same skip and stop logic;
				// only String elements are drawn, other kinds just advance by their width.
				int window_start = this.scroll_x;
				int window_end = window_start + this.width;
				int current_width = -window_start;

				for (int i = 0; i < this.content.size(); ++i)
				{
					Object element = this.content.elementAt(i);
					int element_data[] = (int[])this.content_data.elementAt(i);

					if (element_data[CONTENT_DATA_WIDTH] + current_width < 0)
					{
						// we haven't gotten to a visible element yet.
						current_width += element_data[CONTENT_DATA_WIDTH];
						continue;
					}

					int element_type = element_data[CONTENT_DATA_ALIGNMENT];
					final int element_x = box_x + current_width;
					final int draw_y = box_y;

					if (element instanceof String)
					{
						int alignment;
						int draw_x;

						switch (element_data[CONTENT_DATA_ALIGNMENT] & 13)
						{
						case 1:
							// ALIGN HORIZONTAL CENTER (whic is the value "1")
							draw_x = box_x + box_w / 2;
							alignment = Graphics.HCENTER | Graphics.TOP;
							break;

						case 8:
							// ALIGN HORIZONTAL RIGHT (which is the value "8")
							draw_x = box_x + box_w;
							alignment = Graphics.RIGHT | Graphics.TOP;
							break;

						default:
							// ALIGN HORIZONTAL LEFT (which is the value "4")
							draw_x = box_x;
							alignment = Graphics.LEFT | Graphics.TOP;
							break;
						}

						// When the strip is wider than the box, alignment is ignored and each
						// string is drawn at its running x so it scrolls.
						if (this.width < this.content_width)
						{
							draw_x = box_x + current_width;
							alignment = Graphics.LEFT | Graphics.TOP;
						}

						Gfx.drawString(
								g, 
								draw_x, 
								draw_y, 
								(String)element,
								element_data[CONTENT_DATA_TEXT_FONT],
								alignment,
								element_data[CONTENT_DATA_TEXT_STYLE],
								element_data[CONTENT_DATA_TEXT_COLOR_FG],
								element_data[CONTENT_DATA_TEXT_COLOR_BG]);
					}

					// increase the horizontal position
					current_width += element_data[CONTENT_DATA_WIDTH];

					// we are at the end of the screen.  do not draw any more.
					if (current_width > window_end)
					{
						break;
					}
				}
			}
			// Restores the caller's clip using the saved original y, not the adjusted cy.
			g.setClip(cx, saved_cy, cw, ch);
		}
	}

	/**
	 * Number of frames to wait before regular scrolling starts moving each axis.
	 */
	public void setScrollDelay(int xdelay, int ydelay)
	{
		this.scroll_x_delay = xdelay;
		this.scroll_y_delay = ydelay;
	}

	/**
	 * Pixels per frame in regular scrolling; any nonzero x speed makes paint use the horizontal
	 * layout.
	 */
	public void setScrollSpeed(int xspeed, int yspeed)
	{
		if (xspeed + 0 > 0)
		{
			this.scroll_x_speed = xspeed + 0;
		}
		else
		{
			this.scroll_x_speed = xspeed;
		}
		this.scroll_y_speed = yspeed;
	}

	private static final void logMessage(String string)
	{
	}

	/**
	 * Switches to fast scrolling and moves the target by ymod, allowing one step past either end;
	 * with content 400, height 200 and ymod 50 the target stays within -50 and 250, and paint
	 * snaps it back at the ends.
	 */
	public void scrollBoxToY(int ymod)
	{
		scrollingStyle = BOX_FAST_SCROLL;
		scroll_to_y += ymod;
		if (scroll_to_y > content_height - height + ymod)
		{
			scroll_to_y = content_height - height + ymod;
		}
		if (scroll_to_y < -Math.abs(ymod))
		{
			scroll_to_y = -Math.abs(ymod);
		}
	}

	public void setScrollbarOffset(int x)
	{
		this.scrollbar_x_offset = x;
	}

	/**
	 * Jumps immediately and goes back to regular scrolling; scroll_to_y is left as it was.
	 */
	public void setScrollPosition(int xpos, int ypos)
	{
		scroll_x = xpos;
		scroll_y = ypos;
		scrollingStyle = BOX_REGULAR_SCROLL;
	}

	/**
	 * With content 120, min 50 and max 100 the height becomes 100; with content 30 it becomes 50.
	 */
	public void snapHeight(int min, int max)
	{
		// we can't show more than is there
		this.height = Math.min(this.content_height, max);

		// we must show at least the minumum height
		this.height = Math.max(this.height, min);
	}

	public void setHeight(int h)
	{
		this.height = h;
	}

	public int getHeight()
	{
		return height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getFlags()
	{
		return this.flags;
	}

	/**
	 * Sum of all row heights added since construction or the last reinitialize.
	 */
	public int getContentHeight()
	{
		return this.content_height;
	}
}
