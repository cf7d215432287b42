/*
 * Turns bracketed emoji codes in text into inline image spans. A lazily created single instance
 * builds, in its constructor, a drawable id table parallel to the code array, one alternation
 * regex over all codes, and a map from code to drawable id. The span methods scan text with that
 * regex, look each match up in the map and attach an EmoticonSpan of a fixed or caller-given size.
 * getDisplayLength uses the same regex to count each emoji as one character.
 */
package cn.talvavel.seefm.presenter.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.ui.chat.emoticon.EmoticonSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

	/**
	 * Set on the first getInstance call and reused afterwards.
	 */
	private static EmojiManager instance;

	/**
	 * Index i here pairs with index i of emojiResIds, so adding a code needs a drawable at the
	 * same index and a larger emojiResIds.
	 */
	private static String[] emojiCodes = new String[] {"[尬笑]", "[星星]", "[色色]",
			"[亲亲]", "[大笑]", "[咪笑]", "[笑死]", "[吐舌]", "[炫酷]", "[微笑]", "[斜眼]",
			"[哈哈]", "[爱你]", "[点赞]", "[猪头]", "[爱心]", "[大哭]", "[鼻涕]", "[发呆]",
			"[嘿嘿]", "[闭嘴]", "[冷汗]", "[恐怖]", "[伤心]", "[委屈]", "[发怒]", "[奋斗]"};

	/**
	 * Static, but filled only by the constructor, so its entries stay 0 until getInstance has run
	 * once.
	 */
	private static int[] emojiResIds = new int[27];

	private Pattern emojiPattern = null;

	private HashMap<String, Integer> emojiIndexMap = null;

	private EmojiManager() {
		emojiResIds[0] = R.drawable.m1;
		emojiResIds[1] = R.drawable.m2;
		emojiResIds[2] = R.drawable.m3;
		emojiResIds[3] = R.drawable.m4;
		emojiResIds[4] = R.drawable.m5;
		emojiResIds[5] = R.drawable.m6;
		emojiResIds[6] = R.drawable.m7;
		emojiResIds[7] = R.drawable.m8;
		emojiResIds[8] = R.drawable.m9;
		emojiResIds[9] = R.drawable.m10;
		emojiResIds[10] = R.drawable.m11;
		emojiResIds[11] = R.drawable.m12;
		emojiResIds[12] = R.drawable.m13;
		emojiResIds[13] = R.drawable.m14;
		emojiResIds[14] = R.drawable.m15;
		emojiResIds[15] = R.drawable.m16;
		emojiResIds[16] = R.drawable.m17;
		emojiResIds[17] = R.drawable.m18;
		emojiResIds[18] = R.drawable.m19;
		emojiResIds[19] = R.drawable.m20;
		emojiResIds[20] = R.drawable.m21;
		emojiResIds[21] = R.drawable.m22;
		emojiResIds[22] = R.drawable.m23;
		emojiResIds[23] = R.drawable.m24;
		emojiResIds[24] = R.drawable.m25;
		emojiResIds[25] = R.drawable.m26;
		emojiResIds[26] = R.drawable.m27;
		// Built after the ids are filled, because buildEmojiIndexMap reads emojiResIds.
		emojiPattern = buildEmojiPattern();
		emojiIndexMap = buildEmojiIndexMap();
	}

	private Pattern buildEmojiPattern() {
		StringBuilder patternString = new StringBuilder(emojiCodes.length * 6);
		patternString.append('(');
		for (String s : emojiCodes) {
			// Quoting is needed because [ and ] are regex class brackets; unquoted, "[微笑]" would
			// match a single 微 or 笑.
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// Swaps the trailing '|' for ')', giving one group of 27 quoted alternatives.
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	private HashMap<String, Integer> buildEmojiIndexMap() {
		// Loops over emojiResIds.length, so both arrays must stay the same length.
		HashMap<String, Integer> indexMap = new HashMap<String, Integer>(emojiResIds.length);
		for (int i = 0; i < emojiResIds.length; i++) {
			indexMap.put(emojiCodes[i], emojiResIds[i]);
		}
		return indexMap;
	}

	public static EmojiManager getInstance() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}

	public SpannableStringBuilder toSpannable(CharSequence text,Context context) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = emojiPattern.matcher(text);
		while (matcher.find()) {
			// Every match is one of the codes, so the map lookup always finds an id.
			int resId = emojiIndexMap.get(matcher.group());
			Drawable drawable = context.getResources().getDrawable(resId);
			int size = ScreenUtils.getDimensionPixels(R.dimen.dp_30);
			drawable.setBounds(0, 0, size, size);
			EmoticonSpan span = new EmoticonSpan(drawable);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the code outside the
			// image span.
			builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}


	public SpannableStringBuilder toSpannableSized(CharSequence text,Context context,int dimensionPixels) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = emojiPattern.matcher(text);
		while (matcher.find()) {
			int resId = emojiIndexMap.get(matcher.group());
			Drawable drawable = context.getResources().getDrawable(resId);
			// Adds 10 pixels to the caller's size: for example, 40 becomes 50 by 50.
			int deviationSize = 10;
			int size = dimensionPixels+deviationSize;
			drawable.setBounds(0, 0, size, size);
			EmoticonSpan span = new EmoticonSpan(drawable);
			builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	public int getDisplayLength(CharSequence text) {
		Matcher matcher = emojiPattern.matcher(text);
		String displayString = text.toString();
		while (matcher.find()) {
			// The matcher scans the original text, so its positions are unaffected; replace swaps
			// every copy of the code. For example, "[微笑]ab" has length 6 and becomes "1ab", length
			// 3.
			displayString = displayString.replace(matcher.group(), "1");
		}
		return displayString.length();
	}

	/**
	 * Returns the internal array itself, so writing to it changes the manager's table.
	 */
	public int[] getResIds() {
		return emojiResIds;
	}

	public String[] getEmojiCodes() {
		return emojiCodes;
	}

	/**
	 * True for any string that isn't exactly one of the codes, including null.
	 */
	public boolean isNotEmoji(String code) {
		return emojiIndexMap.get(code) == null;
	}

}
