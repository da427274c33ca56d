/*
 * Serializable model of one video entry: a nested VideoInfo with id, image, name, path and intro,
 * plus counts held as strings, a playback position, mark and like flags, a watch permission string
 * and a comment list.
 */
package com.galnedex.easyclass.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoBean implements Serializable {
    public VideoInfo video;

    public String comment_count;
    public String collection_count;
    public String like_count;
    public String columnName;
    public String phone;
    public String attr;
    public String uid;
    public long playbackTime;
    public boolean hasMarked;
    public boolean hasLiked;
    /**
     * This is the only renamed field; Gson maps every other field here by its own name.
     */
    @SerializedName("comment_list")
    public List<CommentBean> commentBeanList;
    public String iscanwatch;
    public String share_count;
    public String play_count;


    public class VideoInfo implements Serializable{
        public String id;

        public String imgUrl;
        public String name;
        public String subPath;
        public String intro;
    }
}
