package cn.jpush.android.api;

import android.app.ListActivity;

/**
 * Stand-in for the push SDK's InstrumentedListActivity: a plain ListActivity (the
 * push service and its server cannot be had, so there is nothing to report).
 */
public class InstrumentedListActivity extends ListActivity {
}
