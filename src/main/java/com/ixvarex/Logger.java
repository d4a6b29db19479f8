/*
 * Thin wrapper over android.util.Log at info, debug and error level, each call taking a tag and a
 * message.
 */
package com.ixvarex;

import android.util.Log;

/**
 * The ad library's log.
 */
final class Logger
{
	static void log(String tag, String message)
	{
		Log.i(tag, message);
	}

	static void debug(String tag, String message)
	{
		Log.d(tag, message);
	}

	static void error(String tag, String message)
	{
		Log.e(tag, message);
	}
}
