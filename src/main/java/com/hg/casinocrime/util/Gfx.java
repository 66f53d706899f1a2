/*
 * Loads and draws the game's graphics from static tables that every caller shares.
 * readGraphicsTable parses one binary chunk resource into the color list, the fonts with their
 * offsets, the image table, the flat frame table and the animation rows. requestImage and
 * requestImageGroups mark rows in the image table. loadImages then creates each defined image that
 * is not yet loaded from its Android drawable id and sizes its grid cells. The drawing, text,
 * number and textbox methods only read these arrays, so readGraphicsTable must run before any
 * lookup and loadImages before images appear, and canvasWidth and canvasHeight must be set by the
 * caller for clearing, clipping and culling.
 */
package com.hg.casinocrime.util;

import com.hg.casinocrime.HG;
import com.hg.casinocrime.Main;
import com.hg.casinocrime.R;
import com.hg.casinocrime.conf.Config;
import com.hg.casinocrime.game.Game;
import com.hg.j2me.lcdui.Font;
import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.lcdui.Image;
import com.hg.j2me.lcdui.game.Sprite;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;

/**
 * Holds only static state and methods; the arrays below stay null until readGraphicsTable fills
 * them.
 */
public final class Gfx
{

	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------

	// resource types
	public static final int RESOURCE_FILE_VERSION_0501				= 0x0501;
	public static final int RESOURCE_FILE_TYPE_GT					= 0x4754;	// "GT" - standard graphics table file

	// chunks
	public static final int GT_CHUNK_ANIMATION_TABLE				= 0x414E;	// "AN" - animation table
	public static final int GT_CHUNK_COLOR_TABLE					= 0x434F;	// "CO" - color table
	public static final int GT_CHUNK_FONT_TABLE						= 0x464E;	// "FN" - font table
	public static final int GT_CHUNK_FRAME_TABLE					= 0x4654;	// "FT" - frame table
	public static final int GT_CHUNK_IMAGE_TABLE					= 0x4954;	// "IT" - image table
	public static final int GT_CHUNK_PALETTE_TABLE					= 0x504C;	// "PL" - palette table

	// animation table
	public static final int ANIMATION_NONE							= -1;
	public static final int ANIMATION_TABLE_IMAGE_ID				= 0;
	public static final int ANIMATION_TABLE_NEXT_ANIM				= 1;
	public static final int ANIMATION_TABLE_SEQUENCE_BEGIN			= 2;
	
	// frame table
	public static final int FRAME_PROPERTY_WIDTH					= 0;
	public static final int FRAME_PROPERTY_HEIGHT					= 1;
	public static final int FRAME_PROPERTY_FRAME_X					= 2;
	public static final int FRAME_PROPERTY_FRAME_Y					= 3;
	public static final int FRAME_PROPERTY_OFFSET_X					= 4;
	public static final int FRAME_PROPERTY_OFFSET_Y					= 5;
	public static final int FRAME_PROPERTY_TRANSFORM				= 6;
	public static final int FRAME_PROPERTY_COUNT					= 7;

	// animatable entity table
	public static final int ANIMATABLE_ANIMATION_ID					= 0;
	public static final int ANIMATABLE_ANIMATION_STEP				= 1;
	public static final int ANIMATABLE_IMAGE_OFFSET					= 2;
	public static final int ANIMATABLE_IMAGE_ID						= 3;
	public static final int ANIMATABLE_IMAGE_FRAME					= 4;
	public static final int ANIMATABLE_DATA_SIZE					= 5;

	// color paletting
	public static final int COLORIZER_PROC_PALETTE					= 0x0000;
	public static final int COLORIZER_PROC_GREYSCALE				= 0x1000;
	public static final int COLORIZER_PROC_INVERT					= 0x2000;
	public static final int COLORIZER_PROC_COLORFILTER				= 0x3000;

	private static final int COLORIZER_PALETTE_TYPE_MAPPING			= 1; // colors of original palette are mapped to alternative palette colors
	private static final int COLORIZER_PALETTE_TYPE_REPLACE			= 2; // colors of image or palette are replaced with alternative palette colors

	// general image table
	public static final int IMAGE_PROPERTY_WIDTH					= 0;
	public static final int IMAGE_PROPERTY_HEIGHT					= 1;
	public static final int IMAGE_PROPERTY_FRAMES_X					= 2;
	public static final int IMAGE_PROPERTY_FRAMES_Y					= 3;
	public static final int IMAGE_PROPERTY_ANCHOR					= 4;
	public static final int IMAGE_PROPERTY_OFFSET_X					= 5;
	public static final int IMAGE_PROPERTY_OFFSET_Y					= 6;
	public static final int IMAGE_PROPERTY_FLAGS					= 7;	// bits 0-3: file type, bits 8-15: flags
	public static final int IMAGE_PROPERTY_GROUPS					= 8;
	public static final int IMAGE_PROPERTY_REQUESTED				= 9;	// flag bit 0: requested by application, 1: requested by child
	public static final int IMAGE_PROPERTY_PARENT					= 10;
	public static final int IMAGE_PROPERTY_COLORIZER_PROC			= 11;
	public static final int IMAGE_PROPERTY_RESOURCE_ID				= 12;
	private static final int IMAGE_PROPERTY_COUNT					= 13;

	// file formats
	private static final int FILE_TYPE_PNG							= 0;
	private static final int FILE_TYPE_JPEG							= 1;
	private static final int FILE_TYPE_GIF							= 2;

	// image states
	private static final int IMAGE_FLAG_USE_COLORIZER				= 0x0100;
	private static final int IMAGE_FLAG_REFERENCE					= 0x0200;
	private static final int IMAGE_FLAG_USE_DRAWRGB					= 0x1000;

	// text styles
	public static final int TEXT_NO_STYLE							= 0;
	public static final int TEXT_STYLE_OUTLINED						= 1;
	public static final int TEXT_STYLE_SHADOW_SO					= 2;
	public static final int TEXT_STYLE_ETCHED						= 3;

	// font definition bits
	private static final int FONTDEF_MASK_FACE						= 0x60;
	private static final int FONTDEF_MASK_SIZE						= 0x18;
	private static final int FONTDEF_MASK_STYLE						= 0x07;

	// text boxes
	private static final int TEXTBOX_POSITION_X						= 0;
	private static final int TEXTBOX_POSITION_Y						= 1;
	private static final int TEXTBOX_WIDTH							= 2;
	private static final int TEXTBOX_HEIGHT							= 3;
	private static final int TEXTBOX_STRING_WIDTH					= 4;
	private static final int TEXTBOX_STRING_HEIGHT					= 5;
	private static final int TEXTBOX_SCROLL_OFFSET					= 6;
	private static final int TEXTBOX_SCROLL_SPEED					= 7;
	private static final int TEXTBOX_ALIGN							= 8;
	private static final int TEXTBOX_STYLE							= 9;
	private static final int TEXTBOX_COLOR_1						= 10;
	private static final int TEXTBOX_COLOR_2						= 11;
	private static final int TEXTBOX_DELAY							= 12;

	// font specific constants
	private static final String FONT_OFFSET_TEXT					= "Äg)";	// for font offset determination
	private static final int FONT_DRAW_OFFSET						= 7;

	// -------------------------------------------------------------------------
	// Static variables
	// -------------------------------------------------------------------------

	public static int canvasWidth									= 0;
	public static int canvasHeight									= 0;

	/**
	 * Color list from the color chunk; getColor indexes it without a bounds check.
	 */
	private static int[] colors										= null;

	private static Font[] fonts										= null;
	private static int[][] fontOffsets								= null;	// [fontID][0]: X-offset, [1]: Y-offset, [2]: height-offset, [3] letter height,
	/**
	 * Index of the font last applied by setFont, or -1 when the default font was applied.
	 */
	private static int currentFont									= -1;

	public static Image[] images									= null;
	/**
	 * Allocated in loadImages for the first image that yields variants and sized like images; row
	 * id holds that image's variants, and variant 0 also becomes images[id].
	 */
	private static Image[][] imagePermutations 						= null;
	private static int[][] imageRgbData								= null;
	/**
	 * One row of IMAGE_PROPERTY_COUNT ints per defined image id; ids the file leaves undefined
	 * keep a null row.
	 */
	private static int[][] imageTable								= null;

	/**
	 * Flat array with FRAME_PROPERTY_COUNT shorts per frame, so frame i starts at index i * 7.
	 */
	private static short[] frameTable								= null;
	/**
	 * One row per animation: the image id, the next animation id, then the frame ids in play
	 * order.
	 */
	private static short[][] animationTable							= null;
	
	private static int[][] palettes									= null;
	private static Sprite[] sprites									= null;
	
