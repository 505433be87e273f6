// Stand-in for SMSSDK's callback (cn.smssdk.EventHandler): told, on the SDK's thread, how each request ended.
package cn.smssdk;

public abstract class EventHandler {
	/** result is SMSSDK.RESULT_COMPLETE or RESULT_ERROR; data the answer, or a Throwable on error. */
	public void afterEvent(int event, int result, Object data) {
	}
}
