/*
 * Checks that launching the activity runs it inside CmgameApplication and publishes it as
 * MiaoMiaoFeiXing.context; the billing tests reuse its start helper.
 */
package com.hh.miaomiaofeixing;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiaoMiaoFeiXingTest {
	/** Starts the launcher activity under the application that the manifest names, as the host does. */
	public static MiaoMiaoFeiXing start() {
		// setup() runs create, start and resume, so onCreate has assigned context before get()
		// returns.
		return Robolectric.buildActivity(MiaoMiaoFeiXing.class).setup().get();
	}

	@Test
	public void startsTheGameUnderCmgameApplication() {
		MiaoMiaoFeiXing activity = start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertSame(activity, MiaoMiaoFeiXing.context);
	}
}
