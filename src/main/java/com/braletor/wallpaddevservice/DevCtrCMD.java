package com.braletor.wallpaddevservice;

/**
 * The library's way to the wall pad's device service (WallPadDevService). The caller hands the
 * service's implementation to HomeAutomationAPI.
 */
public interface DevCtrCMD {
	/**
	 * Sends MainCMD/SubCMD with five int arguments for the API titled TitleStr and returns the
	 * reply: "SUCCESS;<value>" or "<status>;<numeric code>".
	 */
	String SendNReadCMD_str(String TitleStr, String MainCMD, String SubCMD,
			int nArg1, int nArg2, int nArg3, int nArg4, int nArg5);
}
