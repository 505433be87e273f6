/*
 * Callback type for the replies to actions; the int it returns is passed back to the native
 * caller.
 */
package com.velrevo.platinum;

/**
 * Receives a renderer's reply to an invoked action. MediaController hands each reply to the
 * listener set on the MediaRendererClient it came from.
 */
public interface ActionListener {
	public int onAction(PlatinumAction action);
}
