/*
 * Relays call events between wall-pad apps as broadcasts whose extras carry a device type, a call
 * type and a dong/ho pair. BR_Parsing checks a received broadcast against value ranges and the
 * call types allowed for the named app, and returns a Call_Info or null. sendHomeAutoCallBR
 * applies the same range checks before sendCallBR broadcasts. A receive-call request goes to
 * receiveNewCall instead, which launches the call app's MainActivity with string-coded enum
 * extras, or rebroadcasts the request when setWallPadCallLive has marked that app as live. A
 * separate option broadcast carries the block-new-call flag.
 */
package kr.co.evnoto.homeautomation;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braletor.WallPadDataMgr.WallpadStatusData;

import java.util.List;

public class HomeAutomation_Call 
{
    private static final String TAG = "HomeAutomation_Call";   
    
    Context context;
    
	/**
	 * The first action carries call events and the second carries the block-new-call option.
	 * Receivers tell the two apart by action alone.
	 */
	public static final String BR_HOME_AUTOMATION_CALL 		= "BR_HOME_AUTOMATION_CALL";
	public static final String BR_HOME_AUTOMATION_CALL_OPTION 	= "BR_HOME_AUTOMATION_CALL_OPTION";
	
	/**
	 * Extra keys that sendCallBR, sendDirectACKBR and receiveNewCall write and BR_Parsing reads
	 * back, so both sides must use the same four keys.
	 */
	public static final String BR_DEVICE		= "DEVICE"	;
	public static final String BR_TYPE_CALL		= "TYPE_CALL"	;
	public static final String BR_ID_DONG		= "ID_DONG"		;
	public static final String BR_ID_HO			= "ID_HO"		;
	
	public static final String BR_BLOCK_NEWCALL				= "BLOCK_NEWCALL"	;
	public static final String BR_BLOCK_NEWCALL_RELEASESEC	= "BLOCK_NEWCALL_RELEASESEC"	;
	
	/**
	 * BR_Parsing compares these names case-insensitively to choose which call types to accept.
	 */
	public static final String APP_NAME_WALLPADDEVSERVICE		= "WallPadDevService"	;
	public static final String APP_NAME_WALLPADCALL				= "WallPadCall"	;
	
	/**
	 * The range checks treat device types as the contiguous span DEVICE_NONE..DEVICE_NEIBOR
	 * (0..3), so a new device value outside that span is rejected until the bounds change.
	 */
	public static final int DEVICE_NONE		= 0;
	public static final int DEVICE_GUARD	= 1;
	public static final int DEVICE_LOBBY	= 2;
	public static final int DEVICE_NEIBOR	= 3;
	
	
	
	/**
	 * Call types are checked as the span CALLTYPE_NONE..CALLTYPE_RECEIVE_DOOR_OPEN_ACK (0..12).
	 * The per-app switches in BR_Parsing further split them into send-side and receive-side sets.
	 */
	public static final int CALLTYPE_NONE				= 0;
	public static final int CALLTYPE_RECEIVE_CALL_REQUEST = 1;
	public static final int CALLTYPE_SEND_CALL_ACK			= 2;
	
	public static final int CALLTYPE_SEND_CALL_ACK_FAIL		= 3;
	public static final int CALLTYPE_SEND_CALL_START		= 4;
	public static final int CALLTYPE_RECEIVE_CALL_END		= 5;
	
	public static final int CALLTYPE_SEND_CALL_END			= 6;
	public static final int CALLTYPE_SEND_CALL_REQUEST		= 7;

	public static final int CALLTYPE_RECEIVE_CALL_ACK		= 8;
	public static final int CALLTYPE_RECEIVE_CALL_ACK_FAIL	= 9;

	public static final int CALLTYPE_RECEIVE_CALL_START		= 10;
	
	public static final int CALLTYPE_SEND_DOOR_OPEN			= 11;
	public static final int CALLTYPE_RECEIVE_DOOR_OPEN_ACK	= 12;
		
    /**
     * A non-static inner class, so every instance is tied to a HomeAutomation_Call. BR_Parsing
     * fills all four fields only after every check passes.
     */
    public class Call_Info 
    {             
		public int Type_Device = 0;
		
		public int Type_Call = 0;
		
