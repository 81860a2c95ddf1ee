/*
 * Builds one row per sticker category, each holding a nested RecyclerView that lays out that
 * category's resource ids from Main.sticker_elements in a 6-column grid through a
 * StickerOverlayItemAdapter. The row count comes from Main.image_sticker_item.length while rows
 * index Main.sticker_elements, so the latter needs at least as many entries.
 */
package camera501.beauty.effect.Edit;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

public class StkRecyclerViewAdapter extends RecyclerView.Adapter<StkRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * Row size in pixels, also handed on to each inner adapter.
     */
    int width,height;


    public class MyViewHolder extends RecyclerView.ViewHolder{

        LinearLayout base;
        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);

            base = (LinearLayout) view.findViewById(R.id.base);


            // Every row gets exactly width by height px, fixed when the holder is created.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

            base.setLayoutParams(params);

            recyclerView=(RecyclerView)view.findViewById(R.id.stk_recyclerView_item);
            // Once per row view, so rebinding a recycled row does not stack another offset.
            recyclerView.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.item_offset));

        }
    }

    public StkRecyclerViewAdapter(Context context, int width, int height) {
        mContext = context;
        this.height=height;
        this.width=width;



    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stk_recyclerview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {



        Integer [] cur_sticker = Main.sticker_elements[position];

        Log.e("Length "," : "+cur_sticker.length);



        // The inner adapter makes each cell 8.5% of the height it is given, so passing 2.5 times
        // the row height gives cells about 21% of the row; e.g. row height 400 becomes 1000, and
        // cells are 85 px tall.
        StickerOverlayItemAdapter mAdapter = new StickerOverlayItemAdapter(mContext, width, (int)(height * 2.5), cur_sticker);
        // A new adapter and layout manager are made on every bind, so a recycled row drops the
        // previous category's grid entirely.
        RecyclerView.LayoutManager mLayoutManager=new GridLayoutManager(mContext,6);
        holder.recyclerView.setLayoutManager(mLayoutManager);
        holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
        holder.recyclerView.setAdapter(mAdapter);


    }

    @Override
    public int getItemCount() {

        return Main.image_sticker_item.length;


    }





    @Override
    public long getItemId(int position) {
        return position;
    }

}
