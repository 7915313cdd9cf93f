/*
 * Builds and reads the emergency broadcast that carries an alarm kind (fire, stop, return) and an
 * alarm source type (fire, gas, emergency button, two intrusion zones). BR_Send checks both ints
 * and broadcasts them as KIND and TYPE extras on a BR_HOME_AUTOMATION_EMERGENCY intent through the
 * constructor's Context. BR_Parsing applies the same bounds to a received intent and returns an
 * Alarm_Info or null.
 */
package kr.co.evnoto.homeautomation;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HomeAutomation_Emergency 
{
	private static final String TAG = "HomeAutomation_Emergency";

	/**
	 * Used by BR_Send's sendBroadcast and set only in the constructor; there is no try block in
	 * this class, so a null Context throws from BR_Send.
	 */
	Context context = null;
	
	public static final String BR_HOME_AUTOMATION_EMERGENCY = "BR_HOME_AUTOMATION_EMERGENCY";

	public static final String BR_KIND 					= "KIND";
	public static final String BR_TYPE 					= "TYPE";

	/** 긴급 상황과 해제의 종류 **/
	public static final int ALARM_KIND_NONE				= 0;
	/** 긴급 화재 **/
	public static final int ALARM_KIND_FIRE				= 1;
	/** 해제 */
	public static final int ALARM_KIND_STOP				= 2;
	/** 복귀 */
	public static final int ALARM_KIND_RETURN			= 3;
	
	/** 긴급 상황의 종류 **/
	public static final int ALARM_TYPE_NONE				= 0;
	/** 화재 감지 */
	public static final int ALARM_TYPE_FIRE				= 1;
	/** 가스 감지 */
	public static final int ALARM_TYPE_GAS				= 2;
	/** 긴급 버튼  */
	public static final int ALARM_TYPE_EMERGENCY_BT		= 3;
	/** 침입 (1구역) */
	public static final int ALARM_TYPE_INVATION1		= 4;
	/** 침입 (2구역) */
	public static final int ALARM_TYPE_INVATION2		= 5;

	
	/**
	 * 화재 및 침입 감지 정보를 담은 클레스<br><br>
	 * 
	 * BR_HOME_AUTOMATION_EMERGENCY Action으로<br>
	 * KIND(int)와 TYPE(int)를 가진 브로드 캐스트를 등록 및 발송한다.<br><br>
	 * 
	 * 변수 내용<br>
	 * - KIND(int) : 긴급, 해제, 복귀의 종류로 0,1,2,3 의 값을 갖는다.<br>
	 * - TYPE(int) : 화재 및 침입 구분으로 0,1,2,3,4,5 의 값을 갖는다.<br>
	 */
	public class Alarm_Info
	{
		//긴급, 해제, 복귀
		public int	Alarm_Kind = 0;
		
		//화재 및 침입 구분
		public int  Alarm_Type	= 0;
	}
	
	
	public HomeAutomation_Emergency(Context context)
	{
		this.context = context;
		
		Log.d(TAG, "HomeAutomation_Emergency API Start");
	}
	
	/**
	 * 화재 및 침입 감지 정보를 파싱한다.
	 * @param intent
	 * @return
	 */
	public Alarm_Info BR_Parsing(Intent intent)
	{
		Alarm_Info mAlarm_Info = null;
		
		//KIND(int) : 긴급, 해제, 복귀의 종류로 1,2,3 의 값만 유효하다.
		int AlarmKind = intent.getIntExtra(BR_KIND, 0);
		
		// A missing KIND extra defaults to 0, the NONE value, which this lower bound rejects; only
		// kinds 1 to 3 pass, so ALARM_KIND_NONE can never be parsed.
		if( ALARM_KIND_FIRE <= AlarmKind && AlarmKind <= ALARM_KIND_RETURN)
		{
			int AlarmType = intent.getIntExtra(BR_TYPE, 0);
			
			// Only types 1 to 5 pass; e.g. KIND 2 with TYPE 4 returns an Alarm_Info, while TYPE 0,
			// a missing TYPE or TYPE 6 returns null.
			if( ALARM_TYPE_FIRE <= AlarmType && 
					AlarmType <= ALARM_TYPE_INVATION2)
			{				
				mAlarm_Info = new Alarm_Info();
				mAlarm_Info.Alarm_Kind = AlarmKind;
				mAlarm_Info.Alarm_Type = AlarmType;
				Log.d(TAG, "BR_Parsing - alarm_info.Alarm_Kind : " + mAlarm_Info.Alarm_Kind);
				Log.d(TAG, "BR_Parsing - alarm_info.Alarm_Type : " + mAlarm_Info.Alarm_Type);
				return mAlarm_Info;
			}
			else
			{
				Log.e(TAG, "BR_Parsing - AlarmType is error : " + AlarmType);
				return null;
			}
		}
		else
		{
			Log.e(TAG, "BR_Parsing - AlarmKind is error : " + AlarmKind);
			return null;
		}
	}
	
	/**
	 * 화재 및 침입 감지 정보를 발신한다.
	 * @param AlarmKind
	 * @param AlarmType
	 * @return
	 */
	public boolean BR_Send( int AlarmKind, int AlarmType)
	{
		// Uses the same ranges as BR_Parsing, so every pair sent here parses back; NONE values are
		// refused, and nothing is broadcast when a check fails.
		if( ALARM_KIND_FIRE <= AlarmKind && AlarmKind <= ALARM_KIND_RETURN)
		{
			if( ALARM_TYPE_FIRE <= AlarmType && 
					AlarmType <= ALARM_TYPE_INVATION2)
			{
				Log.d(TAG, "BR_Send - AlarmKind : " + AlarmKind);
				Log.d(TAG, "BR_Send - AlarmType : " + AlarmType);
				
				Intent iIntent = new Intent();
				iIntent.setAction(BR_HOME_AUTOMATION_EMERGENCY);
				iIntent.putExtra(BR_KIND, AlarmKind);
				iIntent.putExtra(BR_TYPE, AlarmType);
				context.sendBroadcast(iIntent);					
				return true;
			}
			else
			{
				Log.e(TAG, "BR_Send - AlarmType is error : " + AlarmType);
				return false;
			}
		}
		else
		{
			Log.e(TAG, "BR_Send - AlarmKind is error : " + AlarmKind);
			return false;
		}
	}
	

}
