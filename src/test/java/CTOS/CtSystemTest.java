/*
 * Drives CtSystem against the two recording stubs and checks both each result and which service
 * receives which arguments. startTerminal runs before every test: it writes the device properties,
 * registers fresh stubs and calls init, so a test presets stub fields or status before calling
 * CtSystem. Later tests cover range checks that stop a call before it reaches any service, status
 * codes turned into CtSystemException, readings from the properties file, and rebinding after a
 * dead binder.
 */
package CTOS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.binder.aidl.ISystemAPI2;
import android.os.DeadObjectException;
import android.os.RemoteException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import terminal.SystemService;
import terminal.SystemService2;

/** Each job of CtSystem, then the rules and error paths it rests on, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CtSystemTest {
	/**
	 * The three hash checks store "1234" and compare the result with this; the stubs give SHA-256
	 * over UTF-8 as 64 lowercase hex digits.
	 */
	private static final String HASH_1234 = "03ac674216f3e15c761ee1a5e255f067953623c8b388b4459e13f978d7c846f4";

	/**
	 * JUnit 4 builds a new test instance for each test, so each test gets its own CtSystem.
	 */
	private final CtSystem system = new CtSystem();
	private SystemService service;
	private SystemService2 service2;

	/** The terminal as the example starts it, bound by init() as an app binds it. */
	@Before
	public void startTerminal() throws IOException {
		// Oem id 20 and device TestDevice are what deviceIdentity expects from getDeviceID and
		// getModelName; other tests rewrite the file.
		deviceProperties("20", "TestDevice");
		service = new SystemService();
		service.register();
		service2 = new SystemService2();
		service2.register();
		system.init();
	}

	/**
	 * Creates or truncates the file named by DEVICE_PROP. If that variable is unset, getenv gives
	 * null and Paths.get throws, so every test fails in startTerminal.
	 */
	private static void deviceProperties(String oemId, String device) throws IOException {
		Files.write(Paths.get(System.getenv("DEVICE_PROP")),
				Arrays.asList("ro.product.model=TestTerminal", "ro.oem.id=" + oemId, "ro.oem.device=" + device));
	}

	/**
	 * Fails unless the call throws CtSystemException, then compares that exception's error code
	 * with code.
	 */
	private static void assertThrowsCode(int code, ThrowingRunnable call) {
		assertEquals(code, assertThrows(CtSystemException.class, call).getError());
	}

	@Test
	public void bindsBothServices() {
		// init already ran in startTerminal; calling it again is still expected to return 0.
		assertEquals(0, system.init());
		assertTrue(system.isReady());
	}

	@Test
	public void deviceIdentity() throws CtSystemException {
		service.moduleVersions.put(3, "1.2.3");
		service.serialNumber = new byte[] {1, 2, 3};
		service.factorySN = "ABCDEFGHIJKLMNOP".getBytes(StandardCharsets.US_ASCII);
		service.model = 7;
		assertEquals("1.2.3", system.getModuleVersion(3));
		// Sized to the stub's three bytes; the stub copies only as many bytes as both arrays hold.
		byte[] sn = new byte[3];
		assertEquals(0, system.getSerialNumber(sn));
		assertArrayEquals(service.serialNumber, sn);
		assertArrayEquals(service.factorySN, system.getFactorySN());
		// The expected form is "0" followed by the first 15 characters: "ABCDEFGHIJKLMNOP" becomes
		// "0ABCDEFGHIJKLMNO".
		assertEquals("0ABCDEFGHIJKLMNO", system.getFactorySNEx());
		assertEquals(7, system.getDeviceModel());
		assertEquals("TestDevice", system.getModelName());
		assertEquals(20, system.getDeviceID());
	}

	@Test
	public void passwordsAndHashes() throws CtSystemException {
		assertEquals(0, system.setULDPassword("1234"));
		assertEquals("1234", service.uldPassword);
		assertEquals(HASH_1234, system.getULDPasswordHash());
		// Keys are looked up by application id; a missing id would give the stub's
		// SYSTEM_RMK_NOT_EXIST.
		service.keys.put(5, "1234");
		assertEquals(HASH_1234, system.getKeyHash(5));
		service.uldms = "1234";
		assertEquals(HASH_1234, system.getUldmsHash());
		// The stub's password starts empty, so an old password of "" matches, and new equals
		// confirm, giving true.
		assertTrue(system.changePassword("", "new", "new", "v2"));
		assertEquals("new", service2.password);
	}

	@Test
	public void clock() {
		// The values reach the first service unchanged, with month 11 the largest one accepted.
		// Setting the time also makes one syncTime call on the second service.
		assertEquals(0, system.setSystemTime(126, 11, 12, 8, 30, 5));
		assertArrayEquals(new int[] {126, 11, 12, 8, 30, 5}, service.systemTime);
		assertEquals(1, service2.timeSyncs);
		assertEquals(0, system.setTimeZone("Asia/Taipei"));
		assertEquals("Asia/Taipei", service.timeZone);
		assertEquals("Asia/Taipei", service2.syncedTimeZone);
		assertEquals(0, system.updateNTPSetting("ntp.example", "123", true, 60));
		assertEquals("ntp.example", service2.ntpServer);
		assertTrue(service2.ntpAuto);
		assertEquals(60, service2.ntpTimer);
	}

	@Test
	public void autoReboot() {
		// The two-argument form sends enable 1, and both services get the same triple.
		assertEquals(0, system.setAutoRebootTime(3, 30));
		assertArrayEquals(new int[] {3, 30, 1}, service.autoReboot);
		assertArrayEquals(new int[] {3, 30, 1}, service2.autoReboot);
		assertEquals(0, system.setAutoRebootTime(4, 5, false));
		assertArrayEquals(new int[] {4, 5, 0}, service.autoReboot);
	}

	@Test
	public void power() {
		// Power jobs become PowerMode calls on the second service: reboot gives 2, power off 3 and
		// sleep 1.
		assertEquals(0, system.shutdown(CtSystem.d_PWR_REBOOT));
		assertEquals(2, service2.powerMode);
		assertEquals(0, system.shutdown(CtSystem.d_PWR_POWER_OFF));
		assertEquals(3, service2.powerMode);
		assertEquals(0, system.gotoSleep());
		assertEquals(1, service2.powerMode);
		assertEquals(0, system.securityReboot());
		assertEquals(1, service.securityReboots);
		service.supply = 2;
		byte[] supply = new byte[1];
		assertEquals(0, system.powerSource(supply));
		assertEquals(2, supply[0]);
		system.setPowerKey(true);
		assertTrue(service2.powerKey);
		system.setBatteryPowerMode(true);
		assertTrue(service.batteryPowerMode);
	}

	@Test
	public void display() {
		assertEquals(0, system.setBackLight(true));
		assertEquals(Integer.valueOf(1), service2.backLights.get(0));
		assertEquals(0, system.setNavigationbar(true));
		assertTrue(service2.navigationBar);
		assertEquals(0, system.setNavBarIcon(true, false, true));
		assertArrayEquals(new boolean[] {true, false, true}, service2.navBarIcons);
		assertEquals(0, system.setStatusBar(2));
		assertEquals(2, service2.statusBar);
		system.startScreenSaver();
		assertEquals(1, service2.screenSavers);
		assertEquals(0, system.screenCap("/sdcard/screen.png"));
		assertEquals("/sdcard/screen.png", service.screenCapPath);
	}

	@Test
	public void beeperAndLeds() {
		// Status 6 comes back as beep's result rather than as an exception, and only the second
		// service's beeper sounds.
		service2.status = 6;
		assertEquals(6, system.beep());
		assertEquals(1, service2.beeps);
		assertEquals(0, service.beeps);
		assertEquals(0, system.setLED(2, 1));
		assertEquals(Integer.valueOf(1), service.leds.get(2));
		assertEquals(0, system.cl_led(3));
		assertEquals(3, service.clLed);
		assertEquals(0, system.sc_led(4));
		assertEquals(4, service.scLed);
	}

	@Test
	public void defaultApps() {
		// Default apps are stored by the second stub; the device owner goes to the first.
		system.setDefaultApp("com.example.pay");
		assertEquals("com.example.pay", system.getDefaultApp());
		system.setSecondDefaultApp("com.example.second");
		assertEquals("com.example.second", system.getSecondDefaultApp());
		assertTrue(system.setDefaultLauncher("com.example.home"));
		assertEquals("com.example.home", service2.launcher);
		assertEquals(0, system.setDeviceOwner("com.example.owner"));
		assertEquals("com.example.owner", service.deviceOwner);
	}

	@Test
	public void appManagement() {
		assertEquals(0, system.killAPP("a"));
		assertEquals("a", service.killedApp);
		system.killBackgroundProcesses("b");
		assertEquals("b", service2.killedInBackground);
		system.deleteApplicationCacheFiles("c");
		assertEquals("c", service2.cacheDeletedFor);
		system.clearApplicationUserData("d");
		assertEquals("d", service2.dataClearedFor);
		system.clearRecentTasks();
		assertEquals(1, service2.recentTasksClears);
		system.setAlertPermission(new String[] {"e", "f"});
		assertArrayEquals(new String[] {"e", "f"}, system.getAlertPermission());
	}

	@Test
	public void connectivity() {
		assertTrue(system.setWifiAp("ap", "secret", false));
		assertEquals("ap", service2.apName);
		assertEquals("secret", service2.apPass);
		assertTrue(system.wifiApEnable(true));
		assertTrue(service2.wifiApEnabled);
		assertEquals(0, system.simSelect(1));
		assertEquals(1, service.simSlot);
		assertEquals(1, service2.simSlot);
		assertTrue(system.selectSimCardBySlot(2));
		assertEquals(2, service2.simCardSlot);
		system.simPinConfiguration(true);
		assertTrue(service2.simPin);
		assertEquals(0, system.clearDnsCache());
		assertEquals(1, service.dnsCacheClears);
		assertEquals(0, system.setExternalUsbHost(1));
		assertEquals(1, service.usbHost);
		system.setOtgOn(2);
		assertEquals(2, service.otgPort);
	}

	@Test
	public void language() {
		assertTrue(system.setLanguage("zh", "TW"));
		assertEquals("zh", service2.language);
		assertEquals("TW", service2.country);
		assertTrue(system.setLanguage("en", "US", "POSIX"));
		assertEquals("POSIX", service2.variant);
	}

	@Test
	public void health() throws CtSystemException {
		// Battery cycles and CPU usage come from the second stub; the coin battery ADC and storage
		// status come from the first.
		service2.batteryCycles = 12;
		service.coinBatteryADC = 3000;
		service2.cpuUsage = 42;
		service.storageStatus = 1;
		assertEquals(12, system.getBatteryCycleCount());
		assertEquals(3000, system.getCoinBatteryADC());
		assertEquals(42, system.getCPUUsage());
		assertEquals(1, system.getStorageDeviceStatus());
	}

	@Test
	public void refusesValuesOutOfRangeBeforeAnyCall() {
		// 513 is 0x201, SYSTEM_INVALID_PARA. The null or zero fields below show that no refused
		// call reached a service.
		assertEquals(513, system.setAutoRebootTime(24, 0));
		assertEquals(513, system.setAutoRebootTime(0, 60));
		assertNull(service.autoReboot);
		assertEquals(513, system.setSystemTime(126, 12, 1, 0, 0, 0));
		assertNull(service.systemTime);
		assertEquals(513, system.updateNTPSetting("ntp.example", "124", true, 60));
		assertEquals(513, system.updateNTPSetting("ntp.example", "123", true, 0));
		assertNull(service2.ntpServer);
		assertEquals(513, system.shutdown((byte) 5));
		assertEquals(0, service2.powerMode);
		// A negative hour is not refused: it is sent as 0, 0, 0, with enable 0 included.
		assertEquals(0, system.setAutoRebootTime(-1, 30));
		assertArrayEquals(new int[] {0, 0, 0}, service.autoReboot);
	}

	@Test
	public void backLightSlotsRouteToTheirService() {
		// Slots 0 and 2 go to the second service and slot 1 to the first, where false is stored as
		// 0.
		system.setBackLight(0, true);
		system.setBackLight(2, true);
		system.setBackLight(1, false);
		assertEquals(Set.of(0, 2), service2.backLights.keySet());
		assertEquals(Map.of(1, 0), service.backLights);
	}

	@Test
	public void serviceErrorCodesAreThrown() {
		// 0x203 is SYSTEM_SYS_PARA_ABSENT. Key 1 is stored so that getKeyHash reports this status
		// instead of SYSTEM_RMK_NOT_EXIST, and each getter must throw with that code.
		service.status = CtSystemException.SYSTEM_SYS_PARA_ABSENT;
		service.keys.put(1, "key");
		assertThrowsCode(0x203, () -> system.getModuleVersion(1));
		assertThrowsCode(0x203, () -> system.getKeyHash(1));
		assertThrowsCode(0x203, () -> system.getULDPasswordHash());
		assertThrowsCode(0x203, () -> system.getDeviceModel());
		assertThrowsCode(0x203, () -> system.getFactorySN());
	}

	@Test
	public void batteryReadingsRefused() throws IOException {
		// OEM id 7 gives 65392, which CtSystemExceptionTest names SYSTEM_NOT_SUPPORT; with id 31,
		// a cycle count of -1 gives 514.
		deviceProperties("7", "TestDevice");
		assertThrowsCode(65392, () -> system.getBatteryCycleCount());
		deviceProperties("31", "TestDevice");
		service2.batteryCycles = -1;
		assertThrowsCode(514, () -> system.getBatteryCycleCount());
		// A status of 1 is not passed on as it is: it becomes 514.
		service.status = 1;
		assertThrowsCode(514, () -> system.getCoinBatteryADC());
	}

	@Test
	public void modelNameLosesItsBusSuffix() throws IOException {
		// A trailing _Spi or _Uart is dropped, so ModelX_Spi becomes ModelX.
		deviceProperties("20", "ModelX_Spi");
		assertEquals("ModelX", system.getModelName());
		deviceProperties("20", "ModelY_Uart");
		assertEquals("ModelY", system.getModelName());
	}

	@Test
	public void rebindsAfterADeadService() {
		// init binds a binder whose getDefaultApp throws DeadObjectException, then the
		// SystemService2 stub is registered in its place. getDefaultApp must look the service up
		// again and return the new stub's value.
		ShadowServiceManager.addBinderService(SystemService.serviceName("SERVICE2_NAME"), ISystemAPI2.class,
				new ISystemAPI2.Default() {
					@Override public String getDefaultApp() throws RemoteException {
						throw new DeadObjectException();
					}
				});
		system.init();
		service2.register();
		service2.defaultApp = "com.example.back";
		assertEquals("com.example.back", system.getDefaultApp());
	}
}
