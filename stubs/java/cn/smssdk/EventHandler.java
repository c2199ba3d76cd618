// Stand-in for the SMS verification SDK's EventHandler (cn.smssdk, not served by the registry):
// the callback that SMSSDK reports its events to.
package cn.smssdk;

public abstract class EventHandler {

    /** Called on the thread that called SMSSDK; data is a Throwable when result is RESULT_ERROR. */
    public abstract void afterEvent(int event, int result, Object data);
}
