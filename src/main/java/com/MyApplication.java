/*
 * In onCreate, records itself and the application context in static fields, together with the
 * version name, build flavor and device model, then lets subclasses fill the client fields through
 * initClientInfo. getAppContext returns null until onCreate has run, so stores built on it must
 * not be created earlier. Volley's request queue and image loader are created on first use; the
 * queue has no response cache, and the loader keeps up to 20 bitmaps in memory.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;
import com.zaltano.acc369school.BuildConfig;

/**
 * Base application: the application context, the client description sent with every request,
 * and Volley's request queue and image loader.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    protected static Context appContext;

    public static String appVersion = "";
    public static String appChannel = "";
    public static String deviceModel = "";

    protected String clientType;
    protected String clientCode;
    protected String clientTag;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        appVersion = getVersionName();
        appChannel = BuildConfig.FLAVOR;
        deviceModel = Build.MODEL;
        // Called last, so subclasses can rely on the static fields above being set.
        initClientInfo();
    }

    /**
     * Subclasses name the client here (type, code and tag).
     */
    protected void initClientInfo() {
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "" rather than null for appVersion.
            return "";
        }
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // NoCache means no responses are stored; the queue's threads are started once, here.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // sizeOf is not overridden, so the cache counts entries, not bytes: up to 20 bitmaps
            // stay, whatever their size.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            // Shares the request queue, creating it first if needed.
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
