/*
 * A TextView that paints a frame of a Gfx image at its left edge and shifts the text right to make
 * room for it. The image is chosen with the img attribute, which must name a static int field of
 * Images and is looked up by reflection; the frame comes from the frame attribute. onMeasure adds
 * left padding for the image and raises the height to the image height, storing the offset that
 * centres the text vertically. onDraw draws the image at the origin and then draws the text lower
 * by that offset.
 */
package com.hg.casinocrime.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.hg.casinocrime.conf.Images;
import com.hg.casinocrime.util.Gfx;
import com.hg.j2me.lcdui.Graphics;

public class ImageText extends TextView {

	/**
	 * Image constant resolved from the Images class; -1 when the attribute is missing or the
	 * lookup fails.
	 */
	int		imageID;

	int		frameID;

	/**
	 * Created in onMeasure, so onDraw relies on a measure pass having run first.
	 */
	Graphics	g;

	int		paddingTop;

	public ImageText(Context context) {
		super(context);
	}

	public ImageText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(attrs);
	}

	private void parseAttributes(AttributeSet attrs) {
		imageID = -1;
		frameID = 0;
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if (attrs.getAttributeName(i).equals("img")) {
				try {
					// getInt(null) works because the field is static; any lookup failure is logged
					// and leaves imageID at -1.
					imageID = Images.class.getField(
							attrs.getAttributeValue(i)).getInt(null);
				} catch (Exception e) {
					Log.e("ImageText", "Cannot find Image: "
							+ attrs.getAttributeValue(i));
					imageID = -1;
				}
			}
			if (attrs.getAttributeName(i).equals("frame")) {
				// A frame value that is not an integer falls back to frame 0.
				frameID = attrs.getAttributeIntValue(i, 0);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		g = new Graphics();
		if (imageID >= 0) {
			int padding = Gfx.getImageWidth(imageID) + 5;
			// The left padding reserves the image width plus 5 px; for example, a 32 px image
			// gives 37. The other sides keep their current compound padding.
			setPadding(padding, getCompoundPaddingTop(),
					getCompoundPaddingRight(), getCompoundPaddingBottom());
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, text measured at 20 px with a 30 px image gives paddingTop 5 and a height
		// of 30.
		if (getMeasuredHeight() < Gfx.getImageHeight(imageID)) {
			paddingTop = (Gfx.getImageHeight(imageID) - getMeasuredHeight()) / 2;
			setMeasuredDimension(getMeasuredWidth(), Gfx
					.getImageHeight(imageID));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		g.setCanvas(canvas);
		// The image is drawn before the translation, so only the text moves down by paddingTop.
		Gfx.drawImage(g, 0, 0, imageID, frameID);
		canvas.translate(0, paddingTop);
		super.onDraw(canvas);
	}
}