		public int ID_Dong  = 0;
		public int ID_Ho    = 0;
	}
			  
    
    /**
     * The stored context is used for every broadcast, for the activity start and for the status
     * database, so it must be non-null before any send.
     */
    public HomeAutomation_Call(Context context) {
		this.context = context;
        Log.d(TAG, "HomeAutomation_Call API Start");		
	}
    

    /**
     * Checks run in a fixed order, and the first failure logs and returns null. An AppName that
     * matches neither known app skips the per-app filter, and a null AppName throws at
     * equalsIgnoreCase. For example, a WallPadDevService broadcast with call type 1 returns null,
     * because 1 is not in that app's set.
     */
    public Call_Info BR_Parsing(Intent intent, String AppName) {
    	Log.i(TAG, "[BR_Parsing] AppName : "+AppName);
    	
    	// A missing device extra defaults to DEVICE_NONE (0), which passes the range check.
    	int Device = intent.getIntExtra(BR_DEVICE,  DEVICE_NONE);
    	if( DEVICE_NONE > Device || DEVICE_NEIBOR < Device) {
    		Log.e(TAG, "[BR_Parsing] Device is error : "+Device);
    		return null;
    	}
    	
    	// A missing call type defaults to 0. That passes the range check, but either per-app
    	// switch below still rejects it.
    	int CallType = intent.getIntExtra(BR_TYPE_CALL,  CALLTYPE_NONE);
    	if( CALLTYPE_NONE > CallType || CALLTYPE_RECEIVE_DOOR_OPEN_ACK < CallType) {
    		Log.e(TAG, "[BR_Parsing] CallType is error : "+CallType);
    		return null;
    	}

    	// For WallPadDevService, only the send-side types 2, 3, 4, 6, 7 and 11 pass.
    	if(AppName.equalsIgnoreCase(APP_NAME_WALLPADDEVSERVICE)) {
	    	switch (CallType) {
			case CALLTYPE_SEND_CALL_ACK:
			case CALLTYPE_SEND_CALL_ACK_FAIL:
			case CALLTYPE_SEND_CALL_START:
			case CALLTYPE_SEND_CALL_END:
			case CALLTYPE_SEND_CALL_REQUEST:
			case CALLTYPE_SEND_DOOR_OPEN:
				break;

			default:
				Log.e(TAG, "[BR_Parsing] "+APP_NAME_WALLPADDEVSERVICE+" - CallType is error : "+CallType);
				return null;
			}
    	}
    	// For WallPadCall, only the receive-side types 1, 5, 8, 9, 10 and 12 pass.
    	if(AppName.equalsIgnoreCase(APP_NAME_WALLPADCALL)) {
	    	switch (CallType) {
			case CALLTYPE_RECEIVE_CALL_REQUEST:
			case CALLTYPE_RECEIVE_CALL_END:
			case CALLTYPE_RECEIVE_CALL_ACK:
			case CALLTYPE_RECEIVE_CALL_ACK_FAIL:
			case CALLTYPE_RECEIVE_CALL_START:
			case CALLTYPE_RECEIVE_DOOR_OPEN_ACK:
				break;

			default:
				Log.e(TAG, "[BR_Parsing] "+APP_NAME_WALLPADCALL+" - CallType is error : "+CallType);
				return null;
			}
    	}
    	
    	// Dong and ho default to -1, so unlike the device and call type, a missing value is
    	// rejected. Accepted values are 0..9999.
    	int Dong = intent.getIntExtra(BR_ID_DONG,  -1);
    	if( 0 > Dong || 9999 < Dong) {
    		Log.e(TAG, "[BR_Parsing] Dong is error : "+Dong);
    		return null;
    	}

    	// A guard device must carry dong 0. For example, device 1 with dong 101 returns null.
    	if(Device==DEVICE_GUARD && Dong != 0) {
    		Log.e(TAG, "[BR_Parsing] Dong is error : "+Dong+"(DEVICE_GUARD)");
    		return null;
    	}
    	
    	int Ho = intent.getIntExtra(BR_ID_HO,  -1);
    	if( 0 > Ho || 9999 < Ho) {
    		Log.e(TAG, "[BR_Parsing] Ho is error : "+Ho);
    		return null;
    	}

    	Call_Info call_info = new Call_Info();
    	
    	call_info.Type_Device 	= Device;
    	call_info.Type_Call 		= CallType;
    	call_info.ID_Dong 		= Dong;
    	call_info.ID_Ho 			= Ho;

    	Log.d(TAG, "[BR_Parsing] call_info.Type_Device : "+call_info.Type_Device);
    	Log.d(TAG, "[BR_Parsing] call_info.Type_Call : "+call_info.Type_Call);
    	Log.d(TAG, "[BR_Parsing] call_info.ID_Dong : "+call_info.ID_Dong);
    	Log.d(TAG, "[BR_Parsing] call_info.ID_Ho : "+call_info.ID_Ho);
    	
    	return call_info;
    }
    
