/*
 * Subclasses write perform() while run() stays final, so posting and direct calls share one body.
 */
package com.garvolio.util.dmimage.loader;

/**
 * A Runnable whose work is perform(); posted to a Handler, it performs when run.
 */
public abstract class ActionRunnable implements Runnable {

	public abstract void perform();

	@Override
	public final void run() {
		perform();
	}
}