	// request type flags
	private static final short REQUEST_BY_APPLICATION 				= 1 << 0;	// the application has requested this image
	private static final short REQUEST_BY_CHILDREN					= 1 << 1;	// a child image that uses this image as reference has been requested

	// -------------------------------------------------------------------------
	// Public static interface
	// -------------------------------------------------------------------------

	public static void clearScreen( Graphics g, int color )
	{
		g.setColor( color );
		g.fillRect( 0, 0, canvasWidth, canvasHeight );
	}

	public static void resetClip( Graphics g )
	{
		// Replaces any clip with the full canvas; drawTextbox leaves its own clip set, so callers
		// can restore the full view with this.
		g.setClip( 0, 0, canvasWidth, canvasHeight );
	}

	public static void drawTiledBox( Graphics g, int x, int y, int boxW, int boxH, int imageId )
	{
		// 60 is 4 | 8 | 16 | 32, so all four borders are drawn, and a fill color of -1 fills the
		// inside with the center tile instead of a color.
		drawTiledBox(  g, x, y, boxW, boxH, imageId, 60, -1, false ); // all borders
	}

	// border bits: 4 = left, 8 = right, 16 = top, 32 = bottom
	// the image is a 3x3 tile sheet, frame ids are x | ( y << 4 )
	public static void drawTiledBox( Graphics g, int x, int y, int boxW, int boxH, int imageId, int borders, int fillColor, boolean borderSubtract )
	{
		// Each tile is one grid cell of the image, so the cell size sets both the border thickness
		// and the step between tiles.
		int frameW = getImageWidth( imageId );
		int frameH = getImageHeight( imageId );

		// With borderSubtract the given rectangle includes the frame: a 100 x 60 box with 8-pixel
		// tiles becomes an 84 x 44 inside that starts 8 pixels further in, so the border still
		// ends at the original edges.
		if ( borderSubtract )
		{
			boxW -= frameW * 2;
			boxH -= frameH * 2;
			x += frameW;
			y += frameH;
		}

		// inner bounds
		int innerTop 	= y;
		int innerLeft 	= x;
		int innerRight 	= x + boxW;
		int innerBottom	= y + boxH;

		// outer bounds
		int outerTop 	= y - frameH;
		int outerLeft 	= x - frameW;
		int outerRight	= x + frameW + boxW;
		int outerBottom	= y + frameH + boxH;

		int ox,
			oy; // draw offset x, y

		// current clip
		int clipX = g.getClipX(),
			clipY = g.getClipY(),
			clipW = g.getClipWidth(),
			clipR = clipX + clipW,
			clipH = g.getClipHeight(),
			clipB = clipY + clipH;

		//-------------------------------------------------------------------------------------------------------
		// left
		if ( ( borders & 4 ) != 0 )
		{
			// A corner is drawn only when both of its sides are requested; frame ids follow
			// createFrameId, so 0 is column 0, row 0 and 16 is column 0, row 1.
			if ( ( borders & 0x10 ) != 0 ) // TOP
			{
				drawImage( g, outerLeft, outerTop, imageId, 0 );
			}

			// left side
			//-----------
			g.clipRect( outerLeft, innerTop, frameW, boxH );
			ox = outerLeft;
			oy = innerTop;
			// The do-while always issues at least one draw, so a box of height 0 still draws one
			// tile, which the empty clip then hides.
			do
			{
				drawImage( g, ox, oy, imageId, 16 );
				oy += frameH;
			} while ( oy < innerBottom );
			g.setClip( clipX, clipY, clipW, clipH );

			if ( ( borders & 0x20 ) != 0 ) // BOTTOM
			{
				drawImage( g, outerLeft, innerBottom, imageId, 32 );
			}
		} // -----

		// top
		//-----
		if ( ( borders & 0x10 ) != 0 )
		{
			g.clipRect( innerLeft, outerTop, boxW, frameH );
			ox = innerLeft;
			oy = outerTop;
			do
			{
				drawImage( g, ox, oy, imageId, 1 );
				ox += frameW;
			} while ( ox < innerRight );
			g.setClip( clipX, clipY, clipW, clipH );
		}

		// center
		//--------
		if ( fillColor == -1 ) // fill image
		{
			// Tiles the inside column by column, resetting oy for each column so that every column
			// covers the full inner height.
			g.clipRect( innerLeft, innerTop, boxW, boxH );
			ox = innerLeft;
			do
			{
				oy = innerTop;
				do
				{
					drawImage( g, ox, oy, imageId, 17 );
					oy += frameH;
				} while ( oy < innerBottom );
				ox += frameW;
			} while ( ox < innerRight );
			g.setClip( clipX, clipY, clipW, clipH );
		}
		else // fill color
		{
			g.setColor( fillColor );
			g.fillRect( x, y, boxW, boxH );
		}

		// bottom
		//--------
		if ( ( borders & 0x20 ) != 0 )
		{
			g.clipRect( innerLeft, innerBottom, boxW, frameH );
			ox = innerLeft;
			oy = innerBottom;
			do
			{
				drawImage( g, ox, oy, imageId, 33 );
				ox += frameW;
			} while ( ox < innerRight );
			g.setClip( clipX, clipY, clipW, clipH );
		}

		// right
		//------
		if ( ( borders & 8 ) != 0 )
		{
			if ( ( borders & 0x10 ) != 0 ) // TOP
			{
				drawImage( g, innerRight, outerTop, imageId, 2 );
			}
			g.clipRect( innerRight, innerTop, frameW, boxH );
			ox = innerRight;
			oy = innerTop;

			do
			{
				drawImage( g, ox, oy, imageId, 18 );
				oy += frameH;
			} while ( oy < innerBottom );
			g.setClip( clipX, clipY, clipW, clipH );

			if ( ( borders & 0x20 ) != 0 ) // BOTTOM
			{
				drawImage( g, innerRight, innerBottom, imageId, 34 );
			} // -
		}
	}

	public static void drawTiledBarX( Graphics g, int x, int y, int width, int imageId )
	{
		final int fw = getImageWidth(imageId);
		int ix = x;
		// Draws the left cap at x, then middle cells every fw pixels while they start before xend,
		// then the right cap ending exactly at x + width; with width 50 and fw 16, the middle
		// cells go to x + 16 and x + 32 and the right cap at x + 34 overlaps the last one.
		final int xend = x + width - fw;
		drawImage(g, x, y, imageId, 0);
		for(ix = ix + fw; ix < xend; ix += fw) {
			drawImage(g, ix, y, imageId, 1);
		}
		drawImage(g, xend, y, imageId, 2);
	}

	/**
	 * Hatches the rectangle with 45-degree lines two pixels apart, each running down and to the
	 * left; the first loop starts its lines on the top edge and the second on the right edge, and
	 * any end point that would pass the bottom edge is slid back along its line to y2.
	 */
	public static final void drawRaster( final Graphics pObject, final int pX, final int pY, int pWidth, final int pHeight )
	{
		final int x2 = pX + pWidth, y2 = pY + pHeight;
		int px, py;
		int len;

		// Starting len at the width rounded up to even and stepping by 2 puts the top-edge starts
		// at even offsets; with width 4 the lines start at x + 2 and x + 0, and the last of these
		// is a single point.
		for ( len = pWidth + (pWidth & 1) ; (len -= 2) >= 0 ; )
		{
			px = pX;
			if ( (py = pY + len) > y2 )
			{
				px += py - y2;
				py = y2;
			}

			pObject.drawLine( pX + len, pY, px, py );
		}

		// The expression parses as (pWidth + pHeight) & 1, which keeps the right-edge starts on
		// the same lattice of even x + y: for width 4 and height 3, len starts at 4, so lines
		// start at y + 2 and y + 0 and end at (x + 3, y + 3) and (x + 1, y + 3).
		for ( len = pHeight + (pWidth + pHeight & 1) ; (len -= 2) >= 0 ; )
		{
			px = pX;
			if ( (py = pY + len + pWidth) > y2 )
			{
				px += py - y2;
				py = y2;
			}

			pObject.drawLine( pX + pWidth, pY + len, px, py );
		}
	}
	//-----------------------------------------------------------------------------

	public static final int getColor( int id )
	{
		// Indexes the color chunk's list directly, so an id outside the list throws.
		return colors[ id ]; 
	}

	public static final int toRGB( int r, int g, int b )
	{
		// Channels are shifted without masking, so each must lie from 0 to 255 or it spills into
		// its neighbour; no alpha byte is set.
		return ( ( r << 16 ) | ( g << 8 ) | b );
	}

