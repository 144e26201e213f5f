package com.calsanix.common;

import java.util.List;

/**
 * One page of rows with the count of all matching rows.
 */
public class PageBean {
    private List list;
    private int count;

    public PageBean(List list, int count) {
        this.list = list;
        this.count = count;
    }

    public List getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
