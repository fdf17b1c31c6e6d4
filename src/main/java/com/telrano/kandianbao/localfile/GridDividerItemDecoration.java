/*
 * Sets item spacing by layout manager. In a grid, title entries get no space and other cells get 5
 * px on each side. In a linear list each item gets 5 px below it. Entries are looked up by adapter
 * position in the list given at construction.
 */
package com.telrano.kandianbao.localfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 说明：设置RecyclerView的分割线
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private List<FileDetailBean> mList;
    private Context mContext;

    public GridDividerItemDecoration(Context context, List<FileDetailBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // GridLayoutManager extends LinearLayoutManager, so this test must come first or grids
        // would get the linear spacing.
        if(parent.getLayoutManager() instanceof GridLayoutManager) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // A view without an adapter position, such as one being removed, is spaced like a
            // content cell.
            FileDetailBean bean = itemPosition == RecyclerView.NO_POSITION ? null : mList.get(itemPosition);
            // 标题项不留间距
            if(bean != null && bean.isTitle()){
                outRect.set(0, 0, 0, 0);
            }else{
                outRect.set(5, 5, 5, 5);
            }
        }else if(parent.getLayoutManager() instanceof LinearLayoutManager){
            outRect.set(0, 0, 0, 5);
        }else{
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
