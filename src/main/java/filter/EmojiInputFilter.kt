package filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji and other symbols outside the Basic Multilingual Plane (surrogate pairs), plus the
 * emoji of the symbol blocks inside it, from typed or pasted text.
 */
class EmojiInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            val length = Character.charCount(codePoint)
            if (!isEmoji(codePoint)) kept.appendCodePoint(codePoint)
            i += length
        }
        return if (kept.length == end - start) null else kept
    }

    private fun isEmoji(codePoint: Int): Boolean =
        codePoint > 0xFFFF ||
            codePoint in 0x2600..0x27BF ||   // miscellaneous symbols, dingbats
            codePoint in 0x2B00..0x2BFF ||   // arrows and stars
            codePoint in 0xFE00..0xFE0F ||   // variation selectors
            codePoint == 0x200D || codePoint == 0x20E3
}
