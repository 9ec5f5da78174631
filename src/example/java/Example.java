import CTOS.CtSystem;
import CTOS.CtSystemException;
import terminal.SystemService;
import terminal.SystemService2;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's start. It plays the host's part, Android under Robolectric with the terminal's two
 * services from stubs/, then uses CtSystem as an app would and prints each result.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Example.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// Robolectric's main thread keeps the JVM alive, so the example ends it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws CtSystemException {
		SystemService service = new SystemService();
		service.factorySN = "FSN0123456789AB".getBytes(StandardCharsets.US_ASCII);
		service.register();
		SystemService2 service2 = new SystemService2();
		service2.register();

		// Both services are registered before CtSystem is used, because a call made before its
		// service exists answers 519, as CtSystemUnboundTest shows.
		CtSystem system = new CtSystem();
		System.out.println("init: " + system.init());
		System.out.println("isReady: " + system.isReady());
		system.setDefaultApp("com.example.pay");
		System.out.println("getDefaultApp: " + system.getDefaultApp());
		System.out.println("setAutoRebootTime(3, 30): " + system.setAutoRebootTime(3, 30)
				+ ", the first service keeps " + Arrays.toString(service.autoReboot));
		// The year and month count the way java.util.Date counts them, from 1900 and from 0, so
		// 126 and 11 match the label. A month of 12 is refused with 513.
		System.out.println("setSystemTime(2026-12-12 08:30:00): " + system.setSystemTime(126, 11, 12, 8, 30, 0)
				+ ", the service keeps " + Arrays.toString(service.systemTime));
		System.out.println("getModelName: " + system.getModelName());
		System.out.println("getDeviceID: " + system.getDeviceID());
		// The two counts are added because beep could reach either service. CtSystemTest finds
		// only the second one called.
		System.out.println("beep: " + system.beep() + ", beeps heard " + (service.beeps + service2.beeps));
		System.out.println("getFactorySNEx: " + system.getFactorySNEx());
	}
}
