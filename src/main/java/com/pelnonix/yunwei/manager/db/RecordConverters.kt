/*
 * Lets Room store a MonitorRecord in a text column as JSON and read it back, making a new Gson
 * instance on each call.
 */
package com.pelnonix.yunwei.manager.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecord
import java.lang.reflect.Type

class RecordConverters {
    @TypeConverter
    fun objectToString(list: MonitorRecord): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun stringToObject(value: String): MonitorRecord {
        // Gson rebuilds the object by reflection from this type. Malformed JSON makes it throw.
        val listType: Type = object : TypeToken<MonitorRecord>() {}.type
        return Gson().fromJson(value, listType)
    }
}
