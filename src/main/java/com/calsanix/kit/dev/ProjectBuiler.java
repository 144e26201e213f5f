/*
 * Unpacks doc/abc-front.zip from the class root into target/pname with several threads, each
 * writing a fixed slice of the entries. A CountDownLatch sized to the entry count is counted down
 * once per entry, by builerFile on success or by the worker's catch on failure. createAbc
 * therefore waits for all entries before closing the zip and rethrowing the first collected error.
 * The static block loads conf/builer.txt into kv and fixes the suffix list that endWith checks.
 */
package com.calsanix.kit.dev;

import com.calsanix.common.FileKit;
import com.jfinal.kit.Kv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;

public class ProjectBuiler {
	public static String clazzRoot = FileKit.rootPath(ProjectBuiler.class);
	private static Kv kv = Kv.create();
	private static List<String> tpl;
	
	static{
		 Properties prop=new Properties();
			
			try (FileInputStream in = new FileInputStream(new File(clazzRoot + "conf/builer.txt"))) {
				prop.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			prop.forEach((k,v)-> kv.put(k, v));
			
			tpl = Arrays.asList(".png",".jpg",".jpeg",".npmignore",".js",".ico","package.json",".md");
	}
	
	/**
	 * True when str ends with any listed suffix, for example logo.png or package.json.
	 */
	public static boolean endWith(String str) {
		return tpl.stream().filter(x-> str.endsWith(x)).count() > 0;
	}
	
	@Test
	public void createAbc() throws IOException {
		ZipFile zipFile = new ZipFile(new File(clazzRoot + "doc/abc-front.zip"));
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        long start = System.currentTimeMillis();
        CountDownLatch latch =  new CountDownLatch(zipFile.size());
        
        List<ZipEntry> files = new ArrayList<ZipEntry>();
        // an entry that fails still counts down; its error is thrown once all threads are done
        List<IOException> errors = new CopyOnWriteArrayList<IOException>();
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            files.add(zipEntry);
        }
        // each thread extracts a slice of n entries
        int n = 30;
        // The thread count is size / n + 1: 65 entries give 3 threads with slices [0,30), [30,60)
        // and [60,65); with exactly 60 entries the third slice is empty.
        for (int i = 0; i < files.size() / n + 1; i++) {
			new Thread(){
				int i;
				CountDownLatch latch;
				// Stores the slice index and latch before super.start so that run sees them;
				// inside run, i and latch are these fields, not the loop variable.
				public synchronized void start(int i, CountDownLatch latch) {
					this.i = i;
					this.latch = latch;
					super.start();
				}
				
				public void run() {
					files.subList(n*this.i, Math.min(n*(i+1), files.size()))
		            .forEach(zipEntry-> {
						try {
							builerFile(zipFile, zipEntry, this.latch);
						} catch (IOException e) {
							e.printStackTrace();
							errors.add(e);
							this.latch.countDown();
						}
					});
				}
			}.start(i, latch);
		}
		
        
        
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        zipFile.close();
        if (!errors.isEmpty()) {
            // Only the first error is thrown; the workers have already printed the rest.
            throw errors.get(0);
        }
        System.out.println("文件总数:" + files.size() + " 耗时："+ (System.currentTimeMillis()-start)   +"ms");
	}
	
	public void builerFile(ZipFile zipFile, ZipEntry zipEntry, CountDownLatch latch) throws IOException {
			InputStream is = zipFile.getInputStream(zipEntry);
            File file = new File("target/pname/"+ zipEntry.getName());
            System.out.println("latchCount:" + latch.getCount());
            // Directory entries are only created; countDown comes last on each path, so no entry
            // is counted twice.
            if (zipEntry.isDirectory()) {
                file.mkdirs();
                is.close();
                latch.countDown();
                return;
            }
            // the folder entry may not be made yet by another thread
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
            latch.countDown();
	}
	
}
