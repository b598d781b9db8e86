/*
 * Holds one option entry, and AskTitleAdapter displays only its name.
 */
package com.pelnonix.yunwei.home.ask.model

data class AskData(val name: String,
                   val id:String?,
                   val value:String,
                   val optionList:String)
