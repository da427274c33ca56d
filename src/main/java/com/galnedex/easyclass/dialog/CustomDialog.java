/*
 * Static helpers that build and show AppCompat alert dialogs and report the user's choice through
 * a callback. The shorter showAlert overloads fill in a default title and default cancel and
 * confirm labels, then pass on to the two-button version. One overload shows a single button and
 * another shows a list of items. Each dialog ignores touches outside it but can still be closed
 * with back.
 */
package com.galnedex.easyclass.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;

import com.galnedex.easyclass.R;

import java.util.List;

/**
 * Note:弹窗封装
 */
public class CustomDialog {

    public static void showAlert(Activity activity, String content, final AlertCallback alertCallback) {
        showAlert(activity, "提示", content, alertCallback);
    }

    public static void showAlert(Activity activity, String title, String content, final AlertCallback alertCallback) {
        // The default labels lead to the two-button dialog, not the single-button one.
        showAlert(activity, title, content, "取消", "确定", alertCallback);
    }

    /**
     * Shows one confirm button with the default dialog theme; alertCallback gets which = 1 when it
     * is pressed.
     */
    public static void showAlert(Activity activity, String title, String content, String right, final AlertCallback alertCallback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertCallback.callback(dialog, 1);
            }
        });

        AppCompatDialog dialog = builder.show();
        // Outside touches are ignored, but back still cancels the dialog, and cancelling calls no
        // button listener, so alertCallback gets no result in that case.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void showAlert(Activity activity, String title, String content, String left, String right, final AlertCallback alertCallback) {

        // Uses the app's own alert style, unlike the other overloads.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The left (negative) button reports 0 and the right (positive) one reports 1, so
                // callers branch on these values, not on the Android button constants.
                alertCallback.callback(dialog, 0);
            }
        });

        builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertCallback.callback(dialog, 1);
            }
        });

        AppCompatDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * lists must be non-null; the items are shown in list order.
     */
    public static void showAlert(Activity activity, String title, List<String> lists, final AlertItemsCallback alertCallback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        String[] items = lists.toArray(new String[lists.size()]);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the zero-based index of the tapped item, e.g. 2 for the third string in
                // lists.
                alertCallback.callback(dialog, which);
            }
        });

        AppCompatDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * which is 0 or 1, as set by the button listeners above.
     */
    public interface AlertCallback {
        void callback(DialogInterface dialog, int which);
    }

    /**
     * which is the index of the chosen item in the list.
     */
    public interface AlertItemsCallback {
        void callback(DialogInterface dialog, int which);
    }
}
