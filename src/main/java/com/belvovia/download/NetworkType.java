/*
 * Plain int constants rather than an enum, so they fit the int fields that store them and compare
 * with ==.
 */
package com.belvovia.download;

/**
 * The two states NetworkState reports.
 */
public final class NetworkType {
	public static final int NO_AVALIABLE_NETWORK = 0;
	public static final int NET_WORK_OK = 1;
}
