/*
 * Lists image folders, each row showing the folder name and, as a thumbnail, the last .jpg or .png
 * that listFiles returns. Tapping a row rebuilds Main.images_arraylist from that folder and puts a
 * new ShowImageAdapter on GalleryActivity's static recyclerView_folder_item. The stored width and
 * height are only passed on to ShowImageAdapter, in height-then-width order.
 */
package camera501.beauty.effect.Gallery;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<File> folder_path = new ArrayList<File>();

    int width;
    int height;

    /**
     * Overwritten on each bind, so files and imageFiles only ever hold the contents of the folder
     * bound last.
     */
    File[] files;

    String suffix=".jpg";
    ArrayList<File> imageFiles;
    private Activity activity;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public TextView name;
        public LinearLayout main;

        public MyViewHolder(View view) {
            super(view);

            main = (LinearLayout) view.findViewById(R.id.main);

            thumb = (ImageView) view.findViewById(R.id.thumb);

            name = (TextView) view.findViewById(R.id.name);

        }
    }


    public FolderAdapter(Context context, ArrayList<File> path, int mWidth, int mHeight) {
        mContext = context;
        folder_path = path;
        height=mHeight;
        width=mWidth;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_1, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // listFiles returns null for a path that is not a listable directory; GalleryActivity only
        // adds folders that passed canRead.
        files = folder_path.get(position).listFiles();

        imageFiles = new ArrayList<>();



        for(int i=0; i < files.length; i++)

        {

            // The suffix match is case-sensitive, so names ending in ".JPG" or ".jpeg" are not
            // counted.
            if(files[i].getName().endsWith(suffix) || files[i].getName().endsWith(".png") ) {

                imageFiles.add(files[i]);

            }

        }

        // No load is started when the folder has no matching file, leaving the ImageView with
        // whatever it last showed.
        if(imageFiles.size()>0) {
            // listFiles has no defined order, so this is whichever match the file system listed
            // last.
            Glide.with(mContext).load(imageFiles.get(imageFiles.size() - 1))
                    .centerCrop()
                    .placeholder(R.drawable.load)
                    .error(R.drawable.load)
                    .into(holder.thumb);
        }

        holder.name.setText(folder_path.get(position).getName());

        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The old list is emptied before the reference is replaced; when it is
                // GalleryActivity.items, that static list is emptied too.
                Main.images_arraylist.clear();

                Main.images_arraylist = create_item_data(folder_path.get(position)) ;

                Log.e("Count : ",""+Main.images_arraylist.size());

                ShowImageAdapter recycler_adapter =new ShowImageAdapter(mContext, Main.images_arraylist, height,width);

                GalleryActivity.recyclerView_folder_item.setAdapter(recycler_adapter);

            }
        });
    }

    @Override
    public int getItemCount() {

        return folder_path.size();

    }



    /**
     * Applies the same filter as the bind step, collects full path strings and reverses them; e.g.
     * a listing of a.jpg, b.txt, c.png yields [.../c.png, .../a.jpg]. Unlike
     * GalleryActivity.create_item_data, it returns a fresh list each call.
     */
    public ArrayList<String> create_item_data(File f) {
        ArrayList<String> arrFiles = new ArrayList<>();

        File[] files = f.listFiles();

        ArrayList<File> listFiles = new ArrayList<File>();

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                listFiles.add(file);
            }
        }
        for (int i = 0; i < listFiles.size(); i++) {
            arrFiles.add(listFiles.get(i).toString());
        }

        Collections.reverse(arrFiles);


        return arrFiles;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }





}
