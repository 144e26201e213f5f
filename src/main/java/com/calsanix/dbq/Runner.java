/*
 * Entry points that run event A either as a chat query through ChatTask or as a statistics job
 * that stores its query result in MySQL; main does nothing.
 */
package com.calsanix.dbq;

import com.calsanix.dbq.chattask.ChatTask;
import com.calsanix.dbq.stattask.StatTask;
import com.calsanix.dbq.stattask.StatTaskToMySql;

public class Runner {
    public static void main(String[] args) {

    }

    public static void queryChatData() {
        ChatTask chatTask = new ChatTask(E.A);
        chatTask.query();

    }
    public static void statData() {
        StatTask statTaskToMySql = new StatTaskToMySql(E.A);
        statTaskToMySql.dataToDb();
    }
}
