/*
 * Blocks emoji typed or pasted into the text field by undoing any multi-character insertion that
 * contains a character outside the listed Unicode ranges. Before each edit the watcher saves the
 * current text. After the edit it checks only the inserted slice, and on a hit it shows a toast
 * and restores the saved text. The suppressChange flag must be set before the restoring setText,
 * because setText fires the same watcher again.
 */
package com.pelsaren.wejwklbfi.emojifilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 自定义不支持输入表情视图的过滤器
 * 不支持输入表情
 */
@SuppressLint("AppCompatCustomView")
public class EmojiFilterEditText extends EditText {
    public Context context;
    /**
     * Set only just before the restoring setText, so the nested callbacks skip saving and
     * checking; the nested onTextChanged clears it again.
     */
    public boolean suppressChange;
    public int savedSelectionEnd;
    /**
     * Snapshot of the whole text before the latest non-suppressed edit, used for the rollback.
     */
    public String previousText;

    public EmojiFilterEditText(Context context) {
        super(context);
        this.context = context;
        setupTextWatcher();
    }

    public EmojiFilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupTextWatcher();
    }

    public EmojiFilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupTextWatcher();
    }
    
    /**
     * 不允许输入 Emoji 表情符号
     */
    public final void setupTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int before, int count) {
                if (suppressChange) {
                    return;
                }
                savedSelectionEnd = getSelectionEnd();
                previousText = text.toString();
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (suppressChange) {
                    suppressChange = false;
                    return;
                }
                // Single-character insertions are never checked; a character outside the 16-bit
                // range is two UTF-16 chars long, so it gets past this gate.
                if (count < 2) {
                    return;
                }
                // the inserted characters begin at start
                CharSequence insertedText = text.subSequence(start, start + count);
                if (isSurrogatePairEmoji(insertedText.toString())) {
                    // Must come before setText, which calls this watcher again before returning;
                    // without the flag the rollback itself would be saved and checked.
                    suppressChange = true;
                    Toast.makeText(context, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
                    // Restores the entire previous text, so a paste that mixes letters and one
                    // emoji loses all of it, not only the emoji.
                    setText(previousText);
                    Editable editable = getText();
                    if (editable instanceof Spannable) {
                        // The caret goes to the end of the restored text, not back to where it was
                        // before the edit.
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 判断是否为 Emoji 表情
     */
    private boolean isSurrogatePairEmoji(String str) {
        // Returns true at the first char outside the listed ranges, such as a surrogate half in
        // 0xD800 to 0xDFFF or 0xFFFE; for example "ab" scans to the end and returns false, while
        // "a" followed by a high surrogate returns true on the second char.
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char hs = str.charAt(i);
            if (hs == 0x0
                    || hs == 0x9
                    || hs == 0xA
                    || hs == 0xD
                    || ((hs >= 0x20) && (hs <= 0xD7FF))
                    || ((hs >= 0xE000) && (hs <= 0xFFFD))
                    || ((hs >= 0x10000) && (hs <= 0x10FFFF))) {
                // A one-char string made of an allowed char is rejected at once; longer strings
                // keep scanning.
                if (len == 1) {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

}
