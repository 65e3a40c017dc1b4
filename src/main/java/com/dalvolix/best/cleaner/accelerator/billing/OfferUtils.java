/*
 * Builds a SpannableString in which up to three given phrases of a consent text become clickable,
 * each wired to one callback of OnGDPRClickListener.
 */
package com.dalvolix.best.cleaner.accelerator.billing;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

public class OfferUtils {

    public interface OnGDPRClickListener {
        void onCancelClicked();

        void onPrivacyClicked();

        void onTermsClicked();
    }

    /**
     * Underlines each word found in the text and makes it clickable: the first word calls
     * onCancelClicked, the second onPrivacyClicked, the third onTermsClicked.
     */
    public static SpannableString makeGDPRUnderline(String text, List<String> words, final OnGDPRClickListener listener) {
        SpannableString spannableString = new SpannableString(text);
        // A word missing from the text is skipped but keeps its position's callback. With words
        // Cancel, Privacy and Terms and no Cancel in the text, Terms still calls onTermsClicked.
        for (int i = 0; i < words.size() && i < 3; i++) {
            // A final copy is needed so each span calls the callback for its own position and not
            // a later loop value.
            final int index = i;
            // Only the first occurrence of each word is marked.
            int start = text.indexOf(words.get(i));
            if (start < 0) {
                continue;
            }
            // ClickableSpan draws its text underlined.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (index == 0) {
                        listener.onCancelClicked();
                    } else if (index == 1) {
                        listener.onPrivacyClicked();
                    } else {
                        listener.onTermsClicked();
                    }
                }
            }, start, start + words.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A TextView reacts to these spans only if a link movement method such as
        // LinkMovementMethod is set on it.
        return spannableString;
    }
}
