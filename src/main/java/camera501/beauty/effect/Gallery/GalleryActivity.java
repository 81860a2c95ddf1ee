/*
 * Full-screen image picker: at creation it queries the media store for image paths, reduces them
 * to readable parent folders sorted by name, and loads the first folder's .jpg and .png paths into
 * the static items list. A FolderAdapter fills the one-column folder list, and a ShowImageAdapter
 * fills the three-column grid from Main.images_arraylist, which FolderAdapter replaces when a
 * folder is tapped. onResume rebuilds both adapters from that static state. A banner ad is loaded,
 * and an interstitial is shown as soon as it finishes loading.
 */
package camera501.beauty.effect.Gallery;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class GalleryActivity extends Activity {

    RecyclerView.LayoutManager layoutManager,layoutManager_folder_item,layoutManager_selected_items;
    /**
     * Static so FolderAdapter can swap the grid's adapter; they point at the views of the most
     * recent onCreate.
     */
    public static RecyclerView recyclerView,recyclerView_folder_item;



    int width,height;
    private Toolbar toolbar = null;

    /**
     * Shared state: folder_path is rebuilt by show_data, items is refilled in place by
     * create_item_data.
     */
    public static ArrayList<File> folder_path =new ArrayList<>();
    public static ArrayList<String> items=new ArrayList<>();


    AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.gallery_activity);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest1 = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest1);

        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        };

        mInterstitialAd.setAdListener(listener);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        LinearLayout first = (LinearLayout) findViewById(R.id.first_layout);
        LinearLayout second = (LinearLayout) findViewById(R.id.second_layout);
        LinearLayout third = (LinearLayout) findViewById(R.id.third_layout);

        // The three bars take 8%, 80% and 12% of screen height, adding up to the full height; e.g.
        // 2000 px gives 160, 1600 and 240, in first, second, third order.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height * 8 / 100);
        LinearLayout.LayoutParams paramsN = new LinearLayout.LayoutParams(width, height * 12 / 100);
        LinearLayout.LayoutParams paramsM = new LinearLayout.LayoutParams(width, height * 80 / 100);

        first.setLayoutParams(params);
        second.setLayoutParams(paramsM);
        third.setLayoutParams(paramsN);

        ImageView back = (ImageView) findViewById(R.id.back);
        // The back button is a square 6% of screen height on each side, e.g. 120 px at 2000.
        back.setLayoutParams(new LinearLayout.LayoutParams(height * 6 / 100, height * 6 / 100));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutManager=new GridLayoutManager(getApplicationContext(),1);

        layoutManager_folder_item=new GridLayoutManager(getApplicationContext(),3);

        recyclerView=(RecyclerView)findViewById(R.id.folder);

        recyclerView_folder_item=(RecyclerView)findViewById(R.id.folder_items);


        recyclerView.setLayoutManager(layoutManager);

        recyclerView_folder_item.setLayoutManager(layoutManager_folder_item);

        mAdView=(AdView)findViewById(R.id.adView);

        AdRequest mAdRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(mAdRequest);

        //Check is Internet Available
        if(!Main.isInternet(this)) {
            mAdView.setVisibility(View.GONE);
        }

        // Must come after both recycler views have layout managers, since show_data sets their
        // adapters.
        show_data();

    }


    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void show_data(){

        // Any exception is swallowed, so the folder list is still built from whatever folder_path
        // holds at that point.
        try {

            folder_path.clear();
            getFolderName();
            if( folder_path.size() > 0 ){
                // The return value is not needed because it fills the static items list, which
                // initializeRecyclerView then uses.
                create_item_data(folder_path.get(0));
            }
        } catch (Exception e) {

        }

        initializeRecyclerView();

    }

    private void initializeRecyclerView() {
        FolderAdapter recycler_adapter =new FolderAdapter(this, folder_path, width, height);

        recyclerView.setAdapter(recycler_adapter);

        // The image grid only gets an adapter when at least one folder was found.
        if(folder_path.size() > 0 ){

            // items may already be the shared list; clearing it would drop the images just loaded
            if (Main.images_arraylist != items) {
                Main.images_arraylist.clear();
            }

            // From here Main.images_arraylist and items are the same list until FolderAdapter
            // assigns a new one.
            Main.images_arraylist=items;

            Log.e("Check_Size"," : "+Main.images_arraylist.size());

            ShowImageAdapter recycler_adapter_i =new ShowImageAdapter(this, Main.images_arraylist, height, width);

            recyclerView_folder_item.setAdapter(recycler_adapter_i);
        }
    }

    /**
     * Like initializeRecyclerView but keeps Main.images_arraylist as it stands, so the folder last
     * picked stays shown after a resume.
     */
    public void refresh_recyclerView(){
        FolderAdapter recycler_adapter =new FolderAdapter(this, folder_path, width, height);

        recyclerView.setAdapter(recycler_adapter);

        if(folder_path.size() > 0 ){

            ShowImageAdapter recycler_adapter_i =new ShowImageAdapter(this, Main.images_arraylist, height, width);

            recyclerView_folder_item.setAdapter(recycler_adapter_i);
        }

    }

    @Override
    public void onResume()
    {

        // onResume also runs right after onCreate, so at start both adapters are built twice.
        super.onResume();


        try {
            //Check is Internet Available
            if(Main.isInternet(this)) {
                mAdView.setVisibility(View.VISIBLE);
            } else{
                mAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        refresh_recyclerView();

    }

    /**
     * Each image's parent directory becomes a candidate folder; e.g. /x/A/1.jpg and /x/A/2.jpg
     * both yield /x/A, kept once after the HashSet pass.
     */
    public void getFolderName() {
        //  below method filter image from storage and return the list in array list
        ArrayList<File> arrPath = getAllMediaImages();

        for (int i = 0; i < arrPath.size(); i++) {
            //  create the new file
            File file = new File(arrPath.get(i).getParent());

            //  add path into arraylist, if it can be listed (the media store can still name a
            //  folder that is gone or unreadable, and FolderAdapter lists each one)
            if (file.canRead()) folder_path.add(file);
        }

        // File equality compares paths, so the set removes repeated folders.
        Set<File> hs = new HashSet<>();
        hs.addAll(folder_path);
        folder_path.clear();
        folder_path.addAll(hs);

        // The sort restores a predictable order after the HashSet pass, which has none; folders
        // with equal names in different paths can appear in either order.
        Collections.sort(folder_path, new Comparator<File>() {
            @Override
            public int compare(File file, File t1) {
                return file.getName().compareToIgnoreCase(t1.getName());
            }
        });
    }

    // return the arraylist contains the image
    public ArrayList<File> getAllMediaImages() {
        // Paths go through a HashSet first, so arrFiles has no particular order; getFolderName
        // sorts later.
        HashSet<String> imageDirList = new HashSet<>();
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME};

        // No selection or sort, so every image in the external media store is returned.
        Cursor image_cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);

        try {
            // On an empty cursor getString throws, the catch swallows it, and the method returns
            // an empty list.
            image_cursor.moveToFirst();

            do {
                String image_path = image_cursor.getString(image_cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                imageDirList.add(image_path);

            } while (image_cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            image_cursor.close();
        }

        ArrayList<String> filelist = new ArrayList<>(imageDirList);

        ArrayList<File> arrFiles = new ArrayList<>();

        for (int i = 0; i < filelist.size(); i++) {
            File f = new File(filelist.get(i));
            arrFiles.add(f);
        }
        return arrFiles;
    }

    /**
     * Refills the static items list in place, so every holder of that reference sees the new
     * contents; e.g. a listing of a.jpg, b.txt, c.png leaves it as [.../c.png, .../a.jpg].
     */
    public ArrayList<String> create_item_data(File f) {
        items.clear();

        File[] files = f.listFiles();

        ArrayList<File> listFiles = new ArrayList<File>();

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                listFiles.add(file);
            }
        }
        for (int i = 0; i < listFiles.size(); i++) {
            items.add(listFiles.get(i).toString());
        }

        Collections.reverse(items);
        return items;
    }




}
