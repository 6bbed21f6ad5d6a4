package com.incors.plaf.alloy;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MainLauncherTest {

	static String[] received;

	/** Started by the launcher. */
	public static class Target {
		public static void main(String[] args) {
			received = args;
		}
	}

	/** Job 4: the main of the class named by the first non-option argument gets the arguments after it. */
	@Test(timeout = 10000)
	public void runsTheMainOfTheNamedClassWithTheFollowingArguments() {
		MainLauncher.main(new String[] { "-Dignored=1", Target.class.getName(), "one", "-two" });
		assertArrayEquals(new String[] { "one", "-two" }, received);
	}
}
