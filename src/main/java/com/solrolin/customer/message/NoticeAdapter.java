/*
 * Renders notices in a RecyclerView and shows a time label only above a notice sent more than five
 * minutes after the one above it. Notices of type OPS_CUSTOM carry HTML. Script, style and head
 * blocks are removed with their content, every tag outside a short allow-list is dropped while its
 * text is kept, and img tags survive only with an http(s) src. Each image is first parsed into an
 * empty UrlDrawable that Glide fills later, and the row's text is then set again if the holder
 * still shows the same notice. Touching a loaded image opens a one-image preview screen; other
 * clicks go to the registered listener.
 */
package com.solrolin.customer.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.interest.syslibs.base.BaseRecyclerViewAdapter;
import com.android.interest.syslibs.bean.PrivatePhotoBean;
import com.android.interest.syslibs.custom.glide.CustomGlideUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrolin.customer.R;
import com.solrolin.customer.message.data.NoticeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for the notice list.
 */
public class NoticeAdapter
        extends BaseRecyclerViewAdapter<NoticeAdapter.NoticeItemHolder, NoticeBean> {

    /**
     * Five minutes in milliseconds, 300000. needTimeLabel compares the gap between neighbouring
     * rows against it with a strict greater-than.
     */
    private static final long TIME_GAP_MILLIS = 5 * 60 * 1000;

    /**
     * Matches script/style/head blocks together with their content.
     */
    private static final Pattern BLOCK_PATTERN = Pattern
            .compile("<\\s*(script|style|head)[^>]*>.*?<\\s*/\\s*\\1\\s*>",
                    Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the tag name and group 2 is the raw attribute text. stripDisallowedTags reads
     * group 2 only for img.
     */
    private static final Pattern TAG_PATTERN = Pattern
            .compile("<\\s*/?\\s*([a-zA-Z][a-zA-Z0-9-]*)((?:\\s+[^<>]*?)?)\\s*/?>", Pattern.DOTALL);
    /**
     * The three alternatives are double-quoted, single-quoted and unquoted values. On a match
     * exactly one of groups 1 to 3 is non-null.
     */
    private static final Pattern SRC_PATTERN = Pattern
            .compile("src\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'=<>`]+))",
                    Pattern.CASE_INSENSITIVE);
    /**
     * Names are compared after lowercasing, so <B> and <b> are both kept.
     */
    private static final Set<String> ALLOWED_TAGS = new HashSet<>(Arrays
            .asList("br", "p", "div", "span", "b", "strong", "i", "em", "u", "ul", "ol", "li",
                    "img"));

    public interface OnNoticeClickListener {

        void onNoticeClick(NoticeBean notice);
    }

    /**
     * One dimension minus twice another. With 260 px and 16 px this is 228 px. It caps both the
     * Glide decode size and the displayed width.
     */
    private final int mImageMaxWidth;
    private OnNoticeClickListener mClickListener;

    /**
     * These formatters are reused across binds and use the device's default time zone. Locale.US
     * keeps the digits Latin.
     */
    private final SimpleDateFormat mTimeOfDay = new SimpleDateFormat("HH:mm", Locale.US);
    private final SimpleDateFormat mTimeOfDayInMonth = new SimpleDateFormat("MM-dd HH:mm",
            Locale.US);
    private final SimpleDateFormat mTimeOfDayInYear = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.US);

    public NoticeAdapter(Context context) {
        super(context);
        mImageMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.qb_px_260)
                - context.getResources().getDimensionPixelSize(R.dimen.qb_px_16) * 2;
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        mClickListener = listener;
    }

    public void setNotices(List<NoticeBean> notices) {
        items.clear();
        if (notices != null) {
            items.addAll(notices);
        }
        notifyDataSetChanged();
    }

    /**
     * Prepends older notices at the top. A null or empty list changes nothing. The inserted range
     * is notified, and the former first row, whose time label now depends on the row above it.
     */
    public void addEarlierNotices(List<NoticeBean> earlier) {
        if (earlier == null || earlier.isEmpty()) {
            return;
        }
        // Shifts the existing rows down. With 3 earlier notices, the old row 0 moves to index 3,
        // which is why the next notify uses earlier.size().
        items.addAll(0, earlier);
        notifyItemRangeInserted(0, earlier.size());
        notifyItemChanged(earlier.size());
    }

    @Override
    public NoticeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice_layout, parent,
                false);
        // The listener is read when the click happens, so calling setOnNoticeClickListener after
        // the holders exist still takes effect.
        return new NoticeItemHolder(view, notice -> {
            if (mClickListener != null) {
                mClickListener.onNoticeClick(notice);
            }
        });
    }

    @Override
    public void onBindViewHolder(NoticeItemHolder holder, int position) {
        NoticeBean notice = items.get(position);
        if (notice == null) {
            return;
        }
        // The tag is what the item click handler reports and what NoticeImageGetter.apply compares
        // to detect that the holder was rebound to another notice.
        holder.itemView.setTag(notice);
        // The label depends on the row above, so any insert above a row may require that row to be
        // rebound.
        holder.mTvTime.setVisibility(needTimeLabel(position) ? View.VISIBLE : View.GONE);
        if (holder.mTvTime.getVisibility() == View.VISIBLE) {
            holder.mTvTime.setText(formatTime(notice.getSendTime()));
        }
        // Only this type goes through the HTML sanitiser; all other content is shown as literal
        // text.
        if ("OPS_CUSTOM".equals(notice.getType())) {
            holder.mTvContent.setText(fromSafeHtml(notice.getContent(), holder, notice));
        } else {
            holder.mTvContent.setText(notice.getContent());
        }
    }

    private boolean needTimeLabel(int position) {
        if (position == 0) {
            return true;
        }
        NoticeBean current = items.get(position);
        NoticeBean above = items.get(position - 1);
        // A null neighbour gives no time to compare, so the label is shown.
        if (current == null || above == null) {
            return true;
        }
        // For example, with the row above at 10:00:00, 10:05:00 gets no label but 10:05:01 does. A
        // negative gap never shows a label.
        return current.getSendTime() - above.getSendTime() > TIME_GAP_MILLIS;
    }

    private String formatTime(long timeMillis) {
        Date time = new Date(timeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        Calendar today = Calendar.getInstance();
        // Same calendar day gives "14:30". Another day of the same year gives "03-07 14:30". Any
        // other year gives the full date.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return mTimeOfDay.format(time);
        }
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return mTimeOfDayInMonth.format(time);
        }
        return mTimeOfDayInYear.format(time);
    }

    /**
     * Strip the script/style/head blocks plus any tag outside {@link #ALLOWED_TAGS} (keeping their text)
     * then run the Html parser.
     */
    private CharSequence fromSafeHtml(String html, NoticeItemHolder holder, NoticeBean notice) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Blocks are removed first because stripDisallowedTags keeps the text between dropped
        // tags, so script or style bodies would otherwise show up as text.
        String safeHtml = BLOCK_PATTERN.matcher(html).replaceAll("");
        NoticeImageGetter getter = new NoticeImageGetter(holder, notice, mImageMaxWidth);
        // The ImageGetter runs during parsing, once for each img tag, and starts a Glide load for
        // each one.
        CharSequence parsed = Html.fromHtml(stripDisallowedTags(safeHtml), Html.FROM_HTML_MODE_LEGACY,
                getter, null);
        CharSequence trimmed = trimWhitespace(parsed);
        // Set after parsing. An image that Glide delivers during the parse is sized, but its text
        // refresh is skipped, because this method's result is set by the caller anyway.
        getter.mRendered = trimmed;
        return trimmed;
    }

    /**
     * Removes leading and trailing whitespace from the rendered text.
     */
    private static CharSequence trimWhitespace(CharSequence source) {
        int start = 0;
        int end = source.length();
        // Legacy mode separates block elements with newlines, so edges left by p or div are
        // removed here. For "\n\nHi\n", start becomes 2 and end becomes 4, which gives "Hi".
        while (start < end && Character.isWhitespace(source.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(source.charAt(end - 1))) {
            end--;
        }
        if (start == 0 && end == source.length()) {
            // Returns the same object when there is nothing to trim. Otherwise subSequence on a
            // Spanned keeps the image spans inside the range.
            return source;
        }
        return source.subSequence(start, end);
    }

    private static String stripDisallowedTags(String html) {
        Matcher matcher = TAG_PATTERN.matcher(html);
        StringBuilder result = new StringBuilder();
        int cursor = 0;
        while (matcher.find()) {
            // Copies the text between the previous tag and this one unchanged.
            result.append(html, cursor, matcher.start());
            String name = matcher.group(1).toLowerCase(Locale.US);
            if (ALLOWED_TAGS.contains(name)) {
                if ("img".equals(name)) {
                    String src = safeImageSrc(matcher.group(2));
                    if (src != null) {
                        // Attributes other than src are discarded, so the tag is rebuilt with one
                        // attribute. An img with no usable src is dropped entirely.
                        result.append("<img src=\"").append(src).append("\">");
                    }
                } else {
                    boolean closing = matcher.group().trim().startsWith("</");
                    // Tags are rebuilt bare, without attributes, and self-closing forms become
                    // plain tags. For example, <b class="x">ok</b> becomes <b>ok</b>, and <a
                    // href="y">hi</a> becomes hi.
                    result.append('<').append(closing ? "/" : "").append(name).append('>');
                }
            }
            cursor = matcher.end();
        }
        // Appends the text after the last tag, or the whole input when no tag matched.
        result.append(html.substring(cursor));
        return result.toString();
    }

    /**
     * Returns the src attribute value only when it is an http(s) URL, otherwise null.
     */
    private static String safeImageSrc(String attributes) {
        if (TextUtils.isEmpty(attributes)) {
            return null;
        }
        // Only the first src= in the attribute text is used.
        Matcher m = SRC_PATTERN.matcher(attributes);
        if (!m.find()) {
            return null;
        }
        String value = null;
        for (int group = 1; group <= 3; group++) {
            if (m.group(group) != null) {
                value = m.group(group);
                break;
            }
        }
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        value = value.trim();
        String lower = value.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://") ? value : null;
    }

    private static String imageUrlAt(TextView tv, float x, float y) {
        CharSequence text = tv.getText();
        Layout layout = tv.getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        Spanned spanned = (Spanned) text;
        // Converts view coordinates into layout coordinates by removing padding and adding the
        // scroll offset.
        float tx = x - tv.getTotalPaddingLeft() + tv.getScrollX();
        float ty = y - tv.getTotalPaddingTop() + tv.getScrollY();
        for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
            Drawable drawable = span.getDrawable();
            if (!(drawable instanceof UrlDrawable)) {
                continue;
            }
            int spanStart = spanned.getSpanStart(span);
            int line = layout.getLineForOffset(spanStart);
            // The touch must fall within the vertical extent of the line that holds the span's
            // start.
            if (ty < layout.getLineTop(line) || ty > layout.getLineBottom(line)) {
                continue;
            }
            float left = layout.getPrimaryHorizontal(spanStart);
            // Until an image loads, its bounds are empty, so the hit area has no width.
            if (tx >= left && tx <= left + drawable.getBounds().width()) {
                return ((UrlDrawable) drawable).getUrl();
            }
        }
        return null;
    }

    private static void openImagePreview(Context context, String url) {
        PrivatePhotoBean bean = new PrivatePhotoBean();
        bean.setPrivate_url(url);
        bean.setMedia_type("image");
        ArrayList<PrivatePhotoBean> picCache = new ArrayList<>();
        picCache.add(bean);
        // Sends a single-item list with the index set to 0 to the routed preview screen.
        ARouter.getInstance().build("/me/bigimage_activity").withInt("currentPosition", 0)
                .withSerializable("urls", picCache).navigation(context);
    }

    /**
     * Placeholder Drawable handed back by Html.fromHtml at parse time; once the image is loaded,
     * the loaded drawable and its size are set on it without reparsing the HTML.
     */
    private static class UrlDrawable extends Drawable {

        private final String mUrl;
        private Drawable mInner;

        UrlDrawable(String url) {
            mUrl = url;
        }

        String getUrl() {
            return mUrl;
        }

        void setInner(Drawable inner) {
            mInner = inner;
            if (inner != null) {
                // Passes on the host's callback so that invalidations from the loaded drawable
                // reach the TextView.
                inner.setCallback(getCallback());
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (mInner != null) {
                mInner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (mInner != null) {
                mInner.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (mInner != null) {
                mInner.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            // Reports translucent regardless of what the loaded drawable contains.
            return PixelFormat.TRANSLUCENT;
        }
    }

    public static class NoticeItemHolder extends RecyclerView.ViewHolder {

        final TextView mTvTime;
        final TextView mTvContent;

        NoticeItemHolder(View itemView, final OnNoticeClickListener clickListener) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.tv_notice_time);
            mTvContent = itemView.findViewById(R.id.tv_notice_content);
            // Reads the notice from the tag set in onBindViewHolder, so a recycled holder always
            // reports its current notice.
            itemView.setOnClickListener(v -> {
                NoticeBean notice = (NoticeBean) v.getTag();
                if (notice != null) {
                    clickListener.onNoticeClick(notice);
                }
            });
            mTvContent.setOnTouchListener((v, event) -> {
                String url = imageUrlAt((TextView) v, event.getX(), event.getY());
                if (url == null) {
                    // Returning false when the touch is not over an image leaves normal handling,
                    // including the item click, in place.
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openImagePreview(v.getContext(), url);
                }
                // Every event over an image is consumed, so that gesture does not also trigger the
                // item click. The preview opens on ACTION_UP.
                return true;
            });
        }
    }

    private class NoticeImageGetter implements Html.ImageGetter {

        private final NoticeItemHolder mHolder;
        private final NoticeBean mNotice;
        private final int mMaxWidth;
        /**
         * Text produced by fromSafeHtml. It stays null until parsing finishes.
         */
        private CharSequence mRendered;

        NoticeImageGetter(NoticeItemHolder holder, NoticeBean notice, int maxWidth) {
            mHolder = holder;
            mNotice = notice;
            mMaxWidth = maxWidth;
        }

        @Override
        public Drawable getDrawable(String url) {
            final UrlDrawable slot = new UrlDrawable(url);
            // Glide decodes the image to fit within a mMaxWidth square. The request is tied to the
            // adapter's context lifecycle.
            Glide.with(context).load(new CustomGlideUrl(url))
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .override(mMaxWidth, mMaxWidth)
                    .dontAnimate()
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource,
                                Transition<? super Drawable> transition) {
                            apply(resource, slot);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // When Glide releases the image, the slot is emptied and its bounds
                            // collapse to zero.
                            slot.setInner(null);
                            slot.setBounds(0, 0, 0, 0);
                        }
                    });
            return slot;
        }

        /**
         * Shrinks the image to the max width keeping its aspect ratio, then refreshes the text
         * if the holder still shows the same notice.
         */
        private void apply(Drawable resource, UrlDrawable slot) {
            int width = resource.getIntrinsicWidth();
            int height = resource.getIntrinsicHeight();
            // A drawable without an intrinsic size reports -1, so such an image is left unsized
            // and invisible.
            if (width <= 0 || height <= 0) {
                return;
            }
            if (width > mMaxWidth) {
                // For example, 456×300 with a maximum of 228 becomes 228×150. Images that are
                // narrower than the maximum keep their size.
                height = Math.round((float) height * mMaxWidth / width);
                width = mMaxWidth;
            }
            resource.setBounds(0, 0, width, height);
            slot.setInner(resource);
            slot.setBounds(0, 0, width, height);
            // Setting the same text again makes the TextView remeasure the span with its new
            // bounds. The identity check skips holders that have been rebound to a different
            // notice.
            if (mRendered != null && mHolder.itemView.getTag() == mNotice) {
                mHolder.mTvContent.setText(mRendered);
            }
        }
    }
}
