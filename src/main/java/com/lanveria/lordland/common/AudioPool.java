/*
 * Keeps one shared SoundPool and a name-to-sound-id map, both created by the first loadSoundRes
 * call. Until then, freeSound and playSound return false. Each name can be loaded once until it is
 * freed. Release unloads every name and nulls both fields, so a later load builds a new pool.
 */
package com.lanveria.lordland.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

public final class AudioPool {
	public static final int MAX_STREAMS = 10;
	private static SoundPool 				soundPool	= null;
	private static HashMap<String, Integer> sounds		= null;
	
	public static boolean loadSoundRes( String name, Context context, int resid )
	{
		if( soundPool == null )
		{
			soundPool = new SoundPool( MAX_STREAMS, AudioManager.STREAM_MUSIC, 50 );
			sounds = new HashMap<String, Integer>();
		}

		if( sounds.containsKey( name ) )
		{
			Log.v( "AudioPool", "name already loaded " + name );
			return( false );
		}

		// load returns 0 on failure; that name is not recorded, so a later call can retry it.
		int soundId = soundPool.load( context, resid, 1 );
		if( soundId == 0 )
		{
			Log.v( "AudioPool", "loadSoundRes null " + name );
			return( false );
		}

		// save the sound in the hashtable
		sounds.put( name, soundId );

		return( true );
	}
	
	public static boolean freeSound( String name )
	{
		if( soundPool == null )
		{
			Log.v( "AudioPool", "SoundPool doesn't init " + name );
			return( false );
		}

		if( !sounds.containsKey( name ) )
		{
			Log.v( "AudioPool", "name doesn't exist " + name );
			return( false );
		}

		int soundId = sounds.get( name );
		// A failed unload is only logged; the entry is still removed and true returned, so the
		// name can be loaded again.
		if( !soundPool.unload( soundId ) )
		{
			Log.v( "AudioPool", "unload null " + name );
		}
		
		sounds.remove( name );

		return( true );
	}
	
	public static boolean playSound( Context context, String name )
	{
		if( soundPool == null )
		{
			Log.v( "AudioPool", "SoundPool doesn't init " + name );
			return( false );
		}

		if( !sounds.containsKey( name ) )
		{
			Log.v( "AudioPool", "name doesn't exist " + name );
			return( false );
		}

		// The music stream's current volume index is passed as both left and right volume, with
		// priority 1, no loop and normal rate.
		AudioManager mgr = (AudioManager)context.getSystemService( Context.AUDIO_SERVICE );
		int curVolume = mgr.getStreamVolume( AudioManager.STREAM_MUSIC );

		int soundId = sounds.get( name );
		soundPool.play( soundId, curVolume, curVolume, 1, 0, 1 );
		return( true );
	}
	
	public static void Release()
	{
		if( soundPool != null )
		{
			// freeSound removes entries, so iterate over a copy of the keys
			for( String name : new ArrayList<String>( sounds.keySet() ) )
			{
				freeSound( name );
			}
			
			soundPool.release();
			soundPool = null;
			sounds.clear();
			sounds = null;
		}
	}
}
