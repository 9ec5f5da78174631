package CTOS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import terminal.SystemService;

/** Runs in a JVM of its own, where nothing has bound yet: CtSystem's state is static. */
@RunWith(RobolectricTestRunner.class)
public class CtSystemUnboundTest {

	@Test
	public void answers519UntilTheServiceIsThereThenBindsOnTheNextCall() {
		CtSystem system = new CtSystem();
		byte[] sn = new byte[2];
		assertEquals(519, system.getSerialNumber(sn));
		assertFalse(system.isReady());

		SystemService service = new SystemService();
		service.serialNumber = new byte[] {4, 2};
		service.register();
		assertEquals(0, system.getSerialNumber(sn));
		assertArrayEquals(service.serialNumber, sn);
	}
}
