/*
 * Shared base for code generators: static settings copied from a CfgBean, spreadsheet readers
 * built on ExcelKit with the column names in fields, and string helpers that derive class, table,
 * type and remark text from the rows. Subclasses implement getFile and createStr, and createFile
 * writes the produced text to the file that getFile returns. setCfgBean must run before any reader
 * or path helper, because they read the static paths it sets; the static block does this once with
 * a default CfgBean. All of this static state is shared by every creator in the process.
 */
package com.calsanix.kit.creator;

import com.calsanix.common.FileKit;
import com.calsanix.common.Kv;
import com.calsanix.kit.creator.impl.page.PageKit;
import com.calsanix.service.CfgBean;
import com.google.gson.Gson;
import com.jfinal.template.Engine;
import com.lxyer.excel.poi.ExcelKit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 创建器接口, sql,controller,service,entity等
 *
 */
public abstract class ICreator {
    /**
     * All settings are static; they start from conf/conf.txt and setCfgBean replaces them per run.
     */
    private static CfgBean cfgBean;
    private static String xlsPath;
    public static String tplPath;
    public static String dirPath;
    public static String pageDirPath;
    public static String pkg;
    public static String pageModel;
    public static String author;
    private static List<String> sheetNames;
    static {
        // 默认读取 conf/conf.txt 的配置
        setCfgBean(new CfgBean());
    }
    /**
     * Both paths get a trailing slash so callers can append names directly; for example, dirPath
     * "out" becomes "out/". PageKit then receives the adjusted page path.
     */
    public static void setCfgBean(CfgBean cfgBean) {
        ICreator.cfgBean = cfgBean;
        ICreator.xlsPath = cfgBean.getXlsPath();
        ICreator.pkg = cfgBean.getPkg();
        ICreator.tplPath = cfgBean.getTplPath();
        ICreator.dirPath = cfgBean.getDirPath();
        ICreator.pageDirPath = cfgBean.getPageDirPath();
        ICreator.pageModel = cfgBean.getPageModel();
        ICreator.author = cfgBean.getAuthor();
        ICreator.sheetNames = sheets(cfgBean.getSheetNames());
        if(!dirPath.endsWith("/")){
            dirPath +="/";
        }
        if(!pageDirPath.endsWith("/")){
            pageDirPath += "/";
        }
        PageKit.dirPath = pageDirPath;
    }
    /**
     * Splits on commas, trims each name and drops blanks, so "a, ,b " gives [a, b].
     */
    private static List<String> sheets(String sheetNames){
        String[] parts = sheetNames.split(",");
        List<String> sheets = new ArrayList<>(parts.length + 1);
        for (int i = 0; i < parts.length; i++) {
            String sheetName = parts[i].trim();
            if(!sheetName.isEmpty()){sheets.add(sheetName);}
        }
        return sheets;
    }
    /** 读取sheet定义 */
    public static List<String> sheetNames() {
        return sheetNames;
    }

    /** 生成时间 */
    public static String timeStr =  new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    /** jfinal的模板引擎 */
    public static Engine engine = Engine.use();

    /**
     * The null key holds the fallback type that getFiledType returns.
     */
    public static Map<String,String> cateRelation = Kv.of("varchar","String").set("text","String")
            .set("int","Integer").set("bigint","Long").set("long","Long").set(null,"String").set("datetime","Date");
    /**
     * Column names handed to ExcelKit; the row maps are read back by these keys, such as "field",
     * "cate" and "must".
     */
    public static String[] fields = {"field","cate","must","remark1","remark2","tag","selects","column","filter","ck","edit"};

    public static Gson gson = new Gson();

    /** 读取excel文件中所有数据 */
    public static List<Map> readExcel(String fileName) throws IOException {
        List<Map> list = ExcelKit.readExcel(new File(xlsPath+fileName+".xlsx"), fields);
        // A row with no field value gets the text "null" here, because null+"" is "null".
        list.forEach(x-> x.put("field",toLowerCaseFirst(x.get("field")+"")));
        return list;
    }
    /** 读取sheet中所有数据行 */
    public static List<Map> readExcelSheet(String sheetName) throws IOException {
        List<Map> list = ExcelKit.readExcel(new File(xlsPath), fields,sheetName);
        // The trim runs before lowercasing, so " UserId" gives "userId".
        list.forEach(x-> x.put("field",toLowerCaseFirst((x.get("field")+"").trim())));
        return list;
    }
    private static Map<String,Map> cacheTpl = new HashMap<>();
    /** 读取excel表头，按文件名和修改时间缓存 */
    public static Map readExcelHead(File file) throws IOException {
        // Keying on the name plus the modification time makes an edited file miss the cache and be
        // read again; older entries stay in the map.
        Long modifiedTime = Files.getLastModifiedTime(file.toPath()).to(TimeUnit.MILLISECONDS);
        String ck = file.getName()+":"+modifiedTime;
        if(cacheTpl.get(ck) == null){
            cacheTpl.put(ck,ExcelKit.readExcelHead(file,fields));
        }
        return cacheTpl.get(ck);
    }

