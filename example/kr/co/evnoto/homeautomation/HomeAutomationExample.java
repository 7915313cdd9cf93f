/*
 * Runs as a Robolectric JUnit test and only prints. It builds the four HomeAutomation_* helpers on
 * the test application and registers one receiver per broadcast action, each parsing with the
 * helper that sent the broadcast. It then sends one message of each kind and idles the main looper
 * so the receivers run. Last, it drives HomeAutomationAPI through the device service stub. The
 * receivers must be registered before the sends, and the looper idled after them, or nothing is
 * printed.
 */
package kr.co.evnoto.homeautomation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.braletor.wallpadapi.HomeAutomationAPI;
import com.braletor.wallpaddevservice.WallPadDevServiceStub;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What a wall pad app does with the library, under Robolectric; it prints, it asserts nothing.
 * Run: mvn -B -q test -Dtest=HomeAutomationExample
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAutomationExample {

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		HomeAutomation_Call call = new HomeAutomation_Call(app);
		HomeAutomation_Call_Status callStatus = new HomeAutomation_Call_Status(app);
		HomeAutomation_Emergency emergency = new HomeAutomation_Emergency(app);
		HomeAutomation_Etc etc = new HomeAutomation_Etc(app);

		// 1. receivers that parse what arrives with the library's own parsing methods
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The app name decides which call types parse: as the device service app,
				// send-side types such as CALLTYPE_SEND_CALL_START are accepted, while
				// HomeAutomation_CallTest shows a receive-start type or a missing extra gives
				// null.
				HomeAutomation_Call.Call_Info info = call.BR_Parsing(intent, HomeAutomation_Call.APP_NAME_WALLPADDEVSERVICE);
				System.out.println("call: device " + info.Type_Device + ", type " + info.Type_Call
						+ ", dong " + info.ID_Dong + ", ho " + info.ID_Ho);
			}
		}, new IntentFilter(HomeAutomation_Call.BR_HOME_AUTOMATION_CALL));
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				HomeAutomation_Call_Status.Call_Status status = callStatus.BR_Parsing(intent);
				System.out.println("call status: device " + status.Type_Device + ", status " + status.Type_Call);
			}
		}, new IntentFilter(HomeAutomation_Call_Status.BR_HOME_AUTOMATION_CALL_STATUS));
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				HomeAutomation_Emergency.Alarm_Info alarm = emergency.BR_Parsing(intent);
				System.out.println("alarm: kind " + alarm.Alarm_Kind + ", type " + alarm.Alarm_Type);
			}
		}, new IntentFilter(HomeAutomation_Emergency.BR_HOME_AUTOMATION_EMERGENCY));
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The default -1 matches no case, so an intent without BR_TYPE is ignored.
				switch (intent.getIntExtra(HomeAutomation_Etc.BR_TYPE, -1)) {
				case HomeAutomation_Etc.TYPE_PASSWORD:
					// Delivered only because the application is granted BR_PERMISSION_PASSWORD
					// before the send; HomeAutomation_EtcTest shows a receiver without it gets
					// nothing.
					System.out.println("password: " + etc.BR_Parsing_Password(intent));
					break;
				case HomeAutomation_Etc.TYPE_REALMETER_REQUEST:
					// For the request sent below (2024, 3) this prints [2, 4, 0, 3], the bytes
					// HomeAutomation_EtcTest checks.
					System.out.println("meter request: " + Arrays.toString(etc.BR_Parsing_RealMeter_request(intent)));
					break;
				case HomeAutomation_Etc.TYPE_REALMETER_REPLY:
					// The five values come back in the order they were sent, so the second is gas.
					System.out.println("meter reply (elect, gas, water, heating, hot water): "
							+ Arrays.toString(etc.BR_Parsing_RealMeter_reply(intent)));
					break;
				}
			}
		}, new IntentFilter(HomeAutomation_Etc.BR_HOME_AUTOMATION_ETC));

		// the app holds the password permission, as the library's manifest asks
		shadowOf(app).grantPermissions(HomeAutomation_Etc.BR_PERMISSION_PASSWORD);

		// 2. one of each, through the library
		call.sendHomeAutoCallBR(HomeAutomation_Call.DEVICE_LOBBY, HomeAutomation_Call.CALLTYPE_SEND_CALL_START, 101, 1203);
		callStatus.BR_Send(HomeAutomation_Call_Status.DEVICE_LOBBY, HomeAutomation_Call_Status.STATUS_CONNECTED);
		emergency.BR_Send(HomeAutomation_Emergency.ALARM_KIND_FIRE, HomeAutomation_Emergency.ALARM_TYPE_GAS);
		etc.BR_Send_Password("1234");
		etc.BR_Send_RealMeterReqest(2024, 3);
		etc.BR_Send_RealMeterReply(new double[] {120.5, 3.2, 8.75, 40, 12.5});
		call.sendBlockCallFalg(true, 30);
		// Runs the queued broadcasts through the receivers registered above.
		shadowOf(Looper.getMainLooper()).idle();
		Intent option = shadowOf(app).getBroadcastIntents().get(6);
		System.out.println("block new call: " + option.getBooleanExtra(HomeAutomation_Call.BR_BLOCK_NEWCALL, false)
				+ ", release after " + option.getIntExtra(HomeAutomation_Call.BR_BLOCK_NEWCALL_RELEASESEC, -1) + " s");

		// 3. a new incoming call from the lobby starts the call app
		call.sendHomeAutoCallBR(HomeAutomation_Call.DEVICE_LOBBY, HomeAutomation_Call.CALLTYPE_RECEIVE_CALL_REQUEST, 101, 1203);
		// As HomeAutomation_CallTest shows, a receive request also broadcasts a finish notice and
		// a SEND_CALL_ACK call, which the call receiver then gets.
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the launch of the call app's MainActivity, whose extras carry the call type LOBBY,
		// the event RECEIVE_CALL and the dong and ho. It is null if no activity was started, which
		// happens when the call app is marked live.
		Intent started = shadowOf(app).getNextStartedActivity();
		System.out.println("started " + started.getComponent().flattenToShortString() + " with " + started.getExtras());

		// 4. the device service, here its stand-in from stubs/
		HomeAutomationAPI api = new HomeAutomationAPI(new WallPadDevServiceStub("1.0.4", "23"));
		// The stub replies "SUCCESS;1.0.4" and "SUCCESS;23"; the API hands back only the values
		// after the prefix.
		System.out.println("device version: " + api.GetVer() + ", sensor: " + api.GetSensor());
	}
}
