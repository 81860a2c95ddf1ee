/*
 * Tests EditImage on three 60 by 40 JPEGs in external storage, opened with Main.current_item set
 * to 2, which the viewer treats as 1-based. The counter and Main.selected_edit_image follow the
 * open page, and a tap on the page image hides and shows the bars. Delete removes the file and its
 * list entry, share sends the file's bytes, and the effect, crop and sticker buttons each start
 * their screen. The last test deletes the file under the open page and expects the effect button
 * to start nothing.
 */
package camera501.beauty.effect.Edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.Pictures;
import camera501.beauty.effect.R;

import it.repix.android.RepixActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditImageTest {

    ArrayList<String> paths = new ArrayList<>();
    EditImage viewer;

    /**
     * Each call consumes one recorded start, so the calls must follow the clicks in the same
     * order.
     */
    String nextStarted() {
        return shadowOf(viewer).getNextStartedActivity().getComponent().getClassName();
    }

    @Before
    public void setUp() throws Exception {
        File dir = Pictures.externalStorage();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            paths.add(Pictures.jpegFile(dir, name, 60, 40, 0xFF00FF00).getPath());
        }
        // A copy, so paths keeps all three entries to compare against after delete.
        Main.images_arraylist = new ArrayList<>(paths);
        Main.current_item = 2;
        viewer = Robolectric.buildActivity(EditImage.class).setup().get();
    }

    @Test
    public void opensAtTheImageAndATapTogglesTheBars() {
        // Item 2 of 3 means page index 1, the second path.
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.item_position)).getText().toString());
        assertEquals(paths.get(1), Main.selected_edit_image);

        ViewPager pager = viewer.findViewById(R.id.pager);
        View page = pager.getChildAt(0);
        page.findViewById(R.id.imageView).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.first_layout).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.third_layout).getVisibility());
        page.findViewById(R.id.imageView).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.third_layout).getVisibility());
    }

    @Test
    public void deleteRemovesTheFileAndTheEntry() {
        viewer.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(new File(paths.get(1)).exists());
        // Only the middle entry goes; the other two keep their order.
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), Main.images_arraylist);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareEffectsCropAndStickers() throws Exception {
        viewer.findViewById(R.id.share).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Files.readAllBytes(Paths.get(paths.get(1))),
                viewer.getContentResolver().openInputStream(stream).readAllBytes());

        viewer.findViewById(R.id.magic_effect).performClick();
        assertEquals(RepixActivity.class.getName(), nextStarted());
        // The effect button leaves a bitmap as wide as the display in Main.altered_bitmap before
        // starting RepixActivity.
        assertEquals(viewer.getResources().getDisplayMetrics().widthPixels, Main.altered_bitmap.getWidth());

        viewer.findViewById(R.id.crop).performClick();
        assertEquals(CropImage.class.getName(), nextStarted());
        viewer.findViewById(R.id.sticker).performClick();
        assertEquals(StickerImage.class.getName(), nextStarted());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageThatCannotBeDecodedStartsNoEffects() {
        // Without the file the decode fails, and no activity may be started.
        new File(paths.get(1)).delete();
        viewer.findViewById(R.id.magic_effect).performClick();
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
