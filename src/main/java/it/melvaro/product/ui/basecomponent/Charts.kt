package it.melvaro.product.ui.basecomponent

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/** A value of a chart: its size, its label and the colour it is drawn in. */
class ChartEntry(val value: Float, val label: String, val color: Int)

/**
 * Base of the app's charts: keeps the entries, leaves out negative values while only positive ones
 * are shown, and draws the entries as slices of a pie.
 */
abstract class ChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    protected var entries: List<ChartEntry> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    private var onlyPositive = true
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * resources.displayMetrics.scaledDensity }

    fun setOnlyPositiveValue(onlyPositive: Boolean) {
        this.onlyPositive = onlyPositive
        invalidate()
    }

    /** The entries drawn: all of them, or the non-negative ones while only positive values are shown. */
    protected fun shownEntries() = if (onlyPositive) entries.filter { it.value >= 0 } else entries

    /** Draws the slices from startAngle over sweep degrees, each as large as its absolute value, with its text. */
    protected fun drawPie(canvas: Canvas, startAngle: Float, sweep: Float, text: (ChartEntry, Float) -> String?) {
        val shown = shownEntries()
        val total = shown.sumOf { abs(it.value).toDouble() }.toFloat()
        if (total == 0f) return
        val size = min(width.toFloat(), if (sweep < 360f) height * 2f else height.toFloat())
        val oval = RectF((width - size) / 2, 0f, (width + size) / 2, size)
        var angle = startAngle
        for (entry in shown) {
            val part = abs(entry.value) / total
            paint.color = entry.color
            canvas.drawArc(oval, angle, part * sweep, true, paint)
            text(entry, part)?.let {
                val middle = Math.toRadians((angle + part * sweep / 2).toDouble())
                paint.color = Color.BLACK
                paint.textAlign = Paint.Align.CENTER
                canvas.drawText(it, oval.centerX() + size / 3 * cos(middle).toFloat(), oval.centerY() + size / 3 * sin(middle).toFloat(), paint)
            }
            angle += part * sweep
        }
    }
}

/** A full pie chart; its texts show each entry's value or its share, after the label when asked. */
class CustomPieCharts(context: Context, attrs: AttributeSet? = null) : ChartView(context, attrs) {
    var entryList: List<ChartEntry>
        get() = entries
        set(value) {
            entries = value
        }
    var formatter = LabelFormatter.Format.VALUE
        set(value) {
            field = value
            invalidate()
        }
    private var drawEntryLabels = true

    fun setDrawEntryLabels(draw: Boolean) {
        drawEntryLabels = draw
        invalidate()
    }

    override fun onDraw(canvas: Canvas) = drawPie(canvas, -90f, 360f) { entry, part ->
        val value = LabelFormatter.format(formatter, entry.value, part)
        if (drawEntryLabels) "${entry.label} $value" else value
    }

    /** How a slice's value is written. */
    object LabelFormatter {
        enum class Format { VALUE, PERCENTAGE }

        fun format(format: Format, value: Float, part: Float): String =
            if (format == Format.PERCENTAGE) String.format(Locale.ITALY, "%.1f%%", part * 100)
            else String.format(Locale.ITALY, "%.2f", value)
    }
}

/** The upper half of a pie, each slice with its label. */
class CustomHalfPieCharts(context: Context, attrs: AttributeSet? = null) : ChartView(context, attrs) {
    fun setEntryList(list: List<ChartEntry>) {
        entries = list
    }

    override fun onDraw(canvas: Canvas) = drawPie(canvas, 180f, 180f) { entry, _ -> entry.label }
}

/**
 * Horizontal bars, one a row with its label, drawn from a zero line: negative values, when shown,
 * go left of it.
 */
class CustomHorizontalBarCharts(context: Context, attrs: AttributeSet? = null) : ChartView(context, attrs) {
    private var labels: List<String> = emptyList()

    fun setEntries(entries: List<ChartEntry>, labels: List<String>) {
        this.labels = labels
        this.entries = entries
    }

    override fun onDraw(canvas: Canvas) {
        val shown = shownEntries()
        if (shown.isEmpty()) return
        val rowHeight = height.toFloat() / shown.size
        val labelWidth = width / 4f
        val barsWidth = width - labelWidth * 2
        val highest = max(0f, shown.maxOf { it.value })
        val lowest = min(0f, shown.minOf { it.value })
        val range = (highest - lowest).takeIf { it > 0f } ?: 1f
        val zero = labelWidth + -lowest / range * barsWidth
        shown.forEachIndexed { row, entry ->
            val top = row * rowHeight
            val end = zero + entry.value / range * barsWidth
            paint.color = entry.color
            canvas.drawRect(min(zero, end), top + rowHeight / 4, max(zero, end), top + rowHeight * 3 / 4, paint)
            paint.color = Color.BLACK
            val baseline = top + rowHeight / 2 + paint.textSize / 3
            canvas.drawText(labels.getOrNull(entries.indexOf(entry)) ?: entry.label, 0f, baseline, paint)
            canvas.drawText(String.format(Locale.ITALY, "%.2f", entry.value), max(zero, end) + 8, baseline, paint)
        }
    }
}
