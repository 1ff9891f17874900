/*
 * Builds styled text one segment at a time. of(text) creates a SpanBuilder, and the style setters
 * only record options for the pending segment. append or build then runs applySpans, which adds
 * the pending text to one shared SpannableStringBuilder, attaches one span per recorded option
 * over exactly that segment's range, and clears the options. Example:
 * of("a").bold().append("bc").underline().build() gives "abc" with bold on [0,1) and underline on
 * [1,3).
 */
package app.init;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.garvevel.jbt.EbaoApplication;

/**
 * 逐段拼接文本，设置的样式作用于当前段，在 append 或 build 时生效
 */
public final class SpanUtils {

    private SpanUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The SpanBuilder constructor is private, so this is the only way to get a builder.
     */
    public static SpanBuilder of(@androidx.annotation.NonNull CharSequence text) {
        return new SpanBuilder(text);
    }

    /**
     * Holds the pending segment's text and options. The has* booleans, the noColor value and -1
     * mark which options are set, and applySpans reads and resets them.
     */
    public static class SpanBuilder {

        /**
         * This is the pending segment; it is not in builder until applySpans appends it.
         */
        private @androidx.annotation.NonNull
        CharSequence text;

        /**
         * The span flags used by most setSpan calls. They return to SPAN_EXCLUSIVE_EXCLUSIVE after
         * each segment, so flags(...) affects only the segment it was set for.
         */
        private int          flags;
        private @ColorInt
        int          foregroundColor;
        private @ColorInt
        int          backgroundColor;
        private @ColorInt
        int          quoteColor;
        /**
         * -1 means unset for relativeSize and scaleX, so a proportion of exactly -1 adds no span.
         */
        private       float relativeSize;
        private       float scaleX;
        /**
         * Accumulates every committed segment; build returns this same object, not a copy made
         * here.
         */
        private       SpannableStringBuilder builder;
        private       boolean                hasLeadingMargin;
        private       int                    leadingMarginFirst;
        private       int                    leadingMarginRest;
        private       boolean                hasBullet;
        private       int                    bulletColor;
        private       int                    bulletGapWidth;
        private       boolean                hasStrikethrough;
        private       boolean                hasUnderline;
        private       boolean                hasSuperscript;
        private       boolean                hasSubscript;
        private       boolean                hasBold;
        private       boolean                hasItalicStyle;
        private       boolean                hasBoldItalic;
        private       boolean                hasDrawableRes;
        private       int                    drawableRes;
        private       boolean                hasUri;
        private       Uri                    uri;
        private       boolean                hasDrawable;
        private       Drawable               drawable;
        private       boolean                hasBitmap;
        private       Bitmap                 bitmap;
        private       boolean                hasBlur;
        private       float                  blurRadius;
        private       BlurMaskFilter.Blur    blurStyle;
        private       String                 typeface;
        private       Layout.Alignment       alignment;
        private       String                 url;
        private       ClickableSpan          clickableSpan;
        /**
         * Marks the color fields as unset. The check is a plain != comparison, so a caller color
         * equal to this value adds no span.
         */
        private       int                    noColor = 0x12000000;

        private SpanBuilder(@androidx.annotation.NonNull CharSequence text) {
            this.text = text;
            this.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            // All three colors start unset, so no color span is added unless its setter was
            // called.
            this.foregroundColor = noColor;
            this.backgroundColor = noColor;
            this.quoteColor = noColor;
            this.relativeSize = -1;
            this.scaleX = -1;
            // The builder starts empty; the text passed to of stays pending until the first append
            // or build.
            builder = new SpannableStringBuilder();
        }

        public SpanBuilder scaleX(float proportion) {
            this.scaleX = proportion;
            return this;
        }

        /**
         * Commits the current text with its options first, then makes the new text pending;
         * setters called after this apply to the new text.
         */
        public SpanBuilder append(@androidx.annotation.NonNull CharSequence text) {
            applySpans();
            this.text = text;
            return this;
        }

        /**
         * Every call runs applySpans, which appends the current pending text again, and then
         * returns the shared builder.
         */
        public SpannableStringBuilder build() {
            applySpans();
            return builder;
        }

        /**
         * A null alignment adds no AlignmentSpan.
         */
        public SpanBuilder alignment(@androidx.annotation.Nullable Layout.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public SpanBuilder backgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        public SpanBuilder bitmap(@androidx.annotation.NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
            this.hasBitmap = true;
            return this;
        }

        /**
         * The radius and style go to a BlurMaskFilter wrapped in a MaskFilterSpan.
         */
        public SpanBuilder blur(float radius, BlurMaskFilter.Blur style) {
            this.blurRadius = radius;
            this.blurStyle = style;
            this.hasBlur = true;
            return this;
        }

        public SpanBuilder bold() {
            this.hasBold = true;
            return this;
        }

        public SpanBuilder boldItalic() {
            this.hasBoldItalic = true;
            return this;
        }

        /**
         * Unlike most spans, the BulletSpan is set with flags 0, not with the flags field.
         */
        public SpanBuilder bullet(int gapWidth, int color) {
            this.bulletGapWidth = gapWidth;
            this.bulletColor = color;
            this.hasBullet = true;
            return this;
        }

        public SpanBuilder clickSpan(@androidx.annotation.NonNull ClickableSpan clickableSpan) {
            this.clickableSpan = clickableSpan;
            return this;
        }

        public SpanBuilder drawable(@androidx.annotation.NonNull Drawable drawable) {
            this.drawable = drawable;
            this.hasDrawable = true;
            return this;
        }

        /**
         * Affects only the pending segment, because applySpans resets the field afterwards.
         */
        public SpanBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * A font family name for TypefaceSpan; null means no typeface span.
         */
        public SpanBuilder typeface(@androidx.annotation.Nullable String typeface) {
            this.typeface = typeface;
            return this;
        }

        public SpanBuilder foregroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            return this;
        }

