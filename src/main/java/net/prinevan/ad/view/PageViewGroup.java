package net.prinevan.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row of pages, one child a page, each as wide as this view. It is scrolled sideways by a swipe
 * or by snapPrevious/snapNext and always comes to rest on a whole page.
 */
public class PageViewGroup extends ViewGroup {

    /**
     * A swipe faster than this (pixels per second) turns the page even when it moved less than half
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private PageChangeListener mListener;
    private int mCurrentPage = 0;
    private int mTouchSlop;
    private float mLastMotionX;
    private boolean mIsBeingDragged = false;

    public PageViewGroup(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallBackListener(PageChangeListener listener) {
        mListener = listener;
    }

    public void snapPrevious() {
        snapToPage(mCurrentPage - 1);
    }

    public void snapNext() {
        snapToPage(mCurrentPage + 1);
    }

    /**
     * Scrolls to the page (kept within the pages there are) and tells the listener when the page
     * changed.
     */
    private void snapToPage(int page) {
        // Keeps the page within 0 to count - 1; with no children max(0, -1) gives page 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        // Pixels from the current scroll to the page's left edge. With width 480 and scrollX 700,
        // page 2 gives dx = 960 - 700 = 260, and page 1 gives -220.
        int dx = page * getWidth() - getScrollX();
        // The duration is the distance in pixels, so 260 px takes 260 ms. A zero dx makes a
        // zero-length scroll.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
        invalidate();
        // mCurrentPage and the listener change at once, before the scroll ends. A snap onto the
        // page already shown reports nothing.
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mListener != null) {
                mListener.callback(mCurrentPage);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each draw. postInvalidate asks for the next frame until the scroller is done,
        // which moves the scroll along step by step.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child is made exactly as wide as this view, so page i starts at i * width.
            // Height is left to the parent's spec.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Only re-aligns when no snap is running. A layout during a snap would otherwise cut it
        // short; after a width change the current page is put back on its edge.
        if (mScroller.isFinished()) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    /**
     * Takes the touch from the cells once it moves sideways further than a tap may.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        addMovement(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionX = ev.getX();
            // A touch that lands while a snap is still moving is taken at once, so the finger
            // catches the row.
            mIsBeingDragged = !mScroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                mIsBeingDragged = true;
                // Moving the start to where the slop was crossed keeps the row from jumping by the
                // slop on the first drag step.
                mLastMotionX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mIsBeingDragged = false;
            break;
        }
        // True sends the rest of the gesture to onTouchEvent and cancels it for the child.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mLastMotionX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // A finger moving right grows x, so deltaX is negative and the row scrolls back toward
            // the previous page.
            int deltaX = (int) (mLastMotionX - x);
            mLastMotionX = x;
            int maxScrollX = (getChildCount() - 1) * getWidth();
            // Clamped to 0 to maxScrollX. With no children maxScrollX is negative and the row
            // stays at 0.
            scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX)), 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Units of 1000 give pixels per second, the unit of SNAP_VELOCITY.
            mVelocityTracker.computeCurrentVelocity(1000);
            int velocityX = (int) mVelocityTracker.getXVelocity();
            // Positive velocity is a swipe to the right, which turns back a page. A cancel snaps
            // the same way as a lift.
            if (velocityX > SNAP_VELOCITY) {
                snapToPage(mCurrentPage - 1);
            } else if (velocityX < -SNAP_VELOCITY) {
                snapToPage(mCurrentPage + 1);
            } else if (getWidth() > 0) {
                // Rounds to the nearest page. With width 480, scrollX 250 gives (250 + 240) / 480
                // = 1, and 230 gives 0.
                snapToPage((getScrollX() + getWidth() / 2) / getWidth());
            }
            // The tracker is released at the end of each gesture; addMovement obtains a new one on
            // the next event.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            mIsBeingDragged = false;
            break;
        }
        return true;
    }

    /**
     * Both the cells' touches and this view's own go into the swipe's velocity; a new touch starts
     * it afresh.
     */
    private void addMovement(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(event);
    }
}
