/*
 * Contract for a query task: it holds an event and runs one query for it.
 */
package com.calsanix.dbq.qtask;

import com.calsanix.dbq.E;

public interface QTask {
    /**
     * 获取事件
     */
    E getE();

    /**
     * 执行查询并返回结果
     */
    Object execute();
}