    /**
     * Runs the same range and guard checks as BR_Parsing, but without the per-app filter. It
     * returns true once the values reach sendCallBR. Because sendCallBR swallows exceptions, true
     * does not show that a broadcast or activity start succeeded.
     */
    public boolean sendHomeAutoCallBR(int nDeviceType, int nCallType, int nID_Dong, int nID_Ho)
    {
    	if( DEVICE_NONE > nDeviceType || DEVICE_NEIBOR < nDeviceType) {
    		Log.e(TAG, "[sendHomeAutoCallBR] nDeviceType is error : "+nDeviceType);
    		return false;
    	}
    	
    	if( CALLTYPE_NONE > nCallType || CALLTYPE_RECEIVE_DOOR_OPEN_ACK < nCallType) {
    		Log.e(TAG, "[sendHomeAutoCallBR] nCallType is error : "+nCallType);
    		return false;
    	}
    	
    	if( 0 > nID_Dong || 9999 < nID_Dong) {
    		Log.e(TAG, "[sendHomeAutoCallBR] nID_Dong is error : "+nID_Dong);
    		return false;
    	}
    	
    	if(nDeviceType==DEVICE_GUARD && nID_Dong != 0) {
    		Log.e(TAG, "[sendHomeAutoCallBR] nID_Dong is error : "+nID_Dong+"(DEVICE_GUARD)");
    		return false;
    	}
    	
    	if( 0 > nID_Ho || 9999 < nID_Ho) {
    		Log.e(TAG, "[sendHomeAutoCallBR] nID_Ho is error : "+nID_Ho);
    		return false;
    	}
    	
    	Log.d(TAG, "[sendHomeAutoCallBR] nDeviceType ["+nDeviceType+"], nCallType ["+nCallType+"], nID_Dong ["+nID_Dong+"], nID_Ho ["+nID_Ho+"]");
    	sendCallBR(nDeviceType, nCallType, nID_Dong, nID_Ho); 
    	
    	return true;
    }
    
	/**
	 * Only setWallPadCallLive changes this flag, and receiveNewCall reads it. While it stays
	 * false, every incoming request launches the activity instead of being rebroadcast.
	 */
	boolean bWallPadCallLive = false;
	public void setWallPadCallLive(boolean bCallWAppLive) {
		bWallPadCallLive = bCallWAppLive;
		Log.d(TAG, "[setWallPadCallLive] bWallPadCallLive ["+bWallPadCallLive+"]");
	}
    
    /**
     * Exceptions are logged and swallowed, so callers get no failure signal.
     */
    public void sendCallBR(int nDeviceType, int nCallType, int nDong, int nHo) {
    	try {
        	Log.i(TAG, "[sendCallBR] nDeviceType ["+nDeviceType+"], nCallType ["+nCallType+"], nDong ["+nDong+"], nHo ["+nHo+"]");
        	// A new incoming call goes through receiveNewCall instead of being broadcast directly.
        	if(nCallType == CALLTYPE_RECEIVE_CALL_REQUEST) {
        		receiveNewCall(nDeviceType, nCallType, nDong, nHo);
        	}
        	else {
        		// Every other call type is broadcast with the four extras that BR_Parsing reads.
        		// No range checks run here, so a direct caller can send any values.
        		Intent mIntent = new Intent();
    	    	mIntent.setAction(BR_HOME_AUTOMATION_CALL);
    	      
    	    	mIntent.putExtra(BR_DEVICE	, nDeviceType);
    	    	mIntent.putExtra(BR_TYPE_CALL	, nCallType);
    	    	mIntent.putExtra(BR_ID_DONG	, nDong);
    	    	mIntent.putExtra(BR_ID_HO	, nHo);
    	    	
    	    	context.sendBroadcast(mIntent);
        	}        	
    	} catch (Exception e) {
    		Log.e(TAG, "[Exception] sendCallBR(int nDeviceType, int nCallType, int nDong, int nHo)");
    		e.printStackTrace();
    	}
    }
    
