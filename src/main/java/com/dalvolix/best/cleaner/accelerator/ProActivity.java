/*
 * Shows a subscription paywall with three plans (weekly, monthly, yearly) and lets the user buy
 * one through the billing library. onCreate builds a BillingPresenter and requests the three
 * product ids. The presenter reports back through the BillingView callbacks: onGetSubscribeSku
 * stores each plan's SkuDetails in a field and fills the price texts. Plan taps pass the stored
 * details to buy, purchase results from onActivityResult go back to the presenter, and
 * onPaySuccess records the bought plan on the current user before closing. Pressing back may send
 * the user to SaleActivity instead of simply leaving.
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
import android.widget.TextView;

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

/**
 * Acts as the BillingView the presenter calls back, so the SKU-loading and purchase callbacks
 * below are how billing results reach the screen.
 */
public class ProActivity extends AppCompatActivity implements BillingPresenter.BillingView {

    /**
     * The per-week figure for the yearly plan, filled from its yearly price divided by 52.
     */
    @BindView(R.id.tvSuperPerWeek)
    protected TextView tvSuperPerWeek;

    /**
     * The three "BigPrice" views show an inflated price, struck through both in onCreate and again
     * after their text is set.
     */
    @BindView(R.id.tvSuperBigPrice)
    protected TextView tvSuperBigPrice;

    @BindView(R.id.tvStartBigPrice)
    protected TextView tvStartBigPrice;

    @BindView(R.id.tvBasicBigPrice)
    protected TextView tvBasicBigPrice;

    @BindView(R.id.tvBottomText)
    protected TextView tvBottomText;

    @BindView(R.id.tvSuper)
    protected TextView tvSuper;

    @BindView(R.id.tvStart)
    protected TextView tvStart;

    @BindView(R.id.tvBasic)
    protected TextView tvBasic;

    @BindView(R.id.flProgressBar)
    protected FrameLayout flProgressBar;

    /**
     * The per-week figure for the monthly plan, filled from its monthly price divided by 4.
     */
    @BindView(R.id.tvBasicPerWeek)
    protected TextView tvBasicPerWeek;

    /**
     * The three "AboutPro" views hold each plan's trial and renewal text, with clickable cancel,
     * privacy and terms words.
     */
    @BindView(R.id.tvAboutProStart)
    protected TextView tvAboutProStart;

    @BindView(R.id.tvAboutProBasic)
    protected TextView tvAboutProBasic;

    @BindView(R.id.tvAboutProSuper)
    protected TextView tvAboutProSuper;

    /**
     * Holds the "subscribe_week" details, tied to the llStart row and the tvStart views; it stays
     * null until onGetSubscribeSku sees that id.
     */
    private SkuDetails skuDetailsStart;
    /**
     * Holds the "subscribe_month" details, tied to the llBasic row and the tvBasic views.
     */
    private SkuDetails skuDetailsBasic;
    /**
     * Holds the "subscribe_year" details, tied to the llSuper row and the tvSuper views.
     */
    private SkuDetails skuDetailsSuper;



    /**
     * Created in onCreate before init runs; init, onActivityResult, onBuyClicked and onDestroy all
     * use it without a null check.
     */
    private BillingPresenter billingPresenter;

    // The computed value is never used.
    private void computeParity(final long currentTimeMillis) {
        final long parity = currentTimeMillis % 2;
    }

    /**
     * Asks for the three subscription products. The ids must match the strings onGetSubscribeSku
     * compares against, or their details are never stored.
     */
    private void init() {
        final List<String> skuList = new ArrayList<>();
        skuList.add("subscribe_week");
        skuList.add("subscribe_month");
        skuList.add("subscribe_year");
        billingPresenter.loadSubscribeSku(skuList);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The purchase flow returns here, so the result must be forwarded for the presenter to
        // finish the purchase.
        billingPresenter.handleBillingResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.rlClose)
    protected void onBackClicked() {
        onBackPressed();
    }

    /**
     * Each row buys its own plan. A tap before the matching details have loaded passes the null
     * check and does nothing.
     */
    @OnClick({R.id.llBasic, R.id.llStart, R.id.llSuper})
    protected void onBuyClicked(final View v) {
        switch (v.getId()) {
            case R.id.llSuper:
                if (skuDetailsSuper != null)
                    billingPresenter.buy(skuDetailsSuper, this);
                break;
            case R.id.llStart:
                if (skuDetailsStart != null)
                    billingPresenter.buy(skuDetailsStart, this);
                break;
            case R.id.llBasic:
                if (skuDetailsBasic != null)
                    billingPresenter.buy(skuDetailsBasic, this);
                break;
        }
    }

