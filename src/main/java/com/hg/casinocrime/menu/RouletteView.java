/*
 * An image view that fills a green rounded rectangle inset behind its drawable and blinks
 * highlight images over a 3x2 grid of cells. The highlight attribute is a bitmask: columns run in
 * the outer loop and rows in the inner one, so bit 1 is column 0 row 0, bit 2 is column 0 row 1,
 * bit 4 is column 1 row 0, and so on. onMeasure computes the rectangle from the drawable's
 * intrinsic size, and each onDraw scales Gfx image 41 to one cell. The overlays toggle every six
 * frames, and each draw invalidates the highlighted cells so drawing keeps going.
 */
package com.hg.casinocrime.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.util.Gfx;

public class RouletteView extends ImageView {

	private Paint	p = new Paint();

	private RectF	r = new RectF();

	/**
	 * Bitmask of blinking cells; only the lowest six bits are read.
	 */
	private int	highlight;

	/**
	 * Frame counter that drives the blinking; it is reset on every measure.
	 */
	private int	animationX;

	public RouletteView(Context context) {
		super(context);
	}

	public RouletteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(attrs);
	}

	public RouletteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void parseAttributes(AttributeSet attrs) {
		highlight = 0;
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if (attrs.getAttributeName(i).equals("highlight")) {
				// parseInt throws on a value that is not a number; only the first highlight
				// attribute is used.
				highlight = Integer.parseInt(attrs.getAttributeValue(i));
				break;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final Drawable d = getDrawable();
		final int imgWidth = d.getIntrinsicWidth();
		final int imgHeight = d.getIntrinsicHeight();
		final int imageX = (getMeasuredWidth() - imgWidth) / 2;
		final int imageY = (getMeasuredHeight() - imgHeight) / 2;
		// The rectangle is inset by 1 px on each side of the drawable's centred bounds.
		final float offset = 1.0f;
		r.left = imageX + offset;
		r.top = imageY + offset;
		r.right = imageX + imgWidth - offset;
		r.bottom = imageY + imgHeight - offset;
		p.setColor(0xFF255D3D);
		p.setStyle(Paint.Style.FILL);
		animationX = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Config.SCALE is used as the corner radius on both axes.
		canvas.drawRoundRect(r, Config.SCALE, Config.SCALE, p);
		int counter = 1;
		int width = (int) (r.width() / 3);
		int height = (int) (r.height() / 2);
		// Each cell is a third of the width and half the height, truncated to int; for example, a
		// 300x200 rectangle gives 100x100 cells. The scaled bitmap is made again on every draw.
		Bitmap img = Bitmap.createScaledBitmap(Gfx.images[41].getData(), width, height, true);

		// each bit of highlight marks one of the 3x2 fields as blinking
		for (int xx = 0; xx < 3; xx++) {
			final int sX = xx * img.getWidth();
			for (int yy = 0; yy < 2; yy++) {
				if ((highlight & counter) == counter) {
					final int sY = yy * img.getHeight();
					// Overlays are visible in frames 0 to 5 of each 12-frame cycle and hidden in
					// frames 6 to 11.
					if ((animationX % 12) < 6) {
						canvas.drawBitmap(img, r.left + sX, r.top + sY, null);
					}
					// Invalidation runs in the hidden phase too, so the cell is redrawn again and
					// the blinking continues.
					invalidate((int) (r.left + sX), (int) (r.top + sY), (int) (r.left + sX + img.getWidth()), (int) (r.top + sY + img.getHeight()));
				}
				counter *= 2;
			}
		}
		animationX++;
		// The drawable is painted last, above the rectangle and the overlays.
		super.onDraw(canvas);
	}
}
