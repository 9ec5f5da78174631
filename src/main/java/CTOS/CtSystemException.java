/*
 * Exception that carries a numeric system status code and a readable message chosen from that
 * code. Callers log the message with showStatus and read the code with getError.
 */
package CTOS;

import android.util.Log;

public class CtSystemException extends Exception 
{
	private static final String TAG = "CtSystemException";
	
	public static final int OK = 0x0000;
	
	public static final int SYSTEM_INVALID_PARA = 0x0201;
	public static final int SYSTEM_HALT_FAULT  = 0x0202;
	public static final int SYSTEM_SYS_PARA_ABSENT  = 0x203;
	public static final int SYSTEM_RMK_NOT_EXIST = 0x204;
	public static final int SYSTEM_INSUFFICIENT_BUF = 0x206;
	public static final int SYSTEM_NOT_READY = 0x207;
	public static final int SYSTEM_NOT_SUPPORT = 0xFF70;
	
	private int statusCode;
	private String statusMessage;
	
	public CtSystemException(int ret)
	{
		statusCode = ret;
		// Codes without a case, such as SYSTEM_RMK_NOT_EXIST, SYSTEM_INSUFFICIENT_BUF or OK, fall
		// to default, which logs the raw value and uses a generic message.
		switch(ret)
		{
			case SYSTEM_INVALID_PARA:
				statusMessage = "SYSTEM INVALID PARA";
				break;
			case SYSTEM_HALT_FAULT:
				statusMessage = "SYSTEM HALT FAULT";
				break;			
			case SYSTEM_SYS_PARA_ABSENT:
				statusMessage = "SYSTEM SYS PARA ABSENT";
				break;
			case SYSTEM_NOT_READY:
			    statusMessage = "SYSTEM_NOT_READY";
			    break;
			case SYSTEM_NOT_SUPPORT:
				statusMessage = "SYSTEM_NOT_SUPPORT";
				break;
			default:
				Log.d(TAG, String.format("ret = %d", ret));
				statusMessage = "System Exception Default";
				break;							
		}
	}
	
	public void showStatus()
	{
		// Logs at error level; statusMessage is never passed to the Exception superclass, so
		// getMessage does not return it.
		Log.e("CtSystemException : ", statusMessage);
	}
	
	public int getError() {
		return statusCode;
	}
}
