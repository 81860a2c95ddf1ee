/*
 * Pages through the image paths in Main.images_arraylist, loading each into a pager_item page with
 * Glide. Tapping a page image calls EditImage.hide_upper. The page count reads the list size on
 * every call, so paths that CropImage appends are counted once the pager refreshes.
 */
package camera501.beauty.effect.Edit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import com.bumptech.glide.Glide;

class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;


    public CustomPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return Main.images_arraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view. The cast in destroyItem needs the pager_item root
        // to be a LinearLayout.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        Glide.with(mContext).load(Main.images_arraylist.get(position))
                .into(imageView);

        // The adapter must attach the page itself, because it is inflated without attaching. The
        // returned root view is the key object that isViewFromObject and destroyItem use.
        container.addView(itemView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditImage.hide_upper();
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
