/*
 * Contract for storing, clearing and reading the locally saved user's phone and uid, carried in a
 * VideoBean.
 */
package com.galnedex.easyclass.sqlite;

import com.galnedex.easyclass.bean.VideoBean;

public interface UserDao {
    void insert(VideoBean videoBean);
    void deleteAll();
    VideoBean query();
    String getUid();
    String getPhone();
}
