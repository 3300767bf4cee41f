/*
 * Long press on a tab shows its content description, its title, as a short toast.
 */
package com.bradavia.android.assistant.widget;

import android.view.View;
import android.widget.Toast;

/**
 * A long press on a tab shows its title in a short toast.
 */
class TabLongClickListener implements View.OnLongClickListener
{
	final IconTabPageIndicator	indicator;

	TabLongClickListener(IconTabPageIndicator indicator)
	{
		this.indicator = indicator;
	}

	@Override
	public boolean onLongClick(View view)
	{
		CharSequence title = view.getContentDescription();
		// Without a description the press is left unhandled and no toast appears.
		if (title == null || title.length() == 0)
		{
			return false;
		}
		Toast.makeText(indicator.getContext(), title, Toast.LENGTH_SHORT).show();
		return true;
	}
}
