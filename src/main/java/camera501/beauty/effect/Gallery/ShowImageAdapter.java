/*
 * Fills a RecyclerView grid from a list of image paths. Glide loads each image into its cell,
 * cropped to the centre, with the load drawable shown while loading and on failure. Each new view
 * holder reads the width passed to the constructor to size its cell, so the width is set before
 * any holder exists. A tap records the tapped path and its 1-based position in Main and starts
 * EditImage.
 */
package camera501.beauty.effect.Gallery;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import camera501.beauty.effect.Edit.EditImage;
import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The image grid: one square thumbnail a third of the width per path. Tapping one opens the
 * viewer at that image.
 */
public class ShowImageAdapter extends RecyclerView.Adapter<ShowImageAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> paths;

    int width;
    int height;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public MyViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            // Dividing the width by 3 gives three cells per row: on a 720-pixel width each cell is
            // 240 by 240.
            image.setLayoutParams(new FrameLayout.LayoutParams(width / 3, width / 3));
        }
    }

    /**
     * The constructor takes the height before the width. It keeps the caller's list itself, so
     * later changes to that list show after the adapter is notified.
     */
    public ShowImageAdapter(Context context, ArrayList<String> paths, int mHeight, int mWidth) {
        mContext = context;
        this.paths = paths;
        height = mHeight;
        width = mWidth;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.show_image_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Glide.with(mContext).load(paths.get(position))
                .centerCrop()
                .placeholder(R.drawable.load)
                .error(R.drawable.load)
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EditImage pages to current_item - 1.
                Main.current_item = position + 1;
                Main.selected_edit_image = paths.get(position);
                mContext.startActivity(new Intent(mContext, EditImage.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
