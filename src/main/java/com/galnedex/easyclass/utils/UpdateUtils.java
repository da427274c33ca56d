/*
 * Downloads a new APK and hands it to the system installer. updateAttention() prepares a prompt
 * whose upgrade button calls update(). update() sets the download folder and opens a progress
 * dialog, and downFile() then streams the file on a background thread. The Handler built with this
 * object carries the finish and failure steps back to the constructing thread, where the dialog
 * closes and either the install screen or a failure toast appears. apkUrl, path, myDialog and
 * download_bar are shared with that thread and must be set by update() before it starts.
 */
package com.galnedex.easyclass.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnedex.easyclass.R;
import com.galnedex.easyclass.dialog.CustomDialog;
import com.galnedex.easyclass.dialog.CustomDialog1;
import com.galnedex.easyclass.dialog.MyCustomDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateUtils {
    private String apkUrl = "";
    private Thread downloadThread = null;
    /**
     * Holds the content length reported by the server, which is -1 when the server sends none.
     */
    private int newApkSize;
    /**
     * Bound to the Looper of the thread that constructs this object, so posted work runs there.
     * Constructing it on a thread without a Looper throws.
     */
    private Handler handler = new Handler();
    Context context;
    CustomDialog customDialog;
    private MyCustomDialog myCustomDialog;
    Context mContext;
    private String path;
    CustomDialog1 myDialog;
    ProgressBar download_bar;
    /**
     * When true, cancelling the progress dialog reopens it, so the back key cannot close it during
     * the download. Being static, it is shared by every instance.
     */
    public static boolean isBackBtnInvalid = false;
    /**
     * Computed once when the class loads. The trailing separator lets folder names be appended
     * directly.
     */
    public static String externalStorageRoot= Environment.getExternalStorageDirectory() + File.separator;

    public UpdateUtils(Context context) {
        this.context = context;
    }

    public void update(String apkurl) {
        this.apkUrl = apkurl;
        // path must be set before the download thread starts, because both the folder wipe and the
        // APK file name build on it.
        this.path = externalStorageRoot + "download/";
        doNewVersionUpdate(apkurl);
    }

    public void updateAttention(final String url,String detail,String mandatoryUpdate){
        myCustomDialog = new MyCustomDialog(context);
        myCustomDialog.setMessage(detail);
        myCustomDialog.setTitle("提示");

        myCustomDialog.setPositiveButton("升级",

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myCustomDialog.dismiss();
                        update(url);
                    }
                });
        // The value "0" marks the update as optional, so the negative button only closes the
        // prompt. Any other value, including null, makes it a forced update whose negative button
        // ends the whole process.
        if (mandatoryUpdate != null && mandatoryUpdate.equals("0")) {
            myCustomDialog.setNegativeButton("暂不更新",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myCustomDialog.dismiss();
                        }
                    });
        } else {
            myCustomDialog.setNegativeButton("取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.exit(0);
                        }
                    });
        }

    }



    private void doNewVersionUpdate(String apkurl) {
        Utils.print("yueme","doNewVersionUpdate");
            // The dialog's size comes from Utils.DialogW2 and Utils.DialogH2. Its layout supplies
            // the title, text and progress bar looked up below.
            myDialog = new CustomDialog1(context, Utils.DialogW2, Utils.DialogH2,
                    R.layout.dlna_dialog_twobtnmod_must, R.style.dlna_Theme_dialog);// 显示的布局
            myDialog.setCanceledOnTouchOutside(false);
            RelativeLayout confirm_btn = myDialog
                    .findViewById(R.id.live_dialog_confirm_btn);
            TextView dlna_title = myDialog.findViewById(R.id.dlna_title);
            TextView dlna_text = myDialog.findViewById(R.id.dlna_text);

            dlna_title.setText("软件升级");
            dlna_text.setText("软件正在升级中，请勿退出");
            download_bar = myDialog.findViewById(R.id.upgrade_progressBar);
            // With outside touches disabled, cancel comes from the back key. When isBackBtnInvalid
            // is set, the dialog is shown again at once.
            myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    if (isBackBtnInvalid)
                        myDialog.show();
                    else
                        myDialog.dismiss();
                }
            });
            myDialog.show();

            // Leading and trailing spaces are removed before the address is parsed.
            downFile(apkurl.trim());
    }

    private void downFile(final String url) {
        Utils.print("yueme","开始下载文件");
        Utils.print("yueme", "url");
        downloadThread = new Thread() {
            @Override
            public void run() {
                URL u;

                try {
                    u = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) u
                            .openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.connect();
                    // Only a 200 response starts the download.
                    if (connection.getResponseCode() == 200) {
                        BufferedInputStream bis = new BufferedInputStream(
                                connection.getInputStream());
                        newApkSize = connection.getContentLength();
                        FileOutputStream fos = null;
                        if (bis != null) {
                            File file = new File(path);
                            // The whole download folder is deleted and recreated, so files left
                            // from earlier runs are removed before the new APK is written.
                            if (file.exists()) {
                                delDir(path);
                            }
                            file.mkdirs();
                            // The APK keeps the last path segment of the address as its file name.
                            File apkFile = new File(path + convertUrlToFileName(apkUrl));
                            fos = new FileOutputStream(apkFile);
                            byte[] buf = new byte[1024];
                            int len = 0;
                            int count = 0;
                            int progress;
                            // Reads in 1 KB chunks until the end of the stream. An interrupt stops
                            // the loop early, and the install step below is then skipped.
                            while (!this.isInterrupted()) {
                                if ((len = bis.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    count += len;
                                    // Progress is only known when the size is reported
                                    if (newApkSize / 102 > 0) {
                                        // Dividing the size by 102 gives the number of bytes per
                                        // step. For a 10200-byte file that is 100 bytes, so
                                        // progress is 51 after 5100 bytes and reaches 102 at the
                                        // end. A file under 102 bytes or with no reported length
                                        // gives a zero step and is skipped by the check above.
                                        progress = (count / (newApkSize / 102));
                                        System.out.println(progress);
                                        download_bar.setProgress(progress);
                                    }
                                } else {
                                    break;
                                }
                            }

                        }
                        if (fos != null) {
                            fos.flush();
                        }

                        if (fos != null) {
                            fos.close();
                        }
                        bis.close();
                        connection.disconnect();

                        // The installer is launched only when the download was not interrupted.
                        if (!this.isInterrupted()) {

                            handler.post(new Runnable() {
                                public void run() {
                                    myDialog.dismiss();
                                    String temp = convertUrlToFileName(apkUrl);

                                    String apkfile = path + temp;
                                    // A file Uri with the package-archive MIME type asks the
                                    // system to open the installer for the saved APK.
                                    Uri uri = Uri.fromFile(new File(apkfile));
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // NEW_TASK is needed because the context passed in may not be
                                    // an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(uri,
                                            "application/vnd.android.package-archive");
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            myDialog.dismiss();
                            Toast.makeText(context, "软件升级失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        downloadThread.start();
    }

    /**
     * Deletes path and everything under it, depth first. It stops at the first file or folder that
     * cannot be deleted and returns false, which can leave a partial delete behind. It returns
     * true only when the root itself is removed.
     */
    public boolean delDir(String path) throws IOException {
        if (path == null || path == "") {
            return false;
        }
        File root = new File(path); // 文件信息文件
        File[] fileLst = root.listFiles(); // 返回File列表
        for (int i = 0; i < fileLst.length; i++) {
            if (fileLst[i].isDirectory()) {
                if (!delDir(fileLst[i].toString())) {
                    return false;
                }
            } else if (fileLst[i].isFile()) {
                if (!fileLst[i].delete()) {
                    return false;
                }
            }
        }
        if (root.delete()) {
            return true;
        }
        return false;
    }

    private static String convertUrlToFileName(String url) {
        // split drops trailing empty strings. So "a/b/app.apk" gives app.apk, and an address
        // ending in a slash gives the segment before that slash.
        String[] strs = url.split("/");
        return strs[strs.length - 1];
    }
}
