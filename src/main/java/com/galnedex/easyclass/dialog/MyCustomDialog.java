/*
 * Builds a two-button prompt from dialog_my_custom that cannot be cancelled, and shows it at the
 * end of its constructor, so the setters change a dialog that is already visible. Callers give
 * each button its text and listener, and the listener is set on the Button itself, so a click does
 * not dismiss the dialog unless that listener does.
 */
package com.galnedex.easyclass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnedex.easyclass.R;

/**
 * A prompt with a title, a message and two buttons. It shows itself as soon as it is made.
 */
public class MyCustomDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mPositive;
    private final Button mNegative;

    public MyCustomDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        setContentView(R.layout.dialog_my_custom);
        // Back presses and touches outside do not close it, so one of the button listeners has to
        // dismiss it.
        setCancelable(false);
        mTitle = findViewById(R.id.tv_dialog_title);
        mMessage = findViewById(R.id.tv_dialog_message);
        mPositive = findViewById(R.id.btn_positive);
        mNegative = findViewById(R.id.btn_negative);
        // show runs only after all four views are found, so any setter called afterwards acts on a
        // view that has already been looked up.
        show();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        mPositive.setText(text);
        mPositive.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegative.setText(text);
        mNegative.setOnClickListener(listener);
    }
}
