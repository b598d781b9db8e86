package com.pelnonix.yunwei.manager

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app's caches: the internal and the external cache folder.
 */
object CacheDataManager {

    /** The caches' total size, e.g. "0K", "12.34KB", "1.50MB". */
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        context.externalCacheDir?.let { size += getFolderSize(it) }
        return formatSize(size)
    }

    /** Deletes what the cache folders hold; the folders themselves stay. */
    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        context.externalCacheDir?.let { deleteContents(it) }
    }

    private fun getFolderSize(file: File): Long {
        val children = file.listFiles() ?: return if (file.isFile) file.length() else 0
        return children.sumOf { getFolderSize(it) }
    }

    private fun deleteContents(dir: File) {
        dir.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            it.delete()
        }
    }

    private fun formatSize(bytes: Long): String {
        val kb = bytes / 1024.0
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return String.format(Locale.ROOT, "%.2fKB", kb)
        val gb = mb / 1024
        if (gb < 1) return String.format(Locale.ROOT, "%.2fMB", mb)
        return String.format(Locale.ROOT, "%.2fGB", gb)
    }
}
