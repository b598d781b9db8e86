/*
 * Declares the queries, inserts, updates and deletes Room generates for fetalrecord rows. All of
 * them run synchronously.
 */
package com.pelnonix.yunwei.manager.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FetalRecordDao {
    @Query("SELECT * FROM fetalrecord")
    fun getAll(): MutableList<FetalRecord>

    /**
     * startTime is not unique, so when several rows match, only one is returned. When none match,
     * it returns null.
     */
    @Query("SELECT * FROM fetalrecord WHERE startTime= :startTime")
    fun getUserByStartTime(startTime: String?): FetalRecord?

    @Query("SELECT * FROM fetalrecord WHERE mobile IN (:mobiles)")
    fun loadAllByMobiles(mobiles: String): MutableList<FetalRecord>

    /**
     * REPLACE removes any row with the same id before inserting, so inserting an existing record
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(patient: FetalRecord)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg patients: FetalRecord)

    /**
     * Delete and update both match on the primary key. A record whose id is not stored changes
     * nothing.
     */
    @Delete
    fun delete(patient: FetalRecord)

    @Update
    fun update(fetalRecord: FetalRecord)

}
