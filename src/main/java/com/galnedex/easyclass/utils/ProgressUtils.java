/*
 * Wraps two separate loading dialogs, and the constructor chooses which one is built. The
 * one-argument form prepares a spinner ProgressDialog used by create() and dismiss(). The
 * two-argument form builds an animated-GIF AlertDialog used by showProgress(), hideProgress() and
 * dismiss2(). Calling a method from the other pair hits a null field and throws a
 * NullPointerException.
 */
package com.galnedex.easyclass.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnedex.easyclass.R;

/**
 * 封装的进度对话框
 *
 */
public class ProgressUtils {

	ProgressDialog dialog;
	public Context context;
	AlertDialog alertDialog=null;

	public ProgressUtils(Context context) {
		this.context = context;
		dialog = new ProgressDialog(context);
	}

	@SuppressLint("NewApi")
	public ProgressUtils(Context context, int b) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View progressView = inflater.inflate(R.layout.progress_my_style, null);
		ImageView iv_loading = progressView.findViewById(R.id.iv_loading);

		Glide.with(context.getApplicationContext())
				.asGif()
				.apply(new RequestOptions().centerCrop())
				.load(R.drawable.gif_loading)
				.into(iv_loading);

		// setCancelable(false) keeps the back key from closing this dialog; only hideProgress() or
		// dismiss2() close it.
		alertDialog = new AlertDialog.Builder(context, R.style.Dialog)
				.setView(progressView)
				.setCancelable(false)
				.create();
	}

	public void showProgress() {
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;

		// The size is set in dp and applied to the window after show(). At density 2.0 this gives
		// 320 by 280 pixels.
		lp.width= dp2px(160);
		lp.height= dp2px(140);

		alertDialog.getWindow().setAttributes(lp);
	}

	public void hideProgress() {
		alertDialog.dismiss();
	}

	public void dismiss2() {
		alertDialog.dismiss();
	}

	public void create() {
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("提示");
		dialog.setMessage("正在开通VIP....");
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public int dp2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive input to the nearest value. For example,
		// 160 dp at density 2.0 gives 320.5, which becomes 320.
		return (int) (dpValue * scale + 0.5f);
	}

	public int  px2dp(float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same rounding in reverse: 300 px at density 3.0 gives 100.5, which becomes 100.
		return (int) (pxValue / scale + 0.5f);
	}
}
