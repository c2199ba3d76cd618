/*
 * Wraps a ViewPager that fills this FrameLayout. setData gives the pager an InnerAdapter and links
 * that adapter back here, so a tap on a page reaches the OnItemClickListener. A page change sets
 * the page's title as the pager's content description and calls the OnPageChangeListener.
 * Auto-advance is a task on the main looper that moves one page on and posts itself again every
 * four seconds, posted only while the view is attached and auto-scroll is on.
 */
package com.telranex.iohawk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Carousel: a ViewPager filling this layout, with page click and page change callbacks and an
 * optional auto-advance to the next page (wrapping to the first).
 */
public class SobLooperPager extends FrameLayout {

    private static final long SCROLL_INTERVAL_MS = 4000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InnerAdapter innerAdapter;
    private BindTitleListener titleListener;
    private OnItemClickListener itemClickListener;
    private OnPageChangeListener pageChangeListener;
    private boolean mIsAutoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Only with two or more pages; the modulo wraps the last page to the first, so with 3
            // pages page 2 goes to 0.
            if (innerAdapter != null && innerAdapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % innerAdapter.getCount());
            }
            // Posts itself again even when there was nothing to advance, so pages added later
            // start moving without another call.
            handler.postDelayed(this, SCROLL_INTERVAL_MS);
        }
    };

    public SobLooperPager(Context context) {
        this(context, null);
    }

    public SobLooperPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are reported only while they exist.
                if (innerAdapter == null || position >= innerAdapter.getCount()) {
                    return;
                }
                if (titleListener != null) {
                    viewPager.setContentDescription(titleListener.getTitle(position));
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(position);
                }
            }
        });
    }

    public void setData(InnerAdapter adapter, BindTitleListener titleListener) {
        this.innerAdapter = adapter;
        this.titleListener = titleListener;
        // Without this link the adapter's page click listeners report nothing.
        adapter.looperPager = this;
        viewPager.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Starts (true) or stops (false) advancing a page every few seconds.
     */
    public void setmIsAutoScroll(boolean isAutoScroll) {
        mIsAutoScroll = isAutoScroll;
        // Any pending run is removed first, so repeated calls do not queue a second task.
        handler.removeCallbacks(scrollTask);
        // If the view is not attached yet, onAttachedToWindow posts the task later.
        if (isAutoScroll && isAttachedToWindow()) {
            handler.postDelayed(scrollTask, SCROLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsAutoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, SCROLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the handler from moving a pager that is off screen.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Pager adapter whose pages are the views {@link #getSubView} makes; a tap on a page reports
     * its index to the pager's OnItemClickListener.
     */
    public static abstract class InnerAdapter extends PagerAdapter {

        /**
         * Set by setData; clicks are dropped while it or the click listener is null.
         */
        private SobLooperPager looperPager;

        protected abstract int getDataSize();

        protected abstract View getSubView(ViewGroup container, int position);

        @Override
        public int getCount() {
            return getDataSize();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = getSubView(container, position);
            // The listener keeps its page's position, so each tap reports the index the page was
            // made for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (looperPager != null && looperPager.itemClickListener != null) {
                        looperPager.itemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface BindTitleListener {
        String getTitle(int index);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public interface OnPageChangeListener {
        void onPageChanged(int index);
    }
}
