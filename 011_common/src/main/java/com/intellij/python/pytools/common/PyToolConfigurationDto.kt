package com.intellij.python.pytools.common

/**
 * The configuration of one Python tool. Each tool's plug-in implements it and registers a
 * [PyToolConfigurationSerializerProvider] for its class; [PyToolConfigurationSerializer] writes it.
 */
interface PyToolConfigurationDto
