/*
 * Side panels are added at the width last set by setAlignScreenWidth and start GONE; the show
 * methods only toggle visibility and z-order.
 */
package com.quateza.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 三栏布局：中间视图铺满，左右侧栏按给定宽度停靠在两边，默认隐藏
 */
public class SlidingMenu extends RelativeLayout {

	private View leftView;
	private View rightView;
	private int alignWidth;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before setLeftView and setRightView, since addPanel reads the width when
	 * adding; the default 0 gives zero-width panels.
	 */
	public void setAlignScreenWidth(int width) {
		alignWidth = width;
	}

	public void setLeftView(View view) {
		leftView = addPanel(view, ALIGN_PARENT_LEFT);
	}

	public void setRightView(View view) {
		rightView = addPanel(view, ALIGN_PARENT_RIGHT);
	}

	public void setCenterView(View view) {
		// Index 0 puts the center view beneath any panel already added.
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private View addPanel(View view, int side) {
		LayoutParams params = new LayoutParams(alignWidth, LayoutParams.MATCH_PARENT);
		params.addRule(side);
		view.setVisibility(View.GONE);
		addView(view, params);
		return view;
	}

	/**
	 * Both panels must have been set, or this throws NullPointerException.
	 */
	public void showCenterView() {
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}

	public void showRightView() {
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.VISIBLE);
		rightView.bringToFront();
	}
}
