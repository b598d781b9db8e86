package com.pelnonix.yunwei.home.ask.model

import io.rong.imkit.conversation.extension.IExtensionConfig

/**
 * The consultation chat's input bar: text and images only, no further plugins or emoji panels.
 */
class MyExtensionConfig : IExtensionConfig
