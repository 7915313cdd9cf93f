/*
 * Tests HomeAutomation_Call on the Robolectric application by reading the broadcasts and activity
 * starts that the shadow records. It covers the argument checks, parsing that depends on the app,
 * and the handling of an incoming call request: a finish notice, an acknowledgement and the call
 * app launch. It also covers how the device, the stored alarm status and the live flag change that
 * handling, plus the block option and the enum name lookups. Robolectric resets the application
 * per test, so each test starts with no recorded broadcasts or starts.
 */
package kr.co.evnoto.homeautomation;

import static kr.co.evnoto.homeautomation.HomeAutomation_Call.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.braletor.WallPadDataMgr.WallpadStatusData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeAutomation_CallTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final HomeAutomation_Call call = new HomeAutomation_Call(app);

	private static Intent callIntent(int nDevice, int nType, int nDong, int nHo) {
		return new Intent(BR_HOME_AUTOMATION_CALL).putExtra(BR_DEVICE, nDevice).putExtra(BR_TYPE_CALL, nType)
				.putExtra(BR_ID_DONG, nDong).putExtra(BR_ID_HO, nHo);
	}

	/**
	 * Compares the action and the four int extras, reading a missing extra as -1. An extra absent
	 * on both sides still matches, and flags and other extras are not compared.
	 */
	private static void assertCall(Intent expected, Intent actual) {
		assertEquals(expected.getAction(), actual.getAction());
		for (String key : new String[] {BR_DEVICE, BR_TYPE_CALL, BR_ID_DONG, BR_ID_HO}) {
			assertEquals(key, expected.getIntExtra(key, -1), actual.getIntExtra(key, -1));
		}
	}

	@Test
	public void sendHomeAutoCallBR() {
		assertFalse(call.sendHomeAutoCallBR(DEVICE_GUARD, CALLTYPE_SEND_CALL_START, 101, 0));
		assertFalse(call.sendHomeAutoCallBR(4, CALLTYPE_SEND_CALL_START, 101, 1203));
		assertFalse(call.sendHomeAutoCallBR(DEVICE_LOBBY, CALLTYPE_SEND_CALL_START, 101, 10000));
		assertTrue(shadowApp.getBroadcastIntents().isEmpty());

		assertTrue(call.sendHomeAutoCallBR(DEVICE_LOBBY, CALLTYPE_SEND_CALL_START, 101, 1203));
		List<Intent> sent = shadowApp.getBroadcastIntents();
		assertEquals(1, sent.size());
		assertCall(callIntent(DEVICE_LOBBY, CALLTYPE_SEND_CALL_START, 101, 1203), sent.get(0));
	}

	@Test
	public void parsingFiltersTypesByApp() {
		Intent send = callIntent(DEVICE_NEIBOR, CALLTYPE_SEND_CALL_START, 101, 1203);
		Intent receive = callIntent(DEVICE_NEIBOR, CALLTYPE_RECEIVE_CALL_START, 101, 1203);
		// As the device service app, a send-start call parses with all four fields.
		HomeAutomation_Call.Call_Info info = call.BR_Parsing(send, APP_NAME_WALLPADDEVSERVICE);
		assertEquals(DEVICE_NEIBOR, info.Type_Device);
		assertEquals(CALLTYPE_SEND_CALL_START, info.Type_Call);
		assertEquals(101, info.ID_Dong);
		assertEquals(1203, info.ID_Ho);
		// Each app parses only its own direction: send types for the device service, receive types
		// for the call app.
		assertNull(call.BR_Parsing(send, APP_NAME_WALLPADCALL));
		assertEquals(CALLTYPE_RECEIVE_CALL_START, call.BR_Parsing(receive, APP_NAME_WALLPADCALL).Type_Call);
		assertNull(call.BR_Parsing(receive, APP_NAME_WALLPADDEVSERVICE));
		// A missing dong gives null even for an accepted type.
		send.removeExtra(BR_ID_DONG);
		assertNull(call.BR_Parsing(send, APP_NAME_WALLPADDEVSERVICE));
	}

	@Test
	public void newCallLaunchesCallApp() {
		// With the call app not live, the request is answered, not forwarded.
		assertTrue(call.sendHomeAutoCallBR(DEVICE_GUARD, CALLTYPE_RECEIVE_CALL_REQUEST, 0, 1203));
		List<Intent> sent = shadowApp.getBroadcastIntents();
		assertEquals(2, sent.size());
		// The finish notice is broadcast first, before the acknowledgement.
		assertEquals("kr.co.evnoto.wallpad.BR_APP_FINISH", sent.get(0).getAction());
		// The acknowledgement keeps the device, dong and ho and changes the type to
		// CALLTYPE_SEND_CALL_ACK.
		assertCall(callIntent(DEVICE_GUARD, CALLTYPE_SEND_CALL_ACK, 0, 1203), sent.get(1));

		Intent started = shadowApp.getNextStartedActivity();
		assertEquals("kr.co.evnoto.wallpadcall", started.getComponent().getPackageName());
		assertEquals("kr.co.evnoto.wallpadcall.MainActivity", started.getComponent().getClassName());
		// The flags must be exactly NEW_TASK, which Android needs when an activity is started from
		// an application context.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		// The launch extras carry enum names as strings, read back through the getX lookups.
		assertEquals(CALLTYPE.GUARD, CALLTYPE.getCALLTYPE(started.getStringExtra(CALLTRIGGER.CALLTYPE)));
		assertEquals(CALLEVENTTYPE.RECEIVE_CALL, CALLEVENTTYPE.getCALLEVENTTYPE(started.getStringExtra(CALLTRIGGER.CALLEVENTTYPE)));
		assertEquals(0, started.getIntExtra(CALLTRIGGER.REMOTEINFO_DONG, -1));
		assertEquals(1203, started.getIntExtra(CALLTRIGGER.REMOTEINFO_HO, -1));
	}

	@Test
	public void newCallByDeviceAndState() {
		// A neighbour device is launched as RESIDENCE.
		call.sendCallBR(DEVICE_NEIBOR, CALLTYPE_RECEIVE_CALL_REQUEST, 101, 1203);
		assertEquals(CALLTYPE.RESIDENCE.toString(), shadowApp.getNextStartedActivity().getStringExtra(CALLTRIGGER.CALLTYPE));
		shadowApp.clearBroadcastIntents();

		// alarm status 3: the other apps are not told to finish
		new WallpadStatusData(app).closeDB();
		SQLiteDatabase db = app.openOrCreateDatabase("WallpadStatus.db", 0, null);
		db.execSQL("INSERT INTO status (alarm_status) VALUES (?)", new Object[] {3});
		db.close();
		call.sendCallBR(DEVICE_LOBBY, CALLTYPE_RECEIVE_CALL_REQUEST, 101, 1203);
		assertEquals(CALLTYPE.LOBBY.toString(), shadowApp.getNextStartedActivity().getStringExtra(CALLTRIGGER.CALLTYPE));
		// The acknowledgement is now the only broadcast, and the launch still happens.
		assertEquals(1, shadowApp.getBroadcastIntents().size());
		assertCall(callIntent(DEVICE_LOBBY, CALLTYPE_SEND_CALL_ACK, 101, 1203), shadowApp.getBroadcastIntents().get(0));
		shadowApp.clearBroadcastIntents();

		// DEVICE_NONE causes neither a launch nor any broadcast.
		call.sendCallBR(DEVICE_NONE, CALLTYPE_RECEIVE_CALL_REQUEST, 101, 1203);
		assertNull(shadowApp.getNextStartedActivity());
		assertTrue(shadowApp.getBroadcastIntents().isEmpty());

		// Once the call app is marked live, the request is forwarded unchanged as a broadcast and
		// no activity starts; the flag stays set on this object.
		call.setWallPadCallLive(true);
		call.sendCallBR(DEVICE_LOBBY, CALLTYPE_RECEIVE_CALL_REQUEST, 101, 1203);
		assertNull(shadowApp.getNextStartedActivity());
		assertEquals(1, shadowApp.getBroadcastIntents().size());
		assertCall(callIntent(DEVICE_LOBBY, CALLTYPE_RECEIVE_CALL_REQUEST, 101, 1203), shadowApp.getBroadcastIntents().get(0));
	}

	@Test
	public void sendBlockCallFalg() {
		call.sendBlockCallFalg(true, 30);
		Intent sent = shadowApp.getBroadcastIntents().get(0);
		assertEquals(BR_HOME_AUTOMATION_CALL_OPTION, sent.getAction());
		assertTrue(sent.getBooleanExtra(BR_BLOCK_NEWCALL, false));
		assertEquals(30, sent.getIntExtra(BR_BLOCK_NEWCALL_RELEASESEC, -1));
	}

	@Test
	public void launchExtraNamesReadBack() {
		// A lookup matches only the exact constant name: "lobby" differs in case and gives null,
		// and null gives null.
		assertEquals(CALLTYPE.HISTORY_VISITORPIC, CALLTYPE.getCALLTYPE("HISTORY_VISITORPIC"));
		assertEquals(CALLEVENTTYPE.PSTN_DTMF, CALLEVENTTYPE.getCALLEVENTTYPE("PSTN_DTMF"));
		assertEquals(CALLEVENTTYPE.CANCEL_CALL_2ND, CALLEVENTTYPE.getCALLEVENTTYPE("CANCEL_CALL_2ND"));
		assertEquals(CALLOWNER.UNIVERSAL_DEVICE, CALLOWNER.getCALLOWNER("UNIVERSAL_DEVICE"));
		assertNull(CALLTYPE.getCALLTYPE("lobby"));
		assertNull(CALLEVENTTYPE.getCALLEVENTTYPE(null));
		assertNull(CALLOWNER.getCALLOWNER(null));
	}
}
