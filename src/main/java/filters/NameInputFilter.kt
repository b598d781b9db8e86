package filters

import android.text.InputFilter
import android.text.Spanned

/** Lets only letters through (Chinese characters included), as place and person names have. */
class NameInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = source.subSequence(start, end)
        return if (text.all { it.isLetter() }) null else text.filter { it.isLetter() }
    }
}
