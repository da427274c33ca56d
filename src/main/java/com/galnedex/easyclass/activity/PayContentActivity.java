/*
 * Displays the activity_pay_content layout and nothing else; it holds no state and no handlers.
 */
package com.galnedex.easyclass.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galnedex.easyclass.R;

public class PayContentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_content);

    }
}
