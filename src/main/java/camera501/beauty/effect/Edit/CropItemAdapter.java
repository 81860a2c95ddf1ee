package camera501.beauty.effect.Edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import com.bumptech.glide.Glide;

public class CropItemAdapter extends RecyclerView.Adapter<CropItemAdapter.MyViewHolder> {

    private Context mContext;
    int width,height;

    public CropItemAdapter(Context mContext,int width, int height) {
        this.mContext = mContext;
        this.height = height;
        this.width = width;
    }
    
    
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        public ImageView imageView;
        LinearLayout base;

        public MyViewHolder(View view) {
            super(view);
            base = (LinearLayout) view.findViewById(R.id.base);
            
            // Cells are 16.66% of the screen width and 8.5% of its height. For example, 1080x1920
            // gives 179x163. The params are FrameLayout params, so base is expected to sit inside
            // a FrameLayout in crop_item.
            double l1=width*16.66/100;
            double l2=height*8.50/100;
            
            FrameLayout.LayoutParams baseparam = new FrameLayout.LayoutParams( (int)l1, (int)l2);
            base.setLayoutParams(baseparam);
            
            txtTitle = (TextView) view.findViewById(R.id.name);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crop_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The three Main arrays are read in parallel by position. The item count comes from
        // image_crop_item, so the other two need at least that many entries.
        Integer image = Main.image_crop_item[position];

        Glide.with(mContext).load(image)
                .centerCrop()
                .placeholder(R.drawable.load)
                .error(R.drawable.load)
                .into(holder.imageView);

        holder.txtTitle.setText(Main.name_crop_item[position]);
        
        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					holder.imageView.setImageResource(Main.image_crop_item_1[position]);
					// Position 0 frees the ratio, and 1 to 5 fix it at width:height 1:1, 1:2, 2:1,
					// 3:4 and 4:3. Any later position only swaps the icon.
					switch (position) {
					case 0:
						CropImage._show_image.setFixedAspectRatio(false);
						break;
					case 1:
						CropImage._show_image.setFixedAspectRatio(true);
						CropImage._show_image.setAspectRatio(1, 1);
						break;
					case 2:
						CropImage._show_image.setFixedAspectRatio(true);
						CropImage._show_image.setAspectRatio(1, 2);
						break;
					case 3:
						CropImage._show_image.setFixedAspectRatio(true);
						CropImage._show_image.setAspectRatio(2, 1);
						break;
					case 4:
						CropImage._show_image.setFixedAspectRatio(true);
						CropImage._show_image.setAspectRatio(3, 4);
						break;
					case 5:
						CropImage._show_image.setFixedAspectRatio(true);
						CropImage._show_image.setAspectRatio(4, 3);
						break;
					default:
						break;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					try {
						holder.imageView.setImageResource(Main.image_crop_item[position]);

					} catch (Exception e) {

					}
				}

				// Consuming the event keeps the gesture, so the ACTION_UP that restores the icon
				// is delivered.
				return true;
			}
		});
    }
    
    @Override
    public int getItemCount() {
        return Main.image_crop_item.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
