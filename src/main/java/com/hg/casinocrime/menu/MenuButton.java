/*
 * A Button that paints its own background so that an optional drawable from the src attribute can
 * sit at its right edge and make the button taller. The original background is taken from the view
 * at construction and cleared, and a selected-state gradient is loaded next to it. onMeasure keeps
 * the text height for the background, grows the view to fit src, and sets bounds so the background
 * stays vertically centred and stops half the src width before the right edge. onDraw paints the
 * background (the gradient when selected or focused under PSX controls), then the text, then src
 * on top.
 */
package com.hg.casinocrime.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

import com.hg.casinocrime.Main;
import com.hg.casinocrime.R;

/**
 * A custom Button class that shows an image on the right side of the button.
 * The image can stretch the button height.
 * 
 * Set the image resource using the src attribute.
 */
public class MenuButton extends Button {
	/**
	 * Right-hand image; null when there is no src attribute, when it holds no resource id, or when
	 * PSX controls are active.
	 */
	private Drawable src;

	/**
	 * The view's original background, drawn by onDraw instead of by View.
	 */
	private Drawable background;

	/**
	 * Gradient shown in place of background while selected or focused under PSX controls.
	 */
	private Drawable background2;

	private TextPaint p;

	/**
	 * Height measured before any growth for src; the background keeps this height.
	 */
	private int backgroundHeight;

	private StaticLayout text;

	public MenuButton(Context context) {
		super(context);
	}

	public MenuButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		parseAttributes(attrs);

		setFocusable(true);
		setClickable(true);
	}

	private void parseAttributes(AttributeSet attrs) {
		if (!Main.hasPSXControls()) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if (attrs.getAttributeName(i).equals("src")) {
					// A value that is not a resource reference yields the default 0, so no
					// drawable is loaded; only the first src attribute is read.
					int id = attrs.getAttributeResourceValue(i, 0);
					if (id != 0) {
						src = getResources().getDrawable(id);
					}
					break;
				}
			}

		}
		background = getBackground();
		// Clearing the view background stops View from painting it as well; this class draws it at
		// its own bounds.
		setBackgroundDrawable(null);
		background2 = getResources().getDrawable(
				R.drawable.gradient_menuitem_selected);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		final int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		backgroundHeight = height;
		// Growth only happens when the height is not fixed; for example, text height 40 with a 64
		// px src and 10 px top and bottom padding gives 84, and the 40 px background is placed at
		// top 22.
		if (heightMode != MeasureSpec.EXACTLY && src != null) {
			final int contentHeight = src.getIntrinsicHeight()
					+ getCompoundPaddingTop() + getCompoundPaddingBottom();
			if (height < contentHeight) {
				height = contentHeight;
				setMeasuredDimension(width, contentHeight);
			}
		}
		if (src != null && background != null) {
			int top = (height - backgroundHeight) / 2;
			// The background ends half the src width short of the right edge, so the image
			// overlaps its end.
			background.setBounds(0, top, width - src.getIntrinsicWidth() / 2,
					top + backgroundHeight);
			background2.setBounds(0, top, width - src.getIntrinsicWidth() / 2,
					top + backgroundHeight);
			int left = getMeasuredWidth() - src.getIntrinsicWidth();
			// src is right-aligned at the top edge, not centred like the background.
			src.setBounds(left, 0, left + src.getIntrinsicWidth(), src
					.getIntrinsicHeight());
		}
		// Without an image the background spans the full width.
		if ((Main.hasPSXControls() || src == null) && background != null) {
			int top = (height - backgroundHeight) / 2;
			background.setBounds(0, top, width, top + backgroundHeight);
			background2.setBounds(0, top, width, top + backgroundHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (background != null) {
			if ((isSelected() || isFocused()) && Main.hasPSXControls()) {
				background2.draw(canvas);
			} else {
				background.draw(canvas);
			}
		}
		// The text is painted over the background and under src.
		super.onDraw(canvas);
		if (src != null) {
			src.draw(canvas);
		}
	}
}
