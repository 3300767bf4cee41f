package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the push SDK's InstrumentedActivity: a plain Activity (the push
 * service and its server cannot be had, so there is nothing to report).
 */
public class InstrumentedActivity extends Activity {
}
