/*
 * Shows layout ak and starts its Lottie animation la once on creation; there is no other
 * behaviour.
 */
package com.master.booster.ui;

import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.sq.qljw.qljwsq.sc.R;

import hs.BaseActivity;

public class NotificationPermissionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);

        playPermissionAnimation();
    }

    /**
     * Must run after setContentView, because findViewById looks up la in that layout.
     */
    private void playPermissionAnimation() {
        LottieAnimationView animationView = findViewById(R.id.la);
        animationView.playAnimation();
    }
}
