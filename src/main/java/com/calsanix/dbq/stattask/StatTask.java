package com.calsanix.dbq.stattask;

import com.calsanix.dbq.E;

/**
 * 将数据上报到MySQl
 *
 */
public interface StatTask {

    /**
     * 获取事件
     */
    E getE();

    /**
     * 查询,
     * 调用 QRuner 查询Es/MySQL
     */
    Object query();
    /**
     * 上传结果到MySQL
     */
    void dataToDb();
}
