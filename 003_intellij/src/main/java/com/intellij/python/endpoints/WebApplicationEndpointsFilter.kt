/*
 * Wraps one WebApplication as a filter; as a data class, two filters are equal when their
 * applications are equal.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.endpoints.EndpointsFilter

internal data class WebApplicationEndpointsFilter(val webApplication: WebApplication) : EndpointsFilter
