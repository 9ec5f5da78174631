/*
 * Checks that CtSystemException keeps whatever code it is given, and that showStatus logs a name
 * for known codes and a default text for any other code.
 */
package CTOS;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CtSystemExceptionTest {

	/**
	 * Clears Robolectric's ShadowLog first, so entry 0 is the one this showStatus call writes.
	 */
	private static String shownMessage(CtSystemException e) {
		ShadowLog.clear();
		e.showStatus();
		return ShadowLog.getLogs().get(0).msg;
	}

	@Test
	public void keepsTheRawCodeAndNamesTheKnownOnes() {
		CtSystemException named = new CtSystemException(CtSystemException.SYSTEM_INVALID_PARA);
		assertEquals(0x201, named.getError());
		assertEquals("SYSTEM INVALID PARA", shownMessage(named));
		assertEquals("SYSTEM_NOT_SUPPORT", shownMessage(new CtSystemException(65392)));

		CtSystemException unnamed = new CtSystemException(0x204);
		assertEquals(0x204, unnamed.getError());
		assertEquals("System Exception Default", shownMessage(unnamed));
	}
}
