/*
 * Application subclass that loads a native library when the class loads. On creation it records
 * itself as the global context in a static field and in AppConfig, sets heap values on the Dalvik
 * runtime by reflection, then initializes the HTTP fetcher and app configuration. On low memory it
 * clears the image request cache and the image loader cache.
 */
package com.valbelor;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.belvovia.config.AppConfig;
import com.belvovia.util.ToastManager;
import com.belvovia.util.image.ImageLoader;
import com.belvovia.volley.cache.HttpFetcher;
import com.belvovia.volley.cache.ImageRequestQueue;

public class RApplication extends Application {

    public static Context instance;



    static {
        System.loadLibrary("platinum-jni");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;
        AppConfig.appContext = this;
        // Any reflection failure, including the class being absent, is printed and startup
        // continues; the values are 0.75 target utilization and a 6 MiB minimum heap.
        try {
            Class<?> cl = Class.forName("dalvik.system.VMRuntime");
            // invoke receives the class as its receiver, which is ignored because getRuntime is
            // static.
            Object vmRunTime = cl.getMethod("getRuntime").invoke(cl);
            if (vmRunTime != null) {
                cl.getMethod("setTargetHeapUtilization", float.class)
                        .invoke(vmRunTime, 0.75f);
                cl.getMethod("setMinimumHeapSize", long.class).invoke(
                        vmRunTime, 6 * 1024 * 1024l);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        HttpFetcher.init(this);
        AppConfig.getInstance(this).init();

        ToastManager.reset();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // The queue is obtained with this context before its static cache is cleared.
            ImageRequestQueue.getInstance(this);
            ImageRequestQueue.clearCache();
            ImageLoader.getInstance().clearCache();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
