/*
 * Exercises QRuner's dispatch on E.A's queryType and restType: method calls a public static method
 * named in para, mysql runs para's sql through JdbcKit, bigData runs a stored search template on
 * the Elasticsearch stub, and an unknown type gives null. E.A is one shared object whose fields
 * each test overwrites; tableName and queryId keep whatever the last test set.
 */
package com.calsanix.dbq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calsanix.common.JdbcKit;
import com.calsanix.common.Kv;
import com.calsanix.dbq.chattask.ChatTask;
import com.calsanix.dbq.stattask.StatTaskToMySql;
import com.calsanix.stubs.EsServer;
import com.mysql.cj.jdbc.JdbcConnection;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** QRuner and the tasks on it, each with E.A's public fields set as a caller sets them. */
public class DbqTest {

    /**
     * Called by name through the method query type, so it must stay public static under this name.
     */
    public static List<Map<String, Object>> rows() {
        return List.of(Map.of("name", "x", "n", 1), Map.of("name", "y", "n", 2));
    }

    public static Map<String, Object> row() {
        return Map.of("name", "z", "n", 3);
    }

    /**
     * Sets the three fields on the shared E.A and returns that same object.
     */
    private static E e(String queryType, String restType, Kv para) {
        E.A.queryType = queryType;
        E.A.restType = restType;
        E.A.para = para;
        return E.A;
    }

    @Test
    public void methodAndUnknownQueryType() {
        assertEquals(rows(), new QRuner(e("method", "list", Kv.of("clazz", DbqTest.class.getName()).set("method", "rows"))).query());
        assertNull(new QRuner(e("nope", "list", Kv.of())).query());
    }

    @Test
    public void mysqlListMapAndChatTask() throws Exception {
        JdbcKit.update("drop table if exists dbq_demo");
        JdbcKit.update("create table dbq_demo (name varchar(10), n int)");
        JdbcKit.update("insert into dbq_demo values (?, ?), (?, ?)", "x", 1, "y", 2);
        Kv para = Kv.of("sql", "select name, n from dbq_demo order by n");
        assertEquals(rows(), new QRuner(e("mysql", "list", para)).query());
        // restType map yields only the first row.
        assertEquals(rows().get(0), new QRuner(e("mysql", "map", para)).query());
        // Mixed-case MySQL and Map must give the same first row, so type names match ignoring
        // case.
        assertEquals(rows().get(0), new ChatTask(e("MySQL", "Map", para)).query());
        // A map query that finds no row gives null, not an empty map.
        assertNull(new QRuner(e("mysql", "map", Kv.of("sql", "select * from dbq_demo where n > 5"))).query());
    }

    private static void put(String path, String json) throws Exception {
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:9200" + path))
                .PUT(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void bigDataSearchTemplate() throws Exception {
        EsServer.start();
        put("/plat/_doc/1", "{\"name\":\"a\",\"status\":\"on\"}");
        put("/plat/_doc/2", "{\"name\":\"b\",\"status\":\"off\"}");
        put("/plat/_doc/3", "{\"name\":\"c\",\"status\":\"on\"}");
        // Stores template byStatus, whose {{status}} is filled from para; queryId picks the
        // template and tableName the index plat.
        put("/_scripts/byStatus", "{\"script\":{\"lang\":\"mustache\",\"source\":{\"query\":{\"term\":{\"status\":\"{{status}}\"}}}}}");
        E.A.tableName = "plat";
        E.A.queryId = "byStatus";
        // Only documents 1 and 3 have status on; the list holds their source fields.
        assertEquals(List.of(Map.of("name", "a", "status", "on"), Map.of("name", "c", "status", "on")),
                new QRuner(e("bigData", "list", Kv.of("status", "on"))).query());
        // Lower-case bigdata works too, and map gives document 2's source.
        assertEquals(Map.of("name", "b", "status", "off"), new QRuner(e("bigdata", "map", Kv.of("status", "off"))).query());
    }

    @Test
    public void bigDataErrorAnswerGivesNull() throws Exception {
        EsServer.start();
        E.A.tableName = "plat";
        E.A.queryId = "noSuchTemplate";
        // The stub answers an unknown template with an error, and the query gives null instead of
        // throwing.
        assertNull(new QRuner(e("bigData", "list", Kv.of())).query());
    }

    @Test
    public void queryClosesWhatItOpens() throws Exception {
        // Reads JdbcKit's private static connection by reflection and unwraps the MySQL driver's
        // JdbcConnection to count open statements; ten queries must leave that count unchanged, so
        // each query closes its statement.
        Field field = JdbcKit.class.getDeclaredField("connection");
        field.setAccessible(true);
        JdbcConnection connection = ((Connection) field.get(null)).unwrap(JdbcConnection.class);
        int open = connection.getActiveStatementCount();
        for (int i = 0; i < 10; i++) {
            JdbcKit.query("select ? n", i);
        }
        assertEquals(open, connection.getActiveStatementCount());
    }

    @Test
    public void statTaskToMySqlListAndMap() throws Exception {
        JdbcKit.update("drop table if exists dbq_stat");
        JdbcKit.update("create table dbq_stat (name varchar(10), n int)");
        E.A.tableName = "dbq_stat";
        // Results go into E.A.tableName: a list as one row per entry, a map as a single row, so n
        // reads back as 1, 2, 3.
        new StatTaskToMySql(e("method", "list", Kv.of("clazz", DbqTest.class.getName()).set("method", "rows"))).dataToDb();
        new StatTaskToMySql(e("method", "map", Kv.of("clazz", DbqTest.class.getName()).set("method", "row"))).dataToDb();
        assertEquals(List.of(rows().get(0), rows().get(1), row()), JdbcKit.query("select name, n from dbq_stat order by n"));
    }
}
