package com.hg.j2me.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hg.casinocrime.Main;
import com.hg.j2me.J2MEActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * A MIDP image backed by a Bitmap. Images decoded from resources or assets are immutable; those
 * made by {@link #createImage(int, int)} are mutable and drawn into through {@link #getGraphics()}.
 */
public class Image {

    private final Bitmap bitmap;

    private Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The game activity while there is one (its resources carry the game's density), otherwise the
     * host activity.
     */
    private static Context context() {
        J2MEActivity activity = J2MEActivity.getInstance();
        if (activity != null) {
            return activity;
        }
        return Main.getInstance();
    }

    private static BitmapFactory.Options options() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    /** Decodes a drawable resource. Throws when the id names no decodable image (0 included). */
    public static Image createImage(int resourceId) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(context().getResources(), resourceId, options());
        if (bitmap == null) {
            throw new IOException("cannot decode image resource 0x" + Integer.toHexString(resourceId));
        }
        return new Image(bitmap);
    }

    /** Reads an image from the assets; "/s1.png" is the asset "s1.png". Throws when there is none. */
    public static Image createImage(String name) throws IOException {
        String path = name.startsWith("/") ? name.substring(1) : name;
        InputStream in = context().getAssets().open(path);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options());
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("cannot decode image " + name);
        }
        return new Image(bitmap);
    }

    /** A mutable image, white as in MIDP. */
    public static Image createImage(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        return new Image(bitmap);
    }

    /**
     * A new Graphics that draws into this image, with the whole image as its clip. As in MIDP, an
     * immutable image has none: Android's Canvas throws IllegalStateException for its Bitmap.
     */
    public Graphics getGraphics() {
        Graphics g = new Graphics();
        g.setCanvas(new android.graphics.Canvas(bitmap));
        return g;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    /** Copies ARGB pixels, with the arguments of MIDP's getRGB (and Bitmap.getPixels). */
    public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
        bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
    }

    /** The backing Bitmap. */
    public Bitmap getData() {
        return bitmap;
    }
}
