/*
 * A single-value enum handed to ImageLoader; only LIFO exists, so every loader cancels requests
 * that a newer one replaces.
 */
package com.belvovia.util.image;

/**
 * Which of the requests made for one view wins. LIFO: the last request made for a view is the
 * one loaded and shown, and an earlier one still waiting is cancelled.
 */
public enum LoadOrder {
	LIFO
}
