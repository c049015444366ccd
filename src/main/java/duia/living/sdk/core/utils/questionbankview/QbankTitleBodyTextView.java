package duia.living.sdk.core.utils.questionbankview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows a question's or option's text, which comes as HTML. */
public class QbankTitleBodyTextView extends TextView {

    public QbankTitleBodyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleBody(String html) {
        setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}
