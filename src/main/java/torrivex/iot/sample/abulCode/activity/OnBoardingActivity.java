/*
 * Shows a swipeable onboarding pager of three images, a row of dot indicators, and a get-started
 * button that opens the login screen. onCreate builds the page list and hands it to
 * OnboardPagerAdapter, then wires the page listener and the button. It builds the dots last, from
 * the adapter's count. The page listener keeps the dots and the shared currentPage counter in
 * step. It uses that counter to slide the button in on reaching the last page and out again on
 * leaving it.
 */
package torrivex.iot.sample.abulCode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.OnboardImage;
import torrivex.iot.sample.abulCode.adapter.OnboardPagerAdapter;
import torrivex.iot.sample.older.activity.login_screen;

public class OnBoardingActivity extends AppCompatActivity {

    private ViewPager pager;
    private OnboardPagerAdapter adapter;
    private LinearLayout dotsLayout;
    /**
     * dotCount and dots are filled by addDots and read by the page listener, so they must exist
     * before the first page change.
     */
    private int dotCount;
    private ImageView[] dots;
    private Button getStartedButton;
    /**
     * Last selected position counted from 1, not 0; it stays 0 until the first page change.
     */
    int currentPage = 0;

    ArrayList< OnboardImage> pages = new ArrayList<>();

    /**
     * Needs at least one page, because dots[0] is marked selected unconditionally; the margins are
     * raw pixels, not dp.
     */
    private void addDots() {
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_selected_item_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(6, 0, 6, 0);
            dotsLayout.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected_item_dot));
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OnBoardingActivity.class));
    }

    /**
     * The button stays laid out while it slides and becomes GONE only when the animation ends.
     */
    public void hideGetStarted() {
        Animation slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_down_anim);
        getStartedButton.startAnimation(slide_down);

        slide_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getStartedButton.clearAnimation();
                getStartedButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void loadPages() {
        int[] images = new int[]{R.drawable.onboard_1, R.drawable.onboard_2, R.drawable.onboard_3};

        for (int i = 0; i < images.length; i++) {
            OnboardImage onboardImage = new OnboardImage();
            onboardImage.setResId(images[i]);
            pages.add(onboardImage);
        }
    }

    /**
     * The button is made visible when the slide starts, so the upward animation can be seen.
     */
    public void showGetStarted() {
        Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up_anim);
        getStartedButton.startAnimation(slide_up);

        slide_up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getStartedButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getStartedButton.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        getStartedButton = findViewById(R.id.btn_get_started);
        pager = findViewById(R.id.pager_introduction);
        dotsLayout = findViewById(R.id.viewPagerCountDots);

        loadPages();

        adapter = new OnboardPagerAdapter(this, pages);
        pager.setAdapter(adapter);
        // This is set before the listener is attached, so no onPageSelected fires for page 0;
        // addDots marks that dot instead.
        pager.setCurrentItem(0);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.non_selected_item_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.selected_item_dot));

                // With three pages, moving from the start to index 1 gives pos 2 and currentPage
                // 2. Index 2 then gives pos 3 with currentPage 2, so the button slides up. Going
                // back to index 1 gives pos 2 with currentPage 3, so it slides down. Only a step
                // from the second-to-last page to the last one shows the button.
                int pos = position + 1;
                if (pos == dotCount && currentPage == dotCount - 1) showGetStarted();
                else if (pos == dotCount - 1 && currentPage == dotCount)
                    hideGetStarted();

                currentPage = pos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(OnBoardingActivity.this, login_screen.class);
                startActivity(intent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                // Finishing removes onboarding from the back stack, so Back from login does not
                // return here.
                finish();


            }
        });

        // Runs after setAdapter because the dots are sized from adapter.getCount().
        addDots();
    }
}
