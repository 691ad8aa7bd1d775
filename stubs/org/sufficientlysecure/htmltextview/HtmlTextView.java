// Stand-in for html-textview (org.sufficientlysecure): a TextView that shows an HTML string as styled text;
// trailing white space of the rendered text is dropped, and a touch on a link opens it while touches
// elsewhere go on to the parent (as the library's local link handling does).
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && getText() instanceof Spanned
                && getLayout() != null) {
            Layout layout = getLayout();
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
            if (links.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
