/*
 * Fetches package names through URLsearchBanner on the task's worker thread and stores them in
 * ConstantsBanner. It then builds one icon URL per package at the same index in imageListbenner.
 * The Boolean result reports whether the list arrived.
 */
package com.velreTor.mobilelegends.banner;

import android.os.AsyncTask;

public class GetImagebennerBanner extends AsyncTask<Void, Void, Boolean> {

    @Override
    public Boolean doInBackground(Void... params) {
        URLsearchBanner urLsearchBanner = new URLsearchBanner();
        ConstantsBanner.apppackagtenamelistbenner = urLsearchBanner
                .get_app_packagename_listbanner();
        // Null means the request failed; imageListbenner is then left unchanged and false is
        // returned.
        if (ConstantsBanner.apppackagtenamelistbenner != null) {

            ConstantsBanner.imageListbenner = new String[ConstantsBanner.apppackagtenamelistbenner.length];

            for (int i = 0; i < ConstantsBanner.apppackagtenamelistbenner.length; i++) {
                // Each entry is a fixed base path, then the package name, then ".png".
                ConstantsBanner.imageListbenner[i] =
                        "http://www.banner-apps.example/applist/appicons/listbanner/" + ConstantsBanner.apppackagtenamelistbenner[i] + ".png";
            }
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
