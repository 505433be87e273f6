/*
 * Wraps one native state variable through its long handle. Each method passes the handle and its
 * arguments to a private native counterpart and returns the result unchanged. A caller can read
 * the variable's name, data type and value, check a candidate value, and set the value, an extra
 * attribute or a rate.
 */
package com.velrevo.platinum;

public class PlatinumStateVariable {
	private long cSelf = 0;
	public PlatinumStateVariable(long self)
	{
		cSelf = self;
	}

	/**
	 * Returns a raw long handle, not a PlatinumService object.
	 */
	public long getService() {
		return native_getService(cSelf);
	}
	
	public String getName() {
		return native_getName(cSelf);
	}
	
	public String getDataType(){
		return native_getDataType(cSelf);
	}
	public String getValue(){
		return native_getValue(cSelf);
	}
	public boolean setValue(String value) {
		return native_setValue(cSelf, value);
	}	
	public boolean validateValue(String value) {
		return native_validateValue(cSelf, value);
	}
	public boolean setExtraAttribute(String name, String value) {
		return native_setExtraAttribute(cSelf, name, value);
	}
	public boolean setRate(long rate) {
		return native_setRate(cSelf, rate);
	}
    
	private native long native_getService(long self);
	private native String native_getName(long self);
    private native String native_getDataType(long self);
    private native String native_getValue(long self);
    private native boolean native_setValue(long self, String value);
    private native boolean native_validateValue(long self, String value);
    private native boolean native_setExtraAttribute(long self, String name, String value);
    private native boolean native_setRate(long self, long rate);
}
