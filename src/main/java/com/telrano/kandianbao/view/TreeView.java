package com.telrano.kandianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrano.kandianbao.adapter.TreeViewAdapter;
import com.telrano.kandianbao.bean.TreeElement;

import java.util.List;

/**
 * A list that shows the area tree: tapping a node with children folds or opens it, tapping a
 * node without children reports it to the LastLevelItemClickListener.
 */
public class TreeView extends ListView {

    private TreeViewAdapter mAdapter;
    private LastLevelItemClickListener mCallBack;

    public TreeView(Context context) {
        super(context);
        init();
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreeElement e = (TreeElement) mAdapter.getItem(position);
                if (e.isHasChild()) {
                    e.setFold(!e.isFold());
                    mAdapter.refresh();
                } else if (mCallBack != null) {
                    mCallBack.onLastLevelItemClick(position, mAdapter);
                }
            }
        });
    }

    /** Shows the given pre-order node list (as Getshop_Parser builds it). */
    public void initData(Context context, List<TreeElement> elements) {
        mAdapter = new TreeViewAdapter(context, elements);
        setAdapter(mAdapter);
    }

    public void setLastLevelItemClickCallBack(LastLevelItemClickListener callBack) {
        mCallBack = callBack;
    }

    public interface LastLevelItemClickListener {
        void onLastLevelItemClick(int position, TreeViewAdapter adapter);
    }
}
