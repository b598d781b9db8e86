package com.pelnonix.yunwei.aop

/**
 * Marks a method whose calls are worth logging; [value] names it in the log. Nothing weaves this
 * annotation in this build: it only marks the method.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class Log(val value: String = "")
