/*
 * Fragment that only inflates the noroot layout; its view lookup, data loading, listener
 * registration and server request hooks are all left empty.
 */
package com.telrano.kandianbao.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.telrano.kandianbao.R;

public class NoRoot_fragment extends BaseFragment {
    @Override
    protected int loadLayout() {
        return R.layout.noroot;
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void loadData(LayoutInflater inflater) {

    }

    @Override
    protected void regListener() {

    }

    @Override
    public void requestServer() {

    }
}