    /**
     * Broadcasts the block flag and the release seconds on the option action, with no check on
     * either value. Failures are logged and swallowed.
     */
    public void sendBlockCallFalg(boolean bBlock, int nAutoReleaseSec) {
    	try {
        	Log.i(TAG, "[sendBlockCallFalg] bBlock ["+bBlock+"], nAutoReleaseSec ["+nAutoReleaseSec+"]");
        	Intent mIntent = new Intent();
        	mIntent.setAction(BR_HOME_AUTOMATION_CALL_OPTION);
          
        	mIntent.putExtra(BR_BLOCK_NEWCALL	, bBlock);
        	mIntent.putExtra(BR_BLOCK_NEWCALL_RELEASESEC	, nAutoReleaseSec);
        	context.sendBroadcast(mIntent);
    	} catch (Exception e) {
    		Log.e(TAG, "[Exception] sendBlockCallFalg(boolean bBlock, int nAutoReleaseSec)");
    		e.printStackTrace();
    	}
    }
    

		/**
		 * Holds the extra keys for the activity-launch intent built in receiveNewCall. Values
		 * under these keys are enum toString() names, not ordinals, so the receiver must parse
		 * them by name.
		 */
		public static class CALLTRIGGER {
			public enum TYPE {
			    MENU, FRONT, LOBBY, GUARD, RESIDENCE, PSTN
			}
			
			public enum SOURCE {
			    USER, CALL_RECEIVE, SUBPHONE
			}

		    static public String CALLOWNER = "CALLOWNER";
		    static public String CALLEVENTTYPE = "CALLEVENTTYPE";
		    static public String CALLTYPE = "CALLTYPE";
		    static public String REMOTEINFO = "REMOTEINFO";
		    static public String REMOTEINFO_DONG = "REMOTEINFO_DONG";
		    static public String REMOTEINFO_HO = "REMOTEINFO_HO";
		}

	    public static enum CALLTYPE {
	    	NONE, FRONT, RESIDENCE, LOBBY, GUARD, PSTN, IHUB, HISTORY_CALL, HISTORY_VISITORPIC, ERROR;
	    	
		    /**
		     * Matches the exact, case-sensitive constant name and returns null for an unknown
		     * string. A null value throws inside equals, and the catch turns that into null as
		     * well.
		     */
		    public static CALLTYPE getCALLTYPE(String value) {
		    	try {
		    		if(value.equals(NONE.toString()))
		    			return NONE;
		    		else if(value.equals(FRONT.toString()))
		    			return FRONT;
		    		else if(value.equals(RESIDENCE.toString()))
		    			return RESIDENCE;
		    		else if(value.equals(LOBBY.toString()))
		    			return LOBBY;
		    		else if(value.equals(GUARD.toString()))
		    			return GUARD;
		    		else if(value.equals(PSTN.toString()))
		    			return PSTN;
		    		else if(value.equals(IHUB.toString()))
		    			return IHUB;
		    		else if(value.equals(HISTORY_CALL.toString()))
		    			return HISTORY_CALL;
		    		else if(value.equals(HISTORY_VISITORPIC.toString()))
		    			return HISTORY_VISITORPIC;
		    		else if(value.equals(ERROR.toString()))
		    			return ERROR;
		    		else
		    			return null;
		    	} catch (Exception e) {
		    		Log.e(TAG, "[Exception] getCALLTYPE()");
		    		e.printStackTrace();

		    		return null;
		    	}		    	
		    }    	
	    }

	    
		/**
		 * receiveNewCall only ever sends RECEIVE_CALL from this set.
		 */
		public static enum CALLEVENTTYPE {
		    RECEIVE_CALL,
		    TRYING_CALL,
		    RECEIVE_CALL_2ND,
		    RECEIVE_CALL_ACK,
		    REQUEST_FRONT_MONITORING,
		    CONNECT_CALL,
		    TERMINATE_CALL,
		    CANCEL_CALL,
		    CANCEL_CALL_2ND,
		    REJECT_CALL,
		    REJECT_BUSY_CALL,
		    FORWARD_CALL,
		    CALLERID,
		    TIMEOUT_1STCALL,
		    TIMEOUT_2NDCALL,
		    TIMEOUT_3RDCALL,
		    MOIP_VIDEO_SET,
		    DOOR_OPEN,
			PSTN_RING,
		    PSTN_DTMF,
		    NONE;
		    
