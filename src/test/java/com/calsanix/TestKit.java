package com.calsanix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.redkale.boot.Application;

/** Test helpers: workbooks made with POI, and the web tool started once per JVM. */
public class TestKit {

    /** A design sheet in the code generator's format: table row, headings, one row per column. */
    public static final String[][] USER_INFO = {
            {"user_info(Users)", "name|status", "name|status"},
            {"field", "cate", "must", "remark1", "remark2", "tag", "selects", "column", "filter", "ck", "edit"},
            {"id", "bigint(20)", "", "ID", "key"},
            {"name", "varchar(64)", "", "Name", "login", "", "", "1", "like", "", "1"},
            {"status", "int(11)", "", "Status", "state", "SELECT", "", "1", "1,!1,like", "", "1"},
            {"tru", "varchar(32)", "", "Tru", "code"},
            {"birthday", "datetime", "", "Birthday", "day", "INPUT_DT", "", "1", "1", "", "1"},
            {"roleId", "int(11)", "", "Role", "role", "", "role", "1", "", "", "2"},
            {"insertTime", "datetime", "", "Created", "time", "", "", "1"}};

    /** Writes a workbook (.xls or .xlsx) from sheet name, rows, sheet name, rows, ... */
    public static File xlsx(File file, Object... sheets) throws IOException {
        // The extension picks the format: a name ending in .xls gets HSSF, anything else XSSF;
        // e.g. a.xlsx does not end in .xls, so it is XSSF.
        try (Workbook wb = file.getName().endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook()) {
            // sheets alternates name and rows, so the loop steps by two and reads each pair.
            for (int s = 0; s < sheets.length; s += 2) {
                Sheet sheet = wb.createSheet((String) sheets[s]);
                String[][] rows = (String[][]) sheets[s + 1];
                for (int r = 0; r < rows.length; r++) {
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < rows[r].length; c++) {
                        // Empty strings create no cell at all, and a row shorter than the headings
                        // simply ends early.
                        if (!rows[r][c].isEmpty()) row.createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        return file;
    }

    /**
     * Null until the server has answered once; startWeb being synchronized keeps two callers from
     * booting it twice.
     */
    private static File appHome;

    /** Starts the web tool with conf/application.xml in a new APP_HOME; returns that APP_HOME. */
    public static synchronized File startWeb() throws Exception {
        if (appHome == null) {
            File home = Files.createTempDirectory("apphome").toFile();
            new File(home, "conf").mkdirs();
            // Needs the basedir system property pointing at the folder that holds
            // conf/application.xml.
            Files.copy(Paths.get(System.getProperty("basedir"), "conf/application.xml"), new File(home, "conf/application.xml").toPath());
            System.setProperty("APP_HOME", home.getPath());
            Application application = Application.create(false);
            application.init();
            // start runs on its own daemon thread so this method can go on polling and the JVM can
            // still exit after the tests.
            Thread thread = new Thread(() -> {
                try {
                    application.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            thread.setDaemon(true);
            thread.start();
            // Up to 100 tries with 100 ms pauses, about 10 seconds. Any answer, whatever its
            // status, counts as up, since only a failed connection throws IOException; if none
            // comes, null is returned and a later call starts everything again.
            for (int i = 0; i < 100 && appHome == null; i++) {
                try {
                    http("/upload/files", null, null);
                    appHome = home;
                } catch (IOException e) {
                    Thread.sleep(100);
                }
            }
        }
        return appHome;
    }

    public static String http(String path, String contentType, byte[] body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:8080" + path));
        // Without a body the builder's default GET is sent and contentType is unused.
        if (body != null) request.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofByteArray(body));
        // HTTP/1.1 is forced instead of the client's default HTTP/2.
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
                .send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}
