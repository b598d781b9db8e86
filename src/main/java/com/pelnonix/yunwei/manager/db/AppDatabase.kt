/*
 * Builds the single Room database for the fetalrecord table and hands out one shared instance,
 * created on first access.
 */
package com.pelnonix.yunwei.manager.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.pelnonix.lib_base.BaseApp

@Database(entities = [FetalRecord::class], version = DBConstants.DB_VERSION)
abstract class AppDatabase : RoomDatabase() {

    abstract fun fetalRecordDao(): FetalRecordDao

    companion object {
        val instance: AppDatabase = AppDatabaseHolder.db
    }

    object AppDatabaseHolder {
        /**
         * Queries are allowed on the main thread, so DAO calls may run synchronously on the UI
         * thread.
         */
        val db: AppDatabase = Room.databaseBuilder(BaseApp.getContext(), AppDatabase::class.java, DBConstants.DB_NAME)
            .allowMainThreadQueries() // 允许在主线程中查询
            .build()
    }
}
