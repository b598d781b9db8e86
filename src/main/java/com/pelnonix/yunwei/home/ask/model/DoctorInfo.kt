package com.pelnonix.yunwei.home.ask.model

data class DoctorInfo(
    var name:String,
    var avatar:String,
    var position:String,
    var hospitalName:String,
    var sectionName:String,
    var consultId:Int,
    var status:Int = 0
)
