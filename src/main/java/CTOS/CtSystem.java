/*
 * Wraps two Android binder system services behind one class of device-control calls for time,
 * backlight, power, LEDs, default apps, SIM and network settings. The service handles, their ready
 * flags and the cached results live in static fields, so every instance shares one binding. Each
 * public call first makes sure its service is bound, binding it through initCheck or initCheck2 if
 * init has not done so, then calls one or both services. On a DeadObjectException it rebinds the
 * affected service and runs itself again. Failures come back as CtSystemException codes, either
 * returned as ints or thrown, while some methods fall back to false, empty strings, null or zero
 * instead.
 */
package CTOS;

import android.binder.aidl.ISystemAPI;
import android.binder.aidl.ISystemAPI2;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

import static CTOS.CtSystemException.SYSTEM_HALT_FAULT;
import static CTOS.CtSystemException.SYSTEM_INVALID_PARA;
import static CTOS.CtSystemException.SYSTEM_NOT_READY;
import static CTOS.CtSystemException.SYSTEM_NOT_SUPPORT;

public class CtSystem {
	private static final String TAG = "CtSystem SDK" ;
	private static final String _VERSION = "0.0.75" ;

	private static final String SERVICE_NAME = "android.binder.system" ;
	private static final String SERVICE2_NAME = "android.binder.CastlesSystem" ;
	/**
	 * Handle to the first service; it stays null until initService wraps a binder that was looked
	 * up successfully.
	 */
	private static ISystemAPI mService = null;
	private static ISystemAPI2 mService2 = null;
	/**
	 * Set true only by a successful bind; while it is true, initCheck returns at once without
	 * looking the service up again.
	 */
	private static boolean init_flag = false;
	private static boolean init_flag2 = false;
	/**
	 * Each service has its own binder helper, so the two lookups and the binders they hold stay
	 * independent.
	 */
	private static CtSystemBinder ctBinder = new CtSystemBinder();
	private static CtSystemBinder ctBinder2 = new CtSystemBinder();

	/**
	 * The two mode values accepted by shutdown; any other byte is rejected there before a service
	 * is called.
	 */
	public static final byte d_PWR_REBOOT = 0 ;
	public static final byte d_PWR_POWER_OFF = 1 ;

	/**
	 * These static fields keep the last result of getModuleVersion, getKeyHash and
	 * getULDPasswordHash, shared by all instances and reset at the start of each of those calls.
	 */
	private static String moduleVersion = "" ;
	private static String keyHash = "" ;
	private static String passwordHash = "" ;
	private static String apDefPackage = "" ;
	/**
	 * Tells beep which service to use: -1 until beep first reads the model property, then 0 for
	 * the first service or 1 for the second, kept for the rest of the process.
	 */
	private static int bDeviceMode = -1;

	/**
	 * Only logs the SDK version; the services are bound by init or lazily on the first call that
	 * needs them.
	 */
	public CtSystem() {
		Log.d(TAG, "version : " + _VERSION) ;
	}

	/**
	 * True only when both services are bound; one bound service alone gives false.
	 */
	public boolean isReady() {
		if (init_flag&&init_flag2)
			return true;
		else
			return false;
	}

	/**
	 * Binds both services, each with a try_time of 20, and adds their results, so 0 means both
	 * bound, -1 means one failed and -2 means both failed. The second bind is attempted even when
	 * the first fails.
	 */
	public int init() {
		int result = 0;
		result = initService(20);
		result = result + initService2(20);
		return result;
	}

	/**
	 * A zero result from the binder lookup counts as success; the binder is then wrapped in the
	 * interface and the flag is set. If the lookup succeeds but the wrapper is null, -1 is
	 * returned and the flag keeps its earlier value. The dead-object handlers call this with
	 * try_time 0.
	 */
	private int initService(int try_time){

		if(ctBinder.getAPIService(SERVICE_NAME, try_time) ==0 ){
			mService = ISystemAPI.Stub.asInterface(ctBinder.getBinder());
			if(mService != null){
				init_flag= true;
				return 0;
			}
		}
		else  {
			Log.d(TAG,"init timeout");
			init_flag = false;
		}
		return -1;    	
	}

	private int initService2(int try_time){

		if(ctBinder2.getAPIService(SERVICE2_NAME, try_time) ==0 ){
			mService2 = ISystemAPI2.Stub.asInterface(ctBinder2.getBinder());
			if(mService2 != null){
				init_flag2= true;
				return 0;
			}
		}
		else  {
			Log.d(TAG,"init2 timeout");
			init_flag2 = false;
		}    	
		return -1;    	
	}   
	/**
	 * Binds the first service lazily: it returns 0 at once if the service is already bound,
	 * otherwise it tries to bind with try_time 20 and returns that result. An empty caller name
	 * skips the log line.
	 */
	private int initCheck(String caller) {
		if(caller!="") Log.d(TAG,"Call "+caller);
		if (init_flag) {
			return 0 ;
		} else {
			Log.d(TAG,"Check service");
			return initService(20);
		}
	}
	/**
	 * Same as initCheck, but for the second service and its flag.
	 */
	private int initCheck2(String caller) {
		if(caller!="") Log.d(TAG,"Call "+caller);
		if (init_flag2) {
			return 0 ;
		} else {
			Log.d(TAG,"Check service2");
			return initService2(20);
		}
	}

