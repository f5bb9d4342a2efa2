/*
 * Checks CommonUtil.CheckTime with epoch-second strings from at(): it is true only when now lies
 * between begin and end, and false for a future window, a past window or an empty begin.
 */
package com.velnodor.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckTimeTest {
	private static String at(long offset) {
		return String.valueOf(System.currentTimeMillis() / 1000 + offset);
	}

	@Test
	public void trueOnlyBetweenBeginAndEnd() {
		assertTrue(CommonUtil.CheckTime(at(-100), at(100)));
		assertFalse(CommonUtil.CheckTime(at(100), at(200)));
		assertFalse(CommonUtil.CheckTime(at(-200), at(-100)));
		assertFalse(CommonUtil.CheckTime("", at(100)));
	}
}
