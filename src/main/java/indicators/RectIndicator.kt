package indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.TypedValue
import github.xuqk.kdtablayout.KDTabLayout
import github.xuqk.kdtablayout.widget.KDTabIndicator

/**
 * A rectangle of indicatorWidth x indicatorHeight centred under the selected tab, with a hole of
 * holeWidth x holeHeight cut out of it, centred across and offset px below its top. It slides with
 * the pager in indicatorColor and takes selecteColorSelf once it rests on a tab.
 */
class RectIndicator(tabLayout: KDTabLayout) : KDTabIndicator(tabLayout) {
    val context: Context = tabLayout.context

    /** Fill while the indicator moves between tabs. */
    var indicatorColor: Int = 0

    /** Fill while the indicator rests on the selected tab. */
    var selecteColorSelf: Int = 0

    /** Hole width in px. */
    var holeWidth = 0f

    /** Gap in px between the rectangle's top and the hole's top. */
    var offset = 0f

    /** Lift in px of the rectangle off the layout's bottom. */
    var indicatorYOffset = 0

    private var indicatorWidth = 0f
    private var indicatorHeight = 0f
    private var holeHeight = 0f
    private var resting = true
    private val rect = RectF()
    private val hole = RectF()
    private val path = Path().apply { fillType = Path.FillType.EVEN_ODD }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)

    /** In dp. */
    fun setIndicatorWidth(width: Float) {
        indicatorWidth = dp(width)
    }

    /** In dp. */
    fun setIndicatorHeight(height: Float) {
        indicatorHeight = dp(height)
    }

    /** In dp. */
    fun setHoleHeight(height: Float) {
        holeHeight = dp(height)
    }

    override fun init() {
        onTabScrolled(tabLayout.currentItem, tabLayout.currentItem, 0f)
        postInvalidate()
    }

    override fun onTabScrolled(startItem: Int, endItem: Int, scrolledFraction: Float) {
        val startTab = tabLayout.getTab(startItem)
        val endTab = tabLayout.getTab(endItem)
        if (startTab == null || endTab == null) {
            rect.setEmpty()
            return
        }
        resting = startItem == endItem || scrolledFraction == 0f || scrolledFraction == 1f
        val startCenter = startTab.left + startTab.width / 2f
        val endCenter = endTab.left + endTab.width / 2f
        val center = startCenter + (endCenter - startCenter) * scrolledFraction
        rect.left = center - indicatorWidth / 2f
        rect.right = center + indicatorWidth / 2f
        rect.bottom = (tabLayout.height - indicatorYOffset).toFloat()
        // No taller than the layout leaves room for.
        rect.top = maxOf(0f, rect.bottom - indicatorHeight)
        hole.left = center - holeWidth / 2f
        hole.right = center + holeWidth / 2f
        hole.top = rect.top + offset
        hole.bottom = minOf(rect.bottom, hole.top + holeHeight)
    }

    override fun draw(canvas: Canvas) {
        if (rect.isEmpty) {
            return
        }
        path.reset()
        path.addRect(rect, Path.Direction.CW)
        if (!hole.isEmpty) {
            path.addRect(hole, Path.Direction.CW)
        }
        paint.color = if (resting) selecteColorSelf else indicatorColor
        canvas.drawPath(path, paint)
    }

    override fun getHeight() = (indicatorHeight + indicatorYOffset).toInt()
}
