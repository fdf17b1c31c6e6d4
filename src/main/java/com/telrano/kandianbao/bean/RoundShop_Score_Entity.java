/*
 * The parser fills a page of shop scores through the five setters; the class declares no getters.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * One page of shop scores, filled by RoundShop_parser.
 */
public class RoundShop_Score_Entity {
    private boolean status;
    /**
     * The paging values are ints here, whereas KnowledgeBean keeps its paging values as strings.
     */
    private int page;
    private int pageSize;
    private int pageCount;
    private List<RoundShop_Score_Item_Entity> list;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setList(List<RoundShop_Score_Item_Entity> list) {
        this.list = list;
    }
}
