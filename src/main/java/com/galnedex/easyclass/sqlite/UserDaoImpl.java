/*
 * Stores and reads the saved user's phone and uid in the user_info table through DBHelper. Each
 * method opens the database, runs its statement and closes it before returning, so no connection
 * is held between calls. The readers walk every row and keep the values of the last row the cursor
 * returns, so only one user is reported even when several rows exist.
 */
package com.galnedex.easyclass.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnedex.easyclass.bean.VideoBean;

public class UserDaoImpl implements UserDao{
    public  DBHelper dbHelper = null;
    public UserDaoImpl(Context context){
        dbHelper = new DBHelper(context);
    }
    @Override
    public void insert(VideoBean videoBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Bound arguments keep the values out of the SQL text. This appends a new row and does not
        // replace earlier ones.
        db.execSQL("insert into user_info(phone,uid) values(?,?)", new Object[] {videoBean.phone,videoBean.uid});
        db.close();
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from user_info",null);
        // The delete runs only when at least one row exists. On an empty table nothing is
        // executed.
        if(cursor.moveToNext()){
            db.execSQL("delete from user_info");
        }
        cursor.close();
        db.close();
    }

    @Override
    public VideoBean query() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from user_info",null);
        // With an empty table the loop never runs, and the returned bean has null phone and uid.
        VideoBean videoBean = new VideoBean();
        while (cursor.moveToNext()){
            videoBean.phone = cursor.getString(cursor.getColumnIndex("phone"));
            videoBean.uid = cursor.getString(cursor.getColumnIndex("uid"));
        }
        cursor.close();
        db.close();
        return videoBean;
    }

    @Override
    public String getUid() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from user_info",null);
        VideoBean videoBean =null;
        while (cursor.moveToNext()){
            videoBean = new VideoBean();
            videoBean.phone = cursor.getString(cursor.getColumnIndex("phone"));
            videoBean.uid = cursor.getString(cursor.getColumnIndex("uid"));
        }
        cursor.close();
        db.close();
        // No stored user yields an empty uid
        return videoBean==null||videoBean.uid==null?"":videoBean.uid;
    }

    @Override
    public String getPhone() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from user_info",null);
        VideoBean videoBean = new VideoBean();
        while (cursor.moveToNext()){
            videoBean.phone = cursor.getString(cursor.getColumnIndex("phone"));
            videoBean.uid = cursor.getString(cursor.getColumnIndex("uid"));
        }
        cursor.close();
        db.close();
        // Unlike query(), a missing row or a null phone comes back as the empty string rather than
        // null.
        return videoBean.phone==null?"":videoBean.phone;
    }
}
