/*
 * Base for statistics tasks: it keeps the event and fetches its data through QRuner, so a subclass
 * only decides in dataToDb where the result goes.
 */
package com.calsanix.dbq.stattask;

import com.calsanix.dbq.E;
import com.calsanix.dbq.QRuner;

public abstract class StatTaskAbs implements StatTask {
    private E e;

    public StatTaskAbs(E e) {
        this.e = e;
    }

    @Override
    public E getE() {
        return this.e;
    }

    @Override
    public Object query() {
        return new QRuner(e).query();
    }
}
