package symbol

/**
 * A unique marker object, compared by identity; [symbol] names it in debug output.
 */
class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
