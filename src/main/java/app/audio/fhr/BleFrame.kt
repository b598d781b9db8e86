package app.audio.fhr

/**
 * One decoded status report of the fetal monitor.
 */
class BleFrame {
    /** Fetal heart rate in beats per minute, 0 when none is measured. */
    @JvmField
    var fhr1: Int = 0

    /** Uterine contraction (TOCO) value. */
    @JvmField
    var toco: Byte = 0

    /** Automatic fetal movement value. */
    @JvmField
    var afm: Byte = 0

    /** Signal quality of the heart rate, 0..3. */
    @JvmField
    var sign: Byte = 0

    /** 1 when the device detected a fetal movement by itself. */
    @JvmField
    var afmFlag: Byte = 0

    /** Battery level, 0..15. */
    @JvmField
    var batt: Byte = 0

    /** 1 when the heart rate channel is present. */
    @JvmField
    var isFhr1: Byte = 0

    /** 1 when the TOCO channel is present. */
    @JvmField
    var isToco: Byte = 0

    /** 1 when the fetal movement channel is present. */
    @JvmField
    var isAfm: Byte = 0

    /** 1 on the frame that answers a fetal movement mark. */
    @JvmField
    var fmFlag: Byte = 0

    /** 1 on the frame that answers a TOCO reset. */
    @JvmField
    var tocoFlag: Byte = 0
}
