/*
 * Sends a status and parses it back. The last device and status constants are the tops of their
 * ranges, so one past either is refused without a broadcast. Parsing needs both extras.
 */
package kr.co.evnoto.homeautomation;

import static kr.co.evnoto.homeautomation.HomeAutomation_Call_Status.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeAutomation_Call_StatusTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final HomeAutomation_Call_Status callStatus = new HomeAutomation_Call_Status(app);

	@Test
	public void sentStatusParsesBack() {
		// DEVICE_PSTN and STATUS_CONNECTED are the highest accepted values; both fields must
		// survive the round trip.
		assertTrue(callStatus.BR_Send(DEVICE_PSTN, STATUS_CONNECTED));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals(BR_HOME_AUTOMATION_CALL_STATUS, sent.get(0).getAction());
		HomeAutomation_Call_Status.Call_Status parsed = callStatus.BR_Parsing(sent.get(0));
		assertEquals(DEVICE_PSTN, parsed.Type_Device);
		assertEquals(STATUS_CONNECTED, parsed.Type_Call);
	}

	@Test
	public void outOfRangeOrMissingIsRefused() {
		// Each call exceeds one range by one; BR_Send returns false and sends nothing.
		assertFalse(callStatus.BR_Send(DEVICE_PSTN + 1, STATUS_NONE));
		assertFalse(callStatus.BR_Send(DEVICE_GUARD, STATUS_CONNECTED + 1));
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		// A missing BR_DEVICE or BR_STATUS_CALL gives null rather than a default.
		assertNull(callStatus.BR_Parsing(new Intent().putExtra(BR_STATUS_CALL, STATUS_CALLING)));
		assertNull(callStatus.BR_Parsing(new Intent().putExtra(BR_DEVICE, DEVICE_GUARD)));
	}
}
