/*
 * Declares no methods, so any class can serve as this callback type.
 */
package com.belvovia.device.client;

public abstract interface  PlaybackCallback
{
}
