/*
 * Compound play control that overlays three children from one layout: a status icon, an
 * indeterminate loading spinner and a circular progress ring. showLoading and showProgress show
 * the spinner or the ring, setPlayStatusIcon shows the icon, and each hides the other two,
 * resetting the ring when it is hidden. While the ring is shown, it gets position and duration
 * through this view as its ProgressProvider. This view asks PlayerService via PlayerHelper and
 * reports 0 when no service is available.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iflytek.controlview.CircleProgress;
import com.iflytek.musicplayer.PlayerService;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class PlayButton extends RelativeLayout implements CircleProgress.ProgressProvider {
    private ImageView iconView;
    private ProgressBar loadingBar;
    private CircleProgress roundBar;

    private Context context;

    public PlayButton(Context context) {
        super(context);
        // All three constructors finish in init, so the children exist no matter how the view is
        // created.
        init(context);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (inflater != null) {
                // Inflated without a parent, then added as this view's only child. Its children
                // must sit in a RelativeLayout for the casts in setContentSize to hold.
                View view = inflater.inflate(R.layout.playbutton, null, false);
                iconView = (ImageView) view.findViewById(R.id.icon);
                loadingBar = (ProgressBar) view.findViewById(R.id.loadingbar);
                loadingBar.setVisibility(INVISIBLE);
                roundBar = (CircleProgress) view.findViewById(R.id.roundbar);
                // Registered here so that the ring can pull progress through getCurProgressInMilli
                // and getMaxProgressInMilli once it is shown.
                roundBar.setProvider(this);
                roundBar.setVisibility(INVISIBLE);
                addView(view);
            }
        } catch (Exception e) {
            // An inflation failure is only printed and leaves the child fields null; methods that
            // check for null then skip that child.
            e.printStackTrace();
        }
    }

    public void showLoading() {
        if (iconView != null) {
            iconView.setVisibility(INVISIBLE);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(VISIBLE);
        }
        if (roundBar != null) {
            roundBar.reset();
            roundBar.setVisibility(INVISIBLE);
        }
    }

    public void showProgress(int percent) {
        // These two calls, setContentSize and setLoadingRes use the children without a null check,
        // so they need init to have succeeded.
        iconView.setVisibility(INVISIBLE);
        loadingBar.setVisibility(INVISIBLE);

        if (roundBar != null) {
            roundBar.setVisibility(VISIBLE);
            // percent is passed to CircleProgress unchanged.
            roundBar.start(percent);
        }
    }

    @Override
    public int getCurProgressInMilli() {
        PlayerService service = PlayerHelper.getPlayerService();
        // Returns 0 while no player service exists, so the ring then sees a zero position.
        return service != null ? service.getCurrentPosition() : 0;
    }

    @Override
    public int getMaxProgressInMilli() {
        PlayerService service = PlayerHelper.getPlayerService();
        return service != null ? service.getDuration() : 0;
    }

    public void setContentSize(int size) {
        // Gives all three children the same width and height in pixels so they overlap at one
        // size; for example, size 48 makes each 48 by 48 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        iconView.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) roundBar.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        roundBar.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) loadingBar.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        loadingBar.setLayoutParams(layoutParams);
    }

    public void setLoadingRes(int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Replaces the spinner's indeterminate drawable, so resId must name a drawable resource.
        loadingBar.setIndeterminateDrawable(drawable);
    }

    public void setPauseBgImg(int resId) {
        if (roundBar != null) {
            roundBar.setBackgroundResource(resId);
        }
    }

    public void setPlayStatusIcon(int resId) {
        if (iconView != null) {
            // A negative resId keeps the current icon and its visibility while the spinner and
            // ring are still hidden; for example, -1 only clears the loading and progress states.
            if (resId > -1) {
                iconView.setBackgroundResource(resId);
                iconView.setVisibility(VISIBLE);
            }
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(INVISIBLE);
        }

        if (roundBar != null) {
            roundBar.reset();
            roundBar.setVisibility(INVISIBLE);
        }
    }

}
