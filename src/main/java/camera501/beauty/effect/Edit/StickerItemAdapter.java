/*
 * Fills StickerImage's horizontal category strip from the parallel arrays Main.image_sticker_item
 * (drawable resource ids loaded by Glide) and Main.name_sticker_item; tapping an item opens the
 * sticker panel and scrolls its list to the same index.
 */
package camera501.beauty.effect.Edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import com.bumptech.glide.Glide;

public class StickerItemAdapter extends RecyclerView.Adapter<StickerItemAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Full screen size from StickerImage, used only to size each item.
     */
    int width, height;

    public StickerItemAdapter(Context context, int width, int height) {
        mContext = context;
        this.height = height;
        this.width = width;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crop_item, parent, false);

        return new MyViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both arrays are read at the same position, so name_sticker_item must be at least as long
        // as image_sticker_item, which sets the count.
        Integer image = Main.image_sticker_item[position];
        Glide.with(mContext).load(image).placeholder(R.drawable.load).error(R.drawable.load).into(holder.imageView);
        holder.txtTitle.setText(Main.name_sticker_item[position]);

        //------------------on click-----------------------------
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerImage.sticker_layout.setVisibility(View.VISIBLE);
                StickerImage.recyclerView_stk.smoothScrollToPosition(position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return Main.image_sticker_item.length;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        LinearLayout base;
        TextView txtTitle;

        public MyViewHolder(final View view) {
            super(view);

            base = (LinearLayout) view.findViewById(R.id.base);
            // Items are 16.66 percent of the width and 8.5 percent of the height, about six
            // across; a 1080×1920 screen gives 179×163 pixels after truncation.
            double layout_width = width * 16.66 / 100;
            double layout_height = height * 8.5/ 100;

            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) layout_width, (int) layout_height);
            base.setLayoutParams(layoutParams);

            txtTitle = (TextView) view.findViewById(R.id.name);
            imageView = (ImageView) view.findViewById(R.id.image);

            txtTitle.setTextColor(mContext.getResources().getColor(R.color.white));

        }
    }
}
