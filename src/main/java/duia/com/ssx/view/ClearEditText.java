package duia.com.ssx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input boxes of the sign-up and check-code screens.
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
