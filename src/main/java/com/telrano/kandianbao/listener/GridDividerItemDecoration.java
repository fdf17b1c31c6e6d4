package com.telrano.kandianbao.listener;

import android.content.Context;

import java.util.List;

/**
 * Spacing of the viewing history grid: the local files grid's divider (no gap around titles, a
 * small gap around cells) over the history's cells.
 */
public class GridDividerItemDecoration extends com.telrano.kandianbao.localfile.GridDividerItemDecoration {

    @SuppressWarnings("unchecked")
    public GridDividerItemDecoration(Context context, List<DetailBean> list) {
        // The same list instance is kept, so cells added later are spaced too.
        super(context, (List) list);
    }
}
