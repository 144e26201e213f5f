/*
 * Manages files in the upload folder under apphome. Uploads are saved by plain file name and
 * listed oldest first with their size and modification time. Deleting a file moves it into
 * upload_back.
 */
package com.calsanix.service;

import com.calsanix.common.Kv;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.redkale.net.http.HttpMapping;
import org.redkale.net.http.HttpRequest;
import org.redkale.net.http.HttpResponse;
import org.redkale.net.http.MultiPart;
import org.redkale.net.http.WebServlet;

@WebServlet(value = {"upload", "/upload/*"}, comment = "文件管理入口")
public class UploadServlet extends BaseServlet {
	
	@HttpMapping(url = "/upload/excel", auth = false, comment = "Execel上传")
    public void uploadExcel(HttpRequest request, HttpResponse response) {
		try {
			// Parts are saved one by one; an error stops the loop and leaves the earlier parts on
			// disk.
			for (MultiPart part : request.multiParts()) {
				String name = part.getFilename();
				// keep only the plain file name so uploads stay inside the upload directory
				if (name != null) name = new File(name).getName();
				File destFile = new File(apphome, "upload/" + name);
				// mkdir creates only the upload folder itself, so apphome must already exist.
				destFile.getParentFile().mkdir();
				part.save(destFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
			response.finish(500, e.getMessage());
			return;
		}
		// An empty reply when every file is saved; a failed save answers 500 with its error.
		response.finish("");
	}
	
	@HttpMapping(url = "/upload/files", auth = false, comment = "已经上传文件的列表")
    public void uploadFiles(HttpRequest request, HttpResponse response) {
		List<Kv> list = new ArrayList<Kv>();
		// A missing upload folder gives an empty list.
		File dir = new File(apphome, "upload");
		if(dir.exists() && dir.isDirectory()) {
			for(File file : dir.listFiles())
				list.add(Kv.of("name", file.getName())
						.set("size", file.length())
						.set("modified", file.lastModified()));
			
			// Sorted ascending by the lastModified value, parsed back from its string form, so the
			// newest file comes last.
			list = list.stream()
					.sorted(Comparator.comparing(x-> Long.parseLong(x.get("modified") + "")))
					.collect(Collectors.toList());
		}
		response.finish(list);
	}
	
	@HttpMapping(url = "/upload/del", auth = false, comment = "删除文件")
    public void uploadDel(HttpRequest request, HttpResponse response) {
		String fileName = request.getParameter("fileName");
		// keep only the plain file name so no file outside the upload directory is moved
		if (fileName != null) fileName = new File(fileName).getName();
		File file = new File(apphome, "upload/" + fileName);
		// Missing names and directories are skipped, and the reply is empty either way.
		if(file.isFile()) {
			File target = new File(apphome, "upload_back/" + fileName);
			try {
				target.getParentFile().mkdirs();
				// A file of the same name already in upload_back is replaced, and a failed move is
				// only printed.
				Files.move(file.toPath(), target.toPath(), 
						 StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		response.finish("");
	}
}