		    /**
		     * Uses the same exact-name lookup as getCALLTYPE. An unknown or null string gives
		     * null, so callers must handle null as well as NONE.
		     */
		    public static CALLEVENTTYPE getCALLEVENTTYPE(String value) {
		    	try {
		    		if(value.equals(RECEIVE_CALL.toString()))
		    			return RECEIVE_CALL;
		    		else if(value.equals(TRYING_CALL.toString()))
		    			return TRYING_CALL;
		    		else if(value.equals(RECEIVE_CALL_2ND.toString()))
		    			return RECEIVE_CALL_2ND;
		    		else if(value.equals(RECEIVE_CALL_ACK.toString()))
		    			return RECEIVE_CALL_ACK;
		    		else if(value.equals(REQUEST_FRONT_MONITORING.toString()))
		    			return REQUEST_FRONT_MONITORING;
		    		else if(value.equals(CONNECT_CALL.toString()))
		    			return CONNECT_CALL;
		    		else if(value.equals(TERMINATE_CALL.toString()))
		    			return TERMINATE_CALL;
		    		else if(value.equals(CANCEL_CALL.toString()))
		    			return CANCEL_CALL;
		    		else if(value.equals(CANCEL_CALL_2ND.toString()))
		    			return CANCEL_CALL_2ND;
		    		else if(value.equals(REJECT_CALL.toString()))
		    			return REJECT_CALL;
		    		else if(value.equals(REJECT_BUSY_CALL.toString()))
		    			return REJECT_BUSY_CALL;
		    		else if(value.equals(FORWARD_CALL.toString()))
		    			return FORWARD_CALL;
		    		else if(value.equals(CALLERID.toString()))
		    			return CALLERID;
		    		else if(value.equals(TIMEOUT_1STCALL.toString()))
		    			return TIMEOUT_1STCALL;
		    		else if(value.equals(TIMEOUT_2NDCALL.toString()))
		    			return TIMEOUT_2NDCALL;
		    		else if(value.equals(TIMEOUT_3RDCALL.toString()))
		    			return TIMEOUT_3RDCALL;
		    		else if(value.equals(MOIP_VIDEO_SET.toString()))
		    			return MOIP_VIDEO_SET;
		    		else if(value.equals(DOOR_OPEN.toString()))
		    			return DOOR_OPEN;
		    		else if(value.equals(PSTN_RING.toString()))
		    			return PSTN_RING;
		    		else if(value.equals(PSTN_DTMF.toString()))
		    			return PSTN_DTMF;		    			
		    		else if(value.equals(NONE.toString()))
		    			return NONE;
		    		else
		    			return null;
		    	} catch (Exception e) {
		    		Log.e(TAG, "[Exception] getCALLEVENTTYPE()");
		    		e.printStackTrace();

		    		return null;
		    	}		    	
		    }
		    
		}

		public enum CALLOWNER {
		    NONE, 
		    WALLPAD, 
		    SUB_WALLPAD,
		    KITCHEN_TV, 
		    BATH_PHONE, 
		    BATH_TV,
		    UNIVERSAL_DEVICE, 
		    ERROR;
		    
