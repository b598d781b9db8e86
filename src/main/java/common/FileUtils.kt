package common

import java.io.File

object FileUtils {

    /** Deletes [file]; a directory goes with everything in it. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = file.deleteRecursively()
}
