/*
 * The parser fills the bean through its setters, and callers then read the status, the paging text
 * and mList, which holds this page's articles.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * One page of knowledge articles (KNOWLEDGE), filled by Knowledge_parser. Paging values are kept
 * as the strings the server sends.
 */
public class KnowledgeBean {
    private boolean status;
    /**
     * Paging values are text, so arithmetic needs parsing first; for example,
     * Integer.parseInt("2") + 1 gives the next page, 3.
     */
    private String page;
    private String pageSize;
    private String pageCount;
    private List<Knowledge_entity> mList;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public List<Knowledge_entity> getmList() {
        return mList;
    }

    public void setmList(List<Knowledge_entity> mList) {
        this.mList = mList;
    }
}
