package com.ixvarex;

/**
 * Paths of the ad service.
 */
final class SdkConfig
{
	/**
	 * Posted to by InstallCheckTask once the downloaded app is installed.
	 */
	static final String installedPath = "stat/Installed?";
}
