/*
 * Holds the database file name and schema version that AppDatabase uses.
 */
package com.pelnonix.yunwei.manager.db

interface DBConstants {
    companion object {
        const val DB_NAME: String = "yunwei.db"
        const val DB_VERSION: Int = 1
    }

}
