/*
 * Builds and reads the broadcast that reports which kind of device a call involves and what state
 * the call is in. A sender calls BR_Send, which range-checks both ints. Only if both pass does it
 * put them as the DEVICE and STATUS_CALL extras on a BR_HOME_AUTOMATION_CALL_STATUS intent and
 * broadcast it through the Context given to the constructor. A receiver passes the intent it got
 * to BR_Parsing, which applies the same ranges and returns a Call_Status holder or null.
 */
package kr.co.evnoto.homeautomation;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HomeAutomation_Call_Status 
{
	private static final String TAG = "HomeAutomation_Call_Status";

	/**
	 * Used by BR_Send's sendBroadcast and set only in the constructor, so a null Context makes
	 * BR_Send throw once its checks pass.
	 */
	Context context = null;
	
	public static final String BR_HOME_AUTOMATION_CALL_STATUS = ("BR_HOME_AUTOMATION_CALL_STATUS");

	public static final String BR_DEVICE 					= ("DEVICE");			//데이터 타입 int
	public static final String BR_STATUS_CALL 				= ("STATUS_CALL");		//데이터 타입 int
	public static final String BR_ACK_WALLPADCALL_LIVE	= ("kr.co.evnoto.wallpad.BR_ACK_WALLPADCALL_LIVE");

	/** 장치 구분 **/
	public static final int DEVICE_GUARD				= 1;
	public static final int DEVICE_LOBBY				= 2;
	public static final int DEVICE_NEIBOR				= 3;
	public static final int DEVICE_DOOR					= 4;
	public static final int DEVICE_PSTN					= 5;
	
	/** 통화 상태 **/
	public static final int STATUS_NONE					= 0;
	public static final int STATUS_CALLING				= 1;
	public static final int STATUS_RECEIVING_CALL		= 2;
	public static final int STATUS_CONNECTED			= 3;
	
	/**
	 * 장치와 통화 상태를 담을 클레스<br><br>
	 * 
	 * BR_HOME_AUTOMATION_CALL_STATUS Action으로<br>
	 * DEVICE(int)와 STATUS_CALL(int)를 가진 브로드 캐스트를 등록 및 발송한다.<br><br>
	 * 
	 * 변수 내용<br>
	 * - DEVICE(int) : 장치 구분으로 1,2,3,4,5 의 값을 갖는다.<br>
	 * - STATUS_CALL(int) : 통화 상태로 0,1,2,3 의 값을 갖는다.<br>
	 */
	public class Call_Status
	{
		//장치 Tyep
		public int	Type_Device = 0;
		
		//호출 Type
		public int  Type_Call	= 0;
	}
	
	public HomeAutomation_Call_Status(Context context)
	{
		this.context = context;
		
		Log.d(TAG, "HomeAutomation_Call_Status API Start");
	}
	
	/**
	 * 브로드 캐스트로 넘어온 장치와 통화 상태 정보를 파싱한다.
	 * @param myIntent
	 * @return
	 */
	public Call_Status BR_Parsing(Intent myIntent)
	{
		Call_Status mCall_Status = null;
		
		//DEVICE(int) : 장치 구분으로 1,2,3,4,5 의 값을 갖는다.
		int Device = myIntent.getIntExtra(BR_DEVICE, -1);
		
		// A missing DEVICE extra reads as -1, which falls outside 1 to 5, so it is logged as an
		// error and null is returned rather than a holder with zero fields.
		if(Device >= DEVICE_GUARD && Device <= DEVICE_PSTN)
		{
			//STATUS_CALL(int) : 통화 상태로 0,1,2,3 의 값을 갖는다.
			int CallType = myIntent.getIntExtra(BR_STATUS_CALL, -1);
			
			// STATUS_NONE (0) is a valid state here, unlike 0 for DEVICE; e.g. DEVICE 2 with
			// STATUS_CALL 0 yields a holder, while STATUS_CALL 4 or a missing extra (-1) yields
			// null.
			if(CallType >= STATUS_NONE && STATUS_CONNECTED >= CallType)
			{
				
				Log.d(TAG, "BR_Parsing - Device : " + Device);
				Log.d(TAG, "BR_Parsing - Call Status : " + CallType);
				
				mCall_Status = new Call_Status();
				mCall_Status.Type_Device = Device;
				mCall_Status.Type_Call = CallType;
				return mCall_Status;
			}
			else
			{
				Log.e(TAG, "BR_Parsing - Call Status is error : " + CallType);
				return null;
			}
		}
		else
		{
			Log.e(TAG, "BR_Parsing - Device is error : " + Device);
			return null;
		}
	}
	
	/**
	 * 장치 와 통화 상태를 브로드 캐스트로 발신한다.
	 * @param DeviceType
	 * @param CallType
	 * @return
	 */
	public boolean BR_Send(int DeviceType, int CallType)
	{
		// Uses the same bounds as BR_Parsing, so every pair sent here parses back; nothing is
		// broadcast when either check fails.
		if(DeviceType >= DEVICE_GUARD && DeviceType <= DEVICE_PSTN)
		{
			if(CallType >= STATUS_NONE && CallType <= STATUS_CONNECTED)
			{
				Log.d(TAG, "BR_Send - DeviceType : " + DeviceType);
				Log.d(TAG, "BR_Send - CallType : " + CallType);
				
				Intent mIntent = new Intent();
				mIntent.setAction(BR_HOME_AUTOMATION_CALL_STATUS);
				//장치 구분으로 1,2,3,4,5 의 값을 갖는다.
				mIntent.putExtra(BR_DEVICE, DeviceType);
				//통화 상태로 0,1,2,3 의 값을 갖는다.
				mIntent.putExtra(BR_STATUS_CALL, CallType);
				
				context.sendBroadcast(mIntent);
				return true;
			}
			else
			{
				Log.e(TAG, "BR_Send - CallType is error : " + CallType);
				return false;
			}
		}
		else
		{
			Log.e(TAG, "BR_Send - DeviceType is error : " + DeviceType);
			return false;
		}
	}

}
