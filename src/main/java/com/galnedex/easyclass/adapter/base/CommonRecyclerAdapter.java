/*
 * Generic RecyclerView adapter base that keeps the caller's item list by reference and inflates
 * one layout per row, or a layout chosen per item through MultiTypeSupport. On each bind it
 * attaches the optional click and long-click listeners, then hands the holder and item to the
 * subclass's convert. setRefreshData and setLoadMoreData change that same list in place and notify
 * the view, so the caller's list and the adapter's rows stay the same object.
 */
package com.galnedex.easyclass.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView适配器的基类
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    private Context mContext;
    private List<T> mData;
    private int mLayoutId;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private OnLongClickListener mLongClickListener;
    private MultiTypeSupport mMultiTypeSupport;
    private int mHeaderViewSize;

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        mLayoutId = layoutId;
    }

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId,int headViewSize) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        mLayoutId = layoutId;
        mHeaderViewSize=headViewSize;
    }
    /**
     * Passes -1 as the layout so that the real layout always comes from viewType; multiTypeSupport
     * must be non-null or inflating -1 fails.
     */
    public CommonRecyclerAdapter(Context context, List<T> data, MultiTypeSupport<T> multiTypeSupport) {
        this(context,data,-1);
        mMultiTypeSupport = multiTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        // In multi-type mode the view type is the layout id itself, e.g. returning R.layout.x
        // makes onCreateViewHolder inflate R.layout.x.
        if (mMultiTypeSupport != null) {
            return mMultiTypeSupport.getLayoutId(mData.get(position),position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 多布局时，viewType即为布局id
        if (mMultiTypeSupport != null) {
            // Overwritten on every create, so in multi-type mode mLayoutId holds whichever layout
            // was inflated last.
            mLayoutId = viewType;
        }
        View itemView=mInflater.inflate(mLayoutId,parent,false);

        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, final int position) {
        // The position is captured at bind time, so the callback reports the index the row had
        // when it was last bound; rows at or past the list size get no listener.
        if (mItemClickListener != null && position < mData.size()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }

        if (mLongClickListener != null && position < mData.size()) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mLongClickListener.onLongClick(position);
                }
            });
        }

            // Runs on every bind, including for recycled holders, so convert must set every view
            // it uses.
            convert(holder, mData.get(position));

    }

    public abstract void convert(CommonViewHolder holder, T item);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // 下拉刷新，替换全部数据
    public void setRefreshData(List<T> mDatas) {
        // Null or empty input leaves the current rows untouched, so a refresh that returns nothing
        // keeps the old list on screen.
        if (mDatas != null && mDatas.size() > 0) {
            if (mData.size() > 0) {
                mData.clear();
            }
            mData.addAll(mDatas);
            notifyDataSetChanged();
        }
    }

    // 加载更多
    public void setLoadMoreData(List<T> mDatas) {
        // mDatas must be non-null. With 10 rows and 5 new items, addAll makes 15 and the insert is
        // reported at start 15 - 5 = 10, count 5.
        if (mDatas.size() > 0) {
            mData.addAll(mDatas);
            notifyItemRangeInserted(mData.size() - mDatas.size(), mDatas.size());
        }
        // Runs even when nothing was added, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The returned boolean becomes the view's long-click result; true consumes the event.
     */
    public interface OnLongClickListener {
        boolean onLongClick(int position);
    }
}
