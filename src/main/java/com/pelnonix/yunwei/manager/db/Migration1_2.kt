/*
 * Moves fetalrecord from schema 1 to 2 by copying every row into a temporary table, rebuilding
 * fetalrecord with an extra addTest text column, then copying the rows back.
 */
package com.pelnonix.yunwei.manager.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * migration_1_2
 *
 */
class Migration1_2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The temporary table keeps the version 1 column layout, so the plain column-for-column
        // copy below fits it.
        database.execSQL("CREATE TABLE temp_fetalrecord (id INTEGER PRIMARY KEY NOT NULL,mobile TEXT,startTime TEXT,alyName TEXT,alyPath TEXT,hospitalName TEXT,inHospital INTEGER,hospitalReportTime INTEGER,dataRecord TEXT)")
        database.execSQL("INSERT INTO temp_fetalrecord (id, mobile, startTime,alyName,alyPath,hospitalName,inHospital,hospitalReportTime,dataRecord) SELECT id, mobile, startTime,alyName,alyPath,hospitalName,inHospital,hospitalReportTime,dataRecord FROM fetalrecord")
        // The old table must be dropped before a table with the same name can be created with the
        // new column.
        database.execSQL("DROP TABLE fetalrecord")
        database.execSQL("CREATE TABLE fetalrecord (id INTEGER PRIMARY KEY NOT NULL,mobile TEXT,startTime TEXT,alyName TEXT,alyPath TEXT,hospitalName TEXT,inHospital INTEGER,hospitalReportTime INTEGER,dataRecord TEXT,addTest TEXT)")
        // Each existing row gets 0 for addTest. With TEXT affinity, SQLite stores it as the text
        // '0'.
        database.execSQL("INSERT INTO fetalrecord (id, mobile, startTime,alyName,alyPath,hospitalName,inHospital,hospitalReportTime,dataRecord,addTest) SELECT id, mobile, startTime,alyName,alyPath,hospitalName,inHospital,hospitalReportTime,dataRecord ,0 FROM temp_fetalrecord")
        // Dropping the copy lets a later migration create temp_fetalrecord again.
        database.execSQL("DROP TABLE temp_fetalrecord")
    }
}
