/*
 * Keeps one shared PatchManager tied to the app version and feeds it patch files downloaded from
 * URLs. init must run first: it stores the application context, sets the three static directories,
 * creates the download folder, builds PatchManager, and empties the download folder whenever the
 * saved version differs from the current one. addPatchFromUrl downloads each URL into that folder.
 * On success the listener empties APATCH_DIR, then either hands the file to PatchManager or copies
 * it over and reruns init.
 */
package com.prirator.suitcase.common.hotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.euler.andfix.util.FileUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.io.File;
import java.io.IOException;

public class HotFixManager {

    private static final String CONTEXT_INIT_EXCEPTION = "初始化失败 Context不能为空";
    private static final String HOTFIX_LOG_EXCEPTION = "热修复框架加载失败";
    private static final String HOTFIX_SP_KEY = "_andfix_";
    private static final String HOTFIX_SP_KEY_VERSON = "version";
    private static final String LOG_EXCEPTION_KEY = "error";

    /**
     * Static and reassigned on every init; every method that touches these folders relies on init
     * having run first.
     */
    private static File APATCH_OPT_DIR;
    private static File APATCH_DIR;
    private static File DIR;
    private static HotFixManager hotFixManager;
    private PatchManager patchManager;
    private Context context;
    /**
     * Routes each download result to downFileByUrlCompute.
     */
    private HttpDownLoader.HttpDownLoaderListener downListener = (result, localPath) -> downFileByUrlCompute(result, localPath);

    private HotFixManager() {
    }

    public static HotFixManager getInstence() {
        // Created on the first call; later calls get the same instance.
        if (hotFixManager == null) {
            hotFixManager = new HotFixManager();
        }
        return hotFixManager;
    }

    private static void intParameter(Context context) {
        DIR = new File(context.getExternalFilesDir(null), "patch");
        APATCH_OPT_DIR = new File(context.getFilesDir(), "apatch_opt");
        APATCH_DIR = new File(context.getFilesDir(), "apatch");
    }

    /**
     * Any failure, including a null context, is only logged; if it happens before initPatch on the
     * first run, patchManager stays null and later add calls do nothing.
     */
    public void init(Context context) {
        try {
            // Order matters: the version check in initPatch reads preferences through context, and
            // initDirFolder needs DIR set.
            initContext(context);
            intParameter(context);
            initDirFolder();
            initPatch(context);
        } catch (Exception e) {
            Log.e(LOG_EXCEPTION_KEY, HOTFIX_LOG_EXCEPTION);
        }
    }

    private void initContext(Context mContext) {
        if (mContext == null) {
            throw new RuntimeException(CONTEXT_INIT_EXCEPTION);
        }
        context = mContext.getApplicationContext();
    }

    private void initPatch(Context context) {
        patchManager = new PatchManager(context);
        patchManager.init(XYZUtils.getAppVersion(context));
        deletePatchByVerson(XYZUtils.getAppVersion(context));
        // Runs after the version cleanup, so only patches left after that cleanup are loaded.
        patchManager.loadPatch();
    }

    /**
     * 补丁文件夹不存在时新建，新建失败则抛出异常
     * 
     * @throws Exception 文件夹无法创建
     */
    private void initDirFolder() throws Exception {
        if (DIR.exists()) {
            return;
        }
        // mkdir creates only the last level, so the external files folder must already exist.
        if (DIR.mkdir()) {
            return;
        }
        // An exception is thrown only when both mkdir and delete fail; a successful delete returns
        // normally.
        if (!DIR.delete()) {
            throw new Exception();
        }
    }

    /**
     * 清空版本不一致产生的补丁
     */
    private void deletePatchByVerson(String version) {
        String saveVerson = getSaveVerson();
        // A null saved value (first run) always leads to clearing; e.g. saved "1.0" with current
        // "1.1" empties DIR and stores "1.1".
        if (saveVerson != null && saveVerson.equalsIgnoreCase(version)) {
            return;
        }
        // Removes files only; directories themselves are kept.
        deleteFileList(DIR);
        saveVerson(version);
    }

    private String getSaveVerson() {
        return context.getSharedPreferences(HOTFIX_SP_KEY, Context.MODE_PRIVATE).getString(HOTFIX_SP_KEY_VERSON, null);
    }

    private void saveVerson(String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(HOTFIX_SP_KEY, Context.MODE_PRIVATE).edit();
        editor.putString(HOTFIX_SP_KEY_VERSON, version);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public void addPatchFromUrl(String... urlS) {
        // Each URL is handled on its own; null or empty ones are skipped.
        for (String url : urlS) {
            addPatchFromUrl(url);
        }
    }

    private void addPatchFromUrl(String url) {
        if (StringUtils.isNull(url)) {
            return;
        }

        if (patchManager == null) {
            return;
        }

        String fileName = url.substring(url.lastIndexOf("/"));
        File localFile = new File(DIR, fileName);

        // A directory occupying the target name is removed first.
        if (localFile.exists() && !localFile.isFile()) {
            deleteFile(localFile);
        }

        new HttpDownLoader().downLoad(url, localFile.getAbsolutePath(), true, downListener);
    }

    final void downFileByUrlCompute(boolean result, String localPath) {
        // Failed downloads are dropped without retry.
        if (!result) {
            return;
        }
        replacePatch(localPath);
    }

    private void addPatch(String path) throws IOException {
        if (patchManager == null) {
            return;
        }
        File file = new File(path);
        File dest = new File(APATCH_OPT_DIR, file.getName());
        File destReplace = new File(APATCH_DIR, file.getName());
        // A same-named file in APATCH_OPT_DIR leads to copying into APATCH_DIR and rerunning init,
        // which rebuilds PatchManager and reloads patches.
        if (dest.exists()) {
            FileUtil.copyFile(new File(path), destReplace);
            init(context);
        } else {
            patchManager.addPatch(path);
        }
    }

    private void replacePatch(String tempFilePath) {
        try {
            // APATCH_DIR is emptied before the new file is added.
            clearPath();
            addPatch(tempFilePath);
        } catch (IOException e) {
            // Copy failures are only printed, not reported to callers.
            e.printStackTrace();
        }
    }

    private void clearPath() {
        if (patchManager == null) {
            return;
        }
        deleteFileList(APATCH_DIR);
    }

    private void deleteFileList(File file) {
        if (file == null) {
            return;
        }

        // Recurses: files are deleted, directories are walked, and the directories remain.
        if (!file.isDirectory()) {
            deleteFile(file);
            return;
        }

        File[] localFiles = file.listFiles();
        for (File ff : localFiles) {
            deleteFileList(ff);
        }
    }

    private void deleteFile(File file) {
        if (file.delete()) {
            return;
        }
        // A failed delete is logged, not thrown.
        Log.e(LOG_EXCEPTION_KEY, file.getAbsolutePath() + "删除失败");
    }

}
