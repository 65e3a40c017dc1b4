/*
 * Runs a six-page tutorial in which a ViewPager shows the pages and six dot images mark the
 * current one. The static CURRENT_PAGE index is shared by the swipe listener and the Next and
 * Start buttons, and each path calls setCurrentPage and then setCurrentLoadingImage. The Start
 * button is shown only at index 5. Reaching index 6 ends the tutorial: it saves the install time
 * on first completion, saves the finished flag, opens MainActivity, offers a trial to
 * non-subscribers and finishes. onCreate must bind views and find the pager before initViewPager
 * runs.
 */
package com.dalvolix.best.cleaner.accelerator.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Static, so it outlives a single activity instance; it holds 0 to 5 while a page is shown,
     * and 6 means the tutorial is done.
     */
    public static int CURRENT_PAGE = 0;

    @BindView(R.id.btnStart)
    protected TextView btnStart;

    @BindView(R.id.loadingPage1)
    protected ImageView loadingPager1;
    @BindView(R.id.loadingPage2)
    protected ImageView loadingPager2;
    @BindView(R.id.loadingPage3)
    protected ImageView loadingPager3;
    @BindView(R.id.loadingPage4)
    protected ImageView loadingPager4;
    @BindView(R.id.loadingPage5)
    protected ImageView loadingPager5;
    @BindView(R.id.loadingPage6)
    protected ImageView loadingPager6;

    private ViewPager viewPager;

    private TutorialViewPagerAdapter tutorialViewPagerAdapter;

    /**
     * Resets all six dots to gray so that setCurrentLoadingImage can then highlight exactly one.
     */
    private void defaultLoading() {
        loadingPager1.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_gray));
        loadingPager2.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_gray));
        loadingPager3.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_gray));
        loadingPager4.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_gray));
        loadingPager5.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_gray));
        loadingPager6.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_gray));
    }

    private void initViewPager() {
        this.tutorialViewPagerAdapter = new TutorialViewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(tutorialViewPagerAdapter);
        // With six pages, a limit of 6 keeps every page's fragment alive instead of recreating
        // pages while swiping.
        viewPager.setOffscreenPageLimit(6);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swiping updates the same index, dots and Start visibility as the Next button;
            // positions from the pager stay within 0 to 5, so this path never reaches the
            // completion branch.
            @Override
            public void onPageSelected(int position) {
                CURRENT_PAGE = position;
                setCurrentPage(CURRENT_PAGE);
                setCurrentLoadingImage(CURRENT_PAGE);
                if (CURRENT_PAGE == 5) {
                    btnStart.setVisibility(View.VISIBLE);
                } else {
                    btnStart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * An index outside 0 to 5, such as 6 after the last step, matches no case and leaves every dot
     * gray.
     */
    private void setCurrentLoadingImage(int currentPage) {
        defaultLoading();
        switch (currentPage) {
            case 0:
                loadingPager1.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_yellow));
                break;
            case 1:
                loadingPager2.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_yellow));
                break;
            case 2:
                loadingPager3.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_yellow));
                break;
            case 3:
                loadingPager4.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_yellow));
                break;
            case 4:
                loadingPager5.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_yellow));
                break;
            case 5:
                loadingPager6.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_round_yellow));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager_titan);
        // Reset because the static value may still hold the index from an earlier run of this
        // activity.
        CURRENT_PAGE = 0;

        initViewPager();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @OnClick(R.id.btnNext)
    protected void onNextClicked() {
        // Example: Next pressed on index 5 gives 6, so setCurrentPage ends the tutorial rather
        // than moving the pager.
        CURRENT_PAGE += 1;
        setCurrentPage(CURRENT_PAGE);
        setCurrentLoadingImage(CURRENT_PAGE);
        if (CURRENT_PAGE == 5) {
            btnStart.setVisibility(View.VISIBLE);
        } else {
            btnStart.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnStart)
    protected void onStartClicked() {
        // Start is visible only at index 5, so a click normally yields 6 and completes the
        // tutorial.
        CURRENT_PAGE += 1;
        setCurrentPage(CURRENT_PAGE);
        setCurrentLoadingImage(CURRENT_PAGE);
    }

    public void setCurrentPage(int currentPage) {
        // Only index 6 is treated as completion; any other value is passed straight to the pager.
        if (currentPage != 6) {
            CURRENT_PAGE = currentPage;
            viewPager.setCurrentItem(CURRENT_PAGE);
        } else {
            // Moved past the last page: the tutorial is complete
            if (!App.getCurrentUser().isTutorialFinished()) {
                App.getCurrentUser().setInstallTime(System.currentTimeMillis());
                App.getCurrentUser().saveInstalledTime();
            }

            App.getCurrentUser().setTutorialFinished(true);
            App.getCurrentUser().saveTutorialFinished();

            Intent intent = new Intent(TutorialActivity.this, MainActivity.class);
            startActivity(intent);

            // The trial offer is opened after MainActivity is started and before this activity
            // finishes.
            if (!BillingHelper.isSubscriber())
                BillingHelper.openTrialOffer(this);
            finish();
        }
    }
}
