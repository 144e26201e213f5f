package com.calsanix.dbq;

import com.calsanix.common.Kv;

/**
 * cate -- 查询对应分类：大数据查询，数据库查询,mysql
 * tableName -- 查询时所用表名
 * note -- 对该事件对备注
 * restType -- 对返回类型 :list/map/long/double/string/boolean
 * queryId -- 查询/执行的id：如es-queryId，
 * para -- 存储数据以便传递给任务执行者时使用
 */
public enum  E {
/**
 * The arguments are cate, tableName, note and othInfo.
 */
A(1,"tableA","xx业务","othInfo"),
B(2,"tableA","xx业务","othInfo"),
;
    public int cate; //大分类
    public String tableName;
    public String note;
    public String othInfo;

    /**
     * Enum constants are singletons, so any value set here is seen by every task using that
     * constant.
     */
    public String queryId;
    public Kv para;

    /**
     * QRuner reads this, ignoring case: mysql, bigData or method.
     */
    public String queryType;
    public String restType;

    E(int cate, String tableName, String note, String othInfo) {
        this.cate = cate;
        this.tableName = tableName;
        this.note = note;
        this.othInfo = othInfo;
    }
}
