/*
 * Gson model of a comment: its text, creation time, author (avatar and a name read from the JSON
 * key nickName), and a nested comment_list of replies of this same type.
 */
package com.galnedex.easyclass.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {

    @SerializedName("content")
    public String content;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("cust")
    public CustBean cust;
    @SerializedName("comment_list")
    public List<CommentBean> commentBeanList;

    public class CustBean implements Serializable{

        @SerializedName("headImg")
        public String headImg;
        @SerializedName("nickName")
        public String userName;
    }
}
