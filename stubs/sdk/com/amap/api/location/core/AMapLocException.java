package com.amap.api.location.core;

/**
 * Stand-in for the AMap location error holder: plain, no real service. Error code 0 means the fix
 * is good.
 */
public class AMapLocException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
