/*
 * Tests the JSON form of the tool requests and states. Before each test, a provider for
 * TestToolConfiguration is registered on the serializer-provider extension point under a
 * disposable. Disposing it afterwards removes the registration, so every test sees exactly that
 * one provider. A configuration is written as an envelope holding a serial name and a JSON
 * payload; the tests cover a registered class, envelopes no provider can read, and a class with no
 * provider.
 */
package com.intellij.python.pytools.common

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.util.Disposer
import com.intellij.platform.project.ProjectId
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * Its serial name, test.tool, is what the envelope carries in serialName.
 */
@Serializable
@SerialName("test.tool")
data class TestToolConfiguration(val level: Int) : PyToolConfigurationDto

/**
 * No provider is registered for this class, so it exercises the fallback path.
 */
data class UnregisteredConfiguration(val level: Int) : PyToolConfigurationDto

class PyToolRequestsTest {
  private val plugin = Disposer.newDisposable()
  private val tool = PyToolRequest(ProjectId("p"), FusId("ruff"))

  @BeforeEach
  fun register() {
    ExtensionPointName.create<PyToolConfigurationSerializerProvider<*>>("com.intellij.python.pytools.configurationSerializerProvider")
      .point.registerExtension(object : PyToolConfigurationSerializerProvider<TestToolConfiguration> {
        override val configurationClass: KClass<TestToolConfiguration> = TestToolConfiguration::class
        override val serializer: KSerializer<TestToolConfiguration> = TestToolConfiguration.serializer()
      }, plugin)
  }

  @AfterEach
  fun unregister() = Disposer.dispose(plugin)

  private fun roundTrip(request: PyToolSetConfigurationRequest): PyToolSetConfigurationRequest =
    Json.decodeFromString<PyToolSetConfigurationRequest>(Json.encodeToString(request))

  @Test
  fun `a registered configuration is written in its envelope and read back`() {
    val request = PyToolSetConfigurationRequest(tool, TestToolConfiguration(3))
    val json = Json.encodeToString(request)
    // The SerialName annotation supplies serialName, and the payload is the class's own JSON,
    // {"level":3}.
    assertEquals("""{"tool":{"projectId":{"value":"p"},"fusId":"ruff"},"configuration":{"serialName":"test.tool","payload":{"level":3}}}""", json)
    assertEquals(request, roundTrip(request))
  }

  @Test
  fun `unknown or unreadable envelopes are kept as they were`() {
    val unknown = PyToolConfigurationEnvelope("other.tool", JsonPrimitive("x"))
    val json = """{"tool":{"projectId":{"value":"p"},"fusId":"ruff"},"configuration":{"serialName":"other.tool","payload":"x"}}"""
    val decoded = Json.decodeFromString<PyToolSetConfigurationRequest>(json)
    // No provider knows other.tool, so the envelope comes back wrapped in
    // UnknownPyToolConfigurationDto and is written out again unchanged.
    assertEquals(UnknownPyToolConfigurationDto(unknown), decoded.configuration)
    assertEquals(json, Json.encodeToString(decoded))

    // test.tool has a provider, but a string payload is not the object it expects; the envelope
    // still decodes as unknown and keeps its content.
    val unreadable = PyToolConfigurationEnvelope("test.tool", JsonPrimitive("not an object"))
    assertEquals(UnknownPyToolConfigurationDto(unreadable), roundTrip(PyToolSetConfigurationRequest(tool, UnknownPyToolConfigurationDto(unreadable))).configuration)
  }

  @Test
  fun `a configuration with no provider writes its class name and no payload`() {
    val json = Json.parseToJsonElement(Json.encodeToString(PyToolSetConfigurationRequest(tool, UnregisteredConfiguration(1))))
    val envelope = json.jsonObject["configuration"]!!.jsonObject
    // With no provider, serialName is the Java class name and the payload is JSON null, so the
    // level is not written.
    assertEquals(JsonPrimitive(UnregisteredConfiguration::class.java.name), envelope["serialName"])
    assertEquals(JsonNull, envelope["payload"])
  }

  @Test
  fun `the other requests and states round-trip and need their keys`() {
    val state = PyToolStateDto(FusId("ruff"), PyToolDescriptorDto("Ruff"), true, PyToolPathDto("/bin/ruff"), "0.5", false)
    assertEquals(state, Json.decodeFromString<PyToolStateDto>(Json.encodeToString(state)))
    val sdk = PyToolSdkRequest(tool, PyToolSdkDto("t", "Python 3.12"))
    assertEquals(sdk, Json.decodeFromString<PyToolSdkRequest>(Json.encodeToString(sdk)))
    val path = PyToolPathStateDto(FusId("ruff"), null)
    assertEquals(path, Json.decodeFromString<PyToolPathStateDto>(Json.encodeToString(path)))
    // Each JSON lacks a key its class requires, so decoding throws instead of filling in a
    // default.
    assertThrows<SerializationException> { Json.decodeFromString<PyToolSetEnabledRequest>("""{"enabled":true}""") }
    assertThrows<SerializationException> { Json.decodeFromString<PyToolSdkStateDto>("""{"sdk":{"token":"t","label":"l"},"path":null}""") }
  }
}
