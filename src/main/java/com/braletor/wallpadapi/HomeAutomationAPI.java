/*
 * Sends version and sensor queries under the SINKCTRL main command through the inherited
 * SendNReadCMD_str and turns each reply into a plain string. The constructor must run first,
 * because it installs the APIErrorCode and DevCtrCMD objects that both queries use.
 */
package com.braletor.wallpadapi;

import android.util.Log;

import com.braletor.commons.APIErrorCode;
import com.braletor.wallpaddevservice.DevCtrCMD;

public class HomeAutomationAPI extends WallPadDevAPI {
	private final String TAG = "HomeAutomationAPI";
	private final boolean DEBUG_LOG_ON = true;
	private void DebugLogOutput(String logtxt){
		if(DEBUG_LOG_ON){
			Log.d(TAG, logtxt);
		}
	}	
	
	public HomeAutomationAPI(DevCtrCMD _DevctrCMD) {
		DebugLogOutput("HomeAutomationAPI create "+_DevctrCMD);
		ErrorCode = new APIErrorCode();
		DevctrCMD = _DevctrCMD;
		
		TitleStr = "HOMEAUTOMATION";
	}	

	public String GetVer(){
		String MainCMD = "SINKCTRL";
		String SubCMD = "GetVer";
		
		String ret = SendNReadCMD_str(MainCMD, SubCMD,
				0, 0, 0, 0, 0);

		// A reply of SUCCESS;x yields x. Any other first field makes the second field an integer
		// error code, so a reply with no semicolon or with a non-numeric code throws instead of
		// returning.
		String[] retlist = ret.split(";");
		if (retlist[0].equals("SUCCESS")) {
			return retlist[1];
		} else {
			ErrorCode.Set_Error_Code(Integer.parseInt(retlist[1]));
	 		return ErrorCode.ErrStr();
		}
	}	
	
	public String GetSensor(){
		String MainCMD = "SINKCTRL";
		String SubCMD = "GetSensor";
		
		String ret = SendNReadCMD_str(MainCMD, SubCMD,
				0, 0, 0, 0, 0);

		String[] retlist = ret.split(";");
		if (retlist[0].equals("SUCCESS")) {
			return retlist[1];
		} else {
			ErrorCode.Set_Error_Code(Integer.parseInt(retlist[1]));
	 		return ErrorCode.ErrStr();
		}
	}

}
