/*
 * Shows a grid of sticker drawables, one cell per array entry. Tapping a cell adds a new
 * StickerImageView with that drawable to the editing layout held in StickerImage's static fields,
 * then hides the sticker picker layout. The width and height passed in only size each cell's base
 * layout, and the stickers array holds resource ids that both Glide and getDrawable load.
 */
package camera501.beauty.effect.Edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import camera501.beauty.effect.R;
import camera501.beauty.effect.Stickers.StickerImageView;

import com.bumptech.glide.Glide;

public class StickerOverlayItemAdapter extends RecyclerView.Adapter<StickerOverlayItemAdapter.MyViewHolder> {

    private Context mContext;

    int width;
    int height;
    /**
     * Drawable resource ids; getItemCount returns its length, so it must not be null.
     */
    Integer [] stickers;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout base;
        public ImageView imageView;
        TextView txtTitle;

        public MyViewHolder(View view) {
            super(view);

            base = (LinearLayout) view.findViewById(R.id.base);

            // Each cell is 16.66% of width by 8.5% of height; e.g. width 1080 and height 2000 give
            // 179 by 170 px after truncation. These read the outer adapter's fields, which the
            // constructor sets before any holder exists.
            double basewidth = width * 16.66 / 100;
            double baseheight = height * 8.5 / 100;

            // The size is set once per holder, not per bind, so every recycled cell keeps the same
            // dimensions.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) basewidth, (int) baseheight);
            base.setLayoutParams(params);

            txtTitle = (TextView) view.findViewById(R.id.name);
            imageView = (ImageView) view.findViewById(R.id.image);


        }
    }


    public StickerOverlayItemAdapter(Context context, int width_s, int height_s, Integer [] stickers) {
        mContext = context;
        height = height_s;
        width = width_s;
        this.stickers = stickers;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crop_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Log.e("Length : inner "," : "+stickers.length);

        // The Integer is a drawable resource id; Glide shows the load drawable while loading and
        // again if loading fails.
        Integer sticker = stickers[position];

        Glide.with(mContext).load(sticker)
                .placeholder(R.drawable.load)
                .error(R.drawable.load)
                .into(holder.imageView);

        // Setting the listener on each bind replaces the one left by the view's previous position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StickerImageView iv_new = new StickerImageView(mContext);
                iv_new.setImageDrawable(mContext.getResources().getDrawable(stickers[position]));

                // The new view is both tracked in StickerImage.Sticker_view and added to
                // edit_sticker_layout; both are static, so StickerImage must have set them before
                // a tap.
                StickerImage.Sticker_view.add(iv_new);

                StickerImage.edit_sticker_layout.addView(iv_new);
                StickerImage.sticker_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
