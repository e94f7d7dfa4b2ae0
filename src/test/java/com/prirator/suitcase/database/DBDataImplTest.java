/*
 * Exercises the app's image table through ImageDBOperate under Robolectric: a tally-note image row
 * is added, read, updated and deleted. The two tests differ in whether the row has a serviceId,
 * and the assertions show that this decides whether delete removes the row or only marks it
 * DEL_STATUS. Each row comes from image(moduleId), which derives the path from the id so that
 * reads can be compared with fixed strings.
 */
package com.prirator.suitcase.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.database.operate.ImageDBOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's database through DBDataImpl, the way its operate classes use it. */
@RunWith(RobolectricTestRunner.class)
public class DBDataImplTest {

    /**
     * The path is built from the id, e.g. 11 gives "/sdcard/suitcase/pic/11.jpg", the value
     * rowRoundTrip expects to read back; status starts as ADD_STATUS.
     */
    private static SuitcaseImage image(int moduleId) {
        SuitcaseImage image = new SuitcaseImage(SuitcaseImage.moduleTypeTallyNote);
        image.moduleId = moduleId;
        image.path = "/sdcard/suitcase/pic/" + moduleId + ".jpg";
        image.status = DBStatus.ADD_STATUS;
        return image;
    }

    @Test
    public void rowRoundTrip() {
        // The table must already exist before the insert, or addImg has nowhere to write.
        assertTrue(DBDataImpl.getInstance().isTheTableExist("suitcase_image"));
        long rowId = ImageDBOperate.addImg(image(11));
        assertTrue(rowId > 0);

        SuitcaseImage read = ImageDBOperate.getImage("11", SuitcaseImage.moduleTypeTallyNote, true);
        assertEquals("/sdcard/suitcase/pic/11.jpg", read.path);

        read.path = "/sdcard/suitcase/pic/11b.jpg";
        ImageDBOperate.updateImg(read);
        assertEquals("/sdcard/suitcase/pic/11b.jpg",
                ImageDBOperate.getImage("11", SuitcaseImage.moduleTypeTallyNote, true).path);

        // never synced: the row goes
        ImageDBOperate.delImg(read);
        // false is used so that a row only marked deleted would still be found; null therefore
        // means the row itself is gone.
        assertNull(ImageDBOperate.getImage("11", SuitcaseImage.moduleTypeTallyNote, false));
    }

    @Test
    public void syncedRowIsOnlyMarkedDeleted() {
        SuitcaseImage image = image(12);
        // A nonzero serviceId is what makes delImg keep the row and only change its status.
        image.serviceId = 500;
        ImageDBOperate.addImg(image);
        SuitcaseImage read = ImageDBOperate.getImage("12", SuitcaseImage.moduleTypeTallyNote, true);

        ImageDBOperate.delImg(read);
        assertNull(ImageDBOperate.getImage("12", SuitcaseImage.moduleTypeTallyNote, true));
        assertEquals(DBStatus.DEL_STATUS,
                ImageDBOperate.getImage("12", SuitcaseImage.moduleTypeTallyNote, false).status);
    }
}
