/*
 * Reads spreadsheets of dictionary entries and of region codes and turns them into SQL text.
 * Dictionary sheets flow through readExcel into createSql, which renders DictSqlTpl.sql with all
 * of them at once. Region rows flow through readCityData into getCityData, which nests them into
 * province, city and county maps keyed by code. findCode and cityDeal search that tree by name
 * fragment, and run1 flattens it into (code, name) tuples.
 */
package com.calsanix.kit.dev;

import com.calsanix.common.FileKit;
import com.calsanix.common.Kv;
import com.jfinal.template.Engine;
import com.lxyer.excel.poi.ExcelKit;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import org.junit.Test;

public class Dict2Db {

    /**
     * The classpath root as the class loader resolves it; createSql looks for its template under
     * libs/tpl below this path.
     */
    public static String clazzRoot = Dict2Db.class.getClassLoader().getResource("").getPath();
    /**
     * Engine.use() returns the shared default template engine.
     */
    public static Engine engine = Engine.use();

    public static void main(String[] args) {
        createSql(readExcel());
    }

    /**
     * Returns the row lists that readExcelAll reads from dict.xls, with each row keyed id, name
     * and code by column position. When reading fails it prints the stack trace and returns null.
     */
    public static Map<String, List<Map>> readExcel() {
        try {
            return ExcelKit.readExcelAll(new File("res/xls/dict.xls"), new String[]{"id", "name", "code"});
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void createSql(Map<String, List<Map>> listMap){
        // The template sees the whole sheet map under "maps".
        Kv kv = Kv.of("maps", listMap);
        String str = engine.getTemplate(clazzRoot + "libs/tpl/DictSqlTpl.sql").renderToString(kv);
        try {
            FileKit.strToFile(str, new File("tmp/db/dict_data.sql"), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public List<Map> readCityData() {
        try {
            // Rows carry code, province and city by column position; when reading fails the stack
            // trace is printed and null is returned.
            return ExcelKit.readExcel(new File("res/xls/省市县数据.xlsx"), new String[]{"code", "province", "city"});
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Order matters: a province code such as 330000 also ends in "00", so getCityData tests
     * isProvice before isCity. isCounty holds for any code not ending in "00", such as 330106.
     */
    Predicate<Map> isProvice = s -> String.valueOf(s.get("code")).trim().endsWith("0000");
    Predicate<Map> isCity = s -> String.valueOf(s.get("code")).trim().endsWith("00");
    Predicate<Map> isCounty = s -> !String.valueOf(s.get("code")).trim().endsWith("00");

    // Builds a province -> city -> county tree keyed by region code
    public Map getCityData() {
        List<Map> maps = readCityData();
        // Drops the first row read before the tree is built.
        maps.remove(0);
        Map provices = new LinkedHashMap();
        maps.forEach(x -> {
            if (isProvice.test(x)) {
                LinkedHashMap provice = new LinkedHashMap();
                provice.put("name", x.get("province"));
                provices.put(x.get("code"), provice);
            } else {
                // Parents come from the code's digits: 330106 gives province 330000 and city
                // 330100.
                String proCode = String.valueOf(x.get("code")).trim().substring(0, 2) + "0000";
                String cityCode = String.valueOf(x.get("code")).trim().substring(0, 4) + "00";
                // getOrDefault does not insert. A new province map is stored only by the put after
                // this branch, and a county reaches the tree only when its city row was already
                // placed in the province.
                Map provice = (Map) provices.getOrDefault(proCode, new LinkedHashMap());
                Map city = (Map) provice.getOrDefault(cityCode, new LinkedHashMap());
                if (isCity.test(x)) {
                    city.put("name", x.get("city"));
                    // A city map sits inside its province under the row's own code, beside the
                    // province's "name" entry.
                    provice.put(x.get("code"), city);
                } else {
                    if (isCounty.test(x)) {
                        String countyCode = String.valueOf(x.get("code")).trim();
                        Map county = (Map) provice.getOrDefault(countyCode, new LinkedHashMap());
                        county.put("name", x.get("city"));
                        city.put(countyCode, county);
                    }
                }
                // Putting an existing key back keeps its place in the LinkedHashMap, so provinces
                // stay in first-seen order.
                provices.put(proCode, provice);
            }
        });
        return provices;
    }

    /**
     * Returns the first key other than "name" whose child map's name contains s, searching
     * children in insertion order; null means no child matched.
     */
    private BiFunction<String, Map<String, Object>, String> findCode = (s, m) -> {
        for (String k : m.keySet()) {
            if (!"name".equals(k)) {
                Map map = (Map) m.get(k);
                if (String.valueOf(map.get("name")).contains(s)) {
                    return k;
                }
            }
        }
        return null;
    };

    /**
     * Looks up {provinceCode, cityCode} from the name fragments ss[0] and ss[1]. ss needs at least
     * two entries. cityCode is the city matching ss[1], else it comes from the first city whose
     * children match ss[1], so it can be a county code. Both stay null when no province matches.
     */
    private BiFunction<String[], Map<String, Object>, String[]> cityDeal = (ss, m) -> {
        String proCode = findCode.apply(ss[0], m);
        String cityCode = null;
        if (proCode != null) {
            Map<String, Object> proData = (Map<String, Object>) m.get(proCode);
            cityCode = findCode.apply(ss[1], proData);
            // Runs only once no city matched, searching each city's children in turn and stopping
            // at the first hit.
            for (String k : proData.keySet()) {
                if (cityCode == null && !"name".equals(k)) {
                    cityCode = findCode.apply(ss[1], (Map<String, Object>) proData.get(k));
                    if (cityCode != null) {
                        break;
                    }
                }
            }
        }
        return new String[]{proCode, cityCode};
    };

    @Test
    public void run1() {
        String provice = "宁夏";
        String city = "同心";
        Kv firms = Kv.of(440000, "东莞市")
                .set(370000, "临沂市")
                .set(440000, "云浮市")
                .set(440000, "佛山市")
                .set(620000, "兰州市")
                .set(110000, "北京")
                .set(320000, "南京")
                .set(360000, "南昌")
                .set(350000, "厦门")
                .set(340000, "合肥")
                .set(150000, "呼和浩特")
                .set(120000, "天津")
                .set(140000, "太原")
                .set(510000, "广元")
                .set(440000, "广州")
                .set(320000, "徐州")
                .set(440000, "惠州")
                .set(510000, "成都")
                .set(440000, "揭阳")
                .set(320000, "无锡")
                .set(530000, "昆明")
                .set(330000, "杭州")
                .set(440000, "梅州")
                .set(420000, "武汉")
                .set(440000, "江门")
                .set(350000, "泉州")
                .set(370000, "泰安")
                .set(370000, "济南")
                .set(370000, "济宁")
                .set(370000, "淄博")
                .set(440000, "深圳")
                .set(440000, "湛江")
                .set(370000, "滨州")
                .set(370000, "潍坊")
                .set(370000, "烟台")
                .set(440000, "珠海")
                .set(650000, "石河子")
                .set(350000, "福州")
                .set(440000, "肇庆")
                .set(340000, "芜湖")
                .set(320000, "苏州")
                .set(430000, "衡阳")
                .set(630000, "西宁")
                .set(610000, "西安")
                .set(360000, "赣州")
                .set(510000, "达州")
                .set(130000, "邢台")
                .set(420000, "鄂州")
                .set(500000, "重庆")
                .set(320000, "镇江")
                .set(430000, "长沙")
                .set(370000, "青岛")
                .set(420000, "黄石")
                ;
        String[] sArr = {provice, city};
        // Each province, then each of its cities, then each city's children become a
        // "('code','name')," line, and each province map is also printed to standard output.
        Map<String, Map<String, Object>> cityData = getCityData();
        StringBuilder buf = new StringBuilder();
        cityData.forEach((k, v) -> {
            buf.append(String.format("('%s','%s'),%n", k, v.get("name")));
            System.out.println(v);
            v.forEach((k1, v1) -> {
                if (!k1.equals("name")) {
                    buf.append(String.format("('%s','%s'),%n", k1, ((Map) v1).get("name")));
                    ((Map) v1).forEach((k2, v2) -> {
                        if (!k2.equals("name")) {
                            buf.append(String.format("('%s','%s'),%n", k2, ((Map) v2).get("name")));
                        }
                    });
                }
            });
        });
        try {
            // The written text keeps the comma after the last tuple.
            FileKit.strToFile(buf.toString(), new File("tmp/city.sql"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
