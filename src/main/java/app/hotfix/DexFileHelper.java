package app.hotfix;

import app.update.DownloadCallback;
import app.update.DownloadInfo;
import app.update.Downloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 热修复包的下载、解压与校验
 */
public class DexFileHelper {
    private static DexFileHelper instance = null;

    /**
     * Not synchronized. The helper holds no state, so a second instance would behave the same.
     */
    public static DexFileHelper getInstance() {
        if (instance == null) {
            instance = new DexFileHelper();
        }
        return instance;
    }

    /**
     * 在新线程中把 url 下载为 dir/name
     */
    public void downLoad(String dir, String name, String url, final DownloadListener listener) {
        // Progress updates are dropped; only the final result is passed on.
        new Downloader().downLoad(new DownloadInfo(name, dir, url), false, new DownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDownloadResult(boolean isSuccess) {
                // Runs on the download thread, so the listener must switch threads itself before
                // touching views.
                listener.onDownloadResult(isSuccess);
            }
        });
    }

    /**
     * 版本号按点分数字比较，a 比 b 新时为 true
     */
    public static boolean compareVersions(String a, String b) {
        // split takes a regex, so the dot is escaped. Missing parts count as 0: "1.2.10" vs
        // "1.2.9" gives true, and "1.2" vs "1.2.0" gives false. A part that is not a number throws
        // NumberFormatException.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? Integer.parseInt(x[i]) : 0;
            int n = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (m != n) {
                return m > n;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    /**
     * 删除整个目录
     */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. The result reflects
     * only the top entry.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file, so such a file is deleted directly.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * 把 zip 解压到 folderPath
     */
    public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names may contain subfolders.
                File out = new File(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry can come before its
                // directory entry.
                out.getParentFile().mkdirs();
                InputStream in = zf.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                os.close();
                in.close();
            }
        } finally {
            // The zip is closed even when an entry fails partway.
            zf.close();
        }
    }

    /**
     * 目录中扩展名为 ext 的文件名
     */
    public static List<String> GetFiles(String dir, String ext) {
        List<String> list = new ArrayList<String>();
        // A missing directory gives null here, which ends up as an empty list.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                // ext is given without the dot: "dex" matches "a.dex" but not "a.odex". Only names
                // are returned, not paths.
                if (f.isFile() && f.getName().endsWith("." + ext)) {
                    list.add(f.getName());
                }
            }
        }
        return list;
    }

    /**
     * 文件的 MD5（小写十六进制），读不出时为 null
     */
    public static String getFileMD5s(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, so 0x0f gives "0f". The 16-byte MD5
                // gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            // null means the file could not be read; callers must check for it.
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 去掉扩展名的文件名
     */
    public static String getFileNameNoEx(String filename) {
        int dot = filename.lastIndexOf('.');
        // Only the last extension is removed: "patch.tar.gz" gives "patch.tar". ".cfg" gives "".
        return dot > -1 ? filename.substring(0, dot) : filename;
    }

    /**
     * 文本文件内容（去掉首尾空白），读不出时为空串
     */
    public static String readFileContent(File file) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are normalised to \n, and the final one is removed by trim.
                sb.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            // Text read before an error is still returned.
            e.printStackTrace();
        }
        return sb.toString().trim();
    }
}
