/*
 * Binds each CommentBean to one row of the layout given to the constructor: the base adapter
 * inflates the row and calls convert, which fills the name, time and text views and loads the
 * avatar with Glide.
 */
package com.galnedex.easyclass.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnedex.easyclass.R;
import com.galnedex.easyclass.adapter.base.CommonRecyclerAdapter;
import com.galnedex.easyclass.adapter.base.CommonViewHolder;
import com.galnedex.easyclass.bean.CommentBean;

import java.util.List;

public class NewCommentAdapter extends CommonRecyclerAdapter<CommentBean> {

    private List<CommentBean> mCommentBeanList;
    private Context mContext;

    public NewCommentAdapter(Context context, List<CommentBean> data, int layoutId) {
        super(context, data, layoutId);
        this.mCommentBeanList = data;
        mContext=context;
    }

    @Override
    public void convert(CommonViewHolder holder, CommentBean item) {
        // item.cust is read here without a check, so each comment must carry a cust object or
        // binding throws.
        ImageView ivHeadView = (ImageView) holder.getView(R.id.iv_user_head);
        holder.setText(R.id.tv_user_name, item.cust.userName);
        holder.setText(R.id.tv_comment_time, item.createTime);
        holder.setText(R.id.tv_comment_content, item.content);

        // Crops the avatar to fill its view and shows the launcher icon if the load fails; the
        // application context ties the request to the app, not to an activity.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.ic_launcher);
        Glide.with(mContext.getApplicationContext()).setDefaultRequestOptions(options).load(item.cust.headImg).into(ivHeadView);
    }
}
