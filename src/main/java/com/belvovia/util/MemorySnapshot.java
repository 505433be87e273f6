/*
 * Holds one memory reading from the heap and the system, filled by
 * DeviceInfoUtil.getMemorySnapshot. toString joins the values with colons in the order available,
 * free, max, threshold, lowMemory, e.g. 1000:200:4000:500:false.
 */
package com.belvovia.util;

/**
 * 当前手机内存使用快照
 * 
 */
public final class MemorySnapshot {
	/**
	 * 虚拟机中可用的最大内存量，以字节（byte）为单位
	 */
	public long maxMemory;
	/**
	 * 当前虚拟机空闲内存量（重复抓拍时，该值变化范围很大，是个不稳定值）
	 */
	public long freeMemory;
	/**
	 * 手机可用内存量
	 */
	public long availableMemory;
	/**
	 * 手机剩余内存量的阈值，当手机可用内存小于该值，则任何在后台的进程均可能被Kill
	 */
	public long lowMemoryThreshold;
	/**
	 * 手机是否进入低内存状态模式 true：手机处在低内存模式，有些后台Service可能被Kill
	 */
	public boolean lowMemory;

	@Override
	public final String toString() {
		return new StringBuilder()
		       .append(String.valueOf(availableMemory))
			   .append(":")
			   .append(String.valueOf(freeMemory))
			   .append(":")
			   .append(String.valueOf(maxMemory))
			   .append(":")
			   .append(String.valueOf(lowMemoryThreshold))
			   .append(":")
			   .append(String.valueOf(lowMemory)).toString();
	}// end toString
}//end MemorySnapshot
