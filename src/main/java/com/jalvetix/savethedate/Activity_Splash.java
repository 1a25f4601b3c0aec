/*
 * Splash screen that marks the app as running in preferences, makes sure the image directory
 * exists and builds the image loader configuration. After a three-second delay it opens either the
 * start screen or the main screen, based on a stored flag, and then closes itself. The pending
 * delayed start is dropped in onDestroy.
 */
package com.jalvetix.savethedate;

import activity.main.Activity_Main;
import activity.start.Activity_Start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.jalvetix.savethedate.lite.R;

import java.io.File;

import lib.etc.lib_sharePreferences;
import lib.imageloader.nostra13.lib_imageloader_configuration;
import lib.util.lib_util;

/***
 *  Splash
 */
public class Activity_Splash extends Activity {

    // Holds the delayed start, so a splash that is left before it runs can drop it.
    private final Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            // Must come before setContentView, because Android rejects window features requested
            // after content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.activity_splash);

            init();


        } catch (Exception e) {


        } catch (Throwable ex) {


        }

    }

    //initialization: preferences, image directory, image loader, delayed start
    void init(){


        lib_sharePreferences.setAppPreferences(this, lib_sharePreferences.KEY_APP_RUNNING, "Y");

        f_dir();

        new lib_imageloader_configuration(getApplicationContext());

        f_Runnable();

    }

    //Runnable
    void f_Runnable(){
        Runnable run = new Runnable() {
            @Override
            public void run() {
                f_check();

            }
        };


        //시간지연
        handler.postDelayed(run, 3000);

    }

    @Override
    protected void onDestroy() {
        // A splash left within the delay opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //시작 페이지 확인
    void f_check(){
        // A missing key reads as "N", so a first launch goes to the start screen, and any other
        // stored value goes to the main screen.
        String str = lib_sharePreferences.getAppPreferences(Activity_Splash.this, lib_sharePreferences.KEY_START ,"N");
        Intent intent;

        if (str.equals("N")) {
            intent = new Intent(this, Activity_Start.class); //시작화면
            startActivity(intent);
        } else {
            intent = new Intent(this, Activity_Main.class); //메인화면
            startActivity(intent);
        }

        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();

    }

    void f_dir() {

        try {

            File path = new File(lib_util.imageFile_path);
            // mkdirs also creates missing parent folders; any failure is only printed, and the
            // splash continues.
            if(!path.isDirectory()) path.mkdirs();

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }


}
