// Stand-in for python-for-android's PythonActivity, the Kivy host that runs the app's
// Python code; it can't be had here, so this empty Activity only gives the entry activities a target.
package org.kivy.android;

import android.app.Activity;

/**
 * This stub never reads the code and mesg extras; the tests check them only on the intent.
 */
public class PythonActivity extends Activity {
}
