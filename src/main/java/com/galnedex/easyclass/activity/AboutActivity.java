/*
 * Fills the About screen's two text views from the package manager's record of this app's own
 * package. The label comes from the application info and the version from versionName, under a
 * title bar whose back button closes the screen.
 */
package com.galnedex.easyclass.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.galnedex.easyclass.R;

/**
 * Shows the app's name and version, as its package info gives them.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.about);
        // getPackageInfo on the app's own package name throws a checked NameNotFoundException that
        // must be caught; if it is thrown, neither setText runs and both views keep their layout
        // text.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.tv_app_name)).setText(pi.applicationInfo.loadLabel(pm));
            ((TextView) findViewById(R.id.tv_version)).setText("V" + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getInflaterId() {
        return R.layout.activity_about;
    }
}