	/**
	 * The second service is bound here if it is not yet, and skipped if it can't be. The
	 * RemoteException catch here also covers DeadObjectException. A dead second service is
	 * therefore only logged and never triggers the rebind in the calling method.
	 */
	private void timeUpdate() {
		try {
			if (initCheck2("") == 0) mService2.syncTime();
		} catch (RemoteException e) {
			Log.d(TAG, e.toString()) ;			
		}
	}

	/**
	 * Same pattern as timeUpdate: any failure of the second service is only logged and never
	 * reaches setTimeZone.
	 */
	private void timeZoneUpdate(String zoneName) {
		try {
			if (initCheck2("") == 0) mService2.syncTimeZone(zoneName);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString()) ;			
		}
	}    

	/**
	 * Runs program with argument, in /system/bin, with stderr merged into stdout.
	 * Output lines are joined without separators. On any exception the output gathered so far is
	 * used.
	 */
	private static String command(String program, String argument){
		String content = "";
		String line = "";
		String[] argString = {program, argument};
		try {
			ProcessBuilder cmd = new ProcessBuilder(argString);
			cmd.directory(new File("/system/bin/"));
			// Because stderr is merged, error text printed by the program ends up in the returned
			// string and goes through the same suffix trimming.
			cmd.redirectErrorStream(true);
			Process p = cmd.start();
			InputStream result = p.getInputStream();
			InputStreamReader isr = new InputStreamReader(result);
			BufferedReader br = new BufferedReader(isr, 8 * 1024);
			while ((line = br.readLine()) != null) {
				content = content + line;
			}
			result.close();
		} catch (Exception e) {
			Log.d(TAG , e.toString()) ;
		}
		// Output containing "Spi" loses its last 4 characters, and output containing "Uart" loses
		// its last 5. For example, "ModelX_Spi" becomes "ModelX". The check looks anywhere in the
		// text, but the cut is always from the end.
		int length = content.length();
		if (content.contains("Spi"))
			return content.substring(0, length-4);
		else if (content.contains("Uart"))
			return content.substring(0, length-5);
		else		
			return content;
	}

	/**
	 * The service returns the version string and reports its status through the one-element err
	 * array; a nonzero status is thrown as CtSystemException. Unlike most methods here, any error
	 * other than a dead service maps to SYSTEM_NOT_SUPPORT rather than SYSTEM_INVALID_PARA.
	 */
	public String getModuleVersion(int module) throws CtSystemException {
		int[] err = new int[1];
		int errno  = 0 ;
		moduleVersion = "" ;

		try{
			if (initCheck("getModuleVersion") == 0) {
				moduleVersion = mService.getModuleVersion(module, err);
				errno = err[0] ;
			} else {
				errno = SYSTEM_NOT_READY ;
			}
		}catch(DeadObjectException e){
			initService(0) ;
			return getModuleVersion(module);
		}catch(Exception e){
			Log.d(TAG, e.toString()) ; 	
			errno = SYSTEM_NOT_SUPPORT ;
		}        
		if ( errno != 0 ) {
			throw new CtSystemException(errno);
		}

		return moduleVersion;
	}

	/**
	 * A -1 in either field disables auto reboot and sends the time as 0:0, which passes the range
	 * check, so (-1, 30) becomes (0, 0, false). Any other negative value reaches the
	 * three-argument form and is rejected there.
	 */
	public int setAutoRebootTime(int hour, int min) {
		/* 
		-1     AutoReboot disable 
		 */
		if ((hour == -1) || (min == -1)) 
			return setAutoRebootTime(0, 0, false);
		else
			return setAutoRebootTime(hour, min, true);
	}

	public int setAutoRebootTime(int hour, int min, boolean enable) {
		int errno  = 0 ;
		// Hours must be 0 to 23 and minutes 0 to 59, and this holds even when enable is false.
		if ((hour > 23) || (min > 59) || (hour < 0) || (min < 0)) {
			return SYSTEM_INVALID_PARA;
		}
		try {
			// Both services must be bound. The second is told first and its result is discarded,
			// so only the first service's status is returned.
			if (initCheck("setAutoRebootTime") != 0 || initCheck2("")!= 0 ) {
				return SYSTEM_NOT_READY;
			} else {
				mService2.setAutoRebootTime(hour, min, (enable ? 1 : 0));
				errno = mService.setAutoRebootTime(hour, min, (enable ? 1 : 0));
			}
		} catch (DeadObjectException e) {
			// Both bindings are refreshed because either service may be the dead one. The retry
			// then sends the setting to the second service again.
			initService(0) ;
			initService2(0) ;
			return setAutoRebootTime(hour, min, enable);
		}catch( Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;  
	}

	/**
	 * The year counts from 1900 and the month is zero-based as in Calendar, so year 0 with month 0
	 * means January 1900. Only a month above 11 and a negative year are rejected here.
	 * Out-of-range day or time fields are left to the Calendar, which is lenient by default and
	 * rolls them over, so hour 24 becomes hour 0 of the next day.
	 */
	public int setSystemTime(int year, int month, int day, int hour, int min, int second) {
		Calendar cal = Calendar.getInstance();
		year += 1900 ;

		if ((month > 11) || (year < 1900)) {
			return SYSTEM_INVALID_PARA;
		}

		cal.set(year, month, day, hour, min, second);
		return setSystemTime(cal.getTime());
	}

	/**
	 * The date is split into fields in the default time zone, with the year again counted from
	 * 1900 and the month zero-based, and sent to the first service. timeUpdate then runs whatever
	 * status came back. It is skipped only if the first call throws.
	 */
	public int setSystemTime(Date date) {
		int errno  = 0 ;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		try{
			if (initCheck("setSystemTime") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno= mService.setSystemTime(cal.get(Calendar.YEAR)-1900,cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),
					cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));
			timeUpdate();

		}catch(DeadObjectException e){
			initService(0) ;
			return setSystemTime(date);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	/**
	 * The service fills the caller's sn array and returns a status; the array size is not checked
	 * here.
	 */
	public int getSerialNumber(byte[] sn) {
		int errno  = 0 ;

		try{
			if (initCheck("getSerialNumber") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno= mService.getSerialNumber(sn);
		}catch(DeadObjectException e){
			initService(0) ;
			return getSerialNumber(sn);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	/**
	 * The status comes back through err[0] while the hash is returned. A nonzero status is thrown,
	 * and any other exception than a dead service maps to SYSTEM_INVALID_PARA.
	 */
	public String getKeyHash(int app_id) throws CtSystemException{
		int[] err = new int[1];
		int errno = 0 ;
		keyHash = "" ;

		try{
			if (initCheck("getKeyHash") == 0) {
				keyHash= mService.getKeyHash(app_id, err);
				errno = err[0] ;
			} else {
				errno = SYSTEM_NOT_READY ;
			}
		}catch(DeadObjectException e){
			initService(0) ;
			return getKeyHash(app_id);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		if (errno != 0) {
			throw new CtSystemException(errno);
		} 

		return keyHash ;
	}

	/**
	 * The model comes back in a one-byte buffer and is widened to int, so byte values above 127
	 * are returned as negative numbers.
	 */
	public  int getDeviceModel() throws CtSystemException {
		int errno  = 0 ;
		byte[] model = new byte[1];

		try{
			if (initCheck("getDeviceModel") == 0) {
				errno = mService.deviceModelGet(model);
			} else {
				errno = SYSTEM_NOT_READY ;
			}         
		}catch(DeadObjectException e){
			initService(0) ;
			return getDeviceModel();
		}catch(Exception e) {
			Log.d(TAG, e.toString()) ;
			errno = SYSTEM_INVALID_PARA ;
		}
		if ( errno != 0)
			throw new CtSystemException(errno);

		return model[0];
	}

	/**
	 * Always addresses display slot 0, which the two-argument form also sends to the second
	 * service.
	 */
	public int setBackLight(boolean enable) {
		int errno  = 0 ;
		try{
			if (initCheck2("setBackLight") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno= mService2.backLightSet(0, (enable ? 1 : 0));
		}catch(DeadObjectException e){
			initService2(0) ;
			return setBackLight(enable);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	public int setBackLight(int displaySlot, boolean enable) {
		int errno  = 0 ;
		try{
			// Slots 0 and 2 go to the second service, and every other slot number goes unchecked
			// to the first. The dead-object handler below uses the same split to choose which
			// binding to refresh.
			if (displaySlot == 0 || displaySlot == 2) {
				if (initCheck2("setBackLight") != 0 ){
					return SYSTEM_NOT_READY ;
				}
				return mService2.backLightSet(displaySlot, (enable ? 1 : 0));
			} else {
				if(	initCheck("setBackLight") == 0 ){
					return mService.backLightSet(displaySlot, (enable ? 1 : 0));
				} else {
					return SYSTEM_NOT_READY;
				}
			}
		}catch(DeadObjectException e){
			if (displaySlot == 0 || displaySlot == 2) {
				initService2(0) ;
			} else {
				initService(0) ;
			}
			return setBackLight(displaySlot ,enable);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			return SYSTEM_INVALID_PARA ;
		}
	}

	public int setULDPassword(String password) {
		int errno  = 0 ;
		try{
			if (initCheck("setULDPassword") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno= mService.setULDPassword(password);
		}catch(DeadObjectException e){
			initService(0) ;
			return setULDPassword(password);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}


	/**
	 * Same out-parameter pattern as getKeyHash: err[0] carries the status and a nonzero value is
	 * thrown.
	 */
	public String getULDPasswordHash() throws CtSystemException{
		int[] err = new int[1];
		int errno = 0 ;
		passwordHash = "" ;

		try{
			if (initCheck("getULDPasswordHash") == 0) {
				passwordHash= mService.getULDPasswordHash(err);
				errno = err[0] ;
			} else {
				errno = SYSTEM_NOT_READY ;
			}
		}catch(DeadObjectException e){
			initService(0) ;
			return getULDPasswordHash();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		if (errno != 0){
			throw new CtSystemException(errno);
		}

		return passwordHash ;
	}

	/**
	 * Only the first service has to be bound for this call to go ahead; timeZoneUpdate binds the
	 * second service on its own and ignores any failure there.
	 */
	public int setTimeZone(String timeZone) {
		int errno  = 0 ;
		try{
			if (initCheck("setTimeZone") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			// The time zone is applied to the second service before the first, and only the first
			// service's result is returned.
			timeZoneUpdate(timeZone);
			errno= mService.setTimeZone(timeZone);
		}catch(DeadObjectException e){
			initService(0) ;
			return setTimeZone(timeZone);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	/**
	 * The port must be exactly the string "123" and the timer at least 1, or SYSTEM_INVALID_PARA
	 * is returned before any service is touched. The service's own result is not read, so 0 only
	 * means the call finished without an exception.
	 */
	public int updateNTPSetting(String ntpServer, String ntpPort,  boolean ntpAuto, int u8NtpTimer) {
		int errno  = 0 ;
		if (!ntpPort.equals("123") || u8NtpTimer < 1) return SYSTEM_INVALID_PARA;
		try{
			if (initCheck2("updateNTPSetting") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			mService2.updateNTPSetting(ntpServer, ntpPort, ntpAuto, u8NtpTimer);
		}catch(DeadObjectException e){
			initService2(0) ;
			return updateNTPSetting(ntpServer, ntpPort, ntpAuto, u8NtpTimer);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}


	/**
	 * The service fills a fresh 16-byte buffer, which is returned unchanged when the status is 0.
	 */
	public byte[] getFactorySN() throws CtSystemException{
		int errno  = 0 ;
		byte[] sn = new byte[16] ;

		try{
			if (initCheck("getFactorySN") == 0) {
				errno = mService.getFactorySN(sn);
			} else {
				errno = SYSTEM_NOT_READY ;
			}
		}catch(DeadObjectException e){
			initService(0) ;
			return getFactorySN();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		if ( errno != 0 ) {
			throw new CtSystemException(errno);
		}

		return sn ;
	}

	/**
	 * Builds a 16-character string from a literal "0" followed by the first 15 serial bytes, each
	 * formatted as a character; the 16th byte is not used. For example, bytes "ABCDEFGHIJKLMNOP"
	 * give "0ABCDEFGHIJKLMNO". Any CtSystemException from getFactorySN passes straight through.
	 */
	public String getFactorySNEx() throws CtSystemException {

		byte[] sn = getFactorySN() ;
		return String.format("0%c%c%c%c%c%c%c%c%c%c%c%c%c%c%c", sn[0],sn[1],sn[2],sn[3],sn[4],sn[5],sn[6],sn[7],sn[8],sn[9],sn[10],sn[11],sn[12],sn[13],sn[14]);
	}

	public int cl_led(int cl) {
		int errno  = 0 ;
		try{
			if (initCheck("cl_led") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno= mService.cl_led(cl);
		}catch(DeadObjectException e){
			initService(0) ;
			return cl_led(cl);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}
	public int sc_led(int sc) {
		int errno  = 0 ;
		try{
			if (initCheck("sc_led") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno= mService.sc_led(sc);
		}catch(DeadObjectException e){
			initService(0) ;
			return sc_led(sc);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;     
	}

	/**
	 * Returns "" both when the first service cannot be bound and when the call fails, so an empty
	 * result does not tell those cases apart from an empty hash.
	 */
	public String getUldmsHash(){
		String hash = "";
		try{
			if (initCheck("getUldmsHash") != 0 ) {
				return "";
			} 
			hash =mService.getUldmsHash();
		}catch(DeadObjectException e){
			initService(0) ;
			return getUldmsHash();    
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ;
		}
		return hash;
	}
	/**
	 * Reads the ro.oem.device property through command, so the Spi and Uart suffix trimming
	 * applies, and an empty string comes back when getprop gives no output.
	 */
	public String getModelName() {
		String product="";
		Log.d(TAG, "Call getModelName") ;
		try {    
			product=command("getprop","ro.oem.device");
		} catch(Exception e) { Log.d(TAG, e.toString()) ; };
		return product;
	}

	/**
	 * Power-off maps to service mode 3 and reboot to mode 2. Any other byte returns
	 * SYSTEM_INVALID_PARA without calling the service.
	 */
	public int shutdown(byte mode) {
		int errno  = 0 ;
		try{
			if (initCheck2("shutdown") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			if (mode == d_PWR_POWER_OFF) 
				errno= mService2.PowerMode(3);
			else if (mode == d_PWR_REBOOT)
				errno= mService2.PowerMode(2);
			else
				return SYSTEM_INVALID_PARA ;


		}catch(DeadObjectException e){
			initService2(0) ;
			return shutdown(mode);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}
	/**
	 * Uses the same PowerMode call as shutdown, with mode 1.
	 */
	public int gotoSleep() {
		int errno  = 0 ;
		try{
			if (initCheck2("gotoSleep") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno= mService2.PowerMode(1);
		}catch(DeadObjectException e){
			initService2(0) ;
			return gotoSleep();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}
	/**
	 * Returns nothing, so when the second service cannot be bound or the call fails, the only
	 * trace is the log.
	 */
	public void setDefaultApp(String apDefPackage) {
		try{
			if (initCheck2("setDefaultApp") != 0 ) {
				return ;
			} 
			mService2.setDefaultApp(apDefPackage); 
		}catch(DeadObjectException e){
			initService2(0) ;
			setDefaultApp(apDefPackage);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}
	public String getDefaultApp() {
		String packageName = "";
		try{
			if (initCheck2("getDefaultApp") != 0 ) {
				return "";
			} 
			packageName = mService2.getDefaultApp(); 
		}catch(DeadObjectException e){
			initService2(0) ;
			return getDefaultApp();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
		return packageName ;
	}
	public void  setSecondDefaultApp(String apkname) {
		try{
			if (initCheck2("setSecondDefaultApp") != 0 ) {
				return ;
			} 
			mService2.setSecondDefaultApp(apkname);
		}catch(DeadObjectException e){
			initService2(0) ;
			setSecondDefaultApp(apkname);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}
	public String getSecondDefaultApp() {
		String packageName = "";
		try{
			if (initCheck2("getSecondDefaultApp") != 0 ) {
				return "";
			} 
			packageName = mService2.getSecondDefaultApp(); 
		}catch(DeadObjectException e){
			initService2(0) ;
			return getSecondDefaultApp();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
		return packageName ;
	}
	/**
	 * False covers three cases alike: the second service is not bound, the call failed, or the
	 * service refused the change.
	 */
	public boolean changePassword(String oldPassWord, String newPassword, String confirmPassword ,String versionNumber) {
		boolean status = false ;
		try{
			if (initCheck2("changePassword") != 0 ) {
				return status ;
			} 
			status = mService2.changePassword(oldPassWord,newPassword,confirmPassword,versionNumber); 
		}catch(DeadObjectException e){
			initService2(0) ;
			return changePassword(oldPassWord,newPassword,confirmPassword,versionNumber);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
		return status;
	}
	public boolean setLanguage(String language, String country) {
		boolean status = false;
		try{
			if (initCheck2("setLanguage") != 0 ) {
				return status ;
			} 
			status = mService2.setLanguage(language, country);
		}catch(DeadObjectException e){
			initService2(0) ;
			return setLanguage(language, country);
		} catch(Exception e) { Log.d(TAG, e.toString()) ; }
		return status;
	}
	public boolean wifiApEnable(boolean enable) {
		boolean status = false ;
		try{
			if (initCheck2("wifiApEnable") != 0 ) {
				return  status;
			} 
			status = mService2.wifiApEnable(enable);
		}catch(DeadObjectException e){
			initService2(0) ;
			return wifiApEnable(enable);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
		return status;
	}

	public boolean setWifiAp(String ApName, String ApPass, boolean isOpenAp) {
		boolean status = false ;
		try{
			if (initCheck2("setWifiAp") != 0 ) {
				return status ;
			} 
			status= mService2.setWifiAp(ApName, ApPass, isOpenAp) ;
		}catch(DeadObjectException e){
			initService2(0) ;
			return setWifiAp(ApName, ApPass, isOpenAp) ;
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 

		}
		return status ;
	}

	public int setNavigationbar(boolean is_enable) {
		int errno  = 0 ;
		try{
			if (initCheck2("setNavigationbar") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno = mService2.setNavigationbar(is_enable);
		}catch(DeadObjectException e){
			initService2(0) ;
			return setNavigationbar(is_enable);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	public int setNavBarIcon(boolean isShowBackKey, boolean isShowHomeKey, boolean isShowMenuKey)
	{
		int errno  = 0 ;
		try{
			if (initCheck2("setNavBarIcon") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno = mService2.setNavBarIcon(isShowBackKey, isShowHomeKey, isShowMenuKey);       	
		}catch(DeadObjectException e){
			initService2(0) ;
			return setNavBarIcon(isShowBackKey, isShowHomeKey, isShowMenuKey);   
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;   	
	}

	/**
	 * Only RemoteException is caught here, so runtime exceptions reach the caller instead of
	 * becoming an error code. setDeviceOwner, screenCap and setBatteryPowerMode follow the same
	 * pattern.
	 */
	public int clearDnsCache() {
		int errno  = 0 ;
		try{
			if (initCheck("clearDnsCache") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno = mService.clearDnsCache();
		}catch(DeadObjectException e){
			initService(0) ;
			return clearDnsCache();
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	public int setDeviceOwner(String pkg) {
		int errno  = 0 ;
		try{
			if (initCheck("setDeviceOwner") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno = mService.setDeviceOwner(pkg);
		}catch(DeadObjectException e){
			initService(0) ;
			return setDeviceOwner(pkg);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	public int screenCap(String png_path) {
		int errno  = 0 ;
		try{
			if (initCheck("screenCap") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno = mService.screenCap(png_path);
		}catch(DeadObjectException e){
			initService(0) ;
			return screenCap(png_path);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	public int killAPP(String apk_name) {
		int errno  = 0 ;
		try{
			if (initCheck("killAPP") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno = mService.killAPP(apk_name);
		}catch(DeadObjectException e){
			initService(0) ;
			return killAPP(apk_name);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	/**
	 * The service's result is discarded, so 0 is returned whenever the call completes.
	 */
	public int setStatusBar(int state) {
		int errno  = 0 ;
		try{
			if (initCheck2("setStatusBar") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			mService2.setStatusBar(state);
		}catch(DeadObjectException e){
			initService2(0) ;
			return setStatusBar(state);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	public void setBatteryPowerMode(boolean mode) {
		try{
			if (initCheck("setBatteryPowerMode") != 0 ) {
				return ;
			} 
			mService.setBatteryPowerMode(mode);
		}catch(DeadObjectException e){
			initService(0) ;
			setBatteryPowerMode(mode);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	/**
	 * On the first call, the ro.product.model property picks the service. Four listed model names
	 * select the first service, and every other value, including an empty one from a failed
	 * getprop, selects the second. The choice is cached in bDeviceMode for the process, and the
	 * dead-object handler refreshes whichever service was chosen.
	 */
	public int beep() {
		String model = "";
		if (bDeviceMode == -1){
			model=command("getprop","ro.product.model");        
			if ( model.equals("Saturn1000_Lane") || model.equals("S1000_L") || model.equals("S1L2") || model.equals("Saturn1000KC") ){
				bDeviceMode = 0;
			}else{
				bDeviceMode = 1;
			}
		}
		try{
			if (bDeviceMode == 1) {
				if (initCheck2("beep") != 0 ) {
					return SYSTEM_NOT_READY ;
				} else {
					return mService2.beep();
				}
			} else {
				if (  initCheck("beep") == 0) { 
					return mService.beep();
				} else {
					return SYSTEM_NOT_READY ;
				}      
			}
		}catch(DeadObjectException e){
			if (bDeviceMode == 1) {
				initService2(0) ;
			} else {
				initService(0) ;   
			}
			return beep();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			return SYSTEM_INVALID_PARA ;
		}
	}

	public int securityReboot() {
		int errno  = 0 ;
		try{
			if (initCheck("securityReboot") != 0 ) {
				return SYSTEM_NOT_READY ;
			} 
			errno = mService.securityReboot();
		}catch(DeadObjectException e){
			initService(0) ;
			return securityReboot();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	/**
	 * The service fills the caller's supply array and returns a status code, which is passed on
	 * unchanged.
	 */
	public int powerSource(byte[] supply){
		int errno  = 0 ;
		try{
			if ( initCheck("powerSource") == 0 ) { 
				errno = mService.PowerSource(supply);
			} else {
				return SYSTEM_NOT_READY ;                
			}        
		}catch(DeadObjectException e){
			initService(0) ;
			return powerSource(supply);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;        
	}

	public void setPowerKey(boolean enable) {
		try{
			if (initCheck2("setPowerKey") != 0 ) {
				return ;
			} 
			mService2.setPowerKey(enable);
		}catch(DeadObjectException e){
			initService2(0) ;
			setPowerKey(enable);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	/**
	 * Both services must be bound. The first is called first and its status returned, and the
	 * second's result is ignored; this order is the reverse of setAutoRebootTime.
	 */
	public int simSelect(int slot) { 
		int errno  = 0 ;
		try{
			if (initCheck("simSelect") != 0 || initCheck2("")!= 0 ) {
				return SYSTEM_NOT_READY ;
			}  else {
				errno = mService.simSelect(slot);
				mService2.simSelect(slot);
			}
		}catch(DeadObjectException e){
			initService(0) ;
			initService2(0) ;
			return simSelect(slot);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;
	}

	public int setExternalUsbHost(int flag) { 
		int errno  = 0 ;
		try{
			if (initCheck("setExternalUsbHost") != 0 ) {
				return SYSTEM_NOT_READY ;
			}  else {
				errno = mService.setExternalUsbHost(flag); 
			}
		}catch(DeadObjectException e){
			initService(0) ;
			return setExternalUsbHost(flag);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			errno = SYSTEM_INVALID_PARA ;
		}
		return errno;

	}

	/**
	 * Any property value that does not parse as an integer yields 0. A failed exec leaves the
	 * "[0]" default and an empty output makes readLine return null, and parseInt throws
	 * NumberFormatException in both cases.
	 */
	public int getDeviceID(){
		int deviceId 				= 0;

		Log.d(TAG, "Call getDeviceID") ;
		try {
			deviceId = Integer.parseInt(getSystemProperty("ro.oem.id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	/**
	 * Unlike command, this runs getprop through Runtime.exec with one command string, reads only
	 * the first output line and does no suffix trimming. The "[0]" default survives only if an
	 * exception occurs before readLine assigns a value.
	 */
	private String getSystemProperty(String propName) {

		String line  			= "[0]";
		try{
			Process p = Runtime.getRuntime().exec("getprop " + propName);
			BufferedReader input  = new BufferedReader(new InputStreamReader(p.getInputStream()));
			line = input.readLine();
			input.close();
		}catch (Exception ex) {}
		return line;
	}


	/**
	 * The port number goes to the first service unchecked; failures are only logged.
	 */
	public void setOtgOn(int usbPort) {
		try{
			if (initCheck("setOtgOn") != 0 ) {
				return ;
			} 
			mService.setOtgOn(usbPort);
		}catch(DeadObjectException e){
			initService(0) ;
			setOtgOn(usbPort);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	public void setAlertPermission(String[] packageName) {
		try{
			if (initCheck2("setAlertPermission") != 0 ) {
				return ;
			} 
			mService2.setAlertPermission(packageName);
		}catch(DeadObjectException e){
			initService2(0) ;
			setAlertPermission(packageName);
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	
	/**
	 * Null comes back both when the second service cannot be bound and when the call throws, so
	 * callers must check for it.
	 */
	public String[] getAlertPermission() {
		try{
			if (initCheck2("getAlertPermission") != 0 ) {
				return null ;
			} 
		return mService2.getAlertPermission();	
		}catch(DeadObjectException e){
			initService2(0) ;
			return getAlertPermission();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
		return null;
	}

	
	/**
	 * False means the service is not bound, a RemoteException occurred or the service refused. As
	 * in the package-management calls below, runtime exceptions are not caught.
	 */
	public boolean selectSimCardBySlot(int slot) {
		boolean status = false;
		try{
			if (initCheck2("selectSimCardBySlot") != 0 ) {
				return status ;
			} 
			status = mService2.selectSimCardBySlot(slot);
		}catch(DeadObjectException e){
			initService2(0) ;
			return selectSimCardBySlot(slot);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
		}
		return status;
	}

	
	public void simPinConfiguration(boolean enable) {
		try{
			if (initCheck2("simPinConfiguration") != 0 ) {
				return ;
			} 
			mService2.simPinConfiguration(enable);
		}catch(DeadObjectException e){
			initService2(0) ;
			simPinConfiguration(enable);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	public void deleteApplicationCacheFiles(String packageName) {
		try{
			if (initCheck2("deleteApplicationCacheFiles") != 0 ) {
				return ;
			} 
			mService2.deleteApplicationCacheFiles(packageName);
		}catch(DeadObjectException e){
			initService2(0) ;
			deleteApplicationCacheFiles(packageName);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	public void clearApplicationUserData(String packageName) {
		try{
			if (initCheck2("clearApplicationUserData") != 0 ) {
				return ;
			} 
			mService2.clearApplicationUserData(packageName);
		}catch(DeadObjectException e){
			initService2(0) ;
			clearApplicationUserData(packageName);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	public void killBackgroundProcesses(String packageName) {
		try{
			if (initCheck2("killBackgroundProcesses") != 0 ) {
				return ;
			} 
			mService2.killBackgroundProcesses(packageName);
		}catch(DeadObjectException e){
			initService2(0) ;
			killBackgroundProcesses(packageName);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	public boolean setDefaultLauncher(String packageName){
		boolean result = false;
		try{
			if (initCheck2("setDefaultLauncher") != 0 ) {
				return result ;
			} 
			result = mService2.setDefaultLauncher(packageName);
		}catch(DeadObjectException e){
			initService2(0) ;
			return setDefaultLauncher(packageName);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
		}
		return result;
	}

	/**
	 * The initial SYSTEM_INVALID_PARA is never what gets returned: it is replaced by the readiness
	 * error, the service result or the catch block, and runtime exceptions propagate.
	 */
	public int setLED(int num, int state){
		int result = SYSTEM_INVALID_PARA;
		try{
			if (initCheck("setLed") != 0 ) {
				return SYSTEM_NOT_READY;
			} 
			result = mService.setLed(num, state);
		}catch(DeadObjectException e){
			initService(0) ;
			return setLED(num,state);
		}catch(RemoteException e) { 
			Log.d(TAG, e.toString()) ; 
			result = SYSTEM_INVALID_PARA ;
		}
		return result;
	}

	
	/**
	 * Sends the variant as well through the service's setLanguageEx; any failure gives false.
	 */
	public boolean setLanguage(String language, String country, String variant) {
		boolean status = false;
		try{
			if (initCheck2("setLanguage") != 0 ) {
				return status ;
			} 
			status = mService2.setLanguageEx(language,country,variant);
		}catch(DeadObjectException e){
			initService2(0) ;
			return setLanguage(language, country, variant);
		} catch(Exception e) { Log.d(TAG, e.toString()) ; }
		return status;
	}

	/**
	 * Supported only when the ro.oem.id property reads exactly "20" or "31". Any other value,
	 * including an empty string from a failed getprop, throws SYSTEM_NOT_SUPPORT before a service
	 * is touched.
	 */
	public int getBatteryCycleCount() throws CtSystemException {
		String businessType = "";
		businessType = command("getprop","ro.oem.id");
		if (!businessType.equals("20")&&!businessType.equals("31"))		
			throw new CtSystemException(SYSTEM_NOT_SUPPORT);
		// Starting at SYSTEM_NOT_READY makes a failed bind fall through to the checks below and be
		// thrown as that code. A service result of -1 is thrown as SYSTEM_HALT_FAULT, and every
		// other value is returned as the count.
		int result = SYSTEM_NOT_READY;
		try{
			if (initCheck2("getBatteryCycleCount") == 0) {
				result = mService2.getBatteryCycleCount();
			} 
		}catch(DeadObjectException e){
			initService2(0) ;
			return getBatteryCycleCount();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			throw new CtSystemException(SYSTEM_HALT_FAULT);
		}
		if (result == SYSTEM_NOT_READY)
			throw new CtSystemException(SYSTEM_NOT_READY);
		else if (result == -1)
			throw new CtSystemException(SYSTEM_HALT_FAULT);
		else
			return result;
	}

	/**
	 * Returns 0 when the second service cannot be bound or the call fails, the same value as a
	 * real reading of 0.
	 */
	public int getCPUUsage() {
		int result = 0;
		try{
			if (initCheck2("getCPUUsage") != 0 ) {
				return 0;
			} 
			result = mService2.getCPUUsage();
		}catch(DeadObjectException e){
			initService2(0) ;
			return getCPUUsage();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
		return result;
	}

	public void clearRecentTasks() {
		try{
			if (initCheck2("clearRecentTasks") != 0 ) {
				return ;
			} 
			mService2.clearRecentTasks();
		}catch(DeadObjectException e){
			initService2(0) ;
			clearRecentTasks();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	public void startScreenSaver() {
		try{
			if (initCheck2("startScreenSaver") != 0 ) {
				return ;
			} 
			mService2.startScreenSaver();
		}catch(DeadObjectException e){
			initService2(0) ;
			startScreenSaver();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
	}

	/**
	 * Returns 0 when the first service is unavailable or the call fails, so callers cannot tell
	 * that from a status of 0.
	 */
	public int getStorageDeviceStatus() {
		int result = 0;
		try{
			if (initCheck("getStorageDeviceStatus") != 0 ) {
				return 0;
			} 
			result = mService.getStorageDeviceStatus(); 
		}catch(DeadObjectException e){
			initService(0) ;
			return getStorageDeviceStatus();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
		}
		return result;
	}

	/**
	 * The service's return value is only a status; the reading comes back through the one-element
	 * ADC array and is returned only when that status is 0. A failed bind throws SYSTEM_NOT_READY,
	 * while any other nonzero status or a caught exception throws SYSTEM_HALT_FAULT.
	 */
	public int getCoinBatteryADC() throws CtSystemException {
		int result = SYSTEM_INVALID_PARA;
		int[] ADC = new int[1];
		try{
			if (initCheck("getCoinBatteryADC") == 0) {
				result = mService.getCoinBatteryADC(ADC);
			} else {
				result = SYSTEM_NOT_READY ;                
			}
		}catch(DeadObjectException e){
			initService(0) ;
			return getCoinBatteryADC();
		}catch(Exception e) { 
			Log.d(TAG, e.toString()) ; 
			throw new CtSystemException(SYSTEM_HALT_FAULT);
		}
		if (result == SYSTEM_NOT_READY)
			throw new CtSystemException(SYSTEM_NOT_READY);
		else if (result != 0)
			throw new CtSystemException(SYSTEM_HALT_FAULT);
		else
			return ADC[0];
	}
}
