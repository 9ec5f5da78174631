package CTOS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import terminal.SystemService;
import terminal.SystemService2;

/** Runs in a JVM of its own, where nothing has bound yet: CtSystem's state is static. */
@RunWith(RobolectricTestRunner.class)
public class CtSystemUnboundTest {

	@Test
	public void answers519UntilTheServiceIsThereThenBindsOnTheNextCall() {
		CtSystem system = new CtSystem();
		byte[] sn = new byte[2];
		// With nothing registered, a call answers 519 instead of throwing, and isReady stays
		// false.
		assertEquals(519, system.getSerialNumber(sn));
		assertFalse(system.isReady());

		SystemService service = new SystemService();
		service.serialNumber = new byte[] {4, 2};
		service.register();
		// No init() is needed here, because the first call after registration binds the service.
		assertEquals(0, system.getSerialNumber(sn));
		assertArrayEquals(service.serialNumber, sn);

		// Only the first service is bound so far: the clock jobs bind the second to sync it.
		SystemService2 service2 = new SystemService2();
		service2.register();
		assertEquals(0, system.setTimeZone("Asia/Taipei"));
		assertEquals("Asia/Taipei", service.timeZone);
		assertEquals("Asia/Taipei", service2.syncedTimeZone);
		assertEquals(0, system.setSystemTime(new Date()));
		assertEquals(1, service2.timeSyncs);
	}
}
