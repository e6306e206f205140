/*
 * Base for the app's screens: on creation it stores the Application, cast to MyApp, in a static
 * field shared by all subclasses and asks for no title bar.
 */
package com.nordalor.quanji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.nordalor.quanji.util.MyApp;

public class BaseActivity extends Activity {

    public static MyApp myApp = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApp) getApplication();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void initView() {
    }

}
