/*
 * Animates between two ARGB colors by blending hue, saturation and value separately. Hue takes the
 * short way round the circle, and alpha blends linearly.
 */
package app.widgets

import android.animation.TypeEvaluator
import android.graphics.Color

/**
 * HSV 插值求值器
 */
class HsvColorEvaluator : TypeEvaluator<Any> {
    /**
     * These are scratch arrays that every interpolate call reuses and overwrites.
     */
    private var startHsv = FloatArray(3)
    private var endHsv = FloatArray(3)
    private var resultHsv = FloatArray(3)
    override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
        // Start and end values must be Number instances, such as boxed ints.
        return interpolate(fraction, (startValue as Number).toInt(), (endValue as Number).toInt())
    }

    /**
     * 核心插值函数。
     */
    fun interpolate(fraction: Float, startColor: Int, endColor: Int): Int {

        // (1) 将开始、结束颜色转换到HSV空间
        Color.colorToHSV(startColor, startHsv)
        Color.colorToHSV(endColor, endHsv)

        // (2) HSV空间插值。注意色相问题,指定一个方向变化HUE,禁止180°转圈现象。
        if (endHsv[0] - startHsv[0] > 180) {
            // 处理色相差大于180的情况。
            endHsv[0] -= 360f
        } else if (endHsv[0] - startHsv[0] < -180) {
            // 处理色相差小于-180的情况。
            endHsv[0] += 360f
        }
        // Example: start 350 and end 10 turn end into 370. Fraction 0.25 gives 355, and fraction
        // 0.75 gives 365, which the check below wraps to 5.
        resultHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * fraction
        if (resultHsv[0] > 360) {
            resultHsv[0] -= 360f
        } else if (resultHsv[0] < 0) {
            resultHsv[0] += 360f
        }
        resultHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * fraction
        resultHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * fraction

        // (3) 将HSV结果转回ARGB格式。
        val resultA = (((endColor ushr 24) - (startColor ushr 24)) * fraction + (startColor ushr 24)).toInt()
        return Color.HSVToColor(resultA, resultHsv)
    }
}
