/*
 * Wraps a native UPnP service through a long handle. Each method passes that handle and its
 * arguments to a matching private native method and returns the result as it is. Through it a
 * caller can read or replace the service's SCPD XML, read its type, name and ID, and read or
 * change state variables by name. A state variable can also be fetched as a separate handle with
 * findStateVariable. The type_ constants are service type URNs that callers can compare with
 * getServiceType().
 */
package com.velrevo.platinum;

public class PlatinumService {
	/**
	 * Three standard UPnP service type URNs, plus a custom BBJCommand service written in the same
	 * urn form.
	 */
	public static final String type_AVTransport = "urn:schemas-upnp-org:service:AVTransport:1";
	public static final String type_ConnectionManager = "urn:schemas-upnp-org:service:ConnectionManager:1";
	public static final String type_RenderingControl = "urn:schemas-upnp-org:service:RenderingControl:1";
	public static final String type_bbjCommandMessage = "urn:schemas-upnp-org:service:BBJCommand:1";

	
	/**
	 * Native handle that only the constructor assigns. No method here checks it for 0, unlike
	 * PlatinumAction.getName.
	 */
	private long cSelf = 0;
	public PlatinumService(long self)
	{
		cSelf = self;
	}

    /**
     * Returns a raw native long, not a wrapper object.
     */
    public long getDevice() {
    	return native_getDevice(cSelf);
    }
    
    public String getSCPDXML(){
    	return native_getSCPDXML(cSelf);
    }

    public boolean setSCPDXML(String xml) {
    	return native_setSCPDXML(cSelf, xml);
    }
    /**
     * Returns a raw long rather than an object; PlatinumStateVariable is built from a long of this
     * kind.
     */
    public long findStateVariable(String name){
    	return native_findStateVariable(cSelf, name);
    }

    public String getServiceType(){
    	return native_getServiceType(cSelf);
    }
    public String getServiceName(){
    	return native_getServiceName(cSelf);
    }
    public String getServiceID(){
    	return native_getServiceID(cSelf);
    }
    public String getStateVariableValue(String name){
    	return native_getStateVariableValue(cSelf, name);
    }
    public boolean setStateVariable(String variable, String value){
    	return native_setStateVariable(cSelf, variable, value);
    }
    public boolean incStateVariable(String variable){
    	return native_incStateVariable(cSelf, variable);
    }
    public boolean setStateVariableExtraAttribute(String variable, String name, String value){
    	return native_setStateVariableExtraAttribute(cSelf, variable, name, value);
    }
    /**
     * The rate is a double here, whereas PlatinumStateVariable.setRate takes a long.
     */
    public boolean setStateVariableRate(String variable, double rate){
    	return native_setStateVariableRate(cSelf, variable, rate);
    }
    
	private native long native_getDevice(long self);
	private native String native_getSCPDXML(long self);
	private native boolean native_setSCPDXML(long self, String xml);
	private native long native_findStateVariable(long self, String name);
    
    private native String native_getServiceType(long self);
    private native String native_getServiceName(long self);
    private native String native_getServiceID(long self);
    private native String native_getStateVariableValue(long self, String name);
    private native boolean native_setStateVariable(long self, String variable, String value);
    private native boolean native_incStateVariable(long self, String variable);
    private native boolean native_setStateVariableExtraAttribute(long self, String variable, String name, String value);
    private native boolean native_setStateVariableRate(long self, String variable, double rate);	
}
