package com.pelnonix.yunwei.http.model;

import java.util.List;

/**
 * One page of a paged list.
 */
public class BasePageData<T> {

    /** 是否最后一页, null when the server leaves it out */
    private Boolean lastPage;
    /** 本页数据 */
    private List<T> data;

    public Boolean getLastPage() {
        return lastPage;
    }

    public List<T> getData() {
        return data;
    }
}
