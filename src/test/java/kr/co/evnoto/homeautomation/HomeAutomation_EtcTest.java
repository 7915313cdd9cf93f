/*
 * Tests the three message kinds that share BR_HOME_AUTOMATION_ETC and are told apart by BR_TYPE. A
 * password is refused when null or "123" and reaches only receivers holding
 * BR_PERMISSION_PASSWORD. A meter request carries a year and month, and a meter reply carries five
 * doubles. Each accepted send must make exactly one broadcast and parse back.
 */
package kr.co.evnoto.homeautomation;

import static kr.co.evnoto.homeautomation.HomeAutomation_Etc.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeAutomation_EtcTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final HomeAutomation_Etc etc = new HomeAutomation_Etc(app);

	/** The one broadcast sent, checked to be BR_HOME_AUTOMATION_ETC with the given TYPE. */
	private Intent sentOnce(int nType) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Fails if anything was broadcast earlier in the test, so the refused calls before a send
		// must send nothing.
		assertEquals(1, sent.size());
		assertEquals(BR_HOME_AUTOMATION_ETC, sent.get(0).getAction());
		assertEquals(nType, sent.get(0).getIntExtra(BR_TYPE, -1));
		return sent.get(0);
	}

	@Test
	public void password() {
		assertFalse(etc.BR_Send_Password(null));
		assertFalse(etc.BR_Send_Password("123"));
		assertTrue(etc.BR_Send_Password("1234"));
		assertEquals("1234", etc.BR_Parsing_Password(sentOnce(TYPE_PASSWORD)));
		// An intent without the password gives null.
		assertNull(etc.BR_Parsing_Password(new Intent()));
	}

	@Test
	public void passwordReachesOnlyReceiversWithThePermission() {
		List<String> received = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(etc.BR_Parsing_Password(intent));
			}
		}, new IntentFilter(BR_HOME_AUTOMATION_ETC));
		// The receiver lacks the permission, so even after idling nothing arrives.
		etc.BR_Send_Password("1234");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), received);
		// Granting at runtime covers the next send. The first password is not redelivered, so only
		// "5678" is received.
		shadowOf(app).grantPermissions(BR_PERMISSION_PASSWORD);
		etc.BR_Send_Password("5678");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("5678"), received);
	}

	@Test
	public void meterRequest() {
		// Month 13 is refused.
		assertFalse(etc.BR_Send_RealMeterReqest(2024, 13));
		assertTrue(etc.BR_Send_RealMeterReqest(2024, 3));
		// Year 2024 and month 3 come back as the four bytes 2, 4, 0, 3.
		assertArrayEquals(new byte[] {2, 4, 0, 3}, etc.BR_Parsing_RealMeter_request(sentOnce(TYPE_REALMETER_REQUEST)));
		// A month without a year gives null.
		assertNull(etc.BR_Parsing_RealMeter_request(new Intent().putExtra(BR_TYPE_REALMETER_MONTH, 3)));
	}

	@Test
	public void meterReply() {
		// Four values are refused; the reply needs all five.
		assertFalse(etc.BR_Send_RealMeterReply(new double[] {1, 2, 3, 4}));
		double[] values = {10.5, 20.25, 30, 40, 50.75};
		assertTrue(etc.BR_Send_RealMeterReply(values));
		Intent sent = sentOnce(TYPE_REALMETER_REPLY);
		// Each meter travels as its own double extra, and gas is the second value.
		assertEquals(20.25, sent.getDoubleExtra(BR_TYPE_REALMETER_GAS, -1), 0);
		// A delta of 0 demands exact values, since the doubles travel unchanged.
		assertArrayEquals(values, etc.BR_Parsing_RealMeter_reply(sent), 0);
		// Dropping any one meter makes the whole reply null.
		sent.removeExtra(BR_TYPE_REALMETER_HOTWATER);
		assertNull(etc.BR_Parsing_RealMeter_reply(sent));
	}
}
