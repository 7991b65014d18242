/*
 * A RelativeLayout that gives itself a fixed resource id in every constructor; setId runs after
 * the superclass constructor, so it replaces any id set in XML and each instance answers to that
 * one id.
 */
package com.valdevia.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.autonavi.minimap.common.R;

/**
 * 触摸地图的响应控件
 */
public class MapInteractiveRelativeLayout extends RelativeLayout {
	public MapInteractiveRelativeLayout(Context context) {
		super(context);
		initId();
	}
	public final void initId(){
		setId(R.id.mapInteractiveRelativeLayout);
	}
	
	public MapInteractiveRelativeLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initId();
	}
	
	public MapInteractiveRelativeLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initId();
	}
}
