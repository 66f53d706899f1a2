package com.hg.casinocrime.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import com.hg.casinocrime.Main;
import com.hg.casinocrime.conf.Config;

/**
 * Random numbers, a sine table, asset access and the record stores. Record id n is kept as the file
 * casinosafe_n in the app's private files.
 */
public final class Util
{
	private static final Random generator = new Random();

	/**
	 * Sine for 512 steps per full circle, 16.16 fixed point (65536 = 1.0).
	 */
	private static final int[] sinTable = new int[ 512 ];

	static
	{
		for ( int i = 0; i < 512; ++i )
		{
			sinTable[ i ] = (int) Math.round( 65536.0 * Math.sin( 2.0 * Math.PI * i / 512.0 ) );
		}
	}

	private static final Object recordLock = new Object();

	/**
	 * The record opened by writeRecordStore on this thread, written out by flushRecordStore.
	 */
	private static final ThreadLocal<PendingRecord> pendingRecord = new ThreadLocal<PendingRecord>();

	private static final class PendingRecord extends ByteArrayOutputStream
	{
		final int id;

		PendingRecord( int id )
		{
			this.id = id;
		}
	}

	/**
	 * 0 to n - 1; 0 for n <= 0.
	 */
	public static int random( int n )
	{
		return ( n <= 0 ) ? 0 : generator.nextInt( n );
	}

	/**
	 * min to max, both included; min when max <= min.
	 */
	public static int random( int min, int max )
	{
		return ( max <= min ) ? min : min + random( max - min + 1 );
	}

	/**
	 * The lower bound wins when max < min.
	 */
	public static int clip( int value, int min, int max )
	{
		return Math.max( min, Math.min( max, value ) );
	}

	/**
	 * Angle in 512 steps per circle, result in 16.16 fixed point.
	 */
	public static int sinLook( int angle )
	{
		return sinTable[ angle & 511 ];
	}

	public static int cosLook( int angle )
	{
		return sinTable[ ( angle + 128 ) & 511 ];
	}

	/**
	 * A file of the app's assets, the leading '/' dropped; null when it is missing.
	 */
	public static InputStream getResourceAsStream( String path )
	{
		try
		{
			return Main.getInstance().getAssets().open( path.startsWith( "/" ) ? path.substring( 1 ) : path );
		}
		catch ( Throwable t )
		{
			return null;
		}
	}

	private static File getRecordFile( int id )
	{
		return new File( Main.getInstance().getFilesDir(), Config.RECORDSTORE_NAME + "_" + id );
	}

	public static boolean doesRecordStoreExist( int id )
	{
		try
		{
			synchronized ( recordLock )
			{
				final File file = getRecordFile( id );
				return file.isFile() && file.length() > 0;
			}
		}
		catch ( Throwable t )
		{
			return false;
		}
	}

	/**
	 * The whole content last flushed for record id.
	 */
	public static DataInputStream readRecordStore( int id ) throws IOException
	{
		synchronized ( recordLock )
		{
			final File file = getRecordFile( id );
			final byte[] data = new byte[ (int) file.length() ];
			final FileInputStream in = new FileInputStream( file );
			try
			{
				int read = 0;
				while ( read < data.length )
				{
					final int n = in.read( data, read, data.length - read );
					if ( n < 0 )
					{
						break;
					}
					read += n;
				}
			}
			finally
			{
				in.close();
			}
			return new DataInputStream( new ByteArrayInputStream( data ) );
		}
	}

	/**
	 * Starts a new, empty content for record id; flushRecordStore on the same thread stores it.
	 */
	public static DataOutputStream writeRecordStore( int id )
	{
		final PendingRecord record = new PendingRecord( id );
		pendingRecord.set( record );
		return new DataOutputStream( record );
	}

	/**
	 * Replaces the record opened by this thread's last writeRecordStore with what was written.
	 */
	public static void flushRecordStore() throws IOException
	{
		final PendingRecord record = pendingRecord.get();
		if ( record == null )
		{
			return;
		}
		pendingRecord.remove();

		synchronized ( recordLock )
		{
			final File file = getRecordFile( record.id );
			final File temp = new File( file.getPath() + ".tmp" );
			final FileOutputStream out = new FileOutputStream( temp );
			try
			{
				record.writeTo( out );
				out.getFD().sync();
			}
			finally
			{
				out.close();
			}
			if ( !temp.renameTo( file ) )
			{
				temp.delete();
				throw new IOException( "record " + record.id + " not stored" );
			}
		}
	}
}
