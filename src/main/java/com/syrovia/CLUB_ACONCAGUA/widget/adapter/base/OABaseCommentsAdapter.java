/*
 * Adapts one post plus a growing list of comments for a list view: position 0 maps to the post
 * content and position n to comment n-1. Subclasses create and bind both kinds of row. Callers
 * append pages with addComments, and binding the last comment row asks the LoadNextData listener
 * for more, passing how many comments are already held.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A post followed by its comments: row 0 is the post (main view), the others its comments, each
 * view type recycled to its own binder.
 */
public abstract class OABaseCommentsAdapter<T> extends BaseAdapter {

    /** Asked for more comments when the last comment row is shown. */
    public interface LoadNextData {
        void loadNextData(int loaded);
    }

    private final Context mContext;
    private final DataHelper.RowData mContent;
    private final LoadNextData mLoadNext;
    /**
     * Only grows: comments are appended and never removed here.
     */
    private final List<T> mComments = new ArrayList<T>();

    public OABaseCommentsAdapter(Context context, DataHelper.RowData content, LoadNextData loadNext) {
        mContext = context;
        mContent = content;
        mLoadNext = loadNext;
    }

    public Context getContext() {
        return mContext;
    }

    /** Appends comments after those shown. */
    public void addComments(List<T> comments) {
        mComments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the comments, so with no comments the count is 1 and only the post row
        // exists.
        return 1 + mComments.size();
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? mContent : mComments.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 0 and 1 match getViewTypeCount, so a recycled convertView is of the kind its
        // position needs.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (position == 0) {
            if (v == null) v = newMainView(mContext, parent);
            bindMainView(v, mContext, mContent);
        } else {
            if (v == null) v = newCommentView(mContext, parent, position - 1);
            bindCommentView(v, mContext, mComments.get(position - 1), position - 1);
            // With 3 comments the count is 4, so binding position 3 calls loadNextData(3). This
            // fires on every bind of that row, so the listener may see the same count again until
            // new comments arrive.
            if (position == getCount() - 1 && mLoadNext != null) mLoadNext.loadNextData(mComments.size());
        }
        return v;
    }

    public abstract View newMainView(Context context, ViewGroup parent);

    public abstract void bindMainView(View view, Context context, DataHelper.RowData content);

    public abstract View newCommentView(Context context, ViewGroup parent, int position);

    public abstract void bindCommentView(View view, Context context, T item, int position);
}
