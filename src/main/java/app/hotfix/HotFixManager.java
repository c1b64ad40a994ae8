/*
 * Fetches, unpacks and checks patch dex files for the SDK. hotFixRequest must run first: it opens
 * the "hotfix" preferences and sets the storage paths under the app's external Pictures directory
 * that judge and onDownloadResult use, then posts the device model and versions to
 * "index/hot_update". judge needs downloadUrl, fixVersion and maxVersion to be set, and it decides
 * whether to download the dex zip, keep the current files or delete them. onDownloadResult, called
 * back by the downloader, unzips the archive and checks each dex file's MD5 against its matching
 * .txt. It retries failed downloads or unzips through the shared retryCount.
 */
package app.hotfix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dornebex.util.HttpUtil;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.Utils;
import com.dornebex.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipException;

/**
 * 热修复管理器
 */

public class HotFixManager implements DownloadListener {
    /**
     * Singleton held in a volatile field so the double-checked lock in getInstance publishes a
     * fully built object.
     */
    private static volatile HotFixManager instance = null;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Activity activity;
    private String dexZipName = "dex.zip";
    private String storageDir;
    private String dexDir;//dex文件保存路径
    private DexFileHelper downloader;
    String downloadUrl;
    String fixVersion;
    String maxVersion;
    /**
     * Shared by every failure path and never reset in this class, so one instance makes at most
     * five download attempts: the first plus four retries (counts 1 to 4 retry, 5 stops).
     */
    private int retryCount = 0;

    public HotFixManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity is used only on the first call; later calls return the first instance with its
     * original activity.
     */
    public static HotFixManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (HotFixManager.class) {
                if (instance == null) {
                    instance = new HotFixManager(activity);
                }
            }
        }
        return instance;
    }

    public void hotFixRequest() {
        prefs = activity.getSharedPreferences("hotfix", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The zip is stored directly in storageDir and unpacked into its dex subfolder, so
        // deleting storageDir removes both.
        storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        dexDir = storageDir + "/dex/";
        //拼接version模块数据
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("model", Utils.toURLEncoded(SDKSettings.model));
        data.put("sdk_ver", Utils.toURLEncoded(SDKSettings.SDK_VERSION));
        data.put("version", Utils.toURLEncoded(SDKSettings.version));
        HttpUtil.doPostAsync(1, "index/hot_update", data, new HotUpdateCallback(this, null, activity.getString(ResourceUtil.getStringId(activity, "shsdk_upload_applist"))));
    }

    public void judge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //没有写文件的权限
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(
                    activity, "sh_miss_per")));
            return;
        }
        // Reads prefs, which only exists once hotFixRequest has run.
        String savedFixVersion = prefs.getString("fix_ver", null);
        // A null or empty downloadUrl skips everything and leaves any existing files in place.
        if (!TextUtils.isEmpty(downloadUrl)) {
            // Files are kept or fetched only when compareVersions(fixVersion, SDK_VERSION) holds
            // and SDK_VERSION either passes compareVersions against maxVersion or equals it; in
            // every other case the whole storage directory is deleted.
            if (DexFileHelper.compareVersions(fixVersion, SDKSettings.SDK_VERSION) && (DexFileHelper.compareVersions(SDKSettings.SDK_VERSION, maxVersion) || maxVersion.equals(SDKSettings.SDK_VERSION))) {
                if (!new File(dexDir).exists()) {
                    SHLog.i("dex文件夹不存在，开始下载");
                    downloader = DexFileHelper.getInstance();
                    downloader.downLoad(storageDir, dexZipName, downloadUrl, this);
                } else {
                    // fix_ver is saved only after a fully verified unzip, so a missing value
                    // (null) or a different fixVersion clears storageDir and downloads again.
                    if (!fixVersion.equals(savedFixVersion)) {
                        SHLog.i("dex文件夹存在，fix_sdk变了，重新下载");
                        DexFileHelper.deleteDirectory(storageDir);
                        downloader = DexFileHelper.getInstance();
                        downloader.downLoad(storageDir, dexZipName, downloadUrl, this);
                    } else {
                        SHLog.i("dex文件夹存在，fix_sdk没变，不下载");
                    }
                }
            } else {
                SHLog.i("现版本大于热修复版本，删除整个目录");
                DexFileHelper.deleteDirectory(storageDir);
            }
        }
    }

    @Override
    public void onDownloadResult(boolean isSuccess) {
        if (isSuccess) {
            SHLog.i("dex下载成功");
            final File zip = new File(storageDir + "/" + dexZipName);
            try {
                // If the zip is missing after a reported success, nothing is unpacked and no retry
                // is made.
                if (zip.exists()) {
                    DexFileHelper.upZipFile(zip, dexDir);
                    SHLog.i("解压成功");
                    // Queued in the editor only; it is written by the commit below, after every
                    // dex passes its check.
                    prefsEditor.putString("fix_ver", fixVersion);
                    // Each dex is paired with a .txt of the same base name that holds its expected
                    // MD5, e.g. dexDir/a.dex with dexDir/a.txt.
                    List<String> dexFileNames = DexFileHelper.GetFiles(dexDir, "dex");
                    for (int i = 0; i < dexFileNames.size(); i++) {
                        File f_dex = new File(dexDir + dexFileNames.get(i));
                        String dex_md5 = DexFileHelper.getFileMD5s(f_dex);
                        File f_txt = new File(dexDir + DexFileHelper.getFileNameNoEx(dexFileNames.get(i)) + ".txt");
                        String txt_md5 = DexFileHelper.readFileContent(f_txt);
                        SHLog.i("f_dex存在 = " + f_dex.exists());
                        SHLog.i("f_txt存在 = " + f_txt.exists());
                        SHLog.i("dex_md5 = " + dex_md5);
                        SHLog.i("txt_md5 = " + txt_md5);
                        // The computed MD5 is stored under the dex file's full path as the key.
                        prefsEditor.putString(dexDir + dexFileNames.get(i), dex_md5);
                        // One mismatch deletes storageDir, including the zip and all unpacked
                        // files, and returns without retrying or committing.
                        if (!dex_md5.equals(txt_md5)) {
                            SHLog.i("md5校验失败，删除整个目录");
                            DexFileHelper.deleteDirectory(storageDir);
                            return;
                        }
                    }
                    prefsEditor.commit();
                }
            } catch (ZipException e) {
                e.printStackTrace();
                try {
                    // Blocks the thread that delivered the callback for two seconds before the
                    // next attempt.
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                SHLog.i("解压失败,重新下载");
                // Zip errors use the same counter as download failures, so both kinds together
                // stop after the fifth failed attempt.
                retryCount++;
                if (retryCount < 5) {
                    downloader = DexFileHelper.getInstance();
                    downloader.downLoad(storageDir, dexZipName, downloadUrl, this);
                }
            } catch (IOException e) {
                e.printStackTrace();
                SHLog.i("解压失败,重新下载");
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                retryCount++;
                if (retryCount < 5) {
                    downloader = DexFileHelper.getInstance();
                    downloader.downLoad(storageDir, dexZipName, downloadUrl, this);
                }
            }
        } else {
            SHLog.i("dex下载失败");
            retryCount++;
            if (retryCount < 5) {
                downloader = DexFileHelper.getInstance();
                downloader.downLoad(storageDir, dexZipName, downloadUrl, this);
            }
        }
    }
}
