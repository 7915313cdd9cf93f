/*
 * Carries three kinds of message on one BR_HOME_AUTOMATION_ETC action: a password setting, a
 * request for meter readings for a year and month, and a reply with five meter readings. The
 * BR_TYPE extra marks which kind a broadcast is. None of the parsers reads it, so picking the
 * matching parser is left to the caller. Each BR_Send_* method checks its input, fills the extras
 * and broadcasts through the constructor's Context, returning false on bad input or any exception.
 * Each BR_Parsing_* method reads the same extras back and returns null when one is missing or out
 * of range.
 */
package kr.co.evnoto.homeautomation;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HomeAutomation_Etc
{
	private static final String TAG = "HomeAutomation_Etc";

	Context context = null;
	public static final String	BR_HOME_AUTOMATION_ETC = "BR_HOME_AUTOMATION_ETC";

	public static final String	BR_TYPE 						= "TYPE";	//int
	public static final String	BR_TYPE_PASSWORD				= "TYPE_PASSWORD";	//String
	/**
	 * BR_Send_Password passes this to sendBroadcast, so only receivers holding this permission get
	 * the password; the other sends name no permission.
	 */
	public static final String	BR_PERMISSION_PASSWORD			= "kr.co.evnoto.homeautomation.permission.PASSWORD";	//receivers of the password hold it
	public static final String	BR_TYPE_REALMETER_YEAR			= "TYPE_REALMETER_YEAR";	//int
	public static final String	BR_TYPE_REALMETER_MONTH			= "TYPE_REALMETER_MONTH";	//int
	public static final String	BR_TYPE_REALMETER_ELECT			= "TYPE_REALMETER_ELECT";	//double
	public static final String	BR_TYPE_REALMETER_GAS			= "TYPE_REALMETER_GAS";	//double
	public static final String	BR_TYPE_REALMETER_WATER			= "TYPE_REALMETER_WATER";	//double
	public static final String	BR_TYPE_REALMETER_HEATING		= "TYPE_REALMETER_HEATING";	//double
	public static final String	BR_TYPE_REALMETER_HOTWATER		= "TYPE_REALMETER_HOTWATER";	//double
	
	/**
	 * Values of the BR_TYPE extra; the senders write them, but no parser here checks them.
	 */
	public static final int TYPE_PASSWORD 					= 0;
	public static final int TYPE_REALMETER_REQUEST			= 1;
	public static final int TYPE_REALMETER_REPLY			= 2;

	/**
	 * 비밀번호 설정, 실시간 검침기능에 대한 클레스<br><br>
	 * 
	 * BR_HOME_AUTOMATION_ETC Action으로<br>
	 * TYPE(int), TYPE_PASSWORD(String), TYPE_REALMETER_YEAR(int), 
	 * TYPE_REALMETER_MONTH(int), TYPE_REALMETER_ELECT(double),
	 * TYPE_REALMETER_GAS(double), TYPE_REALMETER_WATER(double),
	 * TYPE_REALMETER_HEATING(double), TYPE_REALMETER_HOTWATER(double)를 가진 브로드 캐스트를 등록 및 발송한다.<br><br>
	 * 
	 * 변수 내용<br>
	 * - TYPE(int) : int 타입의  0 ~ 2 의 값을 갖는다.<br>
	 * - TYPE_PASSWORD(String) : 비밀번호를 가진다.<br>
	 * - TYPE_REALMETER_YEAR(int) : 실시간 검침 년도를 가진다.<br>
	 * - TYPE_REALMETER_MONTH(int) : 실시간 검침 월을 가진다.<br>
	 * - TYPE_REALMETER_ELECT(double) : 전기량 가진다.<br>
	 * - TYPE_REALMETER_GAS(double) : 가스량 가진다.<br>
	 * - TYPE_REALMETER_WATER(double) : 수량 가진다.<br>
	 * - TYPE_REALMETER_HEATING(double) : 난방량 가진다.<br>
	 * - TYPE_REALMETER_HOTWATER(double) : 온수 가진다.<br>
	 * 
	 */

	public HomeAutomation_Etc(Context context)
	{
		this.context = context;
		
		Log.d(TAG, "HomeAutomation_Etc API Start");
	}

	
	
	/**
	 * 비밀번호설정 정보를 파싱한다.
	 * @param intent
	 * @return
	 */
	public String BR_Parsing_Password(Intent intent)
	{
		// getStringExtra gives null when the extra is absent; unlike BR_Send_Password, no length
		// check is done here, so any non-null string, even an empty one, is returned.
		String Password = intent.getStringExtra(BR_TYPE_PASSWORD);
		
		if(Password == null)
		{
			Log.e(TAG, "BR_Parsing - Password is error : ");
			return null;
		}
		else
		{				
			return Password;
		}
	}
	
	/**
	 * 실시간 검침 요청 파싱하여  byte 4개 배열 리턴 
	 * @param intent
	 * @return
	 */
	public byte[] BR_Parsing_RealMeter_request(Intent intent)
	{
		byte[] RetByte = new byte[4];
		//int 타입의 년 월 정보를 각각 분리해서 byte 4개로 리턴
		int Year = intent.getIntExtra(BR_TYPE_REALMETER_YEAR, -999);
		int Month = intent.getIntExtra(BR_TYPE_REALMETER_MONTH, -999);
		
		if( Year < 0)
		{
			Log.e(TAG, "BR_Parsing_RealMeter_request - Year : " + Year);
			return null;
		}
		
		if( Month < 0)
		{
			Log.e(TAG, "BR_Parsing_RealMeter_request - Month : " + Month);
			return null;
		}
		
		// The split below yields one decimal digit per byte only when Year is 2000 to 2099 and
		// Month is 0 to 99; e.g. an offset of 42 with month 11 gives {4, 2, 1, 1}, and month 7
		// gives {0, 7} in the last two bytes.
		Year = Year - 2000;
		
		RetByte[0] = (byte)(Year / 10);
		RetByte[1] = (byte)(Year % 10);
		RetByte[2] = (byte)(Month / 10);
		RetByte[3] = (byte)(Month % 10);
		
		return RetByte;
	}
	
	/**
	 * 실시간 검침 조회 요청응답에 대한 파싱<br>
	 * 값이 없는 경우는 -999 가 되어 null을 리턴함<br>
	 * @param intent
	 * @return
	 */
	public double[] BR_Parsing_RealMeter_reply(Intent intent)
	{
		double[] RetDouble = new double[5];
		//double 타입의 각각 조회 값 세팅하여 double[5]로 리턴
		double elect, gas, water, heating, hotwater;
		elect = intent.getDoubleExtra(BR_TYPE_REALMETER_ELECT,-999);
		gas = intent.getDoubleExtra(BR_TYPE_REALMETER_GAS, -999);
		water = intent.getDoubleExtra(BR_TYPE_REALMETER_WATER, -999);
		heating = intent.getDoubleExtra(BR_TYPE_REALMETER_HEATING, -999);
		hotwater = intent.getDoubleExtra(BR_TYPE_REALMETER_HOTWATER, -999);		
		
		// Every reading must be non-negative because -999 is the absent marker; one negative
		// value, real or missing, discards all five and returns null.
		if(elect < 0)
		{
			Log.e(TAG, "BR_Parsing_RealMeter_reply - elect : " + elect);
			return null;
		}
		
		if(gas < 0)
		{
			Log.e(TAG, "BR_Parsing_RealMeter_reply - gas : " + gas);
			return null;
		}
		
		if(water < 0)
		{
			Log.e(TAG, "BR_Parsing_RealMeter_reply - water : " + water);
			return null;
		}
		
		if(heating < 0)
		{
			Log.e(TAG, "BR_Parsing_RealMeter_reply - heating : " + heating);
			return null;
		}
		
		if(hotwater < 0)
		{
			Log.e(TAG, "BR_Parsing_RealMeter_reply - hotwater : " + hotwater);
			return null;
		}
		
		// The index order elect, gas, water, heating, hotwater matches the array
		// BR_Send_RealMeterReply takes, so a reply keeps each reading in the same position.
		RetDouble[0] = elect;
		RetDouble[1] = gas;
		RetDouble[2] = water;
		RetDouble[3] = heating;
		RetDouble[4] = hotwater;

		return RetDouble;
	}
	
	/**
	 * 비밀번호설정 정보를 발신한다.
	 * @param Password
	 * @return
	 */
	public boolean BR_Send_Password( String Password )
	{
		try
		{
			// Null returns false; otherwise exactly four characters are required, so a 3- or
			// 5-character string returns false without broadcasting.
			if(Password == null)
			{
				Log.e(TAG, "BR_Send - Password is null");
				return false;
			}
			else if(Password.length() != 4)
			{
				Log.e(TAG, "BR_Send - Password length is error : " + Password.length());
				return false;
			}
			else
			{
				Intent iIntent = new Intent();
				iIntent.setAction(BR_HOME_AUTOMATION_ETC);
				iIntent.putExtra(BR_TYPE, TYPE_PASSWORD);
				iIntent.putExtra(BR_TYPE_PASSWORD, Password);
				context.sendBroadcast(iIntent, BR_PERMISSION_PASSWORD);
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 실시간 검침 조회 요청
	 * @param Year
	 * @param Month
	 */
	public boolean BR_Send_RealMeterReqest(int Year, int Month )
	{
		try
		{
			// Only Month is bounded here; Year is sent as given, while
			// BR_Parsing_RealMeter_request rejects a negative Year.
			if( Month < 1 || Month > 12)
			{
				Log.e(TAG, "BR_Send_RealMeterReqest - Month : " + Month);
				return false;
			}
			else
			{
				Intent iIntent = new Intent();
				iIntent.setAction(BR_HOME_AUTOMATION_ETC);
				iIntent.putExtra(BR_TYPE, TYPE_REALMETER_REQUEST);
				iIntent.putExtra(BR_TYPE_REALMETER_YEAR, Year);
				iIntent.putExtra(BR_TYPE_REALMETER_MONTH, Month);
				context.sendBroadcast(iIntent);
				return true;
			}
		}
		catch (Exception e)
		{
			// Any exception, including one from a null Context, is printed, and the method falls
			// through to return false.
			e.printStackTrace();
		}
		
		return false;
		
	}
	
	
	/**
	 * 실시간 검침 조회 요청응답
	 * 
	 * 전기/가스/수도/난방/온수 순서의 double 5개 값을 발신한다.<br>
	 */
	public boolean BR_Send_RealMeterReply(double[] DoubleArray)
	{
		try
		{
			// A null array returns false without a log; any length other than five is logged and
			// refused, so each reply carries exactly the five readings the reply parser expects.
			if(DoubleArray == null)
			{
				return false;
			}
			
			else if(DoubleArray.length != 5) //5개의 숫자값이 아닐 때
			{
				Log.e(TAG, "BR_Send_RealMeterReply - FloatArray.length : " + DoubleArray.length);
				return false;
			}
			else
			{
				Intent iIntent = new Intent();
				iIntent.setAction(BR_HOME_AUTOMATION_ETC);
				iIntent.putExtra(BR_TYPE, TYPE_REALMETER_REPLY);
				//각각의 호출 값들을 따로 저장하여 전송
				iIntent.putExtra(BR_TYPE_REALMETER_ELECT, DoubleArray[0]);
				iIntent.putExtra(BR_TYPE_REALMETER_GAS, DoubleArray[1]);
				iIntent.putExtra(BR_TYPE_REALMETER_WATER, DoubleArray[2]);
				iIntent.putExtra(BR_TYPE_REALMETER_HEATING, DoubleArray[3]);
				iIntent.putExtra(BR_TYPE_REALMETER_HOTWATER, DoubleArray[4]);
				context.sendBroadcast(iIntent);
				return true;
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return false;
	}
}
