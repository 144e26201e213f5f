package com.calsanix.kit.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.arangodb.ArangoCollection;
import com.arangodb.ArangoDB;
import com.calsanix.TestKit;
import com.calsanix.common.FileKit;
import com.calsanix.common.PropKit;
import com.calsanix.kit.creator.ICreator;
import com.calsanix.service.CfgBean;
import com.calsanix.stubs.ArangoServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The kit.dev utilities, run from the working directory as their author ran them. */
public class DevKitTest {

    interface Job {
        void run() throws Exception;
    }

    private static String out(Job job) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            job.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString("UTF-8");
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static void sql(String... sqls) throws Exception {
        try (Connection conn = DriverManager.getConnection(PropKit.getProperty("jdbc.url", ""),
                PropKit.getProperty("jdbc.user", ""), PropKit.getProperty("jdbc.pwd", ""));
             Statement st = conn.createStatement()) {
            for (String sql : sqls) st.execute(sql);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        ArangoServer.start();
        sql("drop table if exists gxbii_dev.export_demo, gxbii_dev.ct_skip",
                "create table gxbii_dev.export_demo (id int not null comment 'key', note varchar(20) comment 'note') comment 'demo'",
                "create table gxbii_dev.ct_skip (id int)",
                "create database if not exists gxbii_cmd",
                "create table if not exists gxbii_cmd.cmd_demo (id int comment 'cmd key')");
    }

    @Test
    public void createUpdateSqlWritesEveryIdOnce() throws Exception {
        File dir = new File("tmp/data");
        Files.createDirectories(dir.toPath());
        for (File f : dir.listFiles()) f.delete();
        DataKit.createUpdateSql();
        Set<String> ids = new HashSet<>();
        int lines = 0;
        for (File f : dir.listFiles()) {
            for (String line : read(f.getPath()).split("\n")) {
                ids.add(line.replaceAll(".*where id=(\\d+);.*", "$1"));
                lines++;
            }
        }
        assertEquals(61824, lines);
        assertEquals(61824, ids.size());
        assertTrue(new File(dir, "up_61824.sql").exists());
    }

    @Test
    public void dataKitSheetsAndCompanyData() throws Exception {
        TestKit.xlsx(new File("res/xls/table.xls"), "t_a", new String[][]{{"x"}}, "t_b", new String[][]{{"x"}});
        assertEquals(String.format(",t_a%n,t_b%n"), out(DataKit::sheetNames));

        File company = new File("C:\\Users\\devuser\\Documents\\WXWork\\0000000000000000\\Cache\\File\\2019-01\\basic_platform(2).xlsx");
        TestKit.xlsx(company, "s", new String[][]{{"1", "9", "p1", "Plat", "d.com", "1.2.3.4", "web", "c1"}});
        new DataKit().dealCompanyData();
        company.delete();
        assertEquals("insert basic_platform_1 (platId,platName,platType,companyId,accessProvince,isKey,firstTime,accessType,serviceType,userNum,contact,tel,email) values \n"
                + "('p1','Plat','web','c1','','','','','','','','','')", read("tmp/xxx.sql"));
    }

    @Test
    public void dict2Db() throws Exception {
        Dict2Db.clazzRoot = PropKit.clazzRoot;
        new File("tmp/db/dict_data.sql").delete();
        TestKit.xlsx(new File("res/xls/dict.xls"), "sex", new String[][]{{"id", "name", "code"}, {"1", "男", "M"}});
        Dict2Db.main(new String[0]);
        assertEquals("-- sex\ninsert into dict_data (`type`, `id`, `name`, `code`) values ('sex', '1', '男', 'M');\n",
                read("tmp/db/dict_data.sql"));

        TestKit.xlsx(new File("res/xls/省市县数据.xlsx"), "s", new String[][]{{"code", "province", "city"},
                {"320000", "江苏省"}, {"320100", "", "南京市"}, {"320102", "", "玄武区"}, {"640000", "宁夏"}});
        assertEquals("{320000={name=江苏省, 320100={name=南京市, 320102={name=玄武区}}}, 640000={name=宁夏}}",
                new Dict2Db().getCityData().toString());
        new Dict2Db().run1();
        assertEquals(String.format("('320000','江苏省'),%n('320100','南京市'),%n('320102','玄武区'),%n('640000','宁夏'),%n"),
                read("tmp/city.sql"));
    }

    @Test
    public void exportTablesToWord() throws Exception {
        new ExportTable().tableToWord();
        String doc = read("target/tables.docx");
        assertTrue(doc.contains("<w:t>export_demo demo") && doc.contains("<w:t>cmd_demo ") && !doc.contains("ct_skip"));
        assertTrue(doc.contains("<w:t>int(11)</w:t></w:r></w:p></w:tc><w:tc><w:p><w:r><w:t>Y</w:t>"));

        CfgBean cfgBean = new CfgBean();
        cfgBean.setXlsPath(TestKit.xlsx(new File("res/xls/design.xlsx"), "user_info", TestKit.USER_INFO).getPath());
        cfgBean.setSheetNames("user_info");
        ICreator.setCfgBean(cfgBean);
        new ExportTable().demo();
        doc = read("target/tables.docx");
        assertTrue(doc.contains("<w:t>user_info Users</w:t>") && doc.contains("<w:t>roleId</w:t>") && !doc.contains("<w:t>field</w:t>"));
    }

    @Test
    public void arango() throws Exception {
        ArangoDB arango = new ArangoDB.Builder().build();
        ArangoCollection sysCols = arango.db("db_dev").collection("sys_cols");
        ArangoCollection metaCols = arango.db("db_dev").collection("meta_cols");
        new ExportTable().tableToArango();
        sql("alter table gxbii_dev.export_demo comment 'demo 2'");
        new ExportTable().tableToArango();
        assertEquals("demo 2", sysCols.getDocument("export_demo", Map.class).get("comment"));

        metaCols.insertDocument(Map.of("_key", "user_info", "name", "old"));
        CfgBean cfgBean = new CfgBean();
        cfgBean.setXlsPath(TestKit.xlsx(new File("res/xls/design.xlsx"), "user_info", TestKit.USER_INFO, "role",
                new String[][]{{"role(Roles)"}, {"field"}, {"id"}}).getPath());
        cfgBean.setSheetNames("user_info,role");
        ICreator.setCfgBean(cfgBean);
        new ExportTable().excelToArango();
        Map doc = metaCols.getDocument("user_info", Map.class);
        assertEquals("Users", doc.get("comment"));
        assertEquals(List.of("EQUAL", "NOTEQUAL", "LIKE"), ((Map) ((List) doc.get("filters")).get(1)).get("filterType"));
        assertNull(metaCols.getDocument("role", Map.class));
        String printed = out(() -> new ExportTable().t());
        assertTrue(printed, printed.startsWith("MetaTable{name=user_info, comment=Users, items=[{"));
    }

    @Test
    public void createAbcExtractsTheZip() throws Exception {
        File zip = new File(FileKit.rootPath(ProjectBuiler.class), "doc/abc-front.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < 70; i++) {
                out.putNextEntry(new ZipEntry("abc/src/d" + i % 5 + "/f" + i + ".js"));
                out.write(("f" + i).getBytes());
            }
            out.putNextEntry(new ZipEntry("abc/src/"));
        }
        new ProjectBuiler().createAbc();
        zip.delete();
        assertEquals("f69", read("target/pname/abc/src/d4/f69.js"));
        assertFalse(new File("target/pname/abc/src/d5").exists());
    }
}
