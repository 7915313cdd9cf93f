/*
 * Checks HomeAutomationAPI against the stub service. A successful reply reaches the caller as the
 * bare value, while an absent device or a missing service yields the matching APIErrorCode text.
 * JUnit makes a new instance per test, so setDeviceAbsent does not carry over to other tests.
 */
package com.braletor.wallpadapi;

import static org.junit.Assert.assertEquals;

import com.braletor.commons.APIErrorCode;
import com.braletor.wallpaddevservice.WallPadDevServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAutomationAPITest {
	private final WallPadDevServiceStub service = new WallPadDevServiceStub("1.2.3", "27");
	private final HomeAutomationAPI api = new HomeAutomationAPI(service);

	/**
	 * Builds the expected text through ErrStr itself, so the tests follow any change to those
	 * strings.
	 */
	private static String errStr(int nCode) {
		APIErrorCode code = new APIErrorCode();
		code.Set_Error_Code(nCode);
		return code.ErrStr();
	}

	@Test
	public void versionAndSensorFromService() {
		// The stub answers "SUCCESS;1.2.3"; only "1.2.3" may come back.
		assertEquals("1.2.3", api.GetVer());
		assertEquals("27", api.GetSensor());
	}

	@Test
	public void absentDeviceGivesErrorText() {
		service.setDeviceAbsent(true);
		assertEquals(errStr(APIErrorCode.ERR_NO_DEVICE), api.GetVer());
		assertEquals(errStr(APIErrorCode.ERR_NO_DEVICE), api.GetSensor());
	}

	@Test
	public void noServiceGivesErrorText() {
		assertEquals(errStr(APIErrorCode.ERR_SEND_FAIL), new HomeAutomationAPI(null).GetVer());
	}
}
