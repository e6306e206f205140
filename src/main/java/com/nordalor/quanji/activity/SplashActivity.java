/*
 * Startup screen that resets the ADMOB key, creates the image cache and saved-image folders if
 * they are absent, stores the screen size in shared preferences and clears the first-start flag.
 * It then launches MainActivity and finishes, so back from the main screen does not return here.
 */
package com.nordalor.quanji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.nordalor.quanji.R;

import java.io.File;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        myApp.setADMOB_KEY("");
        // mkdirs also creates missing parent folders.
        File f = new File(myApp.getIMAGECACHE_PATH());
        if(!f.exists()){
          f.mkdirs();
        }
        File savedPath = new File(myApp.getSAVED_PATH());
        if(!savedPath.exists()){
          savedPath.mkdirs();
        }
        savedDisplay();
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        myApp.getShareds().edit().putBoolean(myApp.getSHARED_IS_FIRST_START(), false).commit();
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Saves the default display's pixel width and height; the 480 and 800 defaults apply only when
     * a key is missing.
     */
    void savedDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        
        myApp.getShareds().edit().putInt(myApp.getSHARED_PIXELS_WIDTH(), widthPixels).commit();
        myApp.getShareds().edit().putInt(myApp.getSHARED_PIXELS_HEIGHT(), heightPixels).commit();
        myApp.getShareds().getInt(myApp.getSHARED_PIXELS_WIDTH(), 480);
        myApp.getShareds().getInt(myApp.getSHARED_PIXELS_HEIGHT(), 800);
        
        
    }
}