    /**
     * The first back press, while isOfferShow is false, always opens SaleActivity. After that,
     * Math.random() gives a value in [0, 1). A value of 0.9 or less, about nine presses in ten,
     * leaves normally, and a value above 0.9 shows the sale screen again.
     */
    @Override
    public void onBackPressed() {
        if(App.getCurrentUser().isOfferShow() && !(Math.random() > 0.9)) {
            super.onBackPressed();
        } else {
            // The flag is saved and this screen finished after the sale screen starts, so back
            // from SaleActivity does not return here.
            final Intent intent = new Intent(ProActivity.this, SaleActivity.class);
            startActivity(intent);
            App.getCurrentUser().setOfferShow(true);
            App.update();
            finish();
        }
    }

    /**
     * Views must be bound before the strike-through flags are set. The presenter must exist before
     * init, which calls it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pro);
        ButterKnife.bind(this);
        // The client and the flow each get their own RepeatConnectionTransformer. The flow factory
        // is given the activity itself, while the client uses the application context.
        billingPresenter = new BillingPresenter(
                this,
                new RxBillingImpl(new BillingClientFactory(getApplicationContext(), new RepeatConnectionTransformer())),
                new RxBillingFlow(getApplicationContext(), new BillingServiceFactory(this, new RepeatConnectionTransformer())));
        billingPresenter.onCreate();

        init();
        computeParity(System.currentTimeMillis());

        // These flags only affect any text already in the layout; onGetSubscribeSku sets them
        // again after it replaces the text.
        tvSuperBigPrice.setPaintFlags(tvSuperBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvStartBigPrice.setPaintFlags(tvStartBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvBasicBigPrice.setPaintFlags(tvBasicBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Marks the first launch as over and saves the user before the presenter is released and super
     * runs.
     */
    @Override
    protected void onDestroy() {
        App.getCurrentUser().setFirstLaunch(false);
        App.getCurrentUser().save();
        billingPresenter.onDestroy();
        super.onDestroy();
    }


    /**
     * Empty: only subscription products are requested here.
     */
    @Override
    public void onGetPurchaseSku(final List<SkuDetails> skuDetails) {

    }

