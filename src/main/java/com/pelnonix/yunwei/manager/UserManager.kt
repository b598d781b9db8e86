package com.pelnonix.yunwei.manager

/**
 * Empty class with no members or state.
 */
class UserManager
