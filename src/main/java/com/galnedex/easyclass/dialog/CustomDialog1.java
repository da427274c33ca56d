package com.galnedex.easyclass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * A dialog in the given style that shows the given layout at the given size in pixels.
 */
public class CustomDialog1 extends Dialog {

    public CustomDialog1(Context context, int width, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }
}