	public static final int toGray( int color )
	{
		int r = ( color >> 16 ) & 0xFF;
		int g = ( color >> 8 ) & 0xFF;
		int b = ( color >> 0 ) & 0xFF;
		// The weights 76, 150 and 29 sum to 255 and the shift divides by 256, so pure white maps
		// to 254 per channel, giving 0xFEFEFE.
		int gray = (r * 76 + g * 150 + b * 29) >> 8;
		return toRGB( gray, gray, gray );
	}

	public final static int fadeColor( int c1, int c2, int percent )
	{
		return fadeColor( c1, c2, percent, 100 );
	}

	public final static int fadeColor( int c1, int c2, int value, int of )
	{
		final int r1 = ( c1 >> 16 ) & 0xff;
		final int g1 = ( c1 >>  8 ) & 0xff;
		final int b1 = ( c1 >>  0 ) & 0xff;

		final int r2 = ( c2 >> 16 ) & 0xff;
		final int g2 = ( c2 >>  8 ) & 0xff;
		final int b2 = ( c2 >>  0 ) & 0xff;

		// Each channel moves from c1 toward c2 by value / of, and integer division truncates
		// toward zero: red going from 255 to 0 at 50 of 100 gives 255 + (-12750 / 100) = 128.
		// value must stay within 0 to of, since toRGB does not clamp the result.
		return toRGB( r1 + (r2 - r1) * value / of, g1 + (g2 - g1) * value / of, b1 + (b2 - b1) * value / of );
	}

	public static Font getFont( int id )
	{
		// An id out of range, or a missing font table, falls back to the platform default font
		// instead of throwing.
		return ( ( fonts == null ) || ( id >= fonts.length ) || ( id < 0 ) ) ? Font.getDefaultFont() : fonts[ id ];
	}

	public static int getFont()
	{
		return currentFont;
	}

	public static void setFont( Graphics g, int id )
	{
		if ( ( fonts == null ) || ( id >= fonts.length ) || ( id < 0 ) )
		{
			// An invalid id is recorded as -1, so getFont() reports that the default font is
			// active.
			currentFont = -1;
			g.setFont( Font.getDefaultFont() );
		}
		else
		{
			currentFont = id;
			g.setFont( fonts[ id ] );
		}
	}

	public static int getStringWidth( String string, Font font )
	{
		int width = 0;
		// Sums the width of each character, starting from the end of the string; a null string
		// throws.
		for ( int i = string.length(); --i >= 0; )
		{
			width += font.charWidth( string.charAt( i ) );
		}

		return width;
	}

	public static int getFontHeight( int fontID )
	{
		// Custom fonts report the adjusted letter height from column 3 of fontOffsets, not
		// Font.getHeight, so every alignment uses the table value.
		return ( fonts == null ) || ( fontID >= fonts.length ) || ( fontID < 0 ) ? Font.getDefaultFont().getHeight() : fontOffsets[ fontID ][ 3 ];
	}

	private static void createFontOffsets()
	{
		for ( int i = 0, numFonts = fonts.length; i < numFonts; ++i )
		{
			// A letter height of -1 in the file means the font's own height is used; the height
			// offset is then added, so a 14-pixel font with an offset of -2 ends up at 12. This
			// must run only once per font chunk, because a second pass adds the offset again.
			if ( fontOffsets[ i ][ 3 ] == -1 )
			{
				fontOffsets[ i ][ 3 ] = fonts[ i ].getHeight();
			}

			fontOffsets[ i ][ 3 ] += fontOffsets[ i ][ 2 ];
		}

		System.gc();
	}

	// -------------------------------------------------------------------------
	// Graphics properties
	// -------------------------------------------------------------------------

