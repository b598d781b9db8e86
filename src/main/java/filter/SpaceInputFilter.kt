package filter

import android.text.InputFilter
import android.text.Spanned

/** Drops spaces and other whitespace from typed or pasted text. */
class SpaceInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = source.subSequence(start, end)
        return if (text.any { it.isWhitespace() }) text.filterNot { it.isWhitespace() } else null
    }
}
