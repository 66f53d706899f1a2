package com.hg.j2me.lcdui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.j2me.J2MEActivity;

import java.util.HashMap;

/**
 * A MIDP font: a typeface, style and pixel size, measured with its own Paint. Graphics draws text
 * with the same typeface and size, so the widths and the height given here match what is drawn.
 */
public class Font {

    private static final int FACE_SYSTEM = 0;
    private static final int FACE_MONOSPACE = 32;
    private static final int STYLE_PLAIN = 0;
    private static final int STYLE_BOLD = 1;
    private static final int STYLE_ITALIC = 2;
    private static final int STYLE_UNDERLINED = 4;
    private static final int SIZE_MEDIUM = 0;
    private static final int SIZE_SMALL = 8;

    // Text sizes in dp for small, medium and large.
    private static final float SIZE_SMALL_DP = 12f;
    private static final float SIZE_MEDIUM_DP = 14f;
    private static final float SIZE_LARGE_DP = 18f;

    // Fonts are shared, one per density, face, style and size.
    private static final HashMap<Long, Font> fonts = new HashMap<Long, Font>();
    private static Font defaultFont;

    final Typeface typeface;
    final float textSize;
    final boolean underlined;
    // Ascent is negative: the baseline of text whose top is at y lies at y - ascent.
    final int ascent;
    final int descent;
    private final int density;
    // Fonts are measured from the loading, game and UI threads, so the Paint is used under its lock.
    private final Paint paint;
    private final char[] oneChar = new char[1];

    private Font(int face, int style, int size, int density) {
        Typeface base;
        if (face == FACE_SYSTEM) {
            base = Typeface.DEFAULT;
        } else if (face == FACE_MONOSPACE) {
            base = Typeface.MONOSPACE;
        } else {
            // proportional (64); the data table can also hold 96, which MIDP has no face for
            base = Typeface.SANS_SERIF;
        }
        int typefaceStyle = Typeface.NORMAL;
        if ((style & STYLE_BOLD) != 0) {
            typefaceStyle |= Typeface.BOLD;
        }
        if ((style & STYLE_ITALIC) != 0) {
            typefaceStyle |= Typeface.ITALIC;
        }
        float dp;
        if (size == SIZE_SMALL) {
            dp = SIZE_SMALL_DP;
        } else if (size == SIZE_MEDIUM) {
            dp = SIZE_MEDIUM_DP;
        } else {
            // large (16); the data table can also hold 24
            dp = SIZE_LARGE_DP;
        }
        typeface = Typeface.create(base, typefaceStyle);
        textSize = dp * density / 160f;
        underlined = (style & STYLE_UNDERLINED) != 0;
        this.density = density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        apply(paint);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        ascent = metrics.ascent;
        descent = metrics.descent;
    }

    /** The density the game draws at: the game activity's, or the system's when there is none. */
    private static int density() {
        J2MEActivity activity = J2MEActivity.getInstance();
        if (activity != null && activity.getDensity() > 0) {
            return activity.getDensity();
        }
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static Font getDefaultFont() {
        Font font = defaultFont;
        if (font == null || font.density != density()) {
            font = getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
            defaultFont = font;
        }
        return font;
    }

    public static synchronized Font getFont(int face, int style, int size) {
        int density = density();
        Long key = Long.valueOf(((long) density << 32) | ((face & 0xFF) << 16) | ((style & 0xFF) << 8) | (size & 0xFF));
        Font font = fonts.get(key);
        if (font == null) {
            font = new Font(face, style, size, density);
            fonts.put(key, font);
        }
        return font;
    }

    /** Sets this font's typeface, size and underline on a Paint. */
    void apply(Paint p) {
        p.setTypeface(typeface);
        p.setTextSize(textSize);
        p.setUnderlineText(underlined);
    }

    /** The line height: from the top of the highest glyph to the bottom of the lowest. */
    public int getHeight() {
        return descent - ascent;
    }

    public int charWidth(char ch) {
        synchronized (paint) {
            oneChar[0] = ch;
            return Math.round(paint.measureText(oneChar, 0, 1));
        }
    }

    public int stringWidth(String str) {
        synchronized (paint) {
            return Math.round(paint.measureText(str));
        }
    }
}