		    /**
		     * Uses the same exact-name lookup. receiveNewCall always sends NONE as the owner.
		     */
		    public static CALLOWNER getCALLOWNER(String value) {
		    	try {
		    		if(value.equals(NONE.toString()))
		    			return NONE;
		    		else if(value.equals(WALLPAD.toString()))
		    			return WALLPAD;
		    		else if(value.equals(SUB_WALLPAD.toString()))
		    			return SUB_WALLPAD;
		    		else if(value.equals(KITCHEN_TV.toString()))
		    			return KITCHEN_TV;
		    		else if(value.equals(BATH_PHONE.toString()))
		    			return BATH_PHONE;
		    		else if(value.equals(BATH_TV.toString()))
		    			return BATH_TV;
		    		else if(value.equals(UNIVERSAL_DEVICE.toString()))
		    			return UNIVERSAL_DEVICE;
		    		else if(value.equals(ERROR.toString()))
		    			return ERROR;
		    		else
		    			return null;
		    	} catch (Exception e) {
		    		Log.e(TAG, "[Exception] getCALLOWNER()");
		    		e.printStackTrace();

		    		return null;
		    	}		    	
		    }
		}
	    
		/**
		 * Serves both as the package of the launched app and as the prefix of its activity class,
		 * giving <package>.MainActivity.
		 */
		String strWallPadAnalogCallPackageName = "kr.co.evnoto.wallpadcall";

		/**
		 * Public, so it can be reached without sendCallBR's divert or any range check. Here
		 * nCallType is used only in the rebroadcast branch.
		 */
		public void receiveNewCall(int nDeviceType, int nCallType, int nDong, int nHo) {
		    try {
	        	Log.i(TAG, "[receiveNewCall] nDeviceType ["+nDeviceType+"], nCallType ["+nCallType+"], nDong ["+nDong+"], nHo ["+nHo+"]");
		    	CALLEVENTTYPE eEventType = CALLEVENTTYPE.RECEIVE_CALL;
		    	CALLTYPE eCallType = CALLTYPE.NONE;
		    	
		    	// Device types map lobby to LOBBY, guard to GUARD and neighbour to RESIDENCE.
		    	// DEVICE_NONE, or anything else, returns without any broadcast or launch; for
		    	// example, sendCallBR(0, 1, 0, 0) produces nothing.
		    	if(nDeviceType == DEVICE_LOBBY) {
		    		eCallType = CALLTYPE.LOBBY;
		    	}
		    	else if(nDeviceType == DEVICE_GUARD) {
		    		eCallType = CALLTYPE.GUARD;
		    	}
		    	else if(nDeviceType == DEVICE_NEIBOR) {
		    		eCallType = CALLTYPE.RESIDENCE;
		    	}
		    	else {
		    		Log.e(TAG, "[receiveNewCall] SIPID is not correct!!!");
		    		return;
		    	}
		        if(!bWallPadCallLive) {
		        	Log.w(TAG, "[runCallMainActivity] ########## START ##########");
		    		// The status database is opened only to read one value and is closed right
		    		// away. Unless that value equals 3, the finish broadcast goes out before the
		    		// call starts.
		    		WallpadStatusData mWallpadStatusData = new WallpadStatusData(context);
		    		int nAlarmStatus = mWallpadStatusData.GetAlarmStatus();
		    		mWallpadStatusData.closeDB();
		    		if(nAlarmStatus != 3) sendBR_AppFinish(context);
		    		// The ACK broadcast with call type 2 (CALLTYPE_SEND_CALL_ACK), echoing the
		    		// caller's dong and ho, is sent before the activity starts. A failed launch
		    		// therefore still leaves the ACK sent.
		    		sendDirectACKBR(nDeviceType, CALLTYPE_SEND_CALL_ACK, nDong, nHo);
		        	
		    		// An explicit component, so this launch reaches only that package's
		    		// MainActivity.
		    		ComponentName mComponentName = new ComponentName(strWallPadAnalogCallPackageName,strWallPadAnalogCallPackageName + ".MainActivity");
		    		Intent mIntent = new Intent(Intent.ACTION_MAIN);
		    		
		    		// The launched activity receives owner NONE, event RECEIVE_CALL and the mapped
		    		// call type as strings, plus dong and ho as ints. It must read them with the
		    		// CALLTRIGGER keys.
		    		mIntent.putExtra(CALLTRIGGER.CALLOWNER, CALLOWNER.NONE.toString());
		    		mIntent.putExtra(CALLTRIGGER.CALLEVENTTYPE, eEventType.toString());
		    		mIntent.putExtra(CALLTRIGGER.CALLTYPE, eCallType.toString());
		    		mIntent.putExtra(CALLTRIGGER.REMOTEINFO_DONG, nDong);
		    		mIntent.putExtra(CALLTRIGGER.REMOTEINFO_HO, nHo);
		              
		    		// Required when starting an activity from a non-Activity context.
		    		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		mIntent.setComponent(mComponentName);
		    		context.startActivity(mIntent);
		    		
		        }
		        else {
		        	Log.w(TAG, "[runCallMainActivity] wallpadcall is already running!!");
		        	Log.e(TAG, "[runCallMainActivity] ############################## RUNNING ##############################");
		        	// Carries the same extras as the incoming request, including call type 1, so
		        	// the running app receives the request unchanged.
		        	Intent mIntent = new Intent();
		        	mIntent.setAction(BR_HOME_AUTOMATION_CALL);
		        	mIntent.putExtra(BR_DEVICE	, nDeviceType);
		        	mIntent.putExtra(BR_TYPE_CALL	, nCallType);
		        	mIntent.putExtra(BR_ID_DONG	, nDong);
		        	mIntent.putExtra(BR_ID_HO	, nHo);
		        	
		        	context.sendBroadcast(mIntent);
		        }
		    } catch (Exception e) {
		    	Log.e(TAG, "[Exception] runCallMainActivity()");
		    	e.printStackTrace();
		    }
		}
		
