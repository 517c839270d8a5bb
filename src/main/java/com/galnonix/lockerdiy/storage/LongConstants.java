/*
 * Shared boxed Long values for zero through three, each created once with Long.valueOf.
 */
package com.galnonix.lockerdiy.storage;

public class LongConstants {
	public static final Long ZERO = Long.valueOf(0L);

	public static final Long ONE = Long.valueOf(1L);

	public static final Long TWO = Long.valueOf(2L);

	public static final Long THREE = Long.valueOf(3L);
}
