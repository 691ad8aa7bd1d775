// Stand-in for html-textview (org.sufficientlysecure): a TextView that shows an HTML string as styled text
// with clickable links; trailing white space of the rendered text is dropped, as the library does.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        Spanned spanned = HtmlCompat.fromHtml(html != null ? html : "", HtmlCompat.FROM_HTML_MODE_LEGACY);
        int end = spanned.length();
        while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1))) {
            end--;
        }
        setText(spanned.subSequence(0, end));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
