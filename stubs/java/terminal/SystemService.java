/*
 * Records the calls made to CtSystem's first service in public fields, which tests read or preset.
 * register publishes it with Robolectric's ShadowServiceManager under the name held in CtSystem's
 * static SERVICE_NAME field, read by reflection. The hash getters return the lowercase 64-digit
 * SHA-256 hex of the stored text.
 */
package terminal;

import android.binder.aidl.ISystemAPI;
import CTOS.CtSystem;
import CTOS.CtSystemException;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stands in for the terminal's first system service (ISystemAPI), a device's, which is not rebuilt
 * here. Each setter keeps what it is given in a field; each getter answers from what was set or from
 * a field the caller sets first. A status result, returned or written to err, is status.
 */
public class SystemService extends ISystemAPI.Stub {
	public int status;
	public final Map<Integer, String> moduleVersions = new HashMap<>();
	/** The keys whose hashes getKeyHash gives, by application id. */
	public final Map<Integer, String> keys = new HashMap<>();
	public final Map<Integer, Integer> backLights = new HashMap<>();
	public final Map<Integer, Integer> leds = new HashMap<>();
	public int[] autoReboot;
	public int[] systemTime;
	public byte[] serialNumber = new byte[0];
	public byte[] factorySN = new byte[0];
	public byte model;
	public byte supply;
	public String uldPassword = "";
	/** What getUldmsHash hashes. */
	public String uldms = "";
	public String timeZone;
	public String deviceOwner;
	public String screenCapPath;
	public String killedApp;
	public boolean batteryPowerMode;
	public int clLed, scLed, simSlot, usbHost, otgPort, storageStatus, coinBatteryADC;
	public int beeps, securityReboots, dnsCacheClears;

	/** Registers this as CtSystem's first service with Robolectric's service manager. */
	public void register() {
		ShadowServiceManager.addBinderService(serviceName("SERVICE_NAME"), ISystemAPI.class, this);
	}

	/** The name under which CtSystem looks a service up, read from the given constant of its own. */
	public static String serviceName(String constant) {
		try {
			Field field = CtSystem.class.getDeclaredField(constant);
			field.setAccessible(true);
			return (String) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static String sha256(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%064x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private int fill(byte[] from, byte[] to) {
		System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
		return status;
	}

	@Override public String getModuleVersion(int module, int[] err) {
		err[0] = status;
		return moduleVersions.get(module);
	}

	@Override public int setAutoRebootTime(int hour, int min, int enable) {
		autoReboot = new int[] {hour, min, enable};
		return status;
	}

	@Override public int setSystemTime(int year, int month, int day, int hour, int min, int second) {
		systemTime = new int[] {year, month, day, hour, min, second};
		return status;
	}

	@Override public int getSerialNumber(byte[] sn) {
		return fill(serialNumber, sn);
	}

	@Override public String getKeyHash(int app_id, int[] err) {
		String key = keys.get(app_id);
		err[0] = key == null ? CtSystemException.SYSTEM_RMK_NOT_EXIST : status;
		return key == null ? "" : sha256(key);
	}

	@Override public int deviceModelGet(byte[] model) {
		model[0] = this.model;
		return status;
	}

	@Override public int backLightSet(int displaySlot, int enable) {
		backLights.put(displaySlot, enable);
		return status;
	}

	@Override public int setULDPassword(String password) {
		uldPassword = password;
		return status;
	}

	@Override public String getULDPasswordHash(int[] err) {
		err[0] = status;
		return sha256(uldPassword);
	}

	@Override public int setTimeZone(String timeZone) {
		this.timeZone = timeZone;
		return status;
	}

	@Override public int getFactorySN(byte[] sn) {
		return fill(factorySN, sn);
	}

	@Override public int cl_led(int cl) {
		clLed = cl;
		return status;
	}

	@Override public int sc_led(int sc) {
		scLed = sc;
		return status;
	}

	@Override public String getUldmsHash() {
		return sha256(uldms);
	}

	@Override public int clearDnsCache() {
		dnsCacheClears++;
		return status;
	}

	@Override public int setDeviceOwner(String pkg) {
		deviceOwner = pkg;
		return status;
	}

	@Override public int screenCap(String png_path) {
		screenCapPath = png_path;
		return status;
	}

	@Override public int killAPP(String apk_name) {
		killedApp = apk_name;
		return status;
	}

	@Override public void setBatteryPowerMode(boolean mode) {
		batteryPowerMode = mode;
	}

	@Override public int beep() {
		beeps++;
		return status;
	}

	@Override public int securityReboot() {
		securityReboots++;
		return status;
	}

	@Override public int PowerSource(byte[] supply) {
		supply[0] = this.supply;
		return status;
	}

	@Override public int simSelect(int slot) {
		simSlot = slot;
		return status;
	}

	@Override public int setExternalUsbHost(int flag) {
		usbHost = flag;
		return status;
	}

	@Override public void setOtgOn(int usbPort) {
		otgPort = usbPort;
	}

	@Override public int setLed(int num, int state) {
		leds.put(num, state);
		return status;
	}

	@Override public int getStorageDeviceStatus() {
		return storageStatus;
	}

	@Override public int getCoinBatteryADC(int[] ADC) {
		ADC[0] = coinBatteryADC;
		return status;
	}
}
