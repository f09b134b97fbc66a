/*
 * Data-binding id table; its only entry, _all, is id 0.
 */
package org.telvarel.LastSecond;

public class BR {
	public static final int _all = 0;
}
