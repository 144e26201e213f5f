package com.calsanix.dbq.qtask;

import com.calsanix.dbq.E;

/**
 * QRuner picks this task when queryType is bigData, ignoring case.
 */
public class QTaskEs extends QTaskAbs {
    public QTaskEs(E e) {
        super(e);
    }

    @Override
    public Object execute() {

        return null;
    }
}
