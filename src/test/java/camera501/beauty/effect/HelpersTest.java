/*
 * Checks the helpers that four screens each define: aspect-ratio resizing, sampled decoding from a
 * file, and time-stamped file names. A single set of resize cases runs against each class, passed
 * in as a method reference through the Resize interface. Only CropImage skips the second width
 * clamp, so the resize cases are split into two tests. The naming test moves the JVM's default
 * time zone and restores it afterwards.
 */
package camera501.beauty.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import camera501.beauty.effect.Camera.SaveConfirm;
import camera501.beauty.effect.Edit.CropImage;
import camera501.beauty.effect.Edit.EditImage;
import camera501.beauty.effect.Edit.StickerImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/** The resize, decode and naming helpers that the save and edit screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Matches each class's static resize_with_aspect_ratio, so a method reference can be passed to
     * assertFits.
     */
    interface Resize {
        Bitmap apply(Bitmap image, int width, int height);
    }

    static Bitmap picture(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** Portrait fits the height, landscape the width; bounds that are not positive change nothing. */
    static void assertFits(Resize resize) {
        // The portrait case fits its height: 1000x2000 becomes 1536 high and 1000*1536/2000 = 768
        // wide. The landscape case fits its width: 2000x1000 becomes 1080 wide and 1000*1080/2000
        // = 540 high.
        assertSize(768, 1536, resize.apply(picture(1000, 2000), 1080, 1536));
        assertSize(1080, 540, resize.apply(picture(2000, 1000), 1080, 1536));
        Bitmap image = picture(10, 10);
        // A zero width bound must return the very same bitmap object, not a copy.
        assertSame(image, resize.apply(image, 0, 1536));
    }

    @Test
    public void resizeWithTheSecondClamp() {
        assertFits(SaveConfirm::resize_with_aspect_ratio);
        assertFits(EditImage::resize_with_aspect_ratio);
        assertFits(StickerImage::resize_with_aspect_ratio);
        // In each case fitting the height makes the width overshoot 1080, so the second clamp
        // refits by width. 1000x1100 becomes 1396 wide, then 1080x1188. 3000x4000 becomes 1152
        // wide, then 1080x1440. 3000x3400 with bound 1574 becomes 1388 wide, then 1080x1224.
        assertSize(1080, 1188, SaveConfirm.resize_with_aspect_ratio(picture(1000, 1100), 1080, 1536));
        assertSize(1080, 1440, EditImage.resize_with_aspect_ratio(picture(3000, 4000), 1080, 1536));
        assertSize(1080, 1224, StickerImage.resize_with_aspect_ratio(picture(3000, 3400), 1080, 1574));
    }

    @Test
    public void resizeWithoutTheSecondClamp() {
        assertFits(CropImage::resize_with_aspect_ratio);
        // With no second clamp the 3000x3400 picture stays at 3000*1574/3400 = 1388 wide, above
        // the 1080 bound.
        assertSize(1388, 1574, CropImage.resize_with_aspect_ratio(picture(3000, 3400), 1080, 1574));
    }

    @Test
    public void decodeSamplesByTheSmallerWholeRatio() throws Exception {
        String path = Pictures.jpegFile(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg", 400, 300,
                0xFF808080).getPath();
        // min(400 / 200, 300 / 100) = 2; against a larger request the ratio is 0, read as 1.
        assertSize(200, 150, new SaveConfirm().decode_bitmap_from_file(path, 200, 100));
        // All four classes must produce the same sampled size. SaveConfirm and EditImage are built
        // with plain constructors, while CropImage and StickerImage are called statically.
        assertSize(200, 150, new EditImage().decode_bitmap_from_file(path, 200, 100));
        assertSize(200, 150, CropImage.decode_bitmap_from_file(path, 200, 100));
        assertSize(200, 150, StickerImage.decode_bitmap_from_file(path, 200, 100));
        assertSize(400, 300, new SaveConfirm().decode_bitmap_from_file(path, 800, 800));
    }

    /** Names in the zone where it is now the given hour: the save's, the crop's and the stickers'. */
    static String[] namesAt(int hour) {
        // The current UTC hour. Setting the default zone to GMT plus (hour - utcHour) makes local
        // time read the requested hour. For example, at 20 UTC asking for 15 gives GMT-05:00. The
        // offset always stays within -23 to +23.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hour - utcHour)));
        // Each get_name reads the clock under the zone just set.
        return new String[]{new SaveConfirm().get_name(), new CropImage().get_name(), new StickerImage().get_name()};
    }

    @Test
    public void namesTellTwelveHoursApart() {
        TimeZone zone = TimeZone.getDefault();
        try {
            for (String name : namesAt(15)) {
                // 15 and 03 must appear as written, so the hour in the name is in 24-hour form. A
                // 12-hour clock would print the same two digits for both.
                assertTrue(name, name.matches("\\d{6}_\\d\\d15\\d{4}"));
            }
            for (String name : namesAt(3)) {
                assertTrue(name, name.matches("\\d{6}_\\d\\d03\\d{4}"));
            }
        } finally {
            // TimeZone.setDefault is JVM-wide, so the old zone is put back even when an assertion
            // fails, keeping later tests unaffected.
            TimeZone.setDefault(zone);
        }
    }
}
