/*
 * Stand-in for WallPadDevService, the wall pad's device host, which is not rebuilt here. It plays
 * one sink controller ("SINKCTRL") whose firmware version and sensor reading its caller gives.
 * Test sources only: nothing from stubs/ goes into the library's jar.
 */
package com.braletor.wallpaddevservice;

import com.braletor.commons.APIErrorCode;

public class WallPadDevServiceStub implements DevCtrCMD {
	private final String strVersion;
	private final String strSensor;
	private boolean bDeviceAbsent = false;

	public WallPadDevServiceStub(String strVersion, String strSensor) {
		this.strVersion = strVersion;
		this.strSensor = strSensor;
	}

	/** While absent, every command is answered with APIErrorCode.ERR_NO_DEVICE. */
	public void setDeviceAbsent(boolean bAbsent) {
		bDeviceAbsent = bAbsent;
	}

	@Override
	public String SendNReadCMD_str(String TitleStr, String MainCMD, String SubCMD,
			int nArg1, int nArg2, int nArg3, int nArg4, int nArg5) {
		if (bDeviceAbsent) {
			return "FAIL;" + APIErrorCode.ERR_NO_DEVICE;
		}
		if ("SINKCTRL".equals(MainCMD) && "GetVer".equals(SubCMD)) {
			return "SUCCESS;" + strVersion;
		}
		if ("SINKCTRL".equals(MainCMD) && "GetSensor".equals(SubCMD)) {
			return "SUCCESS;" + strSensor;
		}
		return "FAIL;" + APIErrorCode.ERR_UNKNOWN_CMD;
	}
}
