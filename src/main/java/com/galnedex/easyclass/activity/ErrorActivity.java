package com.galnedex.easyclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnedex.easyclass.R;

/**
 * Opened when a page fails to load (the fragment finishes MainActivity); its button starts the app
 * again.
 */
public class ErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ErrorActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public int getInflaterId() {
        return R.layout.activity_error;
    }
}
