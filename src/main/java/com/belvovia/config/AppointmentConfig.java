/*
 * Parses the appointment section of the service config into public fields that callers read after
 * ApiUrls.getAppointmentConfig.
 */
package com.belvovia.config;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppointmentConfig
{
	//默认的预订路径
    public String appointUrl = "http://share.vendor.example/yuding.php";
    public String enterTitle = "";
    public String orderButtonText = "";
    //默认无预订切图显示
    public String[] pageOrderImages = null;

    public AppointmentConfig(JSONObject jsonObj)
    {
        // optString without a fallback yields an empty string for a missing key, so these
        // assignments always replace the initial values, including the default appointUrl.
        appointUrl = jsonObj.optString("appoint_url");
        enterTitle = jsonObj.optString("enter_title");
        orderButtonText = jsonObj.optString("order_button");
        //预订图数组，为null的时候表示没有切图
        JSONArray pageOrderImageArray = jsonObj.optJSONArray("page_order_image");
        // A missing or empty array leaves pageOrderImages null; otherwise each element is copied
        // as a string, in order.
        if(pageOrderImageArray != null && pageOrderImageArray.length() > 0)
        {
        	pageOrderImages = new String[pageOrderImageArray.length()];
        	for(int i = 0; i < pageOrderImageArray.length(); i ++)
        	{
        		pageOrderImages[i] = pageOrderImageArray.optString(i);
        	}
        }
    }
}
