/*
 * Keeps timed records and tracks the whole seconds since the timer was created. Each time a new
 * second is reached, it formats minutes and seconds through the companion's shared formatter.
 */
package app.timing

import java.util.LinkedList

class ElapsedTimer {

    var records: LinkedList<ElapsedRecord> = LinkedList()
    // 计时开始时间
    var startTime: Long = System.currentTimeMillis()
    // 最后一次计时显示
    var lastElapsedSeconds = -1

    fun addRecord(record: ElapsedRecord) {
        val elapsedTotalSeconds: Int = ((System.currentTimeMillis() - startTime) / 1000).toInt()

        // lastElapsedSeconds starts at -1, so the first call always formats; later calls within
        // the same second skip it. For example, 125400 ms since start gives 125.
        if (lastElapsedSeconds != elapsedTotalSeconds) {
            lastElapsedSeconds = elapsedTotalSeconds
            formatter.formatElapsed(elapsedTotalSeconds)
        }

        records.add(record)
    }

    class ElapsedRecord {
        var first = 0
        var second = 0
        var third = 0

        var status = 0
        var sequence = 0

        constructor() {
            //默认构造函数
        }

        /**
         * status and sequence stay 0 with either constructor.
         */
        constructor(first: Int, second: Int, third: Int) {
            this.first = first
            this.second = second
            this.third = third
            this.sequence = 0
        }
    }

    class TimeFormatter {

        /**
         * Splits seconds into minutes and seconds, each padded to two digits, so 125 gives
         * "02:05". Minutes are not capped, so 6000 gives "100:00".
         */
        fun formatElapsed(elapsedSeconds: Int): String {
            val first = elapsedSeconds / 60
            val second = elapsedSeconds % 60

            var fs: String
            var ss: String
            if (first < 10) {
                fs = "0$first"
            } else {
                fs = "$first"
            }
            if (second < 10) {
                ss = ":0$second"
            } else {
                ss = ":$second"
            }

            return fs + ss
        }
    }


    companion object {
        val formatter = TimeFormatter()
    }
}
