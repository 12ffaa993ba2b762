/*
 * Holds shared static state for the banner code. This includes the package name sent to the web
 * service, the fetched package and image arrays, an image loader with its options, load flags and
 * an app-name holder. GetImagebennerBanner writes apppackagtenamelistbenner and imageListbenner
 * here. The SOAP tasks read PACKAGE_NAME at request time, so it must be set before they run.
 */
package com.velreTor.mobilelegends.banner;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConstantsBanner {

    public static Context mContext;
    /**
     * Fetched once, when the class loads, from the image loader's singleton.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions options;
    public static String PACKAGE_NAME;
    public static String[] imageListbenner;
    public static String[] appnamelistbanner;
    public static String[] apppackagtenamelistbenner;
    public static String[] appdesclistbanner;
    public static String[] MENU_ITEMS;
    public static String[] IMAGES;
    public static boolean isloadcomplete = false;
    public static boolean flg_bottom_img = false;
    public static int next = 0;
    /**
     * Private so the holder is never instantiated; all members are static.
     */
    private ConstantsBanner() {
    }

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;

    }

    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String MENU_ITEMS = "com.nostra13.example.universalimageloader.MENU_ITEMS";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }

    public static class variables {

        /**
         * Starts empty until setappname stores a value; getappname returns whatever was stored
         * last.
         */
        public static String APP_NAME = "";

        public static String getappname() {
            return APP_NAME;
        }

        public static void setappname(String appname) {
            APP_NAME = appname;
        }
    }
}