    /**
     * Hides the progress overlay, then stores each matching SkuDetails and writes its prices. The
     * ids are compared ignoring case. Ids that are not one of the three are skipped.
     */
    @Override
    public void onGetSubscribeSku(final List<SkuDetails> skuDetails) {
        flProgressBar.setVisibility(View.GONE);

        for (final SkuDetails sku : skuDetails) {
            if (sku.getSku().equalsIgnoreCase("subscribe_week")) {
                this.skuDetailsStart = sku;
                // The price arrives in micros, so dividing by 10^6 gives the amount; 6000000
                // micros becomes 6.00.
                final float startPriceFloat = (float) (skuDetailsStart.getPriceAmountMicros() * 1f / Math.pow(10, 6));
                // The text is amount, lower-cased currency code and period. "USD" at 6.00 gives
                // "6.00 usd/" plus the week string. String.format uses the default locale, so the
                // decimal mark can be a comma.
                tvStart.setText(String.format("%.2f", startPriceFloat) + " " + this.skuDetailsStart.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.week));
                // The struck-through price is the real price times 100/75, so 6.00 shows as 8.00.
                this.tvStartBigPrice.setText(String.format("%.2f", (startPriceFloat * 100) / 75) + " " + this.skuDetailsStart.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.week));
                this.tvStartBigPrice.setPaintFlags(tvStartBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (sku.getSku().equalsIgnoreCase("subscribe_month")) {
                this.skuDetailsBasic = sku;
                final float basicPriceFloat = (float) (skuDetailsBasic.getPriceAmountMicros() * 1f / Math.pow(10, 6));
                tvBasic.setText(String.format("%.2f", basicPriceFloat) + " " + this.skuDetailsBasic.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.month));
                this.tvBasicBigPrice.setText(String.format("%.2f", (basicPriceFloat * 100) / 75) + " " + this.skuDetailsBasic.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.month));
                this.tvBasicBigPrice.setPaintFlags(tvBasicBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Monthly to weekly divides by 4, so 6.00 a month reads 1.50 a week.
                tvBasicPerWeek.setText(String.format("%.2f", basicPriceFloat / 4) + " " + this.skuDetailsBasic.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.week));
            } else if (sku.getSku().equalsIgnoreCase("subscribe_year")) {
                this.skuDetailsSuper = sku;
                final float superPriceFloat = (float) (skuDetailsSuper.getPriceAmountMicros() * 1f / Math.pow(10, 6));
                tvSuper.setText(String.format("%.2f", superPriceFloat) + " " + this.skuDetailsSuper.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.year));
                this.tvSuperBigPrice.setText(String.format("%.2f", (superPriceFloat * 100) / 75) + " " + this.skuDetailsSuper.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.year));
                this.tvSuperBigPrice.setPaintFlags(tvSuperBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Yearly to weekly divides by 52, so 26.00 a year reads 0.50 a week.
                tvSuperPerWeek.setText(String.format("%.2f", superPriceFloat / 52) + " " + this.skuDetailsSuper.getPriceCurrencyCode().toLowerCase() + "/" + getResources().getString(R.string.week));
            }
        }

        // The three labels are the words makeGDPRUnderline turns into clickable spans, matched to
        // the listener's cancel, privacy and terms methods. The same labels and listener body are
        // repeated for the three plan texts below, so a change to a link must be made in all four
        // places.
        final SpannableString spannableString = OfferUtils.makeGDPRUnderline(getString(R.string.cancel_on_gp), new ArrayList<String>() {{
            add(getString(R.string.cancel));
            add(getString(R.string.privacy));
            add(getString(R.string.terms));
        }}, new OfferUtils.OnGDPRClickListener() {
            @Override
            public void onCancelClicked() {

                // Opens the page with an ACTION_VIEW intent. If no app can handle it, the
                // exception is swallowed and the tap does nothing.
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

            @Override
            public void onPrivacyClicked() {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://policy-site.example/PrivacyPolicy.php"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

            @Override
            public void onTermsClicked() {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://policy-site.example/terms.php"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

        });
        tvBottomText.setText(spannableString);
        // LinkMovementMethod is what makes clickable spans in a TextView respond to taps.
        tvBottomText.setMovementMethod(LinkMovementMethod.getInstance());

        // These lines read all three SkuDetails fields directly. They need each of the three ids
        // to have been stored by the loop above in this call or in an earlier one.
        final String bodyStart = getString(R.string.free_days_trial_then_year_automatically_cancel_anytime_week,
                String.format("%.2f", (float) (skuDetailsStart.getPriceAmountMicros() * 1f / Math.pow(10, 6))));

        final String bodyBasic = getString(R.string.free_days_trial_then_year_automatically_cancel_anytime_month,
                String.format("%.2f", (float) (skuDetailsBasic.getPriceAmountMicros() * 1f / Math.pow(10, 6))));

        final String bodySuper = getString(R.string.free_days_trial_then_year_automatically_cancel_anytime_year,
                String.format("%.2f", (float) (skuDetailsSuper.getPriceAmountMicros() * 1f / Math.pow(10, 6))));

        // Uses the same clickable words and links as tvBottomText, applied to the weekly plan's
        // body text.
        tvAboutProStart.setText(OfferUtils.makeGDPRUnderline(bodyStart, new ArrayList<String>() {{
            add(getString(R.string.cancel));
            add(getString(R.string.privacy));
            add(getString(R.string.terms));
        }}, new OfferUtils.OnGDPRClickListener() {
            @Override
            public void onCancelClicked() {

                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

            @Override
            public void onPrivacyClicked() {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://policy-site.example/PrivacyPolicy.php"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

            @Override
            public void onTermsClicked() {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://policy-site.example/terms.php"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

        }));

        // The monthly plan's body text gets the same clickable words and links.
        tvAboutProBasic.setText(OfferUtils.makeGDPRUnderline(bodyBasic, new ArrayList<String>() {{
            add(getString(R.string.cancel));
            add(getString(R.string.privacy));
            add(getString(R.string.terms));
        }}, new OfferUtils.OnGDPRClickListener() {
            @Override
            public void onCancelClicked() {

                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

            @Override
            public void onPrivacyClicked() {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://policy-site.example/PrivacyPolicy.php"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

            @Override
            public void onTermsClicked() {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://policy-site.example/terms.php"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

        }));

        // The yearly plan's body text gets the same clickable words and links.
        tvAboutProSuper.setText(OfferUtils.makeGDPRUnderline(bodySuper, new ArrayList<String>() {{
            add(getString(R.string.cancel));
            add(getString(R.string.privacy));
            add(getString(R.string.terms));
        }}, new OfferUtils.OnGDPRClickListener() {
            @Override
            public void onCancelClicked() {

                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

            @Override
            public void onPrivacyClicked() {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://policy-site.example/PrivacyPolicy.php"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }

            @Override
            public void onTermsClicked() {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://policy-site.example/terms.php"));
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }

            }

        }));
    }

    /**
     * Empty, so starting a purchase gives no extra feedback on this screen.
     */
    @Override
    public void onBuyLoadSuccess() {

    }

    /**
     * Empty. Only onGetSubscribeSku hides flProgressBar, so the overlay stays up if loading ends
     * in an error here.
     */
    @Override
    public void onErrorBilling(final Throwable throwable) {

    }

    /**
     * Empty: a failed payment leaves the screen open with no message.
     */
    @Override
    public void onPayFailed(final String message) {

    }

    /**
     * The test is whether the plan id contains skuString, not equality. "subscribe_week" matches
     * the first branch, and so would a shorter part such as "week". An unmatched id sets no flag,
     * but the user is still updated and the screen closes.
     */
    @Override
    public void onPaySuccess(final String skuString) {
        if("subscribe_week".contains(skuString)){
            App.getCurrentUser().setStartBuy(true);
        } else if("subscribe_month".contains(skuString)){
            App.getCurrentUser().setBasicBuy(true);
        } else if("subscribe_year".contains(skuString)){
            App.getCurrentUser().setSuperBuy(true);
        }
        // Saves the changed purchase flag before finishing the screen.
        App.update();
        finish();
    }
}
