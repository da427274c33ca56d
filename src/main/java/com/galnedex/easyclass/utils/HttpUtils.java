package com.galnedex.easyclass.utils;

/**
 * The course server's pages and API. Every address stands on one base address, read from the
 * system property easyclass.server (by default this machine).
 */
public class HttpUtils {
    public static final String BASE = System.getProperty("easyclass.server", "http://localhost:8080/");

    // pages shown in the tabs' WebViews
    public static final String url = BASE + "index.html?from=app";
    public static final String url_flag = BASE + "index.html";
    public static final String login = BASE + "login.html";
    public static final String login_out = BASE + "login.html?logout=1";
    public static final String url_search = BASE + "search.html";
    public static final String url_columns = BASE + "columns.html";
    public static final String url_favorites = BASE + "favorites.html";
    public static final String url_my = BASE + "my.html";
    public static final String url_vip_detail = BASE + "vip.html";
    public static final String url_vip_open = BASE + "vip_open.html";

    // API
    public static final String GET_VIDEO_INFO = BASE + "api/video/info";
    public static final String FIRST_WATCH_VIDEO = BASE + "api/video/firstWatch";
    public static final String TOGGLE_LIKE = BASE + "api/video/toggleLike";
    public static final String TOGGLE_MARK = BASE + "api/video/toggleMark";
    public static final String SAVE_COMMENT = BASE + "api/video/saveComment";
    public static final String UPLOAD_CURRENT_VIDEO_TIME = BASE + "api/video/uploadTime";
    public static final String GET_VERSION = BASE + "api/version";
}
