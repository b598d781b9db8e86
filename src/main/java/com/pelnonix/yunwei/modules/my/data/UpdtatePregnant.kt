/*
 * Wraps a single nullable pregnantWeekDay string that can be changed after construction.
 */
package com.pelnonix.yunwei.modules.my.data

class UpdtatePregnant(
    var pregnantWeekDay:String?
)
