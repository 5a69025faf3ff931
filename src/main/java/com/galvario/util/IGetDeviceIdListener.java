/*
 * Callback through which a device ID string is delivered to the implementer.
 */
package com.galvario.util;

public interface IGetDeviceIdListener {
	
	public void onDeviceIdCallback(String id);
}
