package com.calsanix.kit.creator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calsanix.TestKit;
import com.calsanix.common.Kv;
import com.calsanix.common.PropKit;
import com.calsanix.service.CfgBean;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/** The code generator: one run per keyword on a workbook made with POI, and the rules it rests on. */
public class RunnerTest {
    private static final String[][] ROLE = {{"role(Roles)"}, {"field", "cate"}, {"id", "int(11)", "", "ID"}};

    private static File design(File dir) throws Exception {
        return TestKit.xlsx(new File(dir, "design.xlsx"), "user_info", TestKit.USER_INFO, "role", ROLE);
    }

    private static File run(String... ca) throws Exception {
        return run(Files.createTempDirectory("gen").toFile(), ca);
    }

    /** Runs the given keywords on user_info, role and a sheet the workbook lacks into dir; returns dir. */
    private static File run(File dir, String... ca) throws Exception {
        CfgBean cfgBean = new CfgBean();
        cfgBean.setXlsPath(design(dir).getPath());
        cfgBean.setSheetNames("user_info, nope ,role");
        cfgBean.setDirPath(dir.getPath());
        cfgBean.setPageDirPath(dir.getPath() + "/page");
        cfgBean.setPkg("com.demo");
        cfgBean.setCa(Arrays.asList(ca));
        String log = Runner.run(cfgBean);
        assertTrue(log, log.contains("==> user_info") && log.contains("==> role") && !log.contains("nope"));
        return dir;
    }

    private static String read(File dir, String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    private static void parseXml(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.newDocumentBuilder().parse(file);
    }

    private static void compileBean(File dir) {
        File bean = new File(dir, "java/com/demo/domain/UserInfo.java");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), bean.getPath()));
    }

    @Test
    public void service() throws Exception {
        File dir = run("service");
        compileBean(dir);
        parseXml(new File(dir, "resources/mapper/UserInfoMapper.xml"));
        assertTrue(read(dir, "resources/mapper/UserInfoMapper.xml").contains("`tru` like concat('%', #{tru}, '%')"));
        for (String f : new String[]{"controller/RoleController", "service/RoleService", "service/impl/RoleServiceImpl", "dao/RoleMapper"}) {
            assertTrue(f, read(dir, "java/com/demo/" + f + ".java").contains("public "));
        }
    }

    @Test
    public void ddlRunsInMariaDb() throws Exception {
        File dir = run("ddl");
        try (Connection conn = DriverManager.getConnection(PropKit.getProperty("jdbc.url", ""),
                PropKit.getProperty("jdbc.user", ""), PropKit.getProperty("jdbc.pwd", ""));
             Statement st = conn.createStatement()) {
            st.execute("drop database if exists gen_test");
            st.execute("create database gen_test");
            st.execute("use gen_test");
            for (String sql : read(dir, "resources/ddl/ddl.sql").split(";")) {
                if (!sql.trim().isEmpty()) st.execute(sql);
            }
            ResultSet rs = st.executeQuery("select column_type, column_comment from information_schema.columns"
                    + " where table_schema = 'gen_test' and table_name = 'user_info' and column_name = 'name'");
            assertTrue(rs.next());
            assertEquals("varchar(64)", rs.getString(1));
            assertEquals("Name", rs.getString(2));
        }
    }

    @Test
    public void front() throws Exception {
        File dir = run("front");
        String page = "page/admin/userInfo/";
        assertTrue(read(dir, page + "listCtrl.js").contains("$scope.label = [\"Name\",\"Status\",\"Tru\",\"Birthday\",\"Role\",\"Created\"];"
                + "\n    $scope.field = [\"name\",\"status=status\",\"tru\",\"birthday=dt\",\"roleId||role\",\"insertTime\"];"));
        assertTrue(read(dir, page + "list.html").contains("placeholder=\"Name/Status\""));
        assertTrue(read(dir, page + "condition.html").contains("para.tru"));
        assertTrue(read(dir, page + "detail.html").contains("show-field=\"birthday=dt\""));
        for (String f : new String[]{"edit.html", "editCtrl.js", "detailCtrl.js", "userInfoService.js"}) {
            assertTrue(f, read(dir, page + f).contains("userInfo"));
        }
        assertTrue(read(new File("tmp"), "listCtrl.js").contains("\"birthday=dt\",\"roleId||role\""));
        assertTrue(read(new File("tmp"), "list.html").contains("listConfig.role"));
    }

    @Test
    public void es() throws Exception {
        File dir = run("es");
        parseXml(new File(dir, "esmapper/UserInfoMapper.xml"));
        assertTrue(read(dir, "resources/es_sql/Role.sql").contains("#sql(role.list)"));
    }

    @Test
    public void frontFirstLeavesOtherKitsTheSheetFields() throws Exception {
        File dir = run("front", "service", "ddl", "es");
        compileBean(dir);
        assertFalse(read(dir, "resources/ddl/ddl.sql").contains("=dt"));
        String es = read(dir, "esmapper/UserInfoMapper.xml");
        assertFalse(es, es.contains("=dt") || es.contains("||"));
        assertTrue(read(dir, "page/admin/userInfo/detail.html").contains("show-field=\"roleId||role\""));
    }

    @Test
    public void secondRunReplacesFiles() throws Exception {
        File dir = run("service", "ddl");
        run(dir, "service", "ddl");
        compileBean(dir);
        String ddl = read(dir, "resources/ddl/ddl.sql");
        assertEquals(ddl.indexOf("CREATE TABLE `role`"), ddl.lastIndexOf("CREATE TABLE `role`"));
    }

    @Test
    public void creatorOverHttp() throws Exception {
        File home = TestKit.startWeb();
        design(new File(home, "upload"));
        File dir = Files.createTempDirectory("gen").toFile();
        String cfgBean = "{\"fileName\":\"design.xlsx\",\"sheetNames\":\"user_info,role\",\"ca\":[\"service\",\"ddl\"],"
                + "\"pkg\":\"com.web\",\"author\":\"me\",\"pageModel\":\"admin\",\"dirPath\":\"" + dir.getPath() + "\"}";
        String res = TestKit.http("/abc/creater?cfgBean=" + URLEncoder.encode(cfgBean, "UTF-8"), null, null);
        assertTrue(res, res.contains("==> role<br>"));
        assertTrue(read(dir, "java/com/web/domain/UserInfo.java").contains("@author me"));
        assertTrue(read(dir, "resources/ddl/ddl.sql").contains("CREATE TABLE `role`"));
    }

    @Test
    public void tableRowAndTypeRules() {
        assertEquals("String", ICreator.getFiledType("varchar(64)"));
        assertEquals("Long", ICreator.getFiledType("bigint(20)"));
        assertEquals("Integer", ICreator.getFiledType("int(11)"));
        assertEquals("Date", ICreator.getFiledType("datetime"));
        assertEquals("String", ICreator.getFiledType("null"));
        assertEquals("String", ICreator.getFiledType("double"));

        Kv row = Kv.of("field", "user_info(Users)").set("cate", "a|b").set("must", "name|status");
        assertEquals("UserInfo", ICreator.getClazzName(row));
        assertEquals("Users", ICreator.getRemark(row));
        assertEquals("a,b", ICreator.getVerify(row));
        assertArrayEquals(new String[]{"name", "status"}, ICreator.getCondition(row));
        assertNull(ICreator.getCondition(Kv.of("field", "role")));
        assertEquals("", ICreator.getVerify(Kv.of("field", "role")));
    }
}
