/*
 * Supplies random integers from one shared generator seeded with the system clock at class load.
 */
package app.random;

import java.util.Random;

/**
 * 乱数を生成するクラスです。
 */
public final class RandomUtils {
	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * 0 以上 m 未満の乱数を返します。n は使用しません。
	 */
	public static int nextRandom(int n, int m) {
		int i;
		if ((i = random.nextInt()) < 0) i = -(i + 1);
		return i % m;
	}
}
