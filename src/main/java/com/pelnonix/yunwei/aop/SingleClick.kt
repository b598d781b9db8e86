package com.pelnonix.yunwei.aop

/**
 * Marks a click handler meant to ignore a repeat click within [value] milliseconds. Nothing weaves
 * this annotation in this build: it only marks the method.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick(val value: Long = 1000)
