package com.pelnonix.yunwei.manager.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecord

/**
 * Every column except id may be null, and RecordConverters applies to every field. An id of 0 on
 * insert makes Room assign the next key.
 */
@Entity(tableName = "fetalrecord")
@TypeConverters(RecordConverters::class)
data class FetalRecord(
    @PrimaryKey(autoGenerate = true)  val id:Int,
    @ColumnInfo(name = "mobile") var mobile: String?,
    @ColumnInfo(name = "startTime") var startTime: String?,
    @ColumnInfo(name = "alyName") var alyName: String?,
    @ColumnInfo(name = "alyPath") var alyPath: String?,
    @ColumnInfo(name = "hospitalName") var hospitalName: String?,
    @ColumnInfo(name = "inHospital") var inHospital: Int?,
    @ColumnInfo(name = "hospitalReportTime") var hospitalReportTime: Int?,
    @ColumnInfo(name = "dataRecord") var dataRecord: MonitorRecord?
)
