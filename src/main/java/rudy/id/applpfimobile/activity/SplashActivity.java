/*
 * Splash screen that sends the user either to MainActivity or to LoginActivity, depending on
 * whether the "mysession" preferences hold xuserid. With a session, only l2 is shown and the jump
 * is posted with no delay and no animation. Without one, all four layouts are shown, l1 to l3
 * animate, and after 3500 ms LoginActivity opens with a shared-element transition on the logo.
 * Every jump goes through the single mHandler, whose pending callbacks onDestroy removes.
 * mShouldFinish delays finish() until onStop on the transition path.
 */
package rudy.id.applpfimobile.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;

import rudy.id.applpfimobile.R;

public class SplashActivity extends AppCompatActivity {
    LinearLayout l1,l2,l3,l4;
    /**
     * Set only on the Lollipop-and-later login path, so the splash finishes once it stops being
     * visible rather than during startActivity.
     */
    Boolean mShouldFinish = false;
    private final Handler mHandler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            // Build.VERSION.SDK_INT : Build Version Code
            // Build.VERSION_CODES.KITKAT: Code for Kitkat
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Lets the window draw beyond the system bar limits, for a full-screen splash.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            l1 = (LinearLayout) findViewById(R.id.l1);
            l2 = (LinearLayout) findViewById(R.id.l2);
            l3 = (LinearLayout) findViewById(R.id.l3);
            l4 = (LinearLayout) findViewById(R.id.l4);

            SharedPreferences s1 = getSharedPreferences("mysession", MODE_PRIVATE);
            // The session check decides both which layouts are visible and which StartAnimations
            // arguments are used.
            if (s1.contains("xuserid")) { l4.setVisibility(View.INVISIBLE); l2.setVisibility(View.VISIBLE); l3.setVisibility(View.INVISIBLE); l1.setVisibility(View.INVISIBLE);
                StartAnimations(0,false);}
            else { l4.setVisibility(View.VISIBLE); l2.setVisibility(View.VISIBLE); l3.setVisibility(View.VISIBLE); l1.setVisibility(View.VISIBLE);
                ImageView ivlogo = (ImageView) findViewById(R.id.logo);
                // The transition name is read back from the logo in run(), sent as the "ivtrans"
                // extra and paired with the logo for the scene transition.
                ivlogo.setTransitionName(getString(R.string.ivtransition));
                TextView tvfooter = (TextView)findViewById(R.id.tvfooter); tvfooter.setText("All Rights Reserved | Copyright © "+Calendar.getInstance().get(Calendar.YEAR));
                StartAnimations(3500,true);
            }

        }catch(Exception e){
            Toast.makeText(this,e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * ffo chooses whether the three entry animations play, and xlama is the delay in milliseconds
     * before the jump. (0,false) posts the jump straight away, while (3500,true) animates and then
     * waits 3.5 s.
     */
    private void StartAnimations(int xlama,boolean ffo) {
        if(ffo) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.uptodown);
            anim.reset();
            l1.clearAnimation(); l1.startAnimation(anim);
            anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
            anim.reset();
            l2.clearAnimation(); l2.startAnimation(anim);
            anim = AnimationUtils.loadAnimation(this, R.anim.downtoup);
            anim.reset();
            l3.clearAnimation(); l3.startAnimation(anim);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences s1 = getSharedPreferences("mysession", MODE_PRIVATE);
                    // The session is read again when the runnable fires rather than reusing the
                    // result from onCreate.
                    if (s1.contains("xuserid")) {

                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The splash is finished before the main screen starts, and a fade
                        // replaces the default animation because NO_ANIMATION is set.
                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);

                        // Scene transitions with a shared view need API 21, so older devices fall
                        // back to a plain fade.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList name = new ArrayList();
                            String mImageTransition = findViewById(R.id.logo).getTransitionName();
                            intent.putExtra("ivtrans",mImageTransition);
                            // "ts" carries an empty list.
                            intent.putExtra("ts",name);
                            Pair<View, String> p1 = Pair.create(findViewById(R.id.logo), findViewById(R.id.logo).getTransitionName());
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(SplashActivity.this, p1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent, options.toBundle());
                            // Window animations are turned off so that only the shared-element
                            // transition of the logo plays.
                            overridePendingTransition(0, 0);
                            mShouldFinish = true;
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Apply activity transition
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        }, xlama);
    }

    @Override public void onStop() {
        super.onStop();
        if (mShouldFinish) {
            finish();
        }
    }

    @Override protected void onDestroy() {
        // Drops the pending jump so it cannot fire after the activity has been destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
