/*
 * Checks two billing helpers on their own: BillingHelper.isActive, which matches a product name
 * against a list of purchases, and OfferUtils.makeGDPRUnderline, which turns chosen phrases of a
 * notice into underlined clickable spans that call back into one listener. The purchases are built
 * straight from JSON, so both the single productId form and the productIds array form are covered.
 * The spans are driven by calling updateDrawState and onClick directly, with no view on screen.
 */
package com.dalvolix.best.cleaner.accelerator.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    @Test
    public void isActiveFindsOnlyAPurchaseOfThatProduct() throws Exception {
        // The first purchase names its product under productId and the second inside a productIds
        // array, so isActive has to read both shapes.
        List<Purchase> purchases = Arrays.asList(new Purchase("{\"productId\":\"subscribe_week\"}", ""),
                new Purchase("{\"productIds\":[\"subscribe_offer\"]}", ""));
        assertTrue(BillingHelper.isActive("subscribe_week", purchases));
        assertTrue(BillingHelper.isActive("subscribe_offer", purchases));
        // Neither purchase holds subscribe_year, and an empty list holds no purchase at all, so
        // both lookups must be false.
        assertFalse(BillingHelper.isActive("subscribe_year", purchases));
        assertFalse(BillingHelper.isActive("subscribe_week", Collections.<Purchase>emptyList()));
    }

    @Test
    public void eachUnderlinedWordReachesItsOwnCallback() {
        final StringBuilder clicks = new StringBuilder();
        String text = "Cancel anytime on Google Play. Privacy Policy. Terms of Use.";
        SpannableString spannable = OfferUtils.makeGDPRUnderline(text, Arrays.asList("Cancel", "Privacy Policy", "Terms of Use"),
                new OfferUtils.OnGDPRClickListener() {
                    @Override
                    public void onCancelClicked() {
                        clicks.append("cancel ");
                    }

                    @Override
                    public void onPrivacyClicked() {
                        clicks.append("privacy ");
                    }

                    @Override
                    public void onTermsClicked() {
                        clicks.append("terms ");
                    }
                });

        // The phrases are visited out of text order. The log "terms privacy cancel " therefore
        // proves that each span calls its own callback, not a fixed sequence.
        for (String word : new String[]{"Terms of Use", "Privacy Policy", "Cancel"}) {
            int start = text.indexOf(word);
            ClickableSpan[] spans = spannable.getSpans(start, start + word.length(), ClickableSpan.class);
            // Each phrase must carry exactly one span; an overlapping or doubled span would change
            // this count.
            assertEquals(1, spans.length);
            TextPaint paint = new TextPaint();
            spans[0].updateDrawState(paint);
            assertTrue(paint.isUnderlineText());
            // onClick gets a null view here; the test relies only on the listener call that it
            // makes.
            spans[0].onClick(null);
        }
        assertEquals("terms privacy cancel ", clicks.toString());
    }
}
