/*
 * Test-only exports of table metadata. JDBC table lists are either rendered through a Word
 * template into target/tables.docx or upserted into the ArangoDB collection sys_cols. Excel sheet
 * definitions read through ICreator are turned by toCols into meta_cols documents. The static
 * block opens the connection and the collection handles that the Arango tests share.
 */
package com.calsanix.kit.dev;

import com.arangodb.ArangoCollection;
import com.arangodb.ArangoCursor;
import com.arangodb.ArangoDB;
import com.arangodb.ArangoDatabase;
import com.calsanix.common.FileKit;
import com.calsanix.common.JdbcKit;
import com.calsanix.common.Kv;
import com.calsanix.kit.creator.ICreator;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExportTable {
	private static String rootPath = FileKit.rootPath(ExportTable.class);
	
	@Test
	public void demo() throws SQLException, IOException{
	    // Prints each table's name and comment, then renders the same list under the key tables;
	    // it overwrites the file that tableToWord also writes.
	    List<Table> tables = ImportTable.tables();
	    tables.forEach(t -> System.out.println(t.getName() + " " + t.getComment()));
	    
	    FileKit.tplRender(new File(rootPath + "/libs/tpl/wordTpl.xml"),  
	    		new File("target/tables.docx"), Kv.of("tables", tables));
	}

	@Test
	public void tableToWord() throws SQLException, IOException {
		List<Table> tables = new ArrayList<Table>();
		// Development tables whose names start with ct_, iplocation_ or Sheet, or end with _old,
		// are left out; then only cmd_ tables from gxbii_cmd are appended, so the document lists
		// dev tables first.
		JdbcKit.tables("gxbii_dev").stream()
				.filter(t-> !t.getName().startsWith("ct_") && 
						!t.getName().startsWith("iplocation_") && 
						!t.getName().endsWith("_old") && 
						!t.getName().startsWith("Sheet"))
				.forEach(t->tables.add(t));
		
		JdbcKit.tables("gxbii_cmd").stream()
				.filter(t-> t.getName().startsWith("cmd_"))
				.forEach(t->tables.add(t));
		
		FileKit.tplRender(new File(rootPath + "/libs/tpl/wordTpl.xml"),  
				new File("target/tables.docx"), Kv.of("tables", tables));
	}
	
	@Test
	public void tableToExcel()  {
		
	}
	
	private static ArangoDB arangoDb;
	private static ArangoDatabase dbDev;
	private static ArangoCollection sysCols,metaCols;
	static{
		// This runs when the class is first loaded, so every test here goes through it, including
		// the Word exports.
		// host and protocol come from arangodb.properties on the class path
		arangoDb = new ArangoDB.Builder().user("root").password("<password>").build();
		dbDev = arangoDb.db("db_dev");
		sysCols = dbDev.collection("sys_cols");
		metaCols = dbDev.collection("meta_cols");
	}
	
	@Test
	public void t() {
		String aql="for d in meta_cols\n" + 
				"    return d";
		// Maps every meta_cols document to MetaTable and prints it.
		ArangoCursor<MetaTable> cursor = dbDev.query(aql, null, null, MetaTable.class);
		while (cursor.hasNext()) {
			MetaTable col =  cursor.next();
			System.out.println(col);
			
		}
	}

	@Test
	public void tableToArango() throws SQLException {
		List<Table> redbbs = JdbcKit.tables("gxbii_dev");
		redbbs.forEach(x->{
			List<Kv> columns = new ArrayList<Kv>();
			x.getColumns().forEach(c-> columns.add(Kv.of("name", c.getName()).set("label", c.getComment()).set("type", c.getType())));
			
			// The table name is the document key, so each table has one document: it is updated
			// when the lookup finds it and inserted when the lookup returns null; each column is
			// stored under item as name, label (its comment) and type.
			Kv doc = Kv.of("_key", x.getName()).set("name", x.getName()).set("comment", x.getComment()).set("item", columns);
			
			Map document = sysCols.getDocument(x.getName(), Map.class);
			if(document != null) {
				sysCols.updateDocument(x.getName(), doc);
			}else {
				sysCols.insertDocument(doc);
			}
			
		});
	}
	
	@Test
	public void excelToArango() {
		ICreator.sheetNames().forEach(k-> {
			List<Map> list;
			try {
				// A failed sheet read is rethrown unchecked because the lambda cannot throw
				// IOException, which stops the remaining sheets.
				list = ICreator.readExcelSheet(k);
				Map doc = toCols(list);
				doc.put("sysPlatId", 4264801);
				
				String _key = doc.get("name")+"";
				doc.put("_key", _key);
				Map document = metaCols.getDocument(_key, Map.class);
				System.out.println(doc);
				// Only documents already stored under the table name are updated; a sheet with no
				// matching key is printed but not written.
				if(document != null) {
					metaCols.updateDocument(_key, doc);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			
		});
		
	}
	
	private Map toCols(List<Map> list) {
		Kv col = Kv.of();
		// Removing index 1 before index 0 keeps the header at the front: rows [head, second, r1,
		// r2] become [head, r1, r2], then head is taken, leaving [r1, r2]; the sheet needs at
		// least two rows.
		list.remove(1);
		
		Map rowHead = list.remove(0);
		String comment = ImportTable.getComment(rowHead);
		String tableName = ImportTable.getTableName(rowHead);
		col.set("name", tableName).set("comment", comment);
		
		List<Kv> items = new ArrayList<Kv>();
		List<String> shows = new ArrayList<>();
		List<String> edits = new ArrayList<>();
		List<Kv> filters = new ArrayList<Kv>();
		
		list.forEach(x-> {
			String field = x.get("field") + "";
			Kv item = Kv.of();
			
			item.set("name", field);
			item.set("label", x.get("remark1"));
			item.set("remark", x.get("remark2"));
			item.set("type", x.get("cate"));
			item.set("inType", x.get("tag"));
			item.set("inExt", x.get("selects"));
			items.add(item);
			
			// A flag counts only when its string form is exactly 1, so a null cell or a value
			// printed as 1.0 leaves the field out.
			if("1".equals(x.get("column") +"")) shows.add(field);
			if("1".equals(x.get("edit") +"")) edits.add(field);
			
			if(x.get("filter") == null || "".equals(x.get("filter")+"")) return ;
			String filter = x.get("filter") + "";
			// "!1" must be replaced before "1", otherwise it would become "!EQUAL"
			filter = filter.replace("!1", "NOTEQUAL");
			filter = filter.replace("1", "EQUAL");
			filter = filter.replace("like", "LIKE");
			
			// Example: 1,!1,like becomes EQUAL,NOTEQUAL,LIKE and is stored as a list of three
			// filter types.
			filters.add(Kv.of("name", field).set("filterType", Arrays.asList(filter.split(","))) );
		});
		
		col.set("items", items);
		col.set("shows", shows);
		col.set("edits", edits);
		col.set("filters", filters);
		
		
		
		return col;
	}
	
	@Test
	public void loadTables() {
		
	}
}
