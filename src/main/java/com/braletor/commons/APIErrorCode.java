/*
 * Holds one mutable error code, which starts at 0, and maps it to the name of its constant. Any
 * other value, including the initial 0, gives "ERR_UNKNOWN (<code>)", for example "ERR_UNKNOWN
 * (0)".
 */
package com.braletor.commons;

/**
 * The last error code of a device API and its text.
 */
public class APIErrorCode {
	/** The command could not be sent or the device service failed. */
	public static final int ERR_SEND_FAIL		= 1;
	/** The device service does not know the command. */
	public static final int ERR_UNKNOWN_CMD		= 2;
	/** The device is not there. */
	public static final int ERR_NO_DEVICE		= 3;

	int nErrorCode = 0;

	public void Set_Error_Code(int nCode) {
		nErrorCode = nCode;
	}

	/**
	 * HomeAutomationAPITest expects the device APIs to return exactly this text on failure.
	 */
	public String ErrStr() {
		switch (nErrorCode) {
		case ERR_SEND_FAIL:
			return "ERR_SEND_FAIL";
		case ERR_UNKNOWN_CMD:
			return "ERR_UNKNOWN_CMD";
		case ERR_NO_DEVICE:
			return "ERR_NO_DEVICE";
		default:
			return "ERR_UNKNOWN (" + nErrorCode + ")";
		}
	}
}
