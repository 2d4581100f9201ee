/*
 * Text view that, when the platform ellipsizes its last line, rewrites the text so the cut falls
 * after a whole word. After each measure it rebuilds the visible text plus an ellipsis. It then
 * trims back to the last space when the cut lands inside a word.
 */
package de.veltelio.carusmusic.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class WordEllipsizingTextView extends AppCompatTextView {
    public WordEllipsizingTextView(Context context) {
        super(context);
    }

    public WordEllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordEllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero width means there is no real layout yet, so there is nothing to inspect.
        if (getLayout().getWidth() != 0) {
            ellipsizeText();
        }
    }

    private void ellipsizeText() {
        Layout layout = getLayout();
        if (layout.getEllipsisCount(getLineCount() - 1) != 0) {
            int start = layout.getLineStart(0);
            // Absolute character offset where the ellipsis begins: the start of the last line plus
            // the ellipsis start within it.
            int ellipOffset = layout.getLineStart(getLineCount() - 1)
                    + layout.getEllipsisStart(getLineCount() - 1);
            String newText = getText().toString().substring(start, ellipOffset) + "\u2026";
            CharSequence seq = truncateToWord(getText(), newText);
            // Sets text only when trimming changed it, since setText triggers a new measure.
            if (!newText.equalsIgnoreCase(seq.toString())) {
                setText(seq);
            }
        }
    }

    private CharSequence truncateToWord(CharSequence text, CharSequence substring) {
        // Collects the index of every space in the full text. The last index of substring, where
        // the ellipsis sits, equals the first hidden character when the first line starts at 0.
        List<Integer> indices = new ArrayList<>(text.length());
        String textString = text.toString();
        int pos = textString.indexOf(" ");
        while (pos >= 0) {
            indices.add(pos);
            pos = textString.indexOf(" ", pos + 1);
        }
        // Is this a word in the middle? Then it ends with a space..
        if (!indices.contains(substring.length() - 1)) {
            // Example: "Hello wonderful" cut to "Hello won…" checks index 9, which holds 'd', so
            // it trims to "Hello…". A cut to "Hello…" checks index 5, a space, and stays as it is.
            String subString = substring.toString();
            int lastBlank = subString.lastIndexOf(" ");
            // No blank means a single word, which stays cut mid-word.
            if (lastBlank >= 0) {
                substring = subString.subSequence(0, lastBlank) + "\u2026";

            }
        }
        return substring;
    }
}
