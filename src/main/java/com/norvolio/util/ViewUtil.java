/*
 * Static helpers for measuring and placing views, reading the screen size, converting between px
 * and dp, and adding a button to the game's content view. The positioning helpers replace a view's
 * layout params with RelativeLayout.LayoutParams built from a copy. Screen and density values come
 * from the current Cocos2dxActivity context.
 */
package com.norvolio.util;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

/**
 * View 工具类
 */
public class ViewUtil {

	/**
	 * 获取控件宽度
	 * @param v V
	 * @return 宽度
	 */
	public static int getWidth( View v ) {

		// An UNSPECIFIED spec lets the view report its natural size with no parent limit. The call
		// overwrites the view's measured size until the next layout.
		int widthSpec = View.MeasureSpec.makeMeasureSpec( 0,View.MeasureSpec.UNSPECIFIED );
		int heightSpec = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
		v.measure( widthSpec,heightSpec );

		return v.getMeasuredWidth();
	}

	/**
	 * 获取控件高度
	 * @param v V
	 * @return 高度
	 */
	public static int getHeight( View v ) {

		int wSpec = View.MeasureSpec.makeMeasureSpec( 0,View.MeasureSpec.UNSPECIFIED );
		int hSpec = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
		v.measure( wSpec,hSpec );

		return v.getMeasuredHeight();
	}

	public static void setLayoutX(View view, int x) {
		ViewGroup.MarginLayoutParams margin = copyMargins(view);
		// The right margin becomes x plus the width: x 50 with width 200 gives margins 50 and 250.
		// With WRAP_CONTENT (-2) or MATCH_PARENT (-1), the right margin is x minus 2 or 1.
		margin.setMargins(x, margin.topMargin, x + margin.width, margin.bottomMargin);
		// Built from a plain MarginLayoutParams, so any RelativeLayout rules the view had are not
		// carried over.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}

	public static void setLayoutY(View view, int y) {
		ViewGroup.MarginLayoutParams margin = copyMargins(view);
		margin.setMargins(margin.leftMargin, y, margin.rightMargin, y + margin.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}

	private static ViewGroup.MarginLayoutParams copyMargins(View view) {
		// Copying leaves the view's current params untouched, and params without margins start
		// from zero margins. The view must already have layout params.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		return params instanceof ViewGroup.MarginLayoutParams
				? new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params)
				: new ViewGroup.MarginLayoutParams(params);
	}

	public static void setLayout(View view, int x, int y) {
		// Unlike setLayoutX and setLayoutY, this copies only the size, so all four margins are
		// reset from x and y.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		margin.setMargins(x, y, x + margin.width, y + margin.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 取手机屏幕宽度 px
	 * @return 宽度
	 */
	public static int getScreenWidth() {
		Display display = ( (Cocos2dxActivity) Cocos2dxActivity.getContext() ).getWindowManager().getDefaultDisplay();
		Point size = new Point( );
		display.getSize( size );
		return size.x;
	}

	/**
	 * 取手机屏幕高度 px
	 * @return 高度
	 */
	public static int getScreenHeight() {
		Display display = ( (Cocos2dxActivity) Cocos2dxActivity.getContext() ).getWindowManager().getDefaultDisplay();
		Point size = new Point( );
		display.getSize( size );
		return size.y;
	}

	public static int convertPixToDp(int pix) {
		float scale = Cocos2dxActivity.getContext().getResources().getDisplayMetrics().density;
		// The cast truncates, so at density 2.75, 100 px gives 36 dp and 10 dp gives 27 px.
		return (int) (pix / scale);
	}

	public static int convertDpToPix(int dp) {
		float scale = Cocos2dxActivity.getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}

	public static Button addButton(AppActivity activity, String name, int top) {
		Button btn = new Button(activity);
		btn.setText(name);
		activity.getContentView().addView(btn);
		// Assumes addView assigned FrameLayout.LayoutParams; any other type throws
		// ClassCastException. The height is a fixed 100 px.
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)btn.getLayoutParams();
		layout.height = 100;
		layout.topMargin = top;
		btn.setLayoutParams(layout);
		return btn;
	}
}
