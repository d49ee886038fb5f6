/*
 * Shows a swipeable guide of animated GIF pages with a row of indicator dots, and leads to the
 * login screen from the last page. initView builds one page and one dot per image. The page
 * listener and onResume both call updatePageIndicator to highlight the current dot and replay its
 * GIF. Tapping the last page records that the first launch is done before opening login.
 */
package com.zaltano.acc369school.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prefs.AppPreferences;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.AdapterViewPager;
import com.zaltano.acc369school.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GuidePageActivity extends CheckVersionActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView enterText;
    private View enterButton;
    private LinearLayout dotContainer;
    private List<View> pageViews;
    private List<ImageView> dotViews;
    private AdapterViewPager pagerAdapter;
    /**
     * initView makes one page and one dot per entry, and updatePageIndicator loops over the same
     * length, so adding an image adds both.
     */
    private int[] guideImages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    /**
     * Screen density, read in initParams before initView needs it to turn dp into pixels.
     */
    private float density;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guidepage;
    }

    @Override
    protected void initParams() {
        super.initParams();
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        enterText = (TextView) findViewById(R.id.tv_enter);
        dotContainer = (LinearLayout) findViewById(R.id.ll_dot);
        pageViews = new ArrayList<View>();
        dotViews = new ArrayList<ImageView>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < guideImages.length; i++) {
            View view = inflater.inflate(R.layout.activity_guide_step, null);
            GifImageView imageView = (GifImageView) view.findViewById(R.id.giv_guide);

            try {
                final GifDrawable drawable = new GifDrawable(getResources(), guideImages[i]);
                imageView.setImageDrawable(drawable);
                // A loop count of one plays each GIF a single time; updatePageIndicator rewinds
                // and restarts it whenever its page is selected.
                drawable.setLoopCount(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pageViews.add(view);
            ImageView dotView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Ten dp gap to the right of each dot, for example 20 pixels on a screen of density
            // 2.0.
            layoutParams.setMargins(0, 0, (int) (10 * density), 0);
            dotView.setLayoutParams(layoutParams);
            dotContainer.addView(dotView);
            dotViews.add(dotView);
        }
        pagerAdapter = new AdapterViewPager(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        setupEnterButton();

    }

    @Override
    protected void setViewInfo() {

    }

    @Override
    protected void setData() {
        super.setData();
    }

    private void setupEnterButton() {
        // The whole last page acts as the enter button. This needs pageViews already filled, so it
        // runs at the end of initView.
        enterButton = pageViews.get(pageViews.size() - 1);
        enterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the first-launch flag stops the welcome screen from opening the guide
                // again, and finishing removes the guide from the back stack.
                AppPreferences.getInstance().setFirstLaunch(false);
                Intent intent = new Intent(GuidePageActivity.this, LoginActivity.class);
                GuidePageActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.guid_in_anim, R.anim.guid_out_anim);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the page on show as selected on every resume.
        updatePageIndicator(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        updatePageIndicator(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    void updatePageIndicator(int selectedItem) {
        for (int i = 0; i < guideImages.length; i++) {
            if (i == selectedItem) {
                dotViews.get(i).setImageResource(R.drawable.shape_circle_grey_more);
            } else {
                dotViews.get(i).setImageResource(R.drawable.shape_circle_grey);
            }
        }
        // The enter hint shows only on the last page, which is index 2 with three images.
        if (selectedItem == guideImages.length - 1) {
            enterText.setVisibility(View.VISIBLE);
        } else {
            enterText.setVisibility(View.GONE);
        }
        View pageView = pageViews.get(selectedItem);
        GifImageView gifImageView = (GifImageView) pageView.findViewById(R.id.giv_guide);
        // Expects the page to hold the GifDrawable set in initView. Seeking to zero makes the
        // animation replay from its first frame each time the page is shown.
        final GifDrawable drawable = (GifDrawable) gifImageView.getDrawable();
        drawable.seekTo(0);
        drawable.start();
    }
}
