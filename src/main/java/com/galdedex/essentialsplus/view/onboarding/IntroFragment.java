/*
 * Shows one onboarding slide: a Lottie animation with a title and a description. The owner must
 * call setValues before the view is created, because onCreateView calls playAnimation, which
 * pushes the stored strings into the bound views. When the fragment is recreated, onCreateView
 * reads the same four values back from the Bundle that onSaveInstanceState filled.
 * setUserVisibleHint restarts the animation when the page becomes visible while the fragment is
 * resumed.
 */
package com.galdedex.essentialsplus.view.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentialsplus.R;

public class IntroFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.activity_onboarding_image_view_animation_control)
    ImageView mPlayAnimationBtn;

    @BindView(R.id.fragment_intro_textview_description)
    FTextView mDescription;

    @BindView(R.id.fragment_intro_textView_title)
    FTextView mTitleTextView;

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    /**
     * These values come only from setValues or from the saved Bundle; a fragment recreated without
     * either has them null and zero.
     */
    private String title, animationFile, description;

    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ButterKnife.bind(this, view);

        // The Bundle is non-null only when the fragment is recreated, and the new instance has
        // lost what setValues stored; the keys must match those in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            animationFile = savedInstanceState.getString("animationFile");
            description = savedInstanceState.getString("description");
            position = savedInstanceState.getInt("position");
        }

        mPlayAnimationBtn.setOnClickListener(this);

        // playAnimation loads the asset and sets the texts, and play then starts at once, whatever
        // the visibility hint says.
        playAnimation();
        animationView.playAnimation();
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here must match the getString or getInt call in onCreateView, or that value
        // comes back null or zero.
        outState.putString("title", title);
        outState.putString("animationFile", animationFile);
        outState.putString("description", description);
        outState.putInt("position", position);
    }

    public void setValues(String title, String animationFile, String description, int position) {
        this.title = title;
        this.animationFile = animationFile;
        this.description = description;
        this.position = position;
    }

    /**
     * This reads the bound views, so it must run after ButterKnife.bind; animationFile is used as
     * an asset name for the Lottie view.
     */
    public void playAnimation() {
        animationView.setAnimation(animationFile);
        mTitleTextView.setText(title);

        mDescription.setText(description);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints can arrive before onCreateView has bound animationView, so the animation plays
        // only once the fragment is resumed, when the view exists.
        if (isVisibleToUser && isResumed()) {
            animationView.playAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
