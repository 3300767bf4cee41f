/** Stand-in for the contact library's ViewFactory: inflates a layout into a view. */
package com.travlesky.mycontact.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * View making helper.
 */
public class ViewFactory {

	private ViewFactory() {
	}

	/**
	 * @return the root of the layout, inflated without a parent
	 */
	public static View createView(Context context, int layoutResId) {
		return LayoutInflater.from(context).inflate(layoutResId, null);
	}
}