	public static void readGraphicsTable( String file )
	{
		// A missing resource only logs a warning and leaves every table as it was.
		final InputStream stream = Util.getResourceAsStream( file );
		if ( stream == null )
		{
			HG.logWarning( "Config file not found: " + file );
		}
		else
		{
			try
			{
				final DataInputStream in = new DataInputStream( stream );
				// The header is two 16-bit big-endian values, type then version, as
				// DataInputStream reads them.
				final int resType = in.readShort();
				final int resVersion = in.readShort();
				if ( ( resType != RESOURCE_FILE_TYPE_GT ) && ( resVersion != RESOURCE_FILE_VERSION_0501 ) )
				{
					return;
				}

				// Chunks repeat as id, 16-bit length and body until an id of -1 (0xFFFF read as a
				// signed short) ends the file.
				for ( ; ; )
				{
					final int chunkID = in.readShort();

					if ( chunkID == -1 )
					{
						break;
					}

					// The length is used only to skip chunks; known chunks are parsed from their
					// own counts, so their body must match exactly, or the next chunk id is read
					// from the wrong place.
					final int length = in.readShort();
					switch ( chunkID )
					{
						case GT_CHUNK_COLOR_TABLE: // color table
						{
							final int numColors = in.readShort();
							// Each color is a 32-bit int; a second color chunk replaces the first
							// list.
							colors = new int[ numColors ];
							for ( int i = 0; i < numColors; ++i )
							{
								colors[ i ] = in.readInt();
							}

							break;
						}

						case GT_CHUNK_FONT_TABLE: // font table
						{
							final int[] dimensions = new int[ 2 ];
							final int numFonts = in.readShort();
							fonts = new Font[ numFonts ];
							dimensions[ 0 ] = numFonts;
							dimensions[ 1 ] = 4;
							// Builds an int[numFonts][4] for the four per-font offsets read below.
							fontOffsets = (int[][]) Array.newInstance( int.class, dimensions );
							for ( int i = 0; i < numFonts; ++i )
							{
								final int fontDef = in.readByte(); // binary font definition, see FONTDEF constants
								if ( fontDef == -1 )
								{
									fonts[ i ] = Font.getDefaultFont();
								}
								else
								{
									// The masked bits are passed unshifted, so the table byte must
									// already hold the J2ME face, style and size values at those
									// bit positions.
									fonts[ i ] = Font.getFont( fontDef & FONTDEF_MASK_FACE, fontDef & FONTDEF_MASK_STYLE, fontDef & FONTDEF_MASK_SIZE );
								}

								// The offsets are signed bytes, so each lies from -128 to 127.
								fontOffsets[ i ][ 0 ] = in.readByte(); // x-offset
								fontOffsets[ i ][ 1 ] = in.readByte(); // y-offset
								fontOffsets[ i ][ 2 ] = in.readByte(); // height-offset
								fontOffsets[ i ][ 3 ] = in.readByte(); // letter height
							}

							// Runs after all fonts have been read and turns column 3 into the
							// final letter height.
							createFontOffsets();

							break;
						}

						case GT_CHUNK_IMAGE_TABLE: // images table
						{
							final int count = in.readShort();
							// Six slots beyond the file's count are reserved for the fixed entries
							// that are added after the loop.
							imageTable = new int[count + 6][];
							images = new Image[count + 6];
							for ( int i = 0; i < count; ++i )
							{
								// A flag byte of -1 leaves the row null, so the id stays undefined
								// and both loading and group requests skip it.
								int flags = in.readByte();
								if ( flags == -1 ) // not defined by configuration
								{
									continue;
								}

								final int[] imageTableEntry = imageTable[i] = new int[ IMAGE_PROPERTY_COUNT ];
								// Moving the byte to bits 8 to 15 lines it up with the IMAGE_FLAG
								// masks and keeps bits 0 to 3 free for the file type.
								flags <<= 8;
								if ( ( flags & IMAGE_FLAG_REFERENCE ) != 0 ) // reference to another image?
								{
									// A reference row copies all 13 values of its parent, so the
									// parent must appear earlier in the file; the row's own flags
									// are then ORed in and the parent id is stored.
									final int parent = in.readShort();
									System.arraycopy( imageTable[ parent ], 0, imageTableEntry, 0, imageTableEntry.length );
									imageTableEntry[ IMAGE_PROPERTY_FLAGS ] |= flags; // add flags
									imageTableEntry[ IMAGE_PROPERTY_PARENT ] = parent;
								}
								else // no reference
								{
									final int type = in.readByte(); // file type
									// One byte holds the grid size: 0x32 means 3 columns and 2
									// rows, and each count is limited to 15.
									final int frames = in.readByte(); // number of frames (higher nibble: x, lower nibble: y)
									imageTableEntry[ IMAGE_PROPERTY_FLAGS ] = (short) ( type | flags );
									imageTableEntry[ IMAGE_PROPERTY_FRAMES_X ] = (short) ( ( frames >> 4 ) & 0xf );
									imageTableEntry[ IMAGE_PROPERTY_FRAMES_Y ] = (short) ( ( frames >> 0 ) & 0xf );
									imageTableEntry[ IMAGE_PROPERTY_ANCHOR ] = in.readByte();
									imageTableEntry[ IMAGE_PROPERTY_OFFSET_X ] = in.readShort();
									imageTableEntry[ IMAGE_PROPERTY_OFFSET_Y ] = in.readShort();
									imageTableEntry[ IMAGE_PROPERTY_GROUPS ] = in.readShort();
									String fileName = in.readUTF();
									// The stored file name is resolved to an Android drawable id;
									// getIdentifier returns 0 when no resource matches, which
									// triggers a second lookup with an img_ prefix.
									imageTableEntry[ IMAGE_PROPERTY_RESOURCE_ID ] = Main.getInstance().getResources().getIdentifier( fileName, "drawable", Main.getInstance().getPackageName() );
									if (imageTableEntry[ IMAGE_PROPERTY_RESOURCE_ID ] == 0)
									{
										imageTableEntry[ IMAGE_PROPERTY_RESOURCE_ID ] = Main.getInstance().getResources().getIdentifier( "img_" + fileName, "drawable", Main.getInstance().getPackageName() );
									}
									// In this branch the reference bit is clear, so only colorized
									// images read the extra parent id and colorizer byte.
									if ( ( flags & (IMAGE_FLAG_REFERENCE|IMAGE_FLAG_USE_COLORIZER) ) != 0 )
									{
										imageTableEntry[ IMAGE_PROPERTY_PARENT ] = in.readShort(); // referenced image
										imageTableEntry[ IMAGE_PROPERTY_COLORIZER_PROC ] = in.readByte(); // palette index
									}
								}
							}
							// The fixed entries at ids 328 to 333 get single-cell images with no
							// offsets and group 32, and they overwrite whatever the file defined
							// at those ids; because the array has count + 6 slots, they fit only
							// when the file's count is at least 328.
							int[] imageTableEntry = imageTable[330] = new int[ IMAGE_PROPERTY_COUNT ];
							imageTableEntry[ IMAGE_PROPERTY_RESOURCE_ID ] = R.drawable.psx_square;
							imageTableEntry[ IMAGE_PROPERTY_FLAGS ] = 0;
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_X ] = (short)1; 
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_Y ] = (short)1;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_X ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_Y ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_ANCHOR ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_GROUPS ] = (short)32;
							imageTableEntry = imageTable[328] = new int[ IMAGE_PROPERTY_COUNT ];
							imageTableEntry[ IMAGE_PROPERTY_RESOURCE_ID ] = R.drawable.psx_o;
							imageTableEntry[ IMAGE_PROPERTY_FLAGS ] = 0;
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_X ] = (short)1; 
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_Y ] = (short)1;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_X ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_Y ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_ANCHOR ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_GROUPS ] = (short)32;
							imageTableEntry = imageTable[329] = new int[ IMAGE_PROPERTY_COUNT ];
							imageTableEntry[ IMAGE_PROPERTY_RESOURCE_ID ] = R.drawable.psx_x;
							imageTableEntry[ IMAGE_PROPERTY_FLAGS ] = 0;
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_X ] = (short)1; 
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_Y ] = (short)1;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_X ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_Y ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_ANCHOR ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_GROUPS ] = (short)32;
							imageTableEntry = imageTable[331] = new int[ IMAGE_PROPERTY_COUNT ];
							imageTableEntry[ IMAGE_PROPERTY_RESOURCE_ID ] = R.drawable.psx_triangle;
							imageTableEntry[ IMAGE_PROPERTY_FLAGS ] = 0;
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_X ] = (short)1; 
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_Y ] = (short)1;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_X ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_Y ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_ANCHOR ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_GROUPS ] = (short)32;
							imageTableEntry = imageTable[332] = new int[ IMAGE_PROPERTY_COUNT ];
							imageTableEntry[ IMAGE_PROPERTY_RESOURCE_ID ] = R.drawable.psx_l;
							imageTableEntry[ IMAGE_PROPERTY_FLAGS ] = 0;
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_X ] = (short)1; 
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_Y ] = (short)1;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_X ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_Y ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_ANCHOR ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_GROUPS ] = (short)32;
							imageTableEntry = imageTable[333] = new int[ IMAGE_PROPERTY_COUNT ];
							imageTableEntry[ IMAGE_PROPERTY_RESOURCE_ID ] = R.drawable.psx_r;
							imageTableEntry[ IMAGE_PROPERTY_FLAGS ] = 0;
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_X ] = (short)1; 
							imageTableEntry[ IMAGE_PROPERTY_FRAMES_Y ] = (short)1;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_X ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_OFFSET_Y ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_ANCHOR ] = (short)0;
							imageTableEntry[ IMAGE_PROPERTY_GROUPS ] = (short)32;
							break;
						}

						case GT_CHUNK_FRAME_TABLE: // frame table
						{
							final int count = in.readShort();
							// The frame table is flat, seven shorts per frame, and is filled in
							// property-index order regardless of the field order in the file.
							frameTable = new short[ count * FRAME_PROPERTY_COUNT ];
							for ( int i = 0; i < count; ++i )
							{
								final int ftIndex = i * FRAME_PROPERTY_COUNT;
								// The constant 8 selects the byte-wide layout: x, y, width and
								// height are unsigned (0 to 255), while the offsets and transform
								// are signed.
								switch( 8 ) // bits per number in frame table
								{
									case 8:
									{
										frameTable[ ftIndex + FRAME_PROPERTY_FRAME_X ] = (short) in.readUnsignedByte();
										frameTable[ ftIndex + FRAME_PROPERTY_FRAME_Y ] = (short) in.readUnsignedByte();
										frameTable[ ftIndex + FRAME_PROPERTY_WIDTH ] = (short) in.readUnsignedByte();
										frameTable[ ftIndex + FRAME_PROPERTY_HEIGHT ] = (short) in.readUnsignedByte();
										frameTable[ ftIndex + FRAME_PROPERTY_OFFSET_X ] = (short) in.readByte();
										frameTable[ ftIndex + FRAME_PROPERTY_OFFSET_Y ] = (short) in.readByte();
										frameTable[ ftIndex + FRAME_PROPERTY_TRANSFORM ] = (short) in.readByte();
										break;
									}
									case 16:
									{
										frameTable[ ftIndex + FRAME_PROPERTY_FRAME_X ] = in.readShort();
										frameTable[ ftIndex + FRAME_PROPERTY_FRAME_Y ] = in.readShort();
										frameTable[ ftIndex + FRAME_PROPERTY_WIDTH ] = in.readShort();
										frameTable[ ftIndex + FRAME_PROPERTY_HEIGHT ] = in.readShort();
										frameTable[ ftIndex + FRAME_PROPERTY_OFFSET_X ] = in.readShort();
										frameTable[ ftIndex + FRAME_PROPERTY_OFFSET_Y ] = in.readShort();
										frameTable[ ftIndex + FRAME_PROPERTY_TRANSFORM ] = (short) in.readByte();
										break;
									}
								}
							}

							break;
						}

						case GT_CHUNK_PALETTE_TABLE: // palette table
						{
							// Palette data is skipped using the chunk length, so palettes is left
							// untouched here.
							in.skip( length );

							break;
						}

						case GT_CHUNK_ANIMATION_TABLE: // animation table
						{
							final int count = in.readShort();
							animationTable = new short[ count ][];
							for ( int i = 0; i < count; ++i )
							{
								final int items = in.readShort();
								// Each row holds items + 2 shorts: the image id, the next
								// animation id, then the items frame ids.
								animationTable[ i ] = new short[ items + ANIMATION_TABLE_SEQUENCE_BEGIN ];
								for ( int j = 0; j < items + ANIMATION_TABLE_SEQUENCE_BEGIN; ++j )
								{
									animationTable[ i ][ j ] = in.readShort();
								}
							}

							break;
						}

						default: // unknown or not (yet) used chunk => skip
						{
							in.skip( length );
							break;
						}
					}
				}
			}
			catch ( Throwable e )
			{
				// Any read error, including reaching the end of the file before the -1 terminator,
				// goes to HG.handleError; the tables parsed up to that point stay in place.
				HG.handleError( e, "Gfx.readGraphicsTable()" );
			}
			finally
			{
				try
				{
					// Once the stream is open it is closed on every path, and any failure to close
					// is dropped.
					stream.close();
				}
				catch ( Throwable e )
				{
					// ignore
				}
			}
		}
	}

	public static void resetImageRequests()
	{
		// The mask 0xffff matches every image whose group mask has any of the low 16 bits set;
		// rows with group 0 stay untouched.
		requestImageGroups( 0xffff, false );
	}

	public static void requestImage( int id, boolean request )
	{
		if ( id < 0 )
		{
			return;
		}

		final int[] imageTableEntry = imageTable[ id ];
		if ( imageTableEntry != null )
		{
			final int flags = imageTableEntry[ IMAGE_PROPERTY_FLAGS ];

			// Requesting a reference or colorized image that is not loaded and has a different
			// parent marks the parent as needed by a child and drops the parent's loaded image, so
			// loadImages creates it again.
			if ( request && ( images[ id ] == null ) && ( ( flags & (IMAGE_FLAG_REFERENCE|IMAGE_FLAG_USE_COLORIZER) ) != 0 ) && ( imageTableEntry[ IMAGE_PROPERTY_PARENT ] != id ) )
			{
				// request parent image, we need this one
				final int parent = imageTableEntry[ IMAGE_PROPERTY_PARENT ];
				imageTable[ parent ][ IMAGE_PROPERTY_REQUESTED ] |= REQUEST_BY_CHILDREN;
				images[ parent ] = null;
			}

			// A request adds the application bit to the existing bits, while a release sets the
			// whole field to 0 and so clears the child bit too; a release does not free
			// images[id].
			imageTableEntry[ IMAGE_PROPERTY_REQUESTED ] = ( request ? imageTableEntry[ IMAGE_PROPERTY_REQUESTED ] | REQUEST_BY_APPLICATION : 0 );
		}
	}

	public static void requestImageGroups( int groups, boolean request )
	{
		// Walks the ids from last to first and skips undefined rows; an image is matched when its
		// group bits share any bit with groups.
		for ( int i = imageTable.length; --i >= 0; )
		{
			final int[] imageTableEntry = imageTable[ i ];
			if ( imageTableEntry == null )
			{
				continue;
			}

			if ( ( imageTableEntry[ IMAGE_PROPERTY_GROUPS ] & groups ) != 0 )
			{
				requestImage( i, request );
			}
		}
	}

	public static void loadImages( final boolean updateLoadingBar )
	{
		final int loadingStateBegin = 3;

		try
		{
			// Ids are handled in rising order, so a reference image finds its parent already
			// loaded only when the parent has a lower id or was loaded earlier.
			for ( int id = 0; id < imageTable.length; ++id )
			{
				int[] imageTableEntry = imageTable[ id ];
				if ( imageTableEntry == null )
				{
					continue; // not defined by configuration
				}

				final int flags = imageTableEntry[ IMAGE_PROPERTY_FLAGS ];
				final int request = imageTableEntry[ IMAGE_PROPERTY_REQUESTED ];

				// Every defined image that is not yet loaded is created here, whatever its request
				// bits say; images already loaded only advance the progress bar.
				if ( !isImageLoaded( id ) )
				{
					Image currentImage = null;

					try
					{
						// Plain images, and proxies that name themselves as parent, load from
						// their drawable resource id.
						if ( ( (flags & (IMAGE_FLAG_REFERENCE|IMAGE_FLAG_USE_COLORIZER)) == 0 ) || ( imageTableEntry[ IMAGE_PROPERTY_PARENT ] == id ) ) // no proxy image?
						{
							createImageFilename(id);
							currentImage = Image.createImage(imageTableEntry[IMAGE_PROPERTY_RESOURCE_ID]);
						}

						// reference
						//----------
						if ( ( flags & IMAGE_FLAG_REFERENCE ) != 0 ) // the image contains only a reference to another image?
						{
							// A reference shares its parent's Image object, and gets null if the
							// parent is not loaded yet.
							currentImage = images[ imageTableEntry[ IMAGE_PROPERTY_PARENT ] ];
						}

						// colorizing
						//-----------
						else if ( ( ( flags & IMAGE_FLAG_USE_COLORIZER ) != 0 ) && ( imageTableEntry[ IMAGE_PROPERTY_COLORIZER_PROC ] != -1 ) )
						{
							// A colorized image takes its parent's Image if the parent is loaded;
							// otherwise it creates one from the padded path built by
							// createImageFilename.
							int parentID = imageTableEntry[ IMAGE_PROPERTY_PARENT ];
							if ( images[parentID] == null )
							{
								currentImage = Image.createImage( createImageFilename(parentID) );
							}
							else
							{
								currentImage = images[parentID];	
							}
						}
					}
					catch ( Throwable e )
					{
						// Errors are reported per image, so the loop goes on with the next id.
						HG.handleError( e, "Gfx.loadImages()\nloading image #" + id );
					}
					
					if (currentImage != null)
					{
						// The cell size is the image size divided by the grid: a 96-pixel-wide
						// image with 3 columns gives 32. A grid count of 0 throws here, outside
						// the per-image catch, and the outer catch then ends the whole loop.
						imageTableEntry[ IMAGE_PROPERTY_WIDTH ] = (short) ( currentImage.getWidth() / getImageProperty( id, IMAGE_PROPERTY_FRAMES_X ) );
						imageTableEntry[ IMAGE_PROPERTY_HEIGHT ] = (short) ( currentImage.getHeight() / getImageProperty( id, IMAGE_PROPERTY_FRAMES_Y ) );
					}
					
					// Game.createImagePermutations may supply variants; when it returns any, they
					// are stored and variant 0 becomes images[id], after the cell size was already
					// taken from the original image.
					Image[] permutedImages = Game.createImagePermutations(id, currentImage);
					if ( permutedImages != null && permutedImages.length > 0)
					{
						if ( imagePermutations == null )
						{
							imagePermutations = new Image[images.length][];
						}
						imagePermutations[id] = permutedImages;
						currentImage =  permutedImages[0];
					}
					images[ id ] = currentImage; // set image, even if we encountered an exception(!)
				}

				if ( updateLoadingBar )
				{
					// Progress runs from 3 to just under 90: id 165 of 334 slots gives 3 + 14355 /
					// 334 = 45.
					HG.updateLoadingProgress( loadingStateBegin + id * 87 / images.length );
				}

			}
		}
		catch ( Throwable e )
		{
			HG.handleError( e, "Gfx.loadImages()" );
		}
	}
	
	/**
	 * Builds a three-digit, zero-padded path from the id, so 7 becomes /007 and 42 becomes /042,
	 * then adds .png or .jpg according to the file type in flags bits 0 to 3; GIF and other types
	 * get no extension.
	 */
	private static String createImageFilename(int id)
	{
		String fileName;
		if ( id < 10 )
		{
			fileName =  "/00" + id;
		}
		else if ( id < 100 )
		{
			fileName =  "/0" + id;
		}
		else 
		{
			fileName =  "/" + id;
		}

		switch ( imageTable[ id ][ IMAGE_PROPERTY_FLAGS ] & 0x0f )
		{
			case FILE_TYPE_PNG:
			{
				fileName += ".png";
				break;
			}

			case FILE_TYPE_JPEG:
			{
				fileName += ".jpg";
				break;
			}

			case FILE_TYPE_GIF:
			{
				break;
			}
		}
		return fileName;
		
	}

	public static int getImageCount()
	{
		// Counts array slots, which include undefined ids and the six fixed extra slots.
		return imageTable.length;
	}

	public static boolean isImageAvailable( int id )
	{
		return imageTable[id] != null;
	}

	public static boolean isImageLoaded( int id )
	{
		// An id outside the image array throws instead of returning false.
		return images[id] != null;
	}

	public static int getImageWidth( int id )
	{
		// Returns the cell width, which stays 0 until loadImages has measured the image.
		return imageTable[ id ][ IMAGE_PROPERTY_WIDTH ];
	}

	public static int getImageHeight( int id )
	{
		return imageTable[ id ][ IMAGE_PROPERTY_HEIGHT ];
	}

	public static int getImageProperty( int id, int property )
	{
		return imageTable[ id ][ property ];
	}

	public static void setImageProperty( int id, int property, int value )
	{
		// Values are cut to 16 bits, so 40000 is stored as -25536.
		imageTable[ id ][ property ] = (short) value;
	}

	public static int getImagePermutations( int id )
	{
		// A result of 0 means the image has no variants, either because none were made or because
		// the variant array was never allocated.
		return ( imagePermutations == null || imagePermutations[id] == null ) ? 0 : imagePermutations[id].length;
	}

	public static int getPermutedImageWidth( int id, int permutation )
	{
		// Divides the variant's full width by the grid columns of the base row, so a variant must
		// share its base image's grid; once the variant array exists, an id without variants
		// throws here.
		return ( imagePermutations == null ) ? 0 :  imagePermutations[id][permutation].getWidth()/ getImageProperty( id, IMAGE_PROPERTY_FRAMES_X );
	}

	public static int getPermutedImageHeight( int id, int permutation )
	{
		return ( imagePermutations == null ) ? 0 :  imagePermutations[id][permutation].getHeight() / getImageProperty( id, IMAGE_PROPERTY_FRAMES_Y );
	}
	
	public static int[] getRgbDataOf( Image image )
	{
		// Pixels are copied row by row with a scan length equal to the width, so pixel (x, y) sits
		// at y * width + x.
		final int[] rgb = new int[ image.getWidth() * image.getHeight() ];
		image.getRGB( rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight() );
		return rgb;
	}

	// -------------------------------------------------------------------------
	// Frame IDs
	// -------------------------------------------------------------------------

	public static int getFrameIdX( int id )
	{
		// Frame ids pack the column in bits 0 to 3, the row in bits 4 to 7 and the transform in
		// bits 8 to 11; if bit 14 is set, bits 0 to 13 are a frame-table index instead.
		return ( id >> 0 ) & 0xf;
	}

	public static int getFrameIdY( int id )
	{
		return ( id >> 4 ) & 0xf;
	}

	public static int getFrameIdTransform( int id )
	{
		return ( id >> 8 ) & 0xf;
	}

	public static int getFrameIdIndex( int id )
	{
		// 0x4005 selects frame-table entry 5; without bit 14 the id is a plain grid cell and -1 is
		// returned.
		return ( id & 0x4000 ) == 0 ? -1 : ( id & 0x3fff );
	}

	public static short createFrameId( int x, int y )
	{
		// createFrameId(2, 1) gives 0x12, which is column 2, row 1; values above 15 overlap the
		// next field.
		return (short) ( ( x << 0 ) | ( y << 4 ) );
	}

	public static short createFrameId( int x, int y, int trans )
	{
		return (short) ( ( x << 0 ) | ( y << 4 ) | ( trans << 8 ) );
	}

	public static int getFrameWidth( int imageId, int frameId )
	{
		int width;
		final int frameIndex = getFrameIdIndex( frameId );
		// A frame-table width of 0 marks the frame as a grid cell, so the image's cell width is
		// used, just as for ids that have no table index.
		return ( ( frameIndex == -1 ) || ( ( width = frameTable[ frameIndex * FRAME_PROPERTY_COUNT + FRAME_PROPERTY_WIDTH ] ) == 0 ) ) ? getImageWidth( imageId ) : width;
	}

	public static int getFrameHeight( int imageId, int frameId )
	{
		int height;
		final int frameIndex = getFrameIdIndex( frameId );
		return ( ( frameIndex == -1 ) || ( ( height = frameTable[ frameIndex * FRAME_PROPERTY_COUNT + FRAME_PROPERTY_HEIGHT ] ) == 0 ) ) ? getImageHeight( imageId ) : height;
	}

	public static int getFrameProperty( int frameId, int property )
	{
		final int frameIndex = getFrameIdIndex( frameId );
		// property must be one of the FRAME_PROPERTY indices; plain grid ids return -1.
		return ( frameIndex == -1 ) ? -1 : frameTable[ frameIndex * FRAME_PROPERTY_COUNT + property ];
	}

	// -------------------------------------------------------------------------
	// Images
	// -------------------------------------------------------------------------

	public static void drawImage( Graphics g, int xPos, int yPos, int imageID )
	{
		// Draws the whole image rather than one cell, adding the table offsets and passing the
		// row's anchor straight to Graphics.
		final Image image = images[ imageID ];
		if ( image != null )
		{
			final int[] imageTableEntry = imageTable[ imageID ];
			g.drawImage( image, xPos + imageTableEntry[ IMAGE_PROPERTY_OFFSET_X ], yPos + imageTableEntry[ IMAGE_PROPERTY_OFFSET_Y ], imageTableEntry[ IMAGE_PROPERTY_ANCHOR ] );
		}
	}

	public static void drawImage( Graphics g, int xPos, int yPos, int imageID, int frame )
	{
		drawImage( g, xPos, yPos, imageID, frame, 0 ); // 0: use the image's default anchor
	}

	public static void drawImage( Graphics g, int xPos, int yPos, int imageID, int frame, int anchor )
	{
		if (imageID == -1)
		{
			return;
		}
		// bits 16-23 select the permutation, bits 0-15 the image
		int permutation = ( imageID >> 16 ) & 0xff; 
		final int imageIndex = imageID & 0xffff;
		// When this image has no variants, any permutation bits fall back to the base image.
		if (imagePermutations == null ||  imagePermutations[imageIndex] == null)
		{
			permutation = 0;
		}

		// Frame -1 draws nothing, and neither does an image that failed to load or was never
		// loaded.
		if (!isImageLoaded( imageIndex ) || frame == -1 ) 
		{
			return;
		}
		
		final int[] imageTableEntry = imageTable[imageIndex];

		// determine values from frame table (if available)
		final int ftOffset = getFrameIdIndex( frame );
		int xFrame, yFrame, transform, frameBeginX, frameBeginY, frameWidth, frameHeight;
		final int canvasWidth = Gfx.canvasWidth;
		final int canvasHeight = Gfx.canvasHeight;

		// An anchor of 0 takes the row's anchor; if that is also 0, the position is used as the
		// top-left corner.
		if ( anchor == 0 )
		{
			anchor = imageTableEntry[ IMAGE_PROPERTY_ANCHOR ];
		}

		if ( ftOffset != -1 ) // check for frame table
		{
			final int cntProp = ftOffset * FRAME_PROPERTY_COUNT; // index to current property
			xFrame = frameTable[ cntProp + FRAME_PROPERTY_FRAME_X ];
			yFrame = frameTable[ cntProp + FRAME_PROPERTY_FRAME_Y ];
			frameWidth = frameTable[ cntProp + FRAME_PROPERTY_WIDTH ];
			frameHeight = frameTable[ cntProp + FRAME_PROPERTY_HEIGHT ];
			transform = frameTable[ cntProp + FRAME_PROPERTY_TRANSFORM ];
			xPos += frameTable[ cntProp + FRAME_PROPERTY_OFFSET_X ];
			yPos += frameTable[ cntProp + FRAME_PROPERTY_OFFSET_Y ];
			// A frame-table entry with width 0 names a grid cell by column and row, and then its
			// height is replaced by the cell height too; otherwise the entry's x and y are the
			// pixel coordinates of the source region.
			if ( frameWidth == 0 )
			{
				frameWidth = imageTableEntry[ IMAGE_PROPERTY_WIDTH ];
				frameHeight = imageTableEntry[ IMAGE_PROPERTY_HEIGHT ];

				frameBeginX = frameWidth * xFrame;
				frameBeginY = frameHeight * yFrame;
			}
			else
			{
				frameBeginX = xFrame;
				frameBeginY = yFrame;
			}
		}
		else // determine values from id
		{
			xFrame = getFrameIdX( frame );
			yFrame = getFrameIdY( frame );
			transform = getFrameIdTransform( frame );
			// Grid ids use the cell size of the chosen variant, so a variant may differ in size
			// from the base image; the frame-table path above always uses the base sizes.
			frameWidth = permutation == 0 ? imageTableEntry[ IMAGE_PROPERTY_WIDTH ] :  getPermutedImageWidth(imageIndex, permutation);
			frameHeight = permutation == 0 ? imageTableEntry[ IMAGE_PROPERTY_HEIGHT ] :  getPermutedImageHeight(imageIndex, permutation);
			frameBeginX = frameWidth * xFrame;
			frameBeginY = frameHeight * yFrame;
		}

		// position adaption
		if ( anchor != 0 )
		{
			if ( (anchor & 1) != 0 ) // horizontal center
			{
				// Centering halves the width with a shift, so a 32-pixel frame at x 100 starts at
				// 84, and odd widths round down.
				xPos -= frameWidth >> 1;
			}
			else if ( (anchor & 8) != 0 ) // right
			{
				xPos -= frameWidth;
			}

			if ( (anchor & 2) != 0 ) // vertical center
			{
				yPos -= frameHeight >> 1;
			}
			else if ( (anchor & 0x20) != 0 ) // bottom
			{
				yPos -= frameHeight;
			}
		}

		// apply general offset
		xPos += imageTableEntry[ IMAGE_PROPERTY_OFFSET_X ];
		yPos += imageTableEntry[ IMAGE_PROPERTY_OFFSET_Y ];

		// completely outside screen?
		if ( ( xPos > canvasWidth - g.getTranslateX() ) || ( yPos > canvasHeight - g.getTranslateY() ) )
		{
			return;
		}

		// Frames are skipped when they start past the right or bottom canvas edge, or end left of
		// or above it, all in screen space after the Graphics translation: with no translation on
		// a 240-wide canvas, x 241 is skipped, and x -40 with width 32 ends at -8 and is skipped
		// too.
		final int right = xPos + frameWidth - g.getTranslateX();
		if ( right < 0 )
		{
			return;
		}

		final int bottom = yPos + frameHeight - g.getTranslateY();
		if ( bottom < 0 )
		{
			return;
		}

		// perform actual drawing operation
		//---------------------------------

		int frameOffsetX = frameBeginX;
		int frameOffsetY = frameBeginY;
		int xClip = xPos;
		int yClip = yPos;

		// Draws one frame region at its final top-left position (20 is top | left); the transform
		// applies only when Config.GRAPHICS_USE_TRANSFORMS is set.
		g.drawRegion( permutation == 0 ? images[ imageIndex ] : imagePermutations[imageIndex][permutation] , frameOffsetX, frameOffsetY,
				frameWidth, frameHeight,
				Config.GRAPHICS_USE_TRANSFORMS ? transform : 0, xClip, yClip,
				20 ); // top | left
	}

	public static final void drawTile( Graphics g, int xPos, int yPos, int imageID, int frame )
	{
		// Unpacks a grid frame id into column, row and transform; the frame-table bit is dropped.
		drawTile( g, xPos, yPos, imageID, (frame >> 0) & 0xf, (frame >> 4) & 0xf, (frame >> 8) & 0xf );
	}

	public static final void drawTile( Graphics g, int xPos, int yPos, int imageID, int xFrame, int yFrame, int transform )
	{
		if (imageID == -1)
		{
			return;
		}

		final Image image = images[ imageID];
		final int[] imageTableEntry = imageTable[imageID];

		// Unlike drawImage, it applies no anchor, no table offsets, no culling and no variants,
		// and it always passes the transform.
		if ( image != null )
		{
			final int canvasWidth = Gfx.canvasWidth;
			final int canvasHeight = Gfx.canvasHeight;

			final int frameWidth = imageTableEntry[ IMAGE_PROPERTY_WIDTH ];
			final int frameHeight = imageTableEntry[ IMAGE_PROPERTY_HEIGHT ];
			final int frameOffsetX = xFrame * frameWidth;
			final int frameOffsetY = yFrame * frameHeight;

			int frameBeginX = frameOffsetX;
			int frameBeginY = frameOffsetY;
			int xClip = xPos;
			int yClip = yPos;

			g.drawRegion( image, frameBeginX, frameBeginY, frameWidth, frameHeight, transform, xClip, yClip, 20 ); // top | left
		}
	}

	public static short[] getAnimation( int id )
	{
		return animationTable[ id ];
	}

	public static void setAnimation( final short[] entity, final int offset, final int animationId )
	{
		if ( animationId != ANIMATION_NONE )
		{
			final short[] animation = animationTable[ animationId ];
			final short imageID = animation[ ANIMATION_TABLE_IMAGE_ID ];
			// The entity shows the first frame of the sequence at once, and its step is reset to
			// that first slot.
			entity[ offset + ANIMATABLE_IMAGE_FRAME ] = animation[ ANIMATION_TABLE_SEQUENCE_BEGIN ];
			if ( imageID != ANIMATION_NONE )
			{
				// The animation's image id is added to the entity's image offset slot, so an
				// offset of 10 and an animation image of 3 give image 13; an image id of -1 keeps
				// the current image.
				entity[ offset + ANIMATABLE_IMAGE_ID ] = (short) ( entity[ offset + ANIMATABLE_IMAGE_OFFSET ] + imageID );
			}

			entity[ offset + ANIMATABLE_ANIMATION_STEP ] = ANIMATION_TABLE_SEQUENCE_BEGIN;
		}

		// The id is stored even when it is ANIMATION_NONE, which stops updateAnimation from
		// advancing.
		entity[ offset + ANIMATABLE_ANIMATION_ID ] = (short) animationId;
	}

	public static void updateAnimation( final short[] entity, final int offset )
	{
		int animationId = (int) entity[ offset + ANIMATABLE_ANIMATION_ID ];
		if ( animationId != ANIMATION_NONE )
		{
			final short[] animation = getAnimation( animationId );
			short step = entity[ offset + ANIMATABLE_ANIMATION_STEP ];
			// Stepping past the last frame either loops or switches: if animation 3 has the row
			// [5, 3, 10, 11, 12], it shows 10, 11 and 12 at steps 2 to 4, and at step 5 its next
			// id of 3 equals its own id, so it restarts at 10.
			if ( ++step >= animation.length )
			{
				final int next = (int) animation[ ANIMATION_TABLE_NEXT_ANIM ];
				if ( next == animationId )
				{
					entity[ offset + ANIMATABLE_ANIMATION_STEP ] = ANIMATION_TABLE_SEQUENCE_BEGIN;
					entity[ offset + ANIMATABLE_IMAGE_FRAME ] = animation[ ANIMATION_TABLE_SEQUENCE_BEGIN ];
				}
				else
				{
					// A different next id starts that animation from its first frame; a next id of
					// -1 stores ANIMATION_NONE and leaves the last frame showing.
					setAnimation( entity, offset, next );
				}
			}
			else
			{
				entity[ offset + ANIMATABLE_IMAGE_FRAME ] = animation[ step ];
				entity[ offset + ANIMATABLE_ANIMATION_STEP ] = step;
			}
		}
	}

	// -------------------------------------------------------------------------
	// Text
	// -------------------------------------------------------------------------

	// alignment bits:
	// 1 = horizontal center, 2 = vertical center, 4 = left, 8 = right, 16 = top, 32 = bottom

	public static void drawString( Graphics g, int x, int y, String str, int color )
	{
		// Uses the default font, top | left placement (20), no style and a color2 of 0.
		drawString( g, x, y, str, -1, 20, TEXT_NO_STYLE, color, 0 );
	}

	public static void drawString( Graphics g, int x, int y, String str, int font, int align, int style, int color1, int color2 )
	{
		if ( str == null )
		{
			return;
		}

		Font f;
		// A font of -1 uses the default font with no offsets; any other value indexes fontOffsets
		// directly, so it must be a valid font id even though getFont tolerates bad ones.
		if ( font == -1 )
		{
			f = Font.getDefaultFont();
		}
		else // using custom font
		{
			f = getFont( font );
			x += fontOffsets[ font ][ 0 ];
			y += fontOffsets[ font ][ 1 ];
		}

		// handle alignment bits
		if ( ( align & 1 ) != 0 )
		{
			// Alignment uses the summed character widths and the table letter height and then
			// draws top-left, so bit 1 shifts left by half the width and bit 8 by the whole width.
			x -= Gfx.getStringWidth( str, f ) >> 1;
		}
		else if ( ( align & 8 ) != 0 )
		{
			x -= Gfx.getStringWidth( str, f );
		}

		if ( ( align & 2 ) != 0 )
		{
			y -= Gfx.getFontHeight( font ) >> 1;
		}
		else if ( ( align & 0x20 ) != 0 )
		{
			y -= Gfx.getFontHeight( font );
		}

		// setFont gets the same id, so -1 keeps the default font and records currentFont as -1.
		setFont( g, font );

		// handle text style
		// default is NOSTYLE
		switch ( style )
		{
			case TEXT_STYLE_OUTLINED: // outlined
			{
				// Shifts the whole text one pixel right so that the outline's left edge falls on
				// the requested x; eight copies in color2 surround the final copy in color1.
				x++;
				g.setColor( color2 );
				g.drawString( str, x - 1, y - 1, 20 );
				g.drawString( str, x + 1, y - 1, 20 );
				g.drawString( str, x + 1, y + 1, 20 );
				g.drawString( str, x - 1, y + 1, 20 );
				g.drawString( str, x, y - 1, 20 );
				g.drawString( str, x, y + 1, 20 );
				g.drawString( str, x - 1, y, 20 );
				g.drawString( str, x + 1, y, 20 );
				g.setColor( color1 );
				g.drawString( str, x, y, 20 );
				break;
			}

			case TEXT_STYLE_SHADOW_SO: // shadowed outlined
			{
				// color2 makes a one-pixel shadow down and to the right, under the color1 text.
				g.setColor( color2 );
				g.drawString( str, x + 1, y + 1, 20 );
				g.setColor( color1 );
				g.drawString( str, x, y, 20 );
				break;
			}

			case TEXT_STYLE_ETCHED:
			{
				// The colors swap roles here: color1 is the offset copy and color2 is the text on
				// top.
				g.setColor( color1 );
				g.drawString( str, x + 1, y + 1, 20 );
				g.setColor( color2 );
				g.drawString( str, x, y, 20 );
				break;
			}

			case TEXT_NO_STYLE:
			default: // no style
			{
				g.setColor( color1 );
				g.drawString( str, x, y, 20 );
			}
		}
	}

	public static int drawNumber( Graphics g, int x, int y, int number, int align, int fontImage )
	{
		// Numbers always set font 1; when fontImage is given, the digits are drawn from its frames
		// 0 to 9 and the minus sign from frame 10.
		final int font = 1;

		final int w = fontImage != -1 ? getImageWidth(fontImage) : getStringWidth("0", getFont(font));
		final int h = fontImage != -1 ? getImageHeight(fontImage) :getFontHeight( font );

		// Each digit cell is w wide, and digits are drawn right to left, with x moving back by w
		// after each one.
		final int spacing = -w;
		int numberWidth = 2;
		boolean negative = false;

		// Negating Integer.MIN_VALUE overflows and leaves it negative.
		if ( number < 0 )
		{
			number = 0 - number;
			negative = true;
		}

		if ( fontImage == -1 )
		{
			y += 0;
		}

		// digits are drawn from right to left
		if ( ( align & 8 ) != 0 )
		{
			// Right alignment starts one cell left of x, so the last digit ends at x.
			x += spacing;
		}
		else
		{
			// width becomes w times the digit count minus one, which is the distance from the
			// first digit's x to the last digit's x: 345 with w 8 gives 16.
			int tmp = number;
			int width = 0;
			if(fontImage != -1)
			{
				do {
					tmp /= 10;
					
					if (tmp > 0) {
						width += w;
					}
				} while (tmp > 0);
			}
			else
			{
				final int firstDigit = tmp % 10;
				
				while ( ( tmp /= 10 ) > 0 )
				{
					width += w;
					final int nextDigit = tmp % 10;
				}
			}

			if ( ( align & 4 ) != 0 )
			{
				// Left alignment puts the last digit at x + width so that the first digit lands on
				// x: 345 at x 10 draws 5 at 26, 4 at 18 and 3 at 10. Centering adds (width - w) /
				// 2, which gives 14, 6 and -2, spanning -2 to 22 around 10.
				x += width;
			}
			else if ( ( align & 1 ) != 0 )
			{
				x += ( width - w ) / 2;
			}
		}

		if ( ( align & 0x20 ) != 0 )
		{
			// Bottom alignment lifts the digits by the full cell or letter height; center
			// alignment lifts them by half.
			y -= h;
		}
		else if ( ( align & 2 ) != 0 )
		{
			y -= h / 2;
		}

		// setFont is applied even for image digits, so font 1 stays active on g afterwards.
		setFont( g, font );

		do
		{
			// Digits come from the lowest place up, and the do-while draws 0 as a single digit.
			final int digit = number % 10;
			number /= 10;
			numberWidth += w;
			if ( fontImage != -1 )
			{
				drawImage( g, x, y, fontImage, digit, 20 );
				x += spacing;
			}
			else
			{
				g.drawChar( (char) ( '0' + digit ), x, y, 20 );
				x += spacing;
			}
		} while ( number > 0 );

		// The minus sign goes one cell left of the first digit.
		if ( negative )
		{
			if ( fontImage != -1 )
			{
				drawImage(g, x, y, fontImage, 0xA, 20); // minus sign frame
			}
			else
			{
				g.drawChar( '-', x, y, 20 );
			}
			numberWidth += w;
		}
		
		// Returns 2 plus w for each digit and for a minus sign: 345 with w 8 gives 26, and -345
		// gives 34.
		return numberWidth;
	}

	// -------------------------------------------------------------------------
	// Text boxes
	// -------------------------------------------------------------------------

	@SuppressWarnings("unused")
	public static int[] defineTextbox( int[] oldBox, String str, int font, int x, int y, int width, int height, int align, int style, int color1, int color2 )
	{
		if ( oldBox == null )
		{
			// Reuses the caller's array when one is given; otherwise it allocates the 13 slots.
			oldBox = new int[ 13 ];
		}

		oldBox[ TEXTBOX_POSITION_X ] = x;
		oldBox[ TEXTBOX_POSITION_Y ] = y;
		oldBox[ TEXTBOX_WIDTH ] = width;
		// A height of 0 or less means one text line plus 2 pixels.
		oldBox[ TEXTBOX_HEIGHT ] = height <= 0 ? Gfx.getFontHeight( font ) + 2 : height;

		oldBox[ TEXTBOX_STRING_WIDTH ] = Gfx.getStringWidth( str, Gfx.getFont( font ) );
		oldBox[ TEXTBOX_STRING_HEIGHT ] = Gfx.getFontHeight( font );

		if ( oldBox[ TEXTBOX_STRING_WIDTH ] > width ){}

		oldBox[ TEXTBOX_SCROLL_OFFSET ] = 0;
		// Text wider than the box scrolls 2 pixels per step once the delay has run out; narrower
		// text gets speed 0 and stays put.
		oldBox[ TEXTBOX_SCROLL_SPEED ] = oldBox[ TEXTBOX_STRING_WIDTH ] > width ? 2 : 0;
		oldBox[ TEXTBOX_ALIGN ] = oldBox[ TEXTBOX_STRING_WIDTH ] > width ? align & ~( 8 | 1 ) : align; // scrolling text drops right and center alignment
		oldBox[ TEXTBOX_STYLE ] = style;
		oldBox[ TEXTBOX_COLOR_1 ] = color1;
		oldBox[ TEXTBOX_COLOR_2 ] = color2;
		// drawTextbox takes 100 off the delay per call, so scrolling starts after 10 draws.
		oldBox[ TEXTBOX_DELAY ] = 1000; // some default delay

		// For text that fits, the offset sets the anchor point: drawTextbox draws at x - offset,
		// so center alignment uses x + width / 2 and right alignment uses x + width, and
		// drawString's own alignment then centers or right-aligns the text there; if both bits are
		// set, right alignment wins.
		if ( oldBox[ TEXTBOX_STRING_WIDTH ] <= oldBox[ TEXTBOX_WIDTH ] ) // no scrolling
		{
			if ( ( oldBox[ TEXTBOX_ALIGN ] & 1 ) != 0 )
			{
				oldBox[ TEXTBOX_SCROLL_OFFSET ] = -( oldBox[ TEXTBOX_WIDTH ] / 2 );
			}

			if ( ( oldBox[ TEXTBOX_ALIGN ] & 8 ) != 0 )
			{
				oldBox[ TEXTBOX_SCROLL_OFFSET ] = -oldBox[ TEXTBOX_WIDTH ];
			}
		}

		return oldBox;
	}

	public static void drawTextbox( Graphics g, int[] box, String text, int font )
	{
		int box_x = box[ TEXTBOX_POSITION_X ];
		int box_y = box[ TEXTBOX_POSITION_Y ];
		int box_w = box[ TEXTBOX_WIDTH ];
		int box_h = box[ TEXTBOX_HEIGHT ];

		int align = box[ TEXTBOX_ALIGN ];
		int offs = box[ TEXTBOX_SCROLL_OFFSET ];

		int text_y = box_y;

		int clip_x = box_x;
		int clip_y = box_y;
		int clip_h = box_h;

		// Vertical alignment picks the middle or the bottom of the box as the text's y, and
		// drawString then aligns around that point using the same bits.
		if ( ( align & 2 ) != 0 )
		{
			text_y += box_h / 2;
		}
		else if ( ( align & 0x20 ) != 0 )
		{
			text_y += box_h;
		}

		// clip text box if not completly visible
		int currentClipTop = g.getClipY();
		// Only the vertical extent is intersected with the current clip; horizontally, the box
		// width replaces it.
		int currentClipBottom = g.getClipHeight() + currentClipTop;

		if ( currentClipTop > clip_y )
		{
			int diff = currentClipTop - clip_y;
			clip_y += diff;
			clip_h -= diff;
		}
		if ( currentClipBottom < clip_y + clip_h )
		{
			int diff = clip_y + clip_h - currentClipBottom;
			clip_h -= diff;
		}
		if ( clip_h > 0 )
		{
			// The clip is left set to the box afterwards, so callers must restore their own clip,
			// for example with resetClip.
			g.setClip( clip_x, clip_y, box_w, clip_h );
			Gfx.drawString( g, box_x - offs, text_y, text, font, align, box[ TEXTBOX_STYLE ], box[ TEXTBOX_COLOR_1 ], box[ TEXTBOX_COLOR_2 ] );
	
			// While the delay is positive, each call counts it down by 100 without moving the
			// text.
			if ( box[ TEXTBOX_DELAY ] > 0 )
			{
				box[ TEXTBOX_DELAY ] -= 100;
			}
			else // scroll
			{
				offs += box[ TEXTBOX_SCROLL_SPEED ];
				// Once the text has moved past its own width, the offset wraps to minus the box
				// width and the text re-enters at the right edge: with a box of 100, text of 180
				// and speed 2, the offset goes 0, 2, up to 182 and then -100.
				if ( offs > box[ TEXTBOX_STRING_WIDTH ] )
				{
					offs = -box[ TEXTBOX_WIDTH ];
				}
			}

			// The offset is written back only when something was drawn; a box that lies fully
			// outside the clip keeps both its delay and its position.
			box[ TEXTBOX_SCROLL_OFFSET ] = offs;
		}
	}
}
