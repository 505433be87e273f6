/*
 * Opens an HTTP connection and returns false only when a response code other than 200 arrives; any
 * exception, including a malformed URL, leaves the result true.
 */
package com.belvovia.download;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class UrlChecker
{
    public static boolean isReachable(String url)
    {
        boolean reachable = true;
        
        try
        {
            HttpURLConnection conn = (HttpURLConnection)(new URL(url)).openConnection();
            // getResponseCode sends the request, using the connection's default GET method.
            int rspCode = conn.getResponseCode();
            if(rspCode != 200)
            {
                reachable = false;
            }
        }
        catch (MalformedURLException e)
        {
            reachable = true;
            e.printStackTrace();
        }
        catch (Exception e)
        {
            reachable = true;
            e.printStackTrace();
        }

        return reachable;
    }
}
