package com.intellij.python.pytools.common

/**
 * A configuration no registered provider reads. It keeps the envelope it was read from, so it is
 * written back unchanged.
 */
data class UnknownPyToolConfigurationDto(val envelope: PyToolConfigurationEnvelope) : PyToolConfigurationDto
