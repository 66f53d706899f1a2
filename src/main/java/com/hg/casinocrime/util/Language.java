package com.hg.casinocrime.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import com.hg.j2me.lcdui.Font;

/**
 * The game's texts, read from the UTF-8 asset texts.txt: one "id=text" line per text, where id is
 * group * 65536 + index. Empty lines and lines starting with '#' are skipped.
 *
 * Markup inside a text: "\n" in the file is a hard line break, a backslash makes the next character
 * literal (no line break at it, the backslash is not shown; "\-" keeps a minus on its line), and
 * "{name}" is a placeholder for cutString and replacePlaceholders.
 */
public final class Language
{
	private static final String TEXT_FILE = "/texts.txt";

	private static volatile HashMap<Integer, String> texts = null;

	/**
	 * Loads the texts.
	 */
	public static void init()
	{
		load();
	}

	/**
	 * All groups are in the one text file; loads it if that has not happened yet.
	 */
	public static void updateGroups()
	{
		if ( texts == null )
		{
			load();
		}
	}

	private static synchronized void load()
	{
		final InputStream stream = Util.getResourceAsStream( TEXT_FILE );
		if ( stream == null )
		{
			return;
		}

		final HashMap<Integer, String> read = new HashMap<Integer, String>();
		try
		{
			final BufferedReader in = new BufferedReader( new InputStreamReader( stream, "UTF-8" ) );
			try
			{
				String line;
				while ( ( line = in.readLine() ) != null )
				{
					if ( line.length() > 0 && line.charAt( 0 ) == '\uFEFF' )
					{
						line = line.substring( 1 );
					}
					final int sep = line.indexOf( '=' );
					if ( line.length() == 0 || line.charAt( 0 ) == '#' || sep <= 0 )
					{
						continue;
					}
					try
					{
						read.put( Integer.valueOf( line.substring( 0, sep ).trim() ), line.substring( sep + 1 ).replace( "\\n", "\n" ) );
					}
					catch ( NumberFormatException e )
					{
					}
				}
			}
			finally
			{
				in.close();
			}
		}
		catch ( Throwable t )
		{
		}
		texts = read;
	}

	/**
	 * The text of id with its markup; "" for an unknown id, never null.
	 */
	public static String get( int id )
	{
		if ( texts == null )
		{
			synchronized ( Language.class )
			{
				if ( texts == null )
				{
					load();
				}
			}
		}
		final HashMap<Integer, String> loaded = texts;
		final String text = ( loaded == null ) ? null : loaded.get( Integer.valueOf( id ) );
		return ( text == null ) ? "" : text;
	}

	/**
	 * @param plain true: without markup, for an Android view
	 */
	public static String get( int id, boolean plain )
	{
		return plain ? removeSpecialChars( get( id ) ) : get( id );
	}

	/**
	 * Drops the backslashes that mark literal characters.
	 */
	public static String removeSpecialChars( String text )
	{
		if ( text.indexOf( '\\' ) < 0 )
		{
			return text;
		}
		final StringBuilder result = new StringBuilder( text.length() );
		for ( int i = 0, len = text.length(); i < len; ++i )
		{
			char c = text.charAt( i );
			if ( c == '\\' && i + 1 < len )
			{
				c = text.charAt( ++i );
			}
			result.append( c );
		}
		return result.toString();
	}

	/**
	 * The lines of text no wider than width in font, without markup. Every '\n' starts a new line;
	 * lines wrap at spaces (dropped) and after a '-'; a word wider than width is cut.
	 */
	public static String[] breakLines( String text, Font font, int width )
	{
		final ArrayList<String> lines = new ArrayList<String>();
		final String[] paragraphs = text.split( "\n", -1 );
		for ( int p = 0; p < paragraphs.length; ++p )
		{
			final String paragraph = paragraphs[ p ];
			final StringBuilder plain = new StringBuilder( paragraph.length() );
			final boolean[] literal = new boolean[ paragraph.length() ];
			for ( int i = 0, len = paragraph.length(); i < len; ++i )
			{
				final char c = paragraph.charAt( i );
				if ( c == '\\' && i + 1 < len )
				{
					literal[ plain.length() ] = true;
					plain.append( paragraph.charAt( ++i ) );
				}
				else
				{
					plain.append( c );
				}
			}
			wrap( plain.toString(), literal, font, width, lines );
		}
		return lines.toArray( new String[ lines.size() ] );
	}

	private static void wrap( String s, boolean[] literal, Font font, int width, ArrayList<String> lines )
	{
		final int len = s.length();
		int start = 0;
		do
		{
			int lineWidth = 0;
			int end = -1;
			int next = -1;
			int i = start;
			for ( ; i < len; ++i )
			{
				final char c = s.charAt( i );
				lineWidth += font.charWidth( c );
				if ( c == ' ' && !literal[ i ] )
				{
					end = i;
					next = i + 1;
					continue;
				}
				if ( lineWidth > width && i > start )
				{
					break;
				}
				if ( c == '-' && !literal[ i ] )
				{
					end = i + 1;
					next = i + 1;
				}
			}
			if ( i >= len )
			{
				lines.add( s.substring( start ) );
				break;
			}
			if ( end <= start )
			{
				end = i;
				next = i;
			}
			while ( end > start && s.charAt( end - 1 ) == ' ' && !literal[ end - 1 ] )
			{
				--end;
			}
			lines.add( s.substring( start, end ) );
			start = next;
			while ( start < len && s.charAt( start ) == ' ' && !literal[ start ] )
			{
				++start;
			}
		}
		while ( start < len );
	}

	/**
	 * Splits text into pieces so that each "{name}" placeholder is a piece of its own.
	 */
	public static String[] cutString( String text )
	{
		final ArrayList<String> pieces = new ArrayList<String>();
		int start = 0;
		for ( int i = 0, len = text.length(); i < len; ++i )
		{
			final char c = text.charAt( i );
			if ( c == '\\' )
			{
				++i;
			}
			else if ( c == '{' )
			{
				final int close = text.indexOf( '}', i );
				if ( close < 0 )
				{
					break;
				}
				if ( i > start )
				{
					pieces.add( text.substring( start, i ) );
				}
				pieces.add( text.substring( i, close + 1 ) );
				start = close + 1;
				i = close;
			}
		}
		if ( start < text.length() || pieces.isEmpty() )
		{
			pieces.add( text.substring( start ) );
		}
		return pieces.toArray( new String[ pieces.size() ] );
	}

	/**
	 * The value for a "{name}" piece whose name is a key of placeholder; any other piece unchanged.
	 */
	public static String replacePlaceholders( String piece, Hashtable placeholder )
	{
		if ( placeholder != null && piece.length() > 2 && piece.charAt( 0 ) == '{' && piece.charAt( piece.length() - 1 ) == '}' )
		{
			final Object value = placeholder.get( piece.substring( 1, piece.length() - 1 ) );
			if ( value != null )
			{
				return value.toString();
			}
		}
		return piece;
	}
}
