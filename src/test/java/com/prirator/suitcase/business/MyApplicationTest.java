package com.prirator.suitcase.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.xyzInsurance.utils.XYZUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The application class named by the manifest starts and its onCreate runs through. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void onCreateRunsThrough() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertTrue(new File(Constant.Path.SUITCASE_ABSOLUTE_PATH).isDirectory());
        assertEquals("c_tag", CacheUtils.getInstance().getData("cf_tag"));
        assertTrue(ImageLoader.getInstance().isInited());
        // the hot-fix init records the app version it prepared its patches for
        assertEquals(XYZUtils.getAppVersion(app),
                app.getSharedPreferences("_andfix_", 0).getString("version", null));
    }
}
