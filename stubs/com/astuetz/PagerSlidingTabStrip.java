// Stand-in for PagerSlidingTabStrip (com.astuetz) with ViewTabProvider: a row of equal-width tabs, one per page, each the
// view the pager's adapter gives; a tap selects that page, and an indicator line under the tabs follows the pager.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PagerSlidingTabStrip extends LinearLayout {

	public interface ViewTabProvider {
		View getPageView(int position);
	}

	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private int position;
	private float offset;

	/**
	 * Unlike the library, which reads its own layout attributes such as the indicator colour, this
	 * stub hands attrs only to LinearLayout, so the strip's own attributes are ignored.
	 */
	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(0xFF666666);
	}

	public void setIndicatorColorResource(int resId) {
		indicatorPaint.setColor(ContextCompat.getColor(getContext(), resId));
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		removeAllViews();
		ViewTabProvider provider = (ViewTabProvider) pager.getAdapter();
		// A pager with no adapter fails here with a NullPointerException, where the library throws
		// IllegalStateException.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			View tab = provider.getPageView(i);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {
				position = page;
				offset = pageOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int page) {
				select(page);
			}
		});
		select(pager.getCurrentItem());
	}

	/** Marks the page's tab selected (for selector drawables) and puts the indicator under it. */
	private void select(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == page);
		}
		position = page;
		offset = 0;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (position >= getChildCount()) {
			return;
		}
		View tab = getChildAt(position);
		float left = tab.getLeft();
		float right = tab.getRight();
		if (offset > 0 && position + 1 < getChildCount()) {
			View next = getChildAt(position + 1);
			left += (next.getLeft() - left) * offset;
			right += (next.getRight() - right) * offset;
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
