/*
 * Full-layout booster view that inflates its layout into itself and starts a Lottie animation as
 * soon as it is constructed. It picks the animation asset from the stored language preference and
 * hides itself after a fixed 7000 ms.
 */
package com.galdedex.essentialsplus.view.booster;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

public class BoostProgressFromNotiView extends LinearLayout {
    Context context;
    private String currentLang = "en";
    LottieAnimationView mAnimationView;

    public BoostProgressFromNotiView(Context context) {
        super(context);
        this.context = context;

        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the animation view is found in root.
        View root = inflate(context, R.layout.view_boost_dialogue, this);
        this.setVisibility(LinearLayout.VISIBLE);
        mAnimationView = root.findViewById(R.id.animation_view_booster_notification);
        playAnimation();
    }

    /**
     * Every call schedules another hide. The handler uses the calling thread's Looper, so this
     * must run on a thread that has one, such as the UI thread.
     */
    public void playAnimation() {
        // Only an exact "de" selects the German asset. Any other value, including a missing
        // preference, falls to booster_1.json, because equals is called on the literal.
        if (!"de".equals(SharedPrefsUtils.getStringPreference(context, "language"))) {
            mAnimationView.setAnimation("booster_1.json");
        } else {
            mAnimationView.setAnimation("rocket_booster_german.json");
        }
        Log.i("BoostProgressFromNotiView", "playAnimation:true ");
        mAnimationView.playAnimation();

        // Hide the view once the animation has had time to play
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        },7000);
        Log.i("TAG", "playAnimation: outside loop");
    }
}
