/*
 * Collects styled segments in one SpannableStringBuilder. The public fields describe a pending
 * segment, and append() commits it and then resets them, so colour, start and click never leak
 * into the next segment. show() commits the last one and hands the builder to the TextView.
 */
package com.zenbevex.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text segment by segment: set a segment's text (and colour, click), append()
 * it, and show() the whole.
 */
class AgreementText(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var clickableSpan: ClickableSpan? = null

    /** The pending segment's text. */
    var text: CharSequence? = null

    /** Where in the pending segment its colour and click begin. */
    var start = 0

    /** The pending segment's colour; 0 keeps the view's own. */
    var color = 0

    fun setClickableSpan(span: ClickableSpan) {
        clickableSpan = span
    }

    /** Adds the pending segment, if any, and starts a new one. */
    fun append(): AgreementText {
        val segment = text
        if (segment != null) {
            // Offsets count over the whole text: with 10 characters built, start 2 and a
            // 6-character segment, the spans cover 12 to 16; a start above the segment's length
            // would put from past the end and make setSpan throw.
            val from = builder.length + start
            builder.append(segment)
            if (color != 0) {
                // EXCLUSIVE_EXCLUSIVE keeps text appended right after the segment out of its
                // colour and click.
                builder.setSpan(ForegroundColorSpan(color), from, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            clickableSpan?.let { builder.setSpan(it, from, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        text = null
        start = 0
        color = 0
        clickableSpan = null
        return this
    }

    /** Adds the pending segment and makes [prefix] the next one. */
    fun prefixAgreementText(prefix: String): AgreementText {
        append()
        text = prefix
        return this
    }

    /** Adds the pending segment and shows the text, its links clickable. */
    fun show() {
        append()
        textView.text = builder
        // LinkMovementMethod lets ClickableSpans receive taps; the transparent highlight hides the
        // background flash on a tapped link.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }
}
