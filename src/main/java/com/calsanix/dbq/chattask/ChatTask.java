/*
 * Runs its event's query through QRuner and returns the result as is.
 */
package com.calsanix.dbq.chattask;

import com.calsanix.dbq.E;
import com.calsanix.dbq.QRuner;

public class ChatTask {
    private E e;

    public ChatTask(E e) {
        this.e = e;
    }

    public Object query() {
        return new QRuner(e).query();
    }


}
