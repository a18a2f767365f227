/*
 * Writes tool configuration DTOs as an envelope that holds a serial name and a JSON payload. When
 * writing, an UnknownPyToolConfigurationDto gives back its stored envelope. Any other value goes
 * through the first registered provider whose class matches it, or falls back to its class name
 * with a null payload. When reading, the serial name selects a provider. If there is no match or
 * decoding fails, the result is an UnknownPyToolConfigurationDto that keeps the envelope, so
 * entries that cannot be read are still written back unchanged.
 */
package com.intellij.python.pytools.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

internal object PyToolConfigurationSerializer : KSerializer<PyToolConfigurationDto> {
  /**
   * Reusing the envelope's descriptor means that the format sees the envelope's shape, not the
   * DTO's.
   */
  override val descriptor: SerialDescriptor = PyToolConfigurationEnvelope.serializer().descriptor

  override fun serialize(encoder: Encoder, value: PyToolConfigurationDto) {
    val envelope =
      when (value) {
        is UnknownPyToolConfigurationDto -> value.envelope
        else -> {
          val provider = PyToolConfigurationSerializers.find(value)
          if (provider != null) encode(provider, value)
          else PyToolConfigurationEnvelope(value::class.java.name, JsonNull)
        }
      }
    encoder.encodeSerializableValue(PyToolConfigurationEnvelope.serializer(), envelope)
  }

  override fun deserialize(decoder: Decoder): PyToolConfigurationDto {
    val envelope = decoder.decodeSerializableValue(PyToolConfigurationEnvelope.serializer())
    val provider =
      PyToolConfigurationSerializers.find(envelope.serialName) ?: return UnknownPyToolConfigurationDto(envelope)
    // Only these two exception types are turned into an unknown DTO, and any other failure
    // propagates to the caller.
    return try {
      decode(provider, envelope.payload)
    }
    catch (_: SerializationException) {
      UnknownPyToolConfigurationDto(envelope)
    }
    catch (_: IllegalArgumentException) {
      UnknownPyToolConfigurationDto(envelope)
    }
  }

  private fun <C : PyToolConfigurationDto> encode(
    provider: PyToolConfigurationSerializerProvider<C>,
    value: PyToolConfigurationDto,
  ): PyToolConfigurationEnvelope {
    // This check guards the cast below, because the provider is typed with a wildcard when it is
    // looked up.
    if (!provider.configurationClass.isInstance(value)) {
      throw SerializationException("The serializer does not support ${value::class.java.name}")
    }
    return PyToolConfigurationEnvelope(
      serialName = provider.serializer.descriptor.serialName,
      payload = json.encodeToJsonElement(provider.serializer, provider.configurationClass.java.cast(value)),
    )
  }

  private fun <C : PyToolConfigurationDto> decode(
    provider: PyToolConfigurationSerializerProvider<C>,
    payload: JsonElement,
  ): C {
    return json.decodeFromJsonElement(provider.serializer, payload)
  }

  private val json =
    Json {
      // Fields left at their defaults are still written, so the stored payload is complete.
      encodeDefaults = true
      // Payloads that carry fields the current serializer does not declare still decode instead of
      // throwing.
      ignoreUnknownKeys = true
    }
}
