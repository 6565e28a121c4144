/*
 * An empty activity subclass that declares no members of its own.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;

public class MyProjectActivity extends Activity{
}
