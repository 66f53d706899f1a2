package com.hg.j2me.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.hg.j2me.lcdui.game.Sprite;

/**
 * A MIDP drawing context on an android.graphics.Canvas. One Graphics is bound to a new target with
 * {@link #setCanvas(android.graphics.Canvas)} for every frame, which gives it a fresh context as
 * MIDP does for paint(): the whole canvas as clip, black, opaque, the default font.
 *
 * Everything is drawn through the canvas's matrix as it stands at draw time (views may translate
 * the canvas between two calls), and the canvas's own matrix and clip are left as they were.
 */
public class Graphics {

    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private android.graphics.Canvas canvas;
    private int canvasWidth;
    private int canvasHeight;

    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    private int color;
    private int alpha;
    private Font font;

    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint();
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];

    public Graphics() {
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setFilterBitmap(false);
        matrixValues[8] = 1f;
    }

    /** Binds the target canvas and resets the context. */
    public void setCanvas(android.graphics.Canvas c) {
        canvas = c;
        canvasWidth = c.getWidth();
        canvasHeight = c.getHeight();
        clipX = 0;
        clipY = 0;
        clipWidth = canvasWidth;
        clipHeight = canvasHeight;
        alpha = 255;
        setColor(0);
        setFont(Font.getDefaultFont());
    }

    public android.graphics.Canvas getCanvas() {
        return canvas;
    }

    // --- state ---------------------------------------------------------------------------------

    /** 0xRRGGBB; the high byte is ignored. */
    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
        updatePaints();
    }

    public void setColor(int red, int green, int blue) {
        setColor(((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
    }

    /** Opacity 0..255 for everything drawn after it (not MIDP). */
    public void setAlpha(int alpha) {
        this.alpha = alpha & 0xFF;
        updatePaints();
    }

    private void updatePaints() {
        int argb = (alpha << 24) | color;
        fillPaint.setColor(argb);
        textPaint.setColor(argb);
        bitmapPaint.setAlpha(alpha);
    }

    public void setFont(Font font) {
        this.font = font;
        font.apply(textPaint);
    }

    /** This layer has no translate(), so the origin never moves. */
    public int getTranslateX() {
        return 0;
    }

    public int getTranslateY() {
        return 0;
    }

    /** Replaces the clip. */
    public void setClip(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    /** Intersects the clip with the rectangle. */
    public void clipRect(int x, int y, int width, int height) {
        int left = Math.max(clipX, x);
        int top = Math.max(clipY, y);
        int right = Math.min(clipX + clipWidth, x + width);
        int bottom = Math.min(clipY + clipHeight, y + height);
        clipX = left;
        clipY = top;
        clipWidth = Math.max(0, right - left);
        clipHeight = Math.max(0, bottom - top);
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    /**
     * Sets the clip on the canvas for a drawing that cannot be cut by arithmetic, unless the clip
     * is the whole canvas. Returns the count to give to {@link #endClip(int)}.
     */
    private int beginClip() {
        if (clipX <= 0 && clipY <= 0 && clipX + clipWidth >= canvasWidth && clipY + clipHeight >= canvasHeight) {
            return -1;
        }
        int count = canvas.save();
        canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
        return count;
    }

    private void endClip(int count) {
        if (count >= 0) {
            canvas.restoreToCount(count);
        }
    }

    // --- shapes --------------------------------------------------------------------------------

    /** Fills width x height pixels; nothing when either is 0 or less. */
    public void fillRect(int x, int y, int width, int height) {
        int left = Math.max(x, clipX);
        int top = Math.max(y, clipY);
        int right = Math.min(x + width, clipX + clipWidth);
        int bottom = Math.min(y + height, clipY + clipHeight);
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.drawRect(left, top, right, bottom, fillPaint);
    }

    /** The outline covers (width + 1) x (height + 1) pixels, as in MIDP. */
    public void drawRect(int x, int y, int width, int height) {
        if (width < 0 || height < 0) {
            return;
        }
        fillRect(x, y, width + 1, 1);
        fillRect(x, y + height, width + 1, 1);
        fillRect(x, y + 1, 1, height - 1);
        fillRect(x + width, y + 1, 1, height - 1);
    }

    /** Both end points are drawn. */
    public void drawLine(int x1, int y1, int x2, int y2) {
        if (x1 == x2 || y1 == y2) {
            fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
            return;
        }
        int count = beginClip();
        canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, fillPaint);
        canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, fillPaint);
        endClip(count);
    }

    // --- text ----------------------------------------------------------------------------------

    public void drawString(String str, int x, int y, int anchor) {
        if ((anchor & HCENTER) != 0) {
            x -= font.stringWidth(str) / 2;
        } else if ((anchor & RIGHT) != 0) {
            x -= font.stringWidth(str);
        }
        int baseline;
        if ((anchor & BOTTOM) != 0) {
            baseline = y - font.descent;
        } else if ((anchor & BASELINE) != 0) {
            baseline = y;
        } else {
            baseline = y - font.ascent;
        }
        int count = beginClip();
        canvas.drawText(str, x, baseline, textPaint);
        endClip(count);
    }

    public void drawChar(char character, int x, int y, int anchor) {
        drawString(String.valueOf(character), x, y, anchor);
    }

    // --- images --------------------------------------------------------------------------------

    private static int anchorX(int anchor, int width) {
        if ((anchor & HCENTER) != 0) {
            return width / 2;
        }
        if ((anchor & RIGHT) != 0) {
            return width;
        }
        return 0;
    }

    private static int anchorY(int anchor, int height) {
        if ((anchor & VCENTER) != 0) {
            return height / 2;
        }
        if ((anchor & BOTTOM) != 0) {
            return height;
        }
        return 0;
    }

    /** Anchor 0 counts as TOP | LEFT. */
    public void drawImage(Image img, int x, int y, int anchor) {
        Bitmap bitmap = img.getData();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        blit(bitmap, 0, 0, width, height, x - anchorX(anchor, width), y - anchorY(anchor, height));
    }

    /**
     * Draws the source pixels (sx0, sy0)..(sx1, sy1) untransformed with their top left at (x, y),
     * cut to the clip.
     */
    private void blit(Bitmap bitmap, int sx0, int sy0, int sx1, int sy1, int x, int y) {
        int left = Math.max(x, clipX);
        int top = Math.max(y, clipY);
        int right = Math.min(x + sx1 - sx0, clipX + clipWidth);
        int bottom = Math.min(y + sy1 - sy0, clipY + clipHeight);
        if (right <= left || bottom <= top) {
            return;
        }
        srcRect.set(sx0 + left - x, sy0 + top - y, sx0 + right - x, sy0 + bottom - y);
        dstRect.set(left, top, right, bottom);
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
    }

    /**
     * Draws a region of the image with a Sprite transform, anchoring the transformed box (for the
     * 90 and 270 degree turns it is height x width). A transform outside 0..7 draws untransformed,
     * and a region reaching past the image is cut to it.
     */
    public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
            int xDest, int yDest, int anchor) {
        Bitmap bitmap = src.getData();
        int sx0 = Math.max(xSrc, 0);
        int sy0 = Math.max(ySrc, 0);
        int sx1 = Math.min(xSrc + width, bitmap.getWidth());
        int sy1 = Math.min(ySrc + height, bitmap.getHeight());
        if (sx1 <= sx0 || sy1 <= sy0) {
            return;
        }
        if (transform < Sprite.TRANS_NONE || transform > Sprite.TRANS_MIRROR_ROT90) {
            transform = Sprite.TRANS_NONE;
        }
        boolean turned = transform >= Sprite.TRANS_MIRROR_ROT270;
        xDest -= anchorX(anchor, turned ? height : width);
        yDest -= anchorY(anchor, turned ? width : height);

        if (transform == Sprite.TRANS_NONE) {
            blit(bitmap, sx0, sy0, sx1, sy1, xDest + sx0 - xSrc, yDest + sy0 - ySrc);
            return;
        }

        // Maps a point (x, y) of the region to (a*x + b*y + c, d*x + e*y + f) in the drawn box.
        float a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
        switch (transform) {
        case Sprite.TRANS_MIRROR_ROT180: // (x, h - y)
            a = 1; e = -1; f = height;
            break;
        case Sprite.TRANS_MIRROR: // (w - x, y)
            a = -1; c = width; e = 1;
            break;
        case Sprite.TRANS_ROT180: // (w - x, h - y)
            a = -1; c = width; e = -1; f = height;
            break;
        case Sprite.TRANS_MIRROR_ROT270: // (y, x)
            b = 1; d = 1;
            break;
        case Sprite.TRANS_ROT90: // (h - y, x)
            b = -1; c = height; d = 1;
            break;
        case Sprite.TRANS_ROT270: // (y, w - x)
            b = 1; d = -1; f = width;
            break;
        case Sprite.TRANS_MIRROR_ROT90: // (h - y, w - x)
            b = -1; c = height; d = -1; f = width;
            break;
        }
        matrixValues[0] = a;
        matrixValues[1] = b;
        matrixValues[2] = c + xDest;
        matrixValues[3] = d;
        matrixValues[4] = e;
        matrixValues[5] = f + yDest;
        matrix.setValues(matrixValues);

        int count = canvas.save();
        canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
        canvas.concat(matrix);
        srcRect.set(sx0, sy0, sx1, sy1);
        dstRect.set(sx0 - xSrc, sy0 - ySrc, sx1 - xSrc, sy1 - ySrc);
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        canvas.restoreToCount(count);
    }
}
