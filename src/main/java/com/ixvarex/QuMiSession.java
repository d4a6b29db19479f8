package com.ixvarex;

/**
 * Session object created by ConnectQuMi().
 */
public final class QuMiSession
{
	public QuMiSession()
	{
	}

}
