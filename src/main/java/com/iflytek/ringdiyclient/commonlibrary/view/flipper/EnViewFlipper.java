/*
 * Shows one child at a time and moves between them on a timer or by swipe. A self-reposting
 * runnable flips forward every interval while auto flipping is on. Touch events feed a gesture
 * detector whose flings call flipNext or flipPrevious and whose taps go to the listener. Both flip
 * helpers set the animations for their direction and go through the overridden setDisplayedChild,
 * which reports each real page change. The pending flip is held while a finger is down and while
 * the view is detached, and it resumes one interval later.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

/**
 * A banner flipper: shows one child at a time, flips to the next one every flip interval while
 * auto flipping, and follows swipes (left = next, right = previous) with separate animations for
 * each direction. A tap on the shown child is reported as a banner click.
 */
public class EnViewFlipper extends ViewAnimator {

    private static final int DEFAULT_INTERVAL = 3000;

    private int flipInterval = DEFAULT_INTERVAL;
    private boolean autoFlipping;
    private OnFlipListener flipListener;

    private Animation nextInAnim;
    private Animation prevInAnim;
    private Animation nextOutAnim;
    private Animation prevOutAnim;

    private final GestureDetector gestureDetector;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while auto flipping is on and there are at least two children;
            // otherwise the chain ends until startAutoFlip, a touch release or reattachment posts
            // it again.
            if (autoFlipping && getChildCount() > 1) {
                flipNext();
                postDelayed(this, flipInterval);
            }
        }
    };

    public EnViewFlipper(Context context) {
        this(context, null);
    }

    public EnViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event lets the detector go on to see the fling or
                // tap that follows.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (flipListener != null && getCurrentView() != null) {
                    return flipListener.onBannerClick(getCurrentView(), getDisplayedChild());
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || getChildCount() < 2) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Mostly vertical swipes are ignored: a fling moving 120 px left and 40 px down
                // has dx -120, so it flips to the next page, while one moving 40 px left and 120
                // px down flips nothing.
                if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (dx < 0) {
                    flipNext();
                } else {
                    flipPrevious();
                }
                return true;
            }
        });
    }

    public void setOnFlipListener(OnFlipListener listener) {
        flipListener = listener;
    }

    /** In-animations for flipping to the next and to the previous page. */
    public void setInAnim(Context context, int nextAnimRes, int prevAnimRes) {
        nextInAnim = AnimationUtils.loadAnimation(context, nextAnimRes);
        prevInAnim = AnimationUtils.loadAnimation(context, prevAnimRes);
    }

    /** Out-animations for flipping to the next and to the previous page. */
    public void setOutAnim(Context context, int nextAnimRes, int prevAnimRes) {
        nextOutAnim = AnimationUtils.loadAnimation(context, nextAnimRes);
        prevOutAnim = AnimationUtils.loadAnimation(context, prevAnimRes);
    }

    /** Time each page is shown while auto flipping, in milliseconds. */
    public void setFlipInterval(int milliseconds) {
        // Zero or negative values fall back to 3000; a flip that is already pending keeps the
        // delay it was posted with.
        flipInterval = milliseconds > 0 ? milliseconds : DEFAULT_INTERVAL;
    }

    public boolean isAutoFlipping() {
        return autoFlipping;
    }

    public void startAutoFlip() {
        autoFlipping = true;
        // Clearing first keeps repeated calls from stacking several pending flips, which would
        // shorten the interval.
        removeCallbacks(flipTask);
        postDelayed(flipTask, flipInterval);
    }

    public void stopAutoFlip() {
        autoFlipping = false;
        removeCallbacks(flipTask);
    }

    private void flipNext() {
        setInAnimation(nextInAnim);
        setOutAnimation(nextOutAnim);
        // ViewAnimator wraps out-of-range indexes, so with three children the page after index 2
        // is 0 and the page before 0 is 2.
        setDisplayedChild(getDisplayedChild() + 1);
    }

    private void flipPrevious() {
        setInAnimation(prevInAnim);
        setOutAnimation(prevOutAnim);
        setDisplayedChild(getDisplayedChild() - 1);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        int before = getDisplayedChild();
        super.setDisplayedChild(whichChild);
        // The listener hears only real changes: setDisplayedChild(1) on a single child wraps back
        // to 0, and nothing is reported.
        if (flipListener != null && getDisplayedChild() != before) {
            flipListener.onFlipPage(getDisplayedChild());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A finger on the banner holds the auto flip; it goes on one interval after release.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(flipTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (autoFlipping) {
                removeCallbacks(flipTask);
                postDelayed(flipTask, flipInterval);
            }
        }
        gestureDetector.onTouchEvent(event);
        // Consuming every event keeps the following move and up events coming to this view and its
        // detector.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // No flip runs while detached; onAttachedToWindow reposts it if auto flipping is still on.
        removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlipping) {
            removeCallbacks(flipTask);
            postDelayed(flipTask, flipInterval);
        }
    }
}