        public SpanBuilder italic() {
            this.hasItalicStyle = true;
            return this;
        }

        public SpanBuilder leadingMargin(int first, int rest) {
            this.leadingMarginFirst = first;
            this.leadingMarginRest = rest;
            this.hasLeadingMargin = true;
            return this;
        }

        /**
         * Multiplies the text size, e.g. 1.5f draws the segment at one and a half times the
         * surrounding size.
         */
        public SpanBuilder relativeSize(float proportion) {
            this.relativeSize = proportion;
            return this;
        }

        /**
         * The QuoteSpan is also set with flags 0.
         */
        public SpanBuilder quoteColor(@ColorInt int color) {
            this.quoteColor = color;
            return this;
        }

        public SpanBuilder drawableRes(@DrawableRes int drawableRes) {
            this.drawableRes = drawableRes;
            this.hasDrawableRes = true;
            return this;
        }

        public SpanBuilder strikethrough() {
            this.hasStrikethrough = true;
            return this;
        }

        public SpanBuilder subscript() {
            this.hasSubscript = true;
            return this;
        }

        public SpanBuilder superscript() {
            this.hasSuperscript = true;
            return this;
        }

        public SpanBuilder underline() {
            this.hasUnderline = true;
            return this;
        }

        public SpanBuilder uri(@androidx.annotation.NonNull Uri uri) {
            this.uri = uri;
            this.hasUri = true;
            return this;
        }

        /**
         * Adds a URLSpan with this address; it is added after any clickSpan, so both can cover the
         * same range.
         */
        public SpanBuilder url(@androidx.annotation.NonNull String url) {
            this.url = url;
            return this;
        }

        /**
         * The segment's range comes from the builder length before and after the append. For
         * example, a builder holding "ab" plus text "cd" gives start 2 and end 4. Each option that
         * is set adds one span over [start, end) and is then cleared, so the next segment starts
         * without it.
         */
        private void applySpans() {
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (foregroundColor != noColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flags);
                foregroundColor = noColor;
            }
            if (backgroundColor != noColor) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flags);
                backgroundColor = noColor;
            }
            if (hasLeadingMargin) {
                builder.setSpan(
                        new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest),
                        start,
                        end,
                        flags
                );
                hasLeadingMargin = false;
            }
            // The quote and bullet spans use flag 0 regardless of flags().
            if (quoteColor != noColor) {
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = noColor;
            }
            if (hasBullet) {
                builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (relativeSize != -1) {
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, flags);
                relativeSize = -1;
            }
            if (scaleX != -1) {
                builder.setSpan(new ScaleXSpan(scaleX), start, end, flags);
                scaleX = -1;
            }
            if (hasStrikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, flags);
                hasStrikethrough = false;
            }
            if (hasUnderline) {
                builder.setSpan(new UnderlineSpan(), start, end, flags);
                hasUnderline = false;
            }
            if (hasSuperscript) {
                builder.setSpan(new SuperscriptSpan(), start, end, flags);
                hasSuperscript = false;
            }
            if (hasSubscript) {
                builder.setSpan(new SubscriptSpan(), start, end, flags);
                hasSubscript = false;
            }
            // bold, italic and boldItalic each add a separate StyleSpan, so calling bold() and
            // italic() together stacks two spans.
            if (hasBold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
                hasBold = false;
            }
            if (hasItalicStyle) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
                hasItalicStyle = false;
            }
            if (hasBoldItalic) {
                builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
                hasBoldItalic = false;
            }
            if (typeface != null) {
                builder.setSpan(new TypefaceSpan(typeface), start, end, flags);
                typeface = null;
            }
            if (alignment != null) {
                builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, flags);
                alignment = null;
            }
            // Only one image span is added per segment. The choice is made in this order: bitmap,
            // then drawable, then uri, then drawableRes. Only the chosen option is cleared. An
            // ImageSpan draws the image in place of the characters it covers, so the segment text
            // serves as a placeholder.
            if (hasBitmap || hasDrawable || hasUri || hasDrawableRes) {
                if (hasBitmap) {
                    // The bitmap, uri and resource forms take their context from
                    // EbaoApplication.getAppContext(); the drawable form uses the given Drawable
                    // directly.
                    builder.setSpan(
                            new ImageSpan(EbaoApplication.getAppContext(), bitmap),
                            start,
                            end,
                            flags
                    );
                    bitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    builder.setSpan(new ImageSpan(drawable), start, end, flags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUri) {
                    builder.setSpan(
                            new ImageSpan(EbaoApplication.getAppContext(), uri),
                            start,
                            end,
                            flags
                    );
                    uri = null;
                    hasUri = false;
                } else {
                    builder.setSpan(
                            new ImageSpan(EbaoApplication.getAppContext(), drawableRes),
                            start,
                            end,
                            flags
                    );
                    drawableRes = 0;
                    hasDrawableRes = false;
                }
            }
            // The caller's ClickableSpan object itself is attached, not a new span.
            if (clickableSpan != null) {
                builder.setSpan(clickableSpan, start, end, flags);
                clickableSpan = null;
            }
            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, flags);
                url = null;
            }
            if (hasBlur) {
                builder.setSpan(
                        new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)),
                        start,
                        end,
                        flags
                );
                hasBlur = false;
            }
            // Restores the default flags for the next segment.
            flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}
