package format

/**
 * Mobile number as the phone fields show it: digits in groups of 3-4-4 separated by U+2000, e.g.
 * "13812345678" gives "138\u20001234\u20005678". Separators and spaces already in the text are
 * dropped first, so a partly typed number can be formatted again.
 */
fun CharSequence?.formatPhone(): String {
    val digits = this?.filterNot { it == '\u2000' || it.isWhitespace() } ?: return ""
    val result = StringBuilder()
    digits.forEachIndexed { index, c ->
        if (index == 3 || index == 7) result.append('\u2000')
        result.append(c)
    }
    return result.toString()
}
