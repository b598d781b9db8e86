package com.pelnonix.yunwei.other

import timber.log.Timber

/**
 * Timber tree for the log switch: each line is tagged with the calling file and line, e.g.
 * "(HomeActivity.kt:42)".
 */
class DebugLoggerTree : Timber.DebugTree() {

    override fun createStackElementTag(element: StackTraceElement): String {
        return "(" + element.fileName + ":" + element.lineNumber + ")"
    }
}
