package com.galnedex.easyclass.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.galnedex.easyclass.R;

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

    /**
     * The title bar (layout_title_bar): shows the title, and its back closes the screen.
     */
    protected void initTitleBar(int titleId) {
        ((TextView) findViewById(R.id.tv_title)).setText(titleId);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
