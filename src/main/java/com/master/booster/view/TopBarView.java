package com.master.booster.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.qljw.qljwsq.sc.R;

/**
 * A screen's top bar: the screen's title and an optional menu icon on the right.
 */
public class TopBarView extends LinearLayout {
    private final TextView title;
    private final ImageView menu;

    /**
     * Builds its children in code, so it needs no layout of its own; the title is the activity's
     * title only when the context is an Activity.
     */
    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 56dp in pixels, e.g. 147 px at density 2.625; the menu icon gets a square of this size.
        setMinimumHeight((int) (56 * getResources().getDisplayMetrics().density));
        title = new TextView(context);
        title.setTextSize(20);
        title.setPadding((int) (16 * getResources().getDisplayMetrics().density), 0, 0, 0);
        if (context instanceof Activity) {
            title.setText(((Activity) context).getTitle());
        }
        // Width 0 with weight 1 lets the title take all the width the menu leaves.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        menu = new ImageView(context);
        menu.setScaleType(ImageView.ScaleType.CENTER);
        // Hidden until setMenuIcon gives it an image.
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(getMinimumHeight(), getMinimumHeight()));
        // The white theme is the default until setBlackTheme is called.
        setWhiteTheme();
    }

    /** Dark title on a white bar. */
    public void setWhiteTheme() {
        setBackgroundColor(Color.WHITE);
        title.setTextColor(Color.BLACK);
    }

    /** White title on a dark bar. */
    public void setBlackTheme() {
        setBackgroundResource(R.color.cp);
        title.setTextColor(Color.WHITE);
    }

    /** Keeps the bar's content below the status bar when the window draws under it. */
    public void setAvoidShowInStatusBar() {
        setFitsSystemWindows(true);
        requestApplyInsets();
    }

    public void setMenuIcon(int resId) {
        menu.setImageResource(resId);
        menu.setVisibility(VISIBLE);
    }

    public void setOnMenuClickListener(OnClickListener listener) {
        menu.setOnClickListener(listener);
    }
}
