/*
 * Sends an alarm and parses it back. The same limits hold on both sides: ALARM_KIND_NONE, or a
 * type one past ALARM_TYPE_INVATION2, is refused by BR_Send with no broadcast and gives null from
 * BR_Parsing.
 */
package kr.co.evnoto.homeautomation;

import static kr.co.evnoto.homeautomation.HomeAutomation_Emergency.*;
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
public class HomeAutomation_EmergencyTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final HomeAutomation_Emergency emergency = new HomeAutomation_Emergency(app);

	@Test
	public void sentAlarmParsesBack() {
		// Uses the highest accepted type, so the top of the type range must round-trip.
		assertTrue(emergency.BR_Send(ALARM_KIND_RETURN, ALARM_TYPE_INVATION2));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals(BR_HOME_AUTOMATION_EMERGENCY, sent.get(0).getAction());
		HomeAutomation_Emergency.Alarm_Info parsed = emergency.BR_Parsing(sent.get(0));
		assertEquals(ALARM_KIND_RETURN, parsed.Alarm_Kind);
		assertEquals(ALARM_TYPE_INVATION2, parsed.Alarm_Type);
	}

	@Test
	public void kindZeroOrTypeSixIsRefusedOnBothSides() {
		// ALARM_KIND_NONE is a defined constant but not a kind that can be sent.
		assertFalse(emergency.BR_Send(ALARM_KIND_NONE, ALARM_TYPE_FIRE));
		assertFalse(emergency.BR_Send(ALARM_KIND_FIRE, ALARM_TYPE_INVATION2 + 1));
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		// Built by hand so the receiver's checks are tested apart from the sender's.
		assertNull(emergency.BR_Parsing(new Intent().putExtra(BR_KIND, ALARM_KIND_NONE).putExtra(BR_TYPE, ALARM_TYPE_FIRE)));
		assertNull(emergency.BR_Parsing(new Intent().putExtra(BR_KIND, ALARM_KIND_FIRE).putExtra(BR_TYPE, ALARM_TYPE_INVATION2 + 1)));
	}
}
