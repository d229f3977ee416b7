package com.iflytek.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.regex.Pattern;

/**
 * Input filter for an EditText. The type says what it does: 1 caps the length at max, 2 drops the
 * characters that match the regex, 3 both. The length is counted by the listener when one is set
 * (e.g. without pause markers), else in characters.
 */
public class InputLengthFilter implements InputFilter {

	public interface Listener {
		int countLength(String text);
	}

	private final Context context;
	private final int type;
	private final int max;
	private boolean showTips = true;
	private Pattern regex;
	private Listener listener;

	public InputLengthFilter(EditText editText, Context context, int type, int max) {
		this.context = context;
		this.type = type;
		this.max = max;
	}

	/** Whether a toast says so when input is cut at the limit. */
	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	/** Characters matching this regex are removed from input (type 2 or 3). */
	public void setRegex(String regex) {
		this.regex = regex == null ? null : Pattern.compile(regex);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String input = source.subSequence(start, end).toString();
		String accepted = input;
		if ((type & 2) != 0 && regex != null)
			accepted = regex.matcher(accepted).replaceAll("");
		if ((type & 1) != 0 && max > 0) {
			String before = dest.subSequence(0, dstart).toString();
			String after = dest.subSequence(dend, dest.length()).toString();
			if (count(before + accepted + after) > max) {
				// the longest start of the input with which the whole text fits
				int low = 0;
				int high = accepted.length() - 1;
				while (low < high) {
					int mid = (low + high + 1) / 2;
					if (count(before + accepted.substring(0, mid) + after) <= max)
						low = mid;
					else
						high = mid - 1;
				}
				accepted = accepted.substring(0, low);
			}
			if (accepted.length() < input.length() && count(before + input + after) > max && showTips)
				Toast.makeText(context, context.getString(R.string.input_limit_tips, max), Toast.LENGTH_SHORT).show();
		}
		// null keeps the input unchanged
		return accepted.equals(input) ? null : accepted;
	}

	private int count(String text) {
		return listener != null ? listener.countLength(text) : text.length();
	}
}
