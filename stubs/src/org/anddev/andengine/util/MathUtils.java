// Stand-in for AndEngine's MathUtils (AndEngine is not served by any registry): the one member the
// app calls.
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {

	public static final Random RANDOM = new Random(System.nanoTime());

	/** A random int from min to max, both included. */
	public static int random(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}
