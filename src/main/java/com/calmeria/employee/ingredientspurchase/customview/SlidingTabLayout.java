package com.calmeria.employee.ingredientspurchase.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, titled by the adapter's getPageTitle. The tabs share
 * the width of the strip; a tap selects that page, and the tab of the current page is coloured and
 * underlined, following swipes as well as taps.
 * <p>
 * Every tab also holds a small message dot, hidden until needed, whose place next to the title is
 * set with setMsgMargin.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#1ec551");
    private static final int COLOR_UNSELECTED = Color.parseColor("#666666");
    private static final float TEXT_SIZE_SP = 15;
    private static final float INDICATOR_HEIGHT_DP = 2;
    private static final float MSG_DOT_DP = 6;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    /**
     * Binds the strip to the pager, which must already have its adapter. Calling it again, with
     * the same or another pager, rebuilds the tabs from the current adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager has no adapter");
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);

        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            tabsContainer.addView(createTab(i, title == null ? "" : title),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    private View createTab(final int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tab.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View msgView = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        msgView.setBackground(dot);
        msgView.setVisibility(View.GONE);
        int dotSize = dp2px(MSG_DOT_DP);
        tab.addView(msgView, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.CENTER));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null && viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    /**
     * Places the message dot of the tab at position: its left edge leftDp right of the title's end,
     * its bottom edge bottomDp above the title's top. Positions without a tab are ignored.
     */
    public void setMsgMargin(int position, float leftDp, float bottomDp) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(position);
        TextView titleView = (TextView) tab.getChildAt(0);
        View msgView = tab.getChildAt(1);

        Paint.FontMetrics metrics = titleView.getPaint().getFontMetrics();
        float textWidth = titleView.getPaint().measureText(titleView.getText().toString());
        float textHeight = metrics.descent - metrics.ascent;
        int dotSize = msgView.getLayoutParams().height;
        // Offsets from the centre of the tab, where both views are centred.
        msgView.setTranslationX(textWidth / 2 + dp2px(leftDp) + dotSize / 2f);
        msgView.setTranslationY(-(textHeight / 2 + dp2px(bottomDp) + dotSize / 2f));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            TextView titleView = (TextView) ((FrameLayout) tab).getChildAt(0);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            titleView.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        int height = getHeight();
        canvas.drawRect(tab.getLeft(), height - dp2px(INDICATOR_HEIGHT_DP), tab.getRight(), height, indicatorPaint);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
