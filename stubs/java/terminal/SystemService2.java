/*
 * Records the calls made to CtSystem's second service in public fields, registered under the name
 * in CtSystem's SERVICE2_NAME field. changePassword replaces password only when the old one
 * matches and the new one equals its confirmation. The two-argument setLanguage passes an empty
 * variant to setLanguageEx.
 */
package terminal;

import android.binder.aidl.ISystemAPI2;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stands in for the terminal's second system service (ISystemAPI2), a device's, which is not rebuilt
 * here. Each setter keeps what it is given in a field; each getter answers from what was set or from
 * a field the caller sets first. A status result is status, a yes-or-no result is status == 0.
 */
public class SystemService2 extends ISystemAPI2.Stub {
	public int status;
	public final Map<Integer, Integer> backLights = new HashMap<>();
	public int[] autoReboot;
	public boolean[] navBarIcons;
	public String[] alertPermission;
	/** The password that changePassword checks and replaces. */
	public String password = "";
	public String passwordVersion;
	public String defaultApp = "";
	public String secondDefaultApp = "";
	public String syncedTimeZone, ntpServer, ntpPort, language, country, variant, apName, apPass;
	public String cacheDeletedFor, dataClearedFor, killedInBackground, launcher;
	public boolean ntpAuto, wifiApEnabled, openAp, navigationBar, powerKey, simPin;
	public int ntpTimer, powerMode, statusBar, simSlot, simCardSlot, batteryCycles, cpuUsage;
	public int timeSyncs, beeps, recentTasksClears, screenSavers;

	/** Registers this as CtSystem's second service with Robolectric's service manager. */
	public void register() {
		ShadowServiceManager.addBinderService(SystemService.serviceName("SERVICE2_NAME"), ISystemAPI2.class, this);
	}

	@Override public void syncTime() {
		timeSyncs++;
	}

	@Override public void syncTimeZone(String zoneName) {
		syncedTimeZone = zoneName;
	}

	@Override public int setAutoRebootTime(int hour, int min, int enable) {
		autoReboot = new int[] {hour, min, enable};
		return status;
	}

	@Override public int backLightSet(int displaySlot, int enable) {
		backLights.put(displaySlot, enable);
		return status;
	}

	@Override public int updateNTPSetting(String ntpServer, String ntpPort, boolean ntpAuto, int u8NtpTimer) {
		this.ntpServer = ntpServer;
		this.ntpPort = ntpPort;
		this.ntpAuto = ntpAuto;
		ntpTimer = u8NtpTimer;
		return status;
	}

	@Override public int PowerMode(int mode) {
		powerMode = mode;
		return status;
	}

	@Override public void setDefaultApp(String apDefPackage) {
		defaultApp = apDefPackage;
	}

	@Override public String getDefaultApp() {
		return defaultApp;
	}

	@Override public void setSecondDefaultApp(String apkname) {
		secondDefaultApp = apkname;
	}

	@Override public String getSecondDefaultApp() {
		return secondDefaultApp;
	}

	@Override public boolean changePassword(String oldPassWord, String newPassword, String confirmPassword, String versionNumber) {
		if (!oldPassWord.equals(password) || !newPassword.equals(confirmPassword))
			return false;
		password = newPassword;
		passwordVersion = versionNumber;
		return status == 0;
	}

	@Override public boolean setLanguage(String language, String country) {
		return setLanguageEx(language, country, "");
	}

	@Override public boolean wifiApEnable(boolean enable) {
		wifiApEnabled = enable;
		return status == 0;
	}

	@Override public boolean setWifiAp(String ApName, String ApPass, boolean isOpenAp) {
		apName = ApName;
		apPass = ApPass;
		openAp = isOpenAp;
		return status == 0;
	}

	@Override public int setNavigationbar(boolean is_enable) {
		navigationBar = is_enable;
		return status;
	}

	@Override public int setNavBarIcon(boolean isShowBackKey, boolean isShowHomeKey, boolean isShowMenuKey) {
		navBarIcons = new boolean[] {isShowBackKey, isShowHomeKey, isShowMenuKey};
		return status;
	}

	@Override public int setStatusBar(int state) {
		statusBar = state;
		return status;
	}

	@Override public int beep() {
		beeps++;
		return status;
	}

	@Override public void setPowerKey(boolean enable) {
		powerKey = enable;
	}

	@Override public int simSelect(int slot) {
		simSlot = slot;
		return status;
	}

	@Override public void setAlertPermission(String[] packageName) {
		alertPermission = packageName;
	}

	@Override public String[] getAlertPermission() {
		return alertPermission;
	}

	@Override public boolean selectSimCardBySlot(int slot) {
		simCardSlot = slot;
		return status == 0;
	}

	@Override public void simPinConfiguration(boolean enable) {
		simPin = enable;
	}

	@Override public void deleteApplicationCacheFiles(String packageName) {
		cacheDeletedFor = packageName;
	}

	@Override public void clearApplicationUserData(String packageName) {
		dataClearedFor = packageName;
	}

	@Override public void killBackgroundProcesses(String packageName) {
		killedInBackground = packageName;
	}

	@Override public boolean setDefaultLauncher(String packageName) {
		launcher = packageName;
		return status == 0;
	}

	@Override public boolean setLanguageEx(String language, String country, String variant) {
		this.language = language;
		this.country = country;
		this.variant = variant;
		return status == 0;
	}

	@Override public int getBatteryCycleCount() {
		return batteryCycles;
	}

	@Override public int getCPUUsage() {
		return cpuUsage;
	}

	@Override public void clearRecentTasks() {
		recentTasksClears++;
	}

	@Override public void startScreenSaver() {
		screenSavers++;
	}
}