		private boolean isCallAppRunning() {
			try {
				for (int cnt = 0; cnt < 5; cnt++) {
					Log.w(TAG, "[isCallAppRunning] Check Count ["+cnt+"]");
		            if (!getTopActivity().equals(strWallPadAnalogCallPackageName)) {
		            	return true;
		            }
		            Thread.sleep(100);
				}
				return false;
			} catch (Exception e) {
				Log.e(TAG, "[Exception] isCallAppRunning()");
				e.printStackTrace();

				return false;
			}
		}

		/**
		 * Broadcasts the given values straight away with the shared extra keys. It skips both
		 * sendCallBR's divert and the range checks, and errors are logged and swallowed.
		 */
		private void sendDirectACKBR(int nDeviceType, int nCallType, int nDong, int nHo) {
			
			try {
				Log.i(TAG, "[sendDirectACKBR] nDeviceType ["+nDeviceType+"], nCallType ["+nCallType+"], nDong ["+nDong+"], nHo ["+nHo+"]");
				Intent mIntent = new Intent();
				mIntent.setAction(BR_HOME_AUTOMATION_CALL);
	          
				mIntent.putExtra(BR_DEVICE	, nDeviceType);
				mIntent.putExtra(BR_TYPE_CALL	, nCallType);
				mIntent.putExtra(BR_ID_DONG	, nDong);
				mIntent.putExtra(BR_ID_HO	, nHo);
				
				context.sendBroadcast(mIntent);				
			} catch (Exception e) {
				Log.e(TAG, "[Exception] sendDirectACKBR(int nDeviceType, int nCallType, int nDong, int nHo)");
				e.printStackTrace();
			}
		}
	    
	    private String getTopActivity(){
			try {
			    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
			    
			    Log.i(TAG, "[getTopActivity] getClassName = " + taskInfo.get(0).topActivity.getClassName());
				ComponentName componentInfo = taskInfo.get(0).topActivity;
			    Log.i(TAG, "[getTopActivity] getPackageName = " + componentInfo.getPackageName());
			    
				return componentInfo.getPackageName();
			} catch (Exception e) {
				Log.e(TAG, "[Exception] getTopActivity()");
				e.printStackTrace();

				return null;
			}
		}
		
		/**
		 * Sends a fixed action with no extras through the context passed in. receiveNewCall passes
		 * the class's own context.
		 */
		private void sendBR_AppFinish(Context context) {
			try {
				Log.w(TAG, "[sendBR_AppFinish] Send App Finish!!");
				
				Intent mIntent = new Intent();
				mIntent.setAction("kr.co.evnoto.wallpad.BR_APP_FINISH");
				context.sendBroadcast(mIntent);
			} catch (Exception e) {
				Log.e(TAG, "[Exception] sendBR_AppFinish(Context context)");
				e.printStackTrace();
			}
		}
}
