// Stand-in for AndFix (com.alipay.euler.andfix), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.euler.andfix.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the hot-fix patch files of the app in its files folder ("apatch"), tied to the app
 * version they were added under. The code-replacing engine is not part of this build, so
 * loading a patch only records it as loaded; no code is changed.
 */
public class PatchManager {

    private static final String DIR = "apatch";
    private static final String SP_NAME = "andfix_patch_manager";
    private static final String SP_VERSION = "app_version";

    private final Context context;
    private final File patchDir;
    /** The patch files kept, in the order they were found or added. */
    private final List<File> patches = new ArrayList<File>();
    /** The patches loaded so far. */
    private final List<File> loaded = new ArrayList<File>();

    public PatchManager(Context context) {
        this.context = context.getApplicationContext();
        this.patchDir = new File(context.getFilesDir(), DIR);
    }

    /**
     * Reads the kept patches. Patches added under another app version no longer fit the code
     * and are deleted.
     */
    public void init(String appVersion) {
        if (!patchDir.exists() && !patchDir.mkdirs()) {
            return;
        }
        patches.clear();
        loaded.clear();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String savedVersion = sp.getString(SP_VERSION, null);
        File[] files = patchDir.listFiles();
        if (savedVersion == null || !savedVersion.equals(appVersion)) {
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            sp.edit().putString(SP_VERSION, appVersion).commit();
            return;
        }
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    patches.add(file);
                }
            }
        }
    }

    /**
     * Loads every kept patch that is not loaded yet.
     */
    public void loadPatch() {
        for (File patch : patches) {
            load(patch);
        }
    }

    /**
     * Copies the patch file at path into the patch folder, keeps it and loads it.
     */
    public void addPatch(String path) throws IOException {
        File src = new File(path);
        File dest = new File(patchDir, src.getName());
        FileUtil.copyFile(src, dest);
        if (!patches.contains(dest)) {
            patches.add(dest);
        }
        load(dest);
    }

    private void load(File patch) {
        if (!loaded.contains(patch)) {
            loaded.add(patch);
        }
    }
}
