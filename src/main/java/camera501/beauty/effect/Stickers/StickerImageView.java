package camera501.beauty.effect.Stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import camera501.beauty.effect.R;

/**
 * A sticker placed over the picture. While its controls show (a border, a delete control at the
 * top left and a resize handle at the bottom right), a drag on the sticker moves it, a drag on
 * the handle resizes it and a tap on delete removes it. Touching the sticker shows the controls.
 */
public class StickerImageView extends FrameLayout {

    ImageView image, delete, resize;
    GradientDrawable border;
    /** The controls' size, a fifth of the sticker's starting size. */
    int handle;
    float last_x, last_y;

    public StickerImageView(Context context) {
        super(context);

        // A third of the screen width, centred on the picture.
        int size = context.getResources().getDisplayMetrics().widthPixels / 3;
        handle = size / 5;
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        border = new GradientDrawable();
        border.setStroke(2, Color.WHITE);

        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams image_params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        image_params.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(image, image_params);

        delete = new ImageView(context);
        delete.setImageResource(R.drawable.sticker_delete);
        addView(delete, new FrameLayout.LayoutParams(handle, handle, Gravity.TOP | Gravity.START));

        resize = new ImageView(context);
        resize.setImageResource(R.drawable.sticker_resize);
        addView(resize, new FrameLayout.LayoutParams(handle, handle, Gravity.BOTTOM | Gravity.END));

        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerImageView.this);
            }
        });

        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    float grow = Math.max(event.getRawX() - last_x, event.getRawY() - last_y);
                    int size = Math.max((int) (params.width + grow), 2 * handle);
                    // The sticker is centred by gravity, so half the change keeps its top left
                    // corner in place.
                    setTranslationX(getTranslationX() + (size - params.width) / 2f);
                    setTranslationY(getTranslationY() + (size - params.height) / 2f);
                    params.width = size;
                    params.height = size;
                    setLayoutParams(params);
                }
                last_x = event.getRawX();
                last_y = event.getRawY();
                return true;
            }
        });

        setControlItemsHidden(false);
    }

    public void setImageDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    /**
     * Hides or shows the border, the delete control and the resize handle.
     */
    public void setControlItemsHidden(boolean hidden) {
        image.setBackground(hidden ? null : border);
        delete.setVisibility(hidden ? View.GONE : View.VISIBLE);
        resize.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setControlItemsHidden(false);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setX(getX() + event.getRawX() - last_x);
            setY(getY() + event.getRawY() - last_y);
        }
        last_x = event.getRawX();
        last_y = event.getRawY();
        return true;
    }
}
