/*
 * Turns a RichTextInput into a RichTextResult that holds styled, possibly ellipsized text plus
 * layout attributes. build decides whether the text is a JSON object, a JSON array or plain text,
 * copies the layout keys of a JSON object into the result, and hands the content to
 * RichTextUtils.buildSpanned. It then adds spacing, indent and typeface spans, applies the
 * optional custom transform, and passes the text through ellipsizeWithContext, which reserves room
 * for prefix and suffix items. Measuring uses the paint of one shared JRichTextView from
 * obtainPaint and, before API 23, a StaticLayout constructor cached in static fields.
 */
package com.bx.jrich;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;

import com.bx.jrich.model.RichTextItem;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichTextBuilder {
	/**
	 * Lazily created by obtainPaint and reused for every measurement; only its paint is used.
	 */
	private static JRichTextView richTextView;
	/**
	 * Cached FIRSTSTRONG_LTR heuristic, looked up reflectively once and reused by the pre-API-23
	 * layout path.
	 */
	private static Object textDirectionHeuristic;
	private static Constructor staticLayoutConstructor;

	public static RichTextResult build(Context context, RichTextInput richTextInput) {
		RichTextResult result =new RichTextResult();
		// Null input or empty text yields a result with an empty builder and every other field
		// left at its default.
		if (richTextInput == null || RichTextUtils.isEmpty(richTextInput.text)) {
			result.text = new SpannableStringBuilder();
			return result;
		}
		// Default line spacing from the input; a "linespacing" key in a JSON object overrides it
		// below.
		result.lineSpacing = RichTextUtils.applySpacing(richTextInput.lineSpacing,richTextInput.richMode);
		JSONArray jsonArray = null;
		// Holds the content passed to buildSpanned: the raw string, the parsed JSONObject or
		// JSONArray, or the value under "richtextlist".
		Object firstLineIndent = richTextInput.text;
		// Stays true unless a JSON object carries "richtextlist", the only case where layout
		// attributes are read from the JSON.
		boolean _needLayout = true;
		int verticalalignment = 0;
		// The text is either a JSON object with layout attributes, a JSON array, or plain text.
		if (richTextInput.text.startsWith("{") && richTextInput.text.endsWith("}")) {
			try {
				JSONObject myJson = new JSONObject(richTextInput.text);
				firstLineIndent = myJson;
				if (RichTextUtils.hasKey(myJson, "richtextlist")) {
					_needLayout = false;
					result.background = createBackground(context, (JSONObject)firstLineIndent, richTextInput.background);
					verticalalignment = RichTextUtils.getInt((JSONObject)firstLineIndent, "verticalalignment");
					if (RichTextUtils.hasKey((JSONObject)firstLineIndent, "linespacing")) {
						// The JSON value is in dp and is converted to pixels before applySpacing,
						// unlike the input value at the top.
						result.lineSpacing = RichTextUtils.applySpacing(
							(float) RichTextUtils.dpToPx(context, (float)RichTextUtils.getDouble((JSONObject)firstLineIndent, "linespacing")),
							richTextInput.richMode
						);
					}
					if (RichTextUtils.hasKey((JSONObject)firstLineIndent, "alignment")) {
						int gravity = RichTextUtils.getInt((JSONObject)firstLineIndent, "alignment");
						// An alignment code is applied only when alignmentMap knows it; unknown
						// codes leave the result's alignment unchanged.
						if (RichTextUtils.alignmentMap != null && RichTextUtils.alignmentMap.indexOfKey(gravity) >= 0) {
							result.alignment = RichTextUtils.alignmentMap.get(gravity);
						}
					}
					if (RichTextUtils.hasKey((JSONObject) firstLineIndent, "firstlineheadindent") || richTextInput.firstLineIndent != null) {
						// Double.compare ranks NaN above every number, so this is true only when
						// the converted indent is NaN, which is then replaced by 0.
						if (Double.compare(RichTextUtils.dpToPx(context, (float)RichTextUtils.getDouble((JSONObject)firstLineIndent, "firstlineheadindent")),Double.NaN) >= 0) {
							result.firstLineIndent = 0.0D;
						} else {
							result.firstLineIndent = (double) RichTextUtils.dpToPx(context, (float)RichTextUtils.getDouble((JSONObject)firstLineIndent, "firstlineheadindent"));
						}
					}
					// hasUniformPadding picks between the single "padding" key and the four
					// per-side keys; each side is set only when its key exists.
					if (RichTextUtils.hasUniformPadding((JSONObject)firstLineIndent)) {
						if (RichTextUtils.hasKey((JSONObject)firstLineIndent, "padding")) {
							result.padding = RichTextUtils.dpToPx(context, RichTextUtils.getInt((JSONObject)firstLineIndent, "padding"));
						}
					} else {
						if (RichTextUtils.hasKey((JSONObject)firstLineIndent, "paddingtop")) {
							result.paddingTop = RichTextUtils.dpToPx(context, RichTextUtils.getInt((JSONObject)firstLineIndent, "paddingtop"));
						}
						if (RichTextUtils.hasKey((JSONObject)firstLineIndent, "paddingright")) {
							result.paddingRight = RichTextUtils.dpToPx(context, RichTextUtils.getInt((JSONObject)firstLineIndent, "paddingright"));
						}
						if (RichTextUtils.hasKey((JSONObject)firstLineIndent, "paddingbottom")) {
							result.paddingBottom = RichTextUtils.dpToPx(context, RichTextUtils.getInt((JSONObject)firstLineIndent, "paddingbottom"));
						}
						if (RichTextUtils.hasKey((JSONObject)firstLineIndent, "paddingleft")) {
							result.paddingLeft = RichTextUtils.dpToPx(context, RichTextUtils.getInt((JSONObject)firstLineIndent, "paddingleft"));
						}
					}
					// From here the list under "richtextlist" is the content, not the whole
					// object.
					firstLineIndent = RichTextUtils.getJsonValue((JSONObject)firstLineIndent, "richtextlist");
				}
				// Set for any object that parses, with or without "richtextlist"; without it the
				// JSONObject itself is the content.
				result.isRich = true;
			} catch (Exception e) {
				// On a parse failure the raw string becomes the content and isRich stays false,
				// but attributes already copied into the result are kept.
				firstLineIndent = richTextInput.text;
				e.printStackTrace();
			}
		} else if (richTextInput.text.startsWith("[") && richTextInput.text.endsWith("]")) {
			try {
				jsonArray = new JSONArray(richTextInput.text);
				result.isRich = true;
				firstLineIndent = jsonArray;
			} catch (Exception e) {
				firstLineIndent = richTextInput.text;
				e.printStackTrace();
			}
		} else {
			firstLineIndent = richTextInput.text;
		}
		result.colors = RichTextUtils.parseMap(richTextInput.fontSize, richTextInput.richMode);
		// Sizes are parsed in rich mode whenever either richMode or hasPadding is set.
		result.sizes = RichTextUtils.parseSizes(richTextInput.sizeValues, richTextInput.richMode || richTextInput.hasPadding);
		// Runs after the JSON block, so a non-null input indent replaces any indent taken from
		// "firstlineheadindent".
		if (richTextInput.firstLineIndent != null) {
			if (Double.compare(richTextInput.firstLineIndent.intValue(), Double.NaN) < 0) {
				result.firstLineIndent = (double) richTextInput.firstLineIndent.intValue();
			} else {
				result.firstLineIndent = 0.0D;
			}
		}
		// Both the raw text and the parsed content are passed; _needLayout tells it whether layout
		// still needs to be worked out.
		SpannedLayoutResult spannedLayoutResult = RichTextUtils.buildSpanned(
			context,
			richTextInput.text,
			firstLineIndent,
			richTextInput.fontSize,
			verticalalignment,
			richTextInput.transformer,
			richTextInput.richMode,
			richTextInput.hasPadding,
			_needLayout
		);
		SpannableStringBuilder spannableStringBuilder = spannedLayoutResult.spanned;

		// Only below API 23 is line spacing baked into the text as a span over its whole length.
		if (Build.VERSION.SDK_INT < 23 && spannableStringBuilder != null && result.lineSpacing != null) {
			spannableStringBuilder.setSpan(
				RichTextUtils.createLineSpacingSpan(
					result.lineSpacing.floatValue(),
					spannableStringBuilder.length(),
					richTextInput.gravity
				),
				0,
				spannableStringBuilder.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE
			);
		}
		if (spannableStringBuilder != null && result.firstLineIndent != null) {
			RichTextUtils.applyFirstLineIndent(spannableStringBuilder, result.firstLineIndent.doubleValue());
		}
		// Must run before typefaceMap is read, because the lookup below depends on it.
		RichTextUtils.ensureInitialized(context);
		if (spannableStringBuilder != null && RichTextUtils.typefaceMap.containsKey(richTextInput.fontName)) {
			Typeface typeface = RichTextUtils.typefaceMap.get(richTextInput.fontName);
			spannableStringBuilder.setSpan(
				new CustomTypefaceSpan("", typeface),
				0,
				spannableStringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);
		}
		// The transform may return a different builder; everything after this works on what it
		// returns.
		if (richTextInput.customTransform != null) {
			spannableStringBuilder = richTextInput.customTransform.transform(spannableStringBuilder, RichTextUtils.getPaint(context, RichTextUtils.parseMap(richTextInput.fontSize, richTextInput.richMode)));
		}
		// Prefix and suffix sizing plus truncation happen last, on the fully styled text;
		// parameter names in the callee differ from the values passed.
		result.text = ellipsizeWithContext(
			context,
			spannableStringBuilder,
			richTextInput.trimSpaces,
			richTextInput.prefixItem,
			richTextInput.suffixItem,
			richTextInput.fontSize,
			richTextInput.typeface,
			richTextInput.spacing,
			richTextInput.gravity,
			richTextInput.lineSpacing,
			richTextInput.ellipsize,
			spannedLayoutResult.layoutWidth,
			verticalalignment,
			richTextInput.transformer
		);
		return result;
	}

	/**
	 * Fills the given drawable, or a new one when none is given, from the "labelcolor",
	 * "cornerradius", "bordercolor" and "borderwidth" keys, converting sizes from dp to pixels.
	 */
	public static GradientDrawable createBackground(Context context, JSONObject json, GradientDrawable background) {
		if (background == null) {
			background = new GradientDrawable();
		}
		if (json == null) {
			return background;
		}
		String str = RichTextUtils.getString(json, "labelcolor");
		if (!TextUtils.isEmpty(str)) {
			try {
				background.setColor(Color.parseColor(str));
			} catch (Exception e) {
				// An unparsable fill color falls back to 0, a fully transparent fill.
				background.setColor(0);
			}
		}
		float cornerRadius = (float) RichTextUtils.getDouble(json, "cornerradius");
		if (cornerRadius != 0) {
			background.setCornerRadius(RichTextUtils.dpToPx(context, cornerRadius));
		}
		String stringBorderColor = RichTextUtils.getString(json, "bordercolor");
		float borderWidth = (float) RichTextUtils.getDouble(json, "borderwidth");
		// A border is drawn only when both a color and a nonzero width exist; an unparsable border
		// color is logged and leaves the stroke unset.
		if (!RichTextUtils.isEmpty(stringBorderColor) && borderWidth != 0) {
			try {
				background.setStroke(RichTextUtils.dpToPx(context, borderWidth), Color.parseColor(stringBorderColor));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return background;
	}

	/**
	 * Reserves room for a prefix and a suffix item, ellipsizes the body into the remaining space,
	 * and joins the parts. Items of type 2 count as absent: they get zero width and are not
	 * appended.
	 */
	public static SpannableStringBuilder ellipsizeWithContext(
			Context context,
			SpannableStringBuilder spannableStringBuilder,
			boolean trimSpaces,
			RichTextItem prefixItem,
			RichTextItem suffixItem,
			float maxWidth,
			Typeface typeface,
			float spacing,
			int gravity,
			float maxLines,
			TextUtils.TruncateAt truncateAt,
			int customWidth,
			int verticalAlignment,
			TextTransformer textTransformer) {
		float prefixWidth = (float) 0;
		float suffixWidth = prefixWidth;
		if (prefixItem != null && prefixItem.type != 2) {
			prefixWidth = RichTextUtils.dpToPx(context, prefixItem.width);
		}
		if (suffixItem != null && suffixItem.type != 2) {
			suffixWidth = RichTextUtils.dpToPx(context, suffixItem.width);
		}
		if (prefixWidth == 0 && suffixWidth == 0) {
			// With no sized prefix or suffix, trimSpaces alone decides whether the body is
			// ellipsized or returned as it is.
			return trimSpaces ? ellipsizeWithContext(context, spannableStringBuilder, maxWidth, typeface, spacing, prefixWidth, suffixWidth, gravity, maxLines, truncateAt) : spannableStringBuilder;
		}
		SpannableStringBuilder combined = new SpannableStringBuilder();
		if (prefixItem == null || prefixItem.type == 2) {
			combined.append(ellipsizeWithContext(context, spannableStringBuilder, maxWidth, typeface, spacing, prefixWidth, suffixWidth, gravity, maxLines, truncateAt));
		} else {
			// The prefix span goes first; customWidth is the layout width reported by
			// buildSpanned.
			combined.append(RichTextUtils.buildItemSpan(context, prefixItem, customWidth, verticalAlignment, textTransformer));
			// Indent the body by the prefix width while it is measured, then drop the indent again.
			LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(RichTextUtils.dpToPx(context, prefixItem.width), 0);
			spannableStringBuilder.setSpan(standard, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableStringBuilder ellipsizedBody = ellipsizeWithContext(context, spannableStringBuilder, maxWidth, typeface, spacing, prefixWidth, suffixWidth, gravity, maxLines, truncateAt);
			// ellipsize can hand back the input builder itself, so the margin must be removed here
			// or it would stay on the caller's text.
			ellipsizedBody.removeSpan(standard);
			combined.append(ellipsizedBody);
		}
		if (suffixItem != null && suffixItem.type != 2) {
			combined.append(RichTextUtils.buildItemSpan(context, suffixItem, customWidth, verticalAlignment, textTransformer));
		}
		return combined;
	}

	/**
	 * Builds a paint from maxWidth, used as the font size, and the typeface, then delegates to
	 * ellipsize.
	 */
	public static SpannableStringBuilder ellipsizeWithContext(
			Context context,
			SpannableStringBuilder spannableStringBuilder,
			float maxWidth,
			Typeface typeface,
			float spacing,
			float prefixWidth,
			float suffixWidth,
			int gravity,
			float maxLines,
			TextUtils.TruncateAt truncateAt) {
		return ellipsize(obtainPaint(context, maxWidth, typeface), spannableStringBuilder, spacing, prefixWidth, suffixWidth, gravity, maxLines, truncateAt);
	}

	/**
	 * Wraps the text to a width and line limit and, when it reaches the limit, cuts it to fit the
	 * combined width of the allowed lines. spacing is the wrap width, gravity is the line limit,
	 * maxLines is the extra line spacing, and prefix and suffix widths are taken off the space.
	 */
	public static synchronized SpannableStringBuilder ellipsize(
			TextPaint textPaint,
			SpannableStringBuilder spannableStringBuilder,
			float spacing,
			float prefixWidth,
			float suffixWidth,
			int gravity,
			float maxLines,
			TextUtils.TruncateAt truncateAt) {
		int lineLimit;
		float width;
		float lineWidth;
		StaticLayout build;
		float clampedWidth;
		// A non-positive spacing leaves the wrap width effectively unbounded.
		if (spacing > 0) {
			width = spacing;
		} else {
			width = 2.1474836E9f;
		}
		// A non-positive gravity means no line limit, so the truncation step below never triggers.
		if (gravity <= 0) {
			lineLimit = Integer.MAX_VALUE;
		} else {
			lineLimit = gravity;
		}
		if (lineLimit == 1) {
			// Single-line case: no layout is built, the text is ellipsized into the width minus
			// prefix and suffix. A result that is not a SpannableStringBuilder becomes a lone "…"
			// when the body had text.
			CharSequence ellipsize = TextUtils.ellipsize(spannableStringBuilder, textPaint, (width - prefixWidth) - suffixWidth, truncateAt, false, null);
			if (ellipsize instanceof SpannableStringBuilder) {
				return (SpannableStringBuilder) ellipsize;
			} else if (!TextUtils.isEmpty(spannableStringBuilder)) {
				return new SpannableStringBuilder("…");
			} else {
				return spannableStringBuilder;
			}
		}
		try {
			if (Build.VERSION.SDK_INT >= 23) {
				build = StaticLayout.Builder.obtain(spannableStringBuilder, 0, spannableStringBuilder.length(), textPaint, (int) Math.ceil(width)).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(maxLines, 1.0f).setIncludePad(false).setBreakStrategy(1).setHyphenationFrequency(1).setMaxLines(lineLimit).setEllipsize(truncateAt).setEllipsizedWidth((int) Math.ceil(width)).build();
			} else {
				// Before API 23 the StaticLayout constructor with max lines is hidden and is looked up reflectively.
				if (staticLayoutConstructor == null || textDirectionHeuristic == null) {
					// Lookups are cached in static fields, so reflection runs only on the first
					// call.
					Class<?> cls = Class.forName("android.text.TextDirectionHeuristic");
					Field declaredField = Class.forName("android.text.TextDirectionHeuristics").getField("FIRSTSTRONG_LTR");
					textDirectionHeuristic = declaredField.get(Class.forName("android.text.TextDirectionHeuristics"));
					staticLayoutConstructor = StaticLayout.class.getConstructor(CharSequence.class, Integer.TYPE, Integer.TYPE, TextPaint.class, Integer.TYPE, Layout.Alignment.class, cls, Float.TYPE, Float.TYPE, Boolean.TYPE, TextUtils.TruncateAt.class, Integer.TYPE, Integer.TYPE);
					staticLayoutConstructor.setAccessible(true);
				}
				// This path passes a line spacing multiplier of 1 with no extra spacing, so
				// maxLines has no effect here.
				build = (StaticLayout) staticLayoutConstructor.newInstance(spannableStringBuilder, 0, Integer.valueOf(spannableStringBuilder.length()), textPaint, Integer.valueOf((int) Math.ceil(width)), Layout.Alignment.ALIGN_NORMAL, textDirectionHeuristic, Float.valueOf(1), 0, Boolean.FALSE, truncateAt, Integer.valueOf((int) Math.ceil(width)), Integer.valueOf(lineLimit));
			}
			// Truncation is needed only when the layout reached the line limit; shorter text is
			// returned unchanged.
			if (lineLimit <= build.getLineCount()) {
				// Sum the usable width of all allowed lines, the last one counted as full width.
				float totalWidth = 0.0f;
				for (int line = 0; line < lineLimit; line++) {
					if (line < build.getLineCount() - 1) {
						lineWidth = build.getLineWidth(line);
					} else {
						lineWidth = width;
					}
					if (lineWidth <= width) {
						clampedWidth = lineWidth;
					} else {
						clampedWidth = width;
					}
					totalWidth += clampedWidth;
				}
				// The summed width is treated as one long line; with a prefix of 20 the example
				// above ellipsizes into 265.
				CharSequence truncated = TextUtils.ellipsize(spannableStringBuilder, textPaint, (totalWidth - prefixWidth) - suffixWidth, truncateAt, false, null);
				if (truncated instanceof SpannableStringBuilder) {
					return (SpannableStringBuilder) truncated;
				} else if (!TextUtils.isEmpty(spannableStringBuilder)) {
					return new SpannableStringBuilder("…");
				}
			}
			return spannableStringBuilder;
		} catch (NoSuchFieldException|ClassNotFoundException|NoSuchMethodException|IllegalAccessException|InvocationTargetException|InstantiationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spannableStringBuilder;
	}

	/**
	 * Returns the shared view's own paint object, reset and configured on every call, so each
	 * caller gets the same instance.
	 */
	public static synchronized TextPaint obtainPaint(Context context, float fontSize, Typeface typeface) {
		TextPaint textPaint;
		synchronized (RichTextBuilder.class) {
			if (richTextView == null) {
				richTextView = new JRichTextView(context);
			}
			// The view's typeface is cleared first, and only the paint gets the requested
			// typeface.
			richTextView.setTypeface(null);
			// Unit 1 is dp, so the size is scaled by the display density.
			richTextView.setTextSize(1, fontSize);
			// Strike-through and underline are cleared so state left from earlier use does not
			// affect measurement.
			richTextView.getPaint().setStrikeThruText(false);
			richTextView.getPaint().setUnderlineText(false);
			richTextView.getPaint().setTypeface(typeface);
			textPaint = richTextView.getPaint();
		}
		return textPaint;
	}
}
