/*
 * Looks up a named Android system service binder through ServiceManager and polls once per second
 * until it is found or the timeout runs out. The binder is kept in a field, and getBinder returns
 * it after a lookup.
 */
package CTOS;

import android.os.IBinder;
import android.util.Log;

public class CtSystemBinder {

	private final String TAG="CtBinder";
	private final String Version="0.0.1";
	private IBinder binder = null;

	public CtSystemBinder()
	{
		Log.i(TAG,"VR_" + Version);
	}
	
	public IBinder getBinder() {
		return binder;
	}
	
	public int getAPIService(String binderName,int timeout)
	{				
		// Each failed attempt sleeps one second, so timeout counts seconds; a zero or negative
		// timeout skips the loop.
		for(int i = 0;i < timeout;i++){
			if(0 == lookupService(binderName))
				return 0;
			else{
			    try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
				
		}

		// One final attempt decides the result: 0 if the binder was found, -1 otherwise.
		return  lookupService(binderName);
	}
	
	private int lookupService(String binderName)
	{
		try {	
			// ServiceManager is hidden API, so it is reached through reflection
			binder = (IBinder) Class.forName("android.os.ServiceManager")
					.getMethod("getService",
							String.class).invoke(null, binderName);
		} catch (Exception ex) {
			Log.d(TAG, ex.toString());
		}
				
		if (binder != null) {
			Log.d(TAG, "Find binder " + binderName);
			return 0;
		} else {
			Log.d(TAG, "Service is null " + binderName);
			return -1;
		}
	}
}
