/*
 * Base of the device APIs. It holds the service connection, the error holder and the title that
 * subclasses fill in. Its one helper forwards a command under TitleStr and turns any exception
 * into a reply shaped like the service's own failure.
 */
package com.braletor.wallpadapi;

import android.util.Log;

import com.braletor.commons.APIErrorCode;
import com.braletor.wallpaddevservice.DevCtrCMD;

/**
 * Base of the device APIs: sends a command to the device service under the API's title.
 */
public class WallPadDevAPI {
	private static final String TAG = "WallPadDevAPI";

	protected APIErrorCode ErrorCode;
	protected DevCtrCMD DevctrCMD;
	protected String TitleStr;

	/**
	 * Returns the service's reply, or "FAIL;<APIErrorCode.ERR_SEND_FAIL>" when the call throws
	 * (no service handed in, a failing service).
	 */
	protected String SendNReadCMD_str(String MainCMD, String SubCMD,
			int nArg1, int nArg2, int nArg3, int nArg4, int nArg5) {
		try {
			// With DevctrCMD null this throws NullPointerException, which is caught below.
			// HomeAutomationAPITest shows new HomeAutomationAPI(null).GetVer() then yields the
			// ERR_SEND_FAIL text.
			return DevctrCMD.SendNReadCMD_str(TitleStr, MainCMD, SubCMD, nArg1, nArg2, nArg3, nArg4, nArg5);
		} catch (Exception e) {
			Log.e(TAG, "[Exception] SendNReadCMD_str("+TitleStr+", "+MainCMD+", "+SubCMD+")", e);
			// Gives "FAIL;1", the same "<status>;<code>" shape as a service failure, so callers
			// need one parsing path.
			return "FAIL;" + APIErrorCode.ERR_SEND_FAIL;
		}
	}
}