    /** 构建模板公共数据 */
    public static Kv createTplData(String clazz){
        // For "UserInfo", beanFL is "userInfo" and beanL is "userinfo".
        Kv kv = Kv.of("bean",clazz);
        kv.set("beanFL",ICreator.toLowerCaseFirst(clazz));
        kv.set("beanL",clazz.toLowerCase());
        kv.set("author",author);
        kv.set("pkg",pkg);
        kv.set("ctime",timeStr);
        kv.set("pageModel",pageModel);
        return kv;
    }
    public void createFile(String entityBody,String clazz) throws IOException {
        FileKit.strToFile(entityBody,getFile(clazz));
    }
    public abstract File getFile(String clazz);
    public abstract String createStr(String clazz,List<Map> dataFields,Map para);
    public static String toLowerCaseFirst(String text){
        return  (text ==null || text.length() < 1) ? "" : text.substring(0,1).toLowerCase()+text.substring(1);
    }
    /**
     * An empty string gives "", so a leading or doubled underscore adds nothing in getClazzName.
     */
    public static String toUpperCaseFirst(String text){
        return  text.isEmpty() ? "" : text.substring(0,1).toUpperCase()+text.substring(1);
    }

    /**
     * cate must not be null; "int(11)" matches the "int" prefix and gives Integer. For the null
     * key, the prefix tested is the text "null".
     */
    public static String getFiledType(String cate) {
        for (String k:cateRelation.keySet()) {
            // Uses the first prefix that matches. If none matches, it prints the cate and returns
            // the null key's type, String.
            if(cate.startsWith(k+"")){return cateRelation.get(k);}
        }
        System.out.println("cate:"+cate);
        return cateRelation.get(null);
    }

    public static boolean isMust(Map map){
        return false;
    }
    public static boolean isEmpty(Object obj){
        return obj==null || (obj+"").isEmpty();
    }
    public String timeStr(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 类名转表名 UserInfo -》 user_info */
    public static String getTableName(String clazz){
        // Puts an underscore before each upper-case letter after the first, then lowercases
        // everything: "UserInfo" gives "user_info", and "userID" gives "user_i_d".
        StringBuffer buf = new StringBuffer();
        // 转下划线 userInfo -> user_info
        for (int i = 0; i < clazz.length(); i++) {
            if (Character.isUpperCase(clazz.charAt(i)) && i > 0) {
                buf.append("_");
            }
            buf.append((clazz.charAt(i)));
        }
        return buf.toString().toLowerCase();
    }

    /** 先转全小写，再按下划线转大写驼峰 user_id -》 UserId */
    public static String getClazzName(String tName){
        // Because of the lowercasing, "USER_ID" gives "UserId"; "user__id" also gives "UserId",
        // since empty pieces add nothing.
        tName = tName.toLowerCase();
        String[] arr = tName.split("_");
        String result = "";
        for (String s:arr) {
            result += toUpperCaseFirst(s) ;
        }
        return  result;
    }

    /**
     * Without "(" the field comes back as written, not camel-cased. With it, only the part before
     * "(" is converted, so "user_info(User info)" gives "UserInfo". A missing field key yields
     * "null", not "".
     */
    public static String getClazzName(Map note){
        String field = note.get("field")+"";
        if(field.isEmpty()){return "";}
        int inx = field.indexOf("(");
        if(inx < 0) return field;
        field = field.substring(0,inx).toLowerCase();
        String[] arr = field.split("_");
        String result = "";
        for (String s:arr) {
            result += toUpperCaseFirst(s) ;
        }
        return  result;
    }

    /**
     * Takes the text between the first "(" and the first ")", or up to the end if there is no ")";
     * "user_info(User info)" gives "User info". A "(" at index 0 is not counted and gives "".
     */
    public static String getRemark(Map note){
        String field = note.get("field")+"";
        if(field.isEmpty()){return "";}
        int s = field.indexOf("(");
        int e = field.indexOf(")");
        if(s>0){
            return field.substring(s+1,e>0?e:field.length());
        }
        return "";
    }

    protected static String getVerify(Map map){
        // The cate cell must hold a String or the cast throws; "a|b" becomes "a,b".
        if(map.get("cate") == null){return "";}
        String text = (String)map.getOrDefault("cate","");
        return text.replace("|",",");
    }

    /** 查询条件约束 */
    protected static String[] getCondition(Map map){
        // Returns null rather than an empty array when must is absent or empty; "eq|like" gives
        // ["eq", "like"], since [|] matches a literal pipe.
        if(map.get("must") == null || (String.valueOf(map.get("must"))).isEmpty()){return null;}
        String text = (String)map.getOrDefault("must","");
        return text.split("[|]");
    }

    /** java文件输出目录 */
    public String filePath(String pkg){
        // With package "com.a.b" and dirPath "out/", this gives "out/java/com/a/b/".
        return dirPath+"java/"+pkg.replace('.','/')+"/";
    }
}
