package com.chyrta.onboarder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Working replacement for the onboarding library, which no registry serves. It shows the pages
 * one at a time (swipe, or the right button) on each page's background colour, with a dot per
 * page in the active and inactive colours. Skip calls onSkipButtonPressed; the right button reads
 * the finish title on the last page and calls onFinishButtonPressed there.
 */
public abstract class OnboarderActivity extends Activity {

    ViewPager pager;
    LinearLayout root, buttons, dots;
    Button skip, finish;
    List<OnboarderPage> pages;
    int activeColor = Color.WHITE, inactiveColor = Color.GRAY;
    CharSequence finishTitle = "finish";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        skip = new Button(this);
        dots = new LinearLayout(this);
        dots.setGravity(Gravity.CENTER);
        finish = new Button(this);
        buttons.addView(skip);
        buttons.addView(dots, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(finish);
        root.addView(buttons);
        setContentView(root);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipButtonPressed();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() == pages.size() - 1) {
                    onFinishButtonPressed();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setActiveIndicatorColor(int colorId) {
        activeColor = getResources().getColor(colorId);
    }

    public void setInactiveIndicatorColor(int colorId) {
        inactiveColor = getResources().getColor(colorId);
    }

    /** A darkened bar is a translucent black over the page's colour. */
    public void shouldDarkenButtonsLayout(boolean darken) {
        buttons.setBackgroundColor(darken ? 0x40000000 : Color.TRANSPARENT);
    }

    public void setSkipButtonTitle(CharSequence title) {
        skip.setText(title);
    }

    public void setFinishButtonTitle(CharSequence title) {
        finishTitle = title;
    }

    public void setOnboardPagesReady(final List<OnboarderPage> pages) {
        this.pages = pages;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pageView(pages.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showPage(0);
    }

    View pageView(OnboarderPage page) {
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(this);
        image.setImageResource(page.imageResourceId);
        view.addView(image);
        for (String text : new String[]{page.title, page.description}) {
            TextView line = new TextView(this);
            line.setText(text);
            line.setGravity(Gravity.CENTER);
            line.setTextColor(getResources().getColor(page.titleColor));
            view.addView(line);
        }
        return view;
    }

    /** The page's colour behind everything, its dot active, and the right button's title. */
    void showPage(int position) {
        root.setBackgroundColor(getResources().getColor(pages.get(position).backgroundColor));
        dots.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            TextView dot = new TextView(this);
            dot.setText("\u25CF");
            dot.setPadding(6, 0, 6, 0);
            dot.setTextColor(i == position ? activeColor : inactiveColor);
            dots.addView(dot);
        }
        finish.setText(position == pages.size() - 1 ? finishTitle : "\u2192");
    }

    public void onSkipButtonPressed() {
    }

    public abstract void onFinishButtonPressed();
}
