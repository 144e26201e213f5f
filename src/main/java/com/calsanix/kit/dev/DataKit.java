/*
 * Scratch routines that write data files: random update SQL in chunks, a listing of sheet names,
 * and one multi-row insert script built from spreadsheet rows. main runs createChart only.
 */
package com.calsanix.kit.dev;

import com.calsanix.common.FileKit;
import com.lxyer.excel.poi.ExcelKit;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

public class DataKit {

    public static void main(String[] args) throws IOException {
        createChart();
    }

    /**
     * Writes update statements for ids 1 to 61824, each with a random IPv4 address and a port
     * drawn from ports. The buffer is appended to up_<i>.sql each time i is a multiple of 20000
     * and at the last id.
     */
    public static void createUpdateSql() throws IOException {
        String[] ports = {"8080","8000","8012","8003","8801","5004","20004","60001","80","60001","10001","23","82","23","4410","8443","5000","5002","60001","9600","1935"};
        StringBuffer buf = new StringBuffer();
        Random random = new Random();
        for(int i=1;i<=61824;i++){
            // Each octet is nextInt(256), so 0 to 255. A port is drawn by uniform index, so
            // "60001", listed three times, comes up three times as often as a port listed once.
            buf.append(String.format("update basic_goods set iPaddress='%s.%s.%s.%s',iPPort='%s' where id=%s;%n", random.nextInt(256), random.nextInt(256), random.nextInt(256), random.nextInt(256), ports[random.nextInt(ports.length)],i));
            // Writes happen at 20000, 40000, 60000 and 61824, so the last file holds the final
            // 1824 statements.
            if(i > 0 && (i % 20000 == 0 || i==61824)){
                FileKit.strToFile(buf.toString(), new File("tmp/data/up_"+i+".sql"), true);
                // Starting a new buffer after each write keeps each file to the statements added
                // since the previous write.
                buf = new StringBuffer(buf.length() + 100);
            }
        }
    }

    public static void sheetNames() throws IOException {
        // Prints each sheet name on its own line, prefixed by a comma.
        ExcelKit.getSheetNames(new File("res/xls/table.xls")).forEach(x-> System.out.print(String.format(",%s%n", x)));
    }

    public static void createChart() {
    }

    @Test
    public void dealCompanyData(){
        File file = new File("C:\\Users\\devuser\\Documents\\WXWork\\0000000000000000\\Cache\\File\\2019-01\\basic_platform(2).xlsx");
        // heads names the spreadsheet columns by position; ks is the subset written out, leaving
        // out xh, id, platDomain and ip.
        String[] heads = {"xh","id","platId","platName","platDomain","ip","platType","companyId","accessProvince","isKey","firstTime","accessType","serviceType","userNum","contact","tel","email"};
        String[] ks = {"platId","platName","platType","companyId","accessProvince","isKey","firstTime","accessType","serviceType","userNum","contact","tel","email"};
        try {
            List<Map> list = ExcelKit.readExcel(file, heads);
            StringBuilder buf = new StringBuilder();
            buf.append("insert basic_platform_1 (");
            Arrays.asList(ks).forEach(k -> buf.append(k).append(","));
            // Removes the comma after the last column name.
            buf.deleteCharAt(buf.length()-1);
            buf.append(") values \n");
            list.forEach(r -> {
                buf.append("(");
                // Every value is quoted as a string, and a column absent from the row becomes ''.
                Arrays.asList(ks).forEach(k -> buf.append("'").append(r.getOrDefault(k, "")).append("',"));
                buf.deleteCharAt(buf.length()-1);
                buf.append("),\n");
            });
            // These two deletions strip the ",\n" after the last row, so two rows end up as
            // "(...),\n(...)" with nothing after.
            buf.deleteCharAt(buf.length()-1);
            buf.deleteCharAt(buf.length()-1);
            FileKit.strToFile(buf.toString(), new File("tmp/xxx.sql"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
