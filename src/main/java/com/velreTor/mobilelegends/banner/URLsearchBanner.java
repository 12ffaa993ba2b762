/*
 * Wraps four SOAP task classes behind plain methods. Each method creates a new task and calls its
 * doInBackground directly instead of execute. The request therefore runs and blocks on the calling
 * thread, and the string array, or null on failure, is returned synchronously.
 */
package com.velreTor.mobilelegends.banner;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class URLsearchBanner {
    /**
     * Permit-all thread policy, built once when the class loads. It is not applied anywhere in
     * this class.
     */
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String[] get_app_name_listbanner() {
        getAppNameListbanner obj_app_name_listBanner = new getAppNameListbanner();
        return obj_app_name_listBanner.doInBackground();
    }

    /**
     * Called from GetImagebennerBanner.doInBackground, so this request runs on that task's worker
     * thread.
     */
    public String[] get_app_packagename_listbanner() {
        getAppPackagename_listbanner
                obj_app_packagename_listbanner = new getAppPackagename_listbanner();
        return obj_app_packagename_listbanner.doInBackground();
    }

    public String[] get_app_packagename_listbanner_icon() {
        getAppPackagename_listbanner_icon
                obj_app_packagename_listbenner_icon = new getAppPackagename_listbanner_icon();
        return obj_app_packagename_listbenner_icon.doInBackground();

    }

    public String[] get_app_packagename_desc_listbanner() {
        get_app_packagename_desc_listbanner
                obj_get_app_packagename_desc_listbenner = new get_app_packagename_desc_listbanner();
        return obj_get_app_packagename_desc_listbenner.doInBackground();
    }


}
