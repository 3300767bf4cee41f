package cn.jpush.android.ui;

import android.app.Activity;

/**
 * Stand-in for the push SDK's PushActivity: the push service and its server cannot
 * be had, so there is no message to show and the activity is a plain one.
 */
public class PushActivity extends Activity {
}
