/*
 * Read-only view of a queued event that EventMonitorThread routes to receivers.
 */
package com.belvovia.event.bus;

public  interface EventData
{
 abstract Object getData();

 abstract int getCode();

 abstract boolean isDebugOnly();
 
 abstract boolean isSlow();
}
