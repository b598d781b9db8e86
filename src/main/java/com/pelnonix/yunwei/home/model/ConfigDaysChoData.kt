package com.pelnonix.yunwei.home.model

/**
 * One fixed rental term of a hospital: name is the day count as text ("7"), value its fee ("35.5").
 */
data class ConfigDaysChoData(
    val name: String,
    val value: String
)
