package com.galnedex.easyclass.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Every screen but PayContentActivity: onCreate shows the layout that getInflaterId names.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getInflaterId());
    }

    public abstract int getInflaterId();
}
