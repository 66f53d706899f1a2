package com.hg.j2me.lcdui.game;

/**
 * The MIDP 2.0 sprite transforms, as taken by {@link com.hg.j2me.lcdui.Graphics#drawRegion}.
 * The MIRROR variants flip the region about its vertical axis before the rotation; the ROT
 * angles turn it clockwise.
 */
public class Sprite {
    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_MIRROR_ROT270 = 4;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR_ROT90 = 7;
}
