/*
 * Tests the gallery screen against a media store that Robolectric's content resolver serves from a
 * provider registered here. JPEG files are written under the app's files dir, and their paths are
 * handed to that provider. The tests then check the folder list, the images listed for a tapped
 * folder, and the jump to the editor. The activity and the assertions share static lists on
 * GalleryActivity and Main, so setUp empties Main's image list before each test.
 */
package camera501.beauty.effect.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import camera501.beauty.effect.Edit.EditImage;
import camera501.beauty.effect.Main;
import camera501.beauty.effect.Pictures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class GalleryTest {

    /**
     * The Robolectric application's files dir; every picture folder is made under it, so the
     * expected folder paths are built from it too.
     */
    File root = RuntimeEnvironment.getApplication().getFilesDir();

    /** A media store that holds the given image paths. */
    static void mediaStore(final String... paths) {
        // Registration is by authority, so every query the gallery makes for MediaStore content
        // through the resolver reaches this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // MatrixCursor.addRow throws unless the row has exactly as many values as there
                // are columns, so the caller's projection must name two columns: one that receives
                // the full path and one that receives the file name.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String path : paths) {
                    // Selection, arguments and sort order are ignored: every query returns all the
                    // given paths in the given order, duplicates included.
                    cursor.addRow(new Object[]{path, new File(path).getName()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    String picture(String folder, String name) throws Exception {
        // Writes a 40x30 single-colour JPEG into root/folder, creating the folder if needed, and
        // returns the file's path.
        return Pictures.jpegFile(new File(root, folder), name, 40, 30, 0xFF0000FF).getPath();
    }

    @Before
    public void setUp() {
        // The list is static and outlives a test, so each test starts from an empty one.
        Main.images_arraylist = new ArrayList<>();
    }

    @Test
    public void foldersSortedAndATapShowsTheirImagesThenTheViewer() throws Exception {
        String summer = picture("summer", "a.jpg");
        picture("summer", "b.JPG");
        picture("summer", "c.jpeg");
        String beach = picture("Beach", "x.png");
        // The store lists summer's a.jpg twice and omits b.JPG and c.jpeg, which exist only on
        // disk. Beach and beach2 differ in case and in suffix, which tests the folder order.
        mediaStore(summer, summer, beach, picture("beach2", "y.jpg"));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // One entry per folder despite the duplicate row. The expected order Beach, beach2, summer
        // holds under plain string comparison, since 'B' sorts before 'b' and 's'.
        assertEquals(Arrays.asList(new File(root, "Beach"), new File(root, "beach2"), new File(root, "summer")),
                GalleryActivity.folder_path);
        // Right after setup the image list holds the images of the first folder, which is Beach
        // with its single png.
        assertEquals(Arrays.asList(beach), Main.images_arraylist);

        // Tapping the third row (position 2, summer) must replace the image list with that
        // folder's files. Only a.jpg qualifies, because b.JPG is uppercase and c.jpeg is not .jpg,
        // as the next test pins down.
        RecyclerView folders = gallery.findViewById(camera501.beauty.effect.R.id.folder);
        ((FolderAdapter.MyViewHolder) folders.findViewHolderForAdapterPosition(2)).main.performClick();
        assertEquals(Arrays.asList(summer), Main.images_arraylist);

        // Running the main looper's queued work lets the grid bind its rows.
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        // Tapping the first grid image must start EditImage, set Main.current_item to 1 and leave
        // the tapped path in Main.selected_edit_image.
        RecyclerView grid = gallery.findViewById(camera501.beauty.effect.R.id.folder_items);
        ((ShowImageAdapter.MyViewHolder) grid.findViewHolderForAdapterPosition(0)).image.performClick();
        assertEquals(EditImage.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Main.current_item);
        assertEquals(summer, Main.selected_edit_image);
    }

    @Test
    public void onlyLowercaseJpgAndPngCount() throws Exception {
        // Every file holds real JPEG bytes, so only the name decides. 3.JPG fails on case, and
        // 4.jpeg and 5.txt fail on suffix.
        for (String name : new String[]{"1.jpg", "2.png", "3.JPG", "4.jpeg", "5.txt"}) {
            picture("mixed", name);
        }
        // The activity comes from a plain constructor without its lifecycle, so create_item_data
        // must work before onCreate. The result is compared as a set because File listing order is
        // not specified.
        ArrayList<String> items = new GalleryActivity().create_item_data(new File(root, "mixed"));
        assertEquals(new HashSet<>(Arrays.asList(new File(root, "mixed/1.jpg").getPath(),
                new File(root, "mixed/2.png").getPath())), new HashSet<>(items));
    }

    @Test
    public void anEmptyMediaStoreShowsNoFolders() {
        // Nothing is put in the media store here. Both the static folder list and the adapter must
        // come out empty.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertTrue(GalleryActivity.folder_path.isEmpty());
        RecyclerView folders = gallery.findViewById(camera501.beauty.effect.R.id.folder);
        assertEquals(0, folders.getAdapter().getItemCount());
    }
}
