package camera501.beauty.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared by the screens, and the tables of stickers and crop ratios.
 */
public class Main {

    /** The real screen size in pixels, recorded by Splash_Screen. */
    public static int screen_w, screen_h;

    /** The app's picture folder on external storage. */
    public static File path = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Beauty Camera");
    /** The last saved file. */
    public static String path_text;

    public static Bitmap altered_bitmap, crop_bitmap;

    /** The paths the viewer pages through. */
    public static ArrayList<String> images_arraylist = new ArrayList<>();
    public static String selected_edit_image;
    /** The viewer's page, 1-based. */
    public static int current_item;

    /** Sticker categories: an icon and a name each, and one row of stickers each. */
    public static Integer[] image_sticker_item = {R.drawable.sticker_circle, R.drawable.sticker_star};
    public static String[] name_sticker_item = {"Shapes", "Fun"};
    public static Integer[][] sticker_elements = {
            {R.drawable.sticker_circle, R.drawable.sticker_square, R.drawable.sticker_triangle},
            {R.drawable.sticker_star, R.drawable.sticker_diamond, R.drawable.sticker_heart}};

    /** Crop ratios in CropItemAdapter's order: free, 1:1, 1:2, 2:1, 3:4, 4:3; normal and pressed icons. */
    public static Integer[] image_crop_item = {R.drawable.crop_free, R.drawable.crop_1_1, R.drawable.crop_1_2,
            R.drawable.crop_2_1, R.drawable.crop_3_4, R.drawable.crop_4_3};
    public static Integer[] image_crop_item_1 = {R.drawable.crop_free_clicked, R.drawable.crop_1_1_clicked,
            R.drawable.crop_1_2_clicked, R.drawable.crop_2_1_clicked, R.drawable.crop_3_4_clicked,
            R.drawable.crop_4_3_clicked};
    public static String[] name_crop_item = {"Free", "1:1", "1:2", "2:1", "3:4", "4:3"};

    /**
     * True when the device has a connected network.
     */
    public static boolean isInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
