/*
 * Holds an action name and its raw string data, posted together as one event payload.
 */
package com.belvovia.device.client;

public final class ActionResult
{
    public String action;
    public String data;

    public ActionResult(String s, String s1)
    {
        action = "";
        data = "";
        action = s;
        data = s1;
    }
}
