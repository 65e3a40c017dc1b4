/*
 * Shows a full-screen page for a single subscription offer. onCreate binds the views, builds a
 * BillingPresenter over the RxBilling client and flow, and asks it for one subscription SKU. The
 * presenter answers through the BillingView callbacks. onGetSubscribeSku hides the progress
 * overlay, fills in the yearly, weekly and struck-through prices and the linked terms text, and
 * stores the SKU that the buy button later passes back to the presenter. A successful payment
 * marks the offer as bought, updates the app and closes the page, and the hardware back key is
 * ignored.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.gen.rxbilling.connection.BillingServiceFactory;
import com.gen.rxbilling.connection.RepeatConnectionTransformer;
import com.gen.rxbilling.flow.RxBillingFlow;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.billing.BillingPresenter;
import com.dalvolix.best.cleaner.accelerator.billing.OfferUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleActivity extends AppCompatActivity implements BillingPresenter.BillingView {

    private BillingPresenter billingPresenter;
    /**
     * Null until onGetSubscribeSku runs; then it holds the last entry of the list received, and
     * that entry is what onBuyClicked sends to the presenter.
     */
    private SkuDetails skuDetails;

    @BindView(R.id.tvOldPrice)
    protected TextView tvOldPrice;

    @BindView(R.id.tvPrice)
    protected TextView tvPrice;

    @BindView(R.id.tvAutomaticPay)
    protected TextView tvAutomaticPay;

    @BindView(R.id.tvWeek)
    protected TextView tvWeek;

    @BindView(R.id.ibBack)
    protected ImageButton ibBack;

    @BindView(R.id.flProgressBar)
    protected FrameLayout flProgressBar;

    private void checkTimeParity(long input) {
        long status = input % 2;
    }

    @OnClick(R.id.buttonBuy)
    protected void onBuyClicked() {
        billingPresenter.buy(skuDetails, this);
    }

    @OnClick(R.id.ibBack)
    protected void onBackClicked() {
        // Calls super directly because this class's own onBackPressed is empty, so ibBack is the
        // page's in-app way out.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sale);
        // Must come after setContentView, because binding searches the window's decor view for
        // each @BindView id.
        ButterKnife.bind(this);

        billingPresenter = new BillingPresenter(this, new RxBillingImpl(new BillingClientFactory(getApplicationContext(),
                new RepeatConnectionTransformer())), new RxBillingFlow(getApplicationContext(),
                new BillingServiceFactory(this, new RepeatConnectionTransformer())));
        billingPresenter.onCreate();
        init();

        checkTimeParity(System.currentTimeMillis());
    }

    private void init() {
        List<String> skuSubscribe = new ArrayList<>();
        // Asks for a single SKU id; onGetSubscribeSku shows whichever result it handles last.
        skuSubscribe.add("subscribe_offer");
        billingPresenter.loadSubscribeSku(skuSubscribe);
    }

    @Override
    public void onBuyLoadSuccess() {

    }

    @Override
    protected void onDestroy() {
        billingPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPaySuccess(String orderId) {
        // The flag is set before App.update and finish, so the update call sees the new value.
        App.getCurrentUser().setOfferBuy(true);
        App.update();
        finish();
    }

    @Override
    public void onErrorBilling(Throwable throwable) {
        // Every billing error, whatever its cause, shows the same connection message; the
        // throwable's content is not shown.
        Toast.makeText(this, "Error internet connection", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        billingPresenter.handleBillingResult(requestCode, resultCode, data);
    }

    @Override
    public void onPayFailed(String orderId) {

    }


    @Override
    public void onBackPressed() {

    }


    @Override
    public void onGetSubscribeSku(List<SkuDetails> skuDetailsList) {
        // The overlay is hidden even for an empty list; in that case the price views keep their
        // layout text and skuDetails stays null.
        flProgressBar.setVisibility(View.GONE);
        for (SkuDetails skuDetails:skuDetailsList
             ) {
            this.skuDetails = skuDetails;

            // Converts micros to currency units, e.g. 29 990 000 / 10^6 = 29.99; the week line
            // then shows 29.99 / 52 ≈ 0.58.
            float currentPrice = (float) (this.skuDetails.getPriceAmountMicros()*1.0f/Math.pow(10,6));
            // %.2f uses the default locale, so the decimal separator may be a comma; the currency
            // code is lowercased, giving e.g. "29.99 usd/" followed by the year string.
            tvPrice.setText(String.format("%.2f", currentPrice) + " " + this.skuDetails.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.year));

            //Print week sum
            tvWeek.setText(String.format("%.2f", currentPrice / 52) + " " + this.skuDetails.getPriceCurrencyCode().toLowerCase() +" "+ App.getContext().getResources().getString(R.string.week));

            // The struck-through "old" price is the current price divided by 0.8, which is 25%
            // higher: 29.99 × 100 / 80 = 37.4875, shown as 37.49.
            String priceText = String.format("%.2f", 100*currentPrice / 80) + " " + this.skuDetails.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.year);
            tvOldPrice.setText(priceText);
            // ORs in the strike-through flag so the paint flags already set are kept.
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The price without the per-year suffix, inserted into the trial-terms string
            // resource.
            String text = String.format("%.2f", currentPrice) + " " + this.skuDetails.getPriceCurrencyCode().toLowerCase();

            // makeGDPRUnderline gets the cancel, privacy and terms labels together with a listener
            // that has one callback for each.
            SpannableString sPrivacy = OfferUtils.makeGDPRUnderline(getString(R.string.free_days_trial_then_year_automatically_cancel_anytime_year_offer, text),
                    new ArrayList<String>() {{
                        add(getString(R.string.cancel));
                        add(getString(R.string.privacy));
                        add(getString(R.string.terms));
                    }}, new OfferUtils.OnGDPRClickListener() {
                        @Override
                        public void onCancelClicked() {
                            // Each link catches ActivityNotFoundException, so when no app can open
                            // the link the tap does nothing.
                            try {
                                SaleActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en")));
                            } catch (ActivityNotFoundException e) {

                            }
                        }

                        @Override
                        public void onPrivacyClicked() {
                            try {
                                SaleActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy-host.example/PrivacyPolicy.php")));
                            } catch (ActivityNotFoundException e) {

                            }
                        }

                        @Override
                        public void onTermsClicked() {
                            try {
                                SaleActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy-host.example/terms.php")));
                            } catch (ActivityNotFoundException e) {

                            }
                        }
                    });
            tvAutomaticPay.setText(sPrivacy);
            // LinkMovementMethod is what makes the clickable spans in this text respond to taps.
            tvAutomaticPay.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onGetPurchaseSku(List<SkuDetails> skuDetailsList) {

    }
}
