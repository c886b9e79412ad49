// Stand-in for the decoding helpers of the GitLive Firebase SDK (dev.gitlive.firebase.internal):
// turns a document's stored form (DocumentSnapshot.encodedData) into a value through kotlinx.serialization.
package dev.gitlive.firebase.internal

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import standin.StandInJson

class DecodeSettingsImpl internal constructor() {
    class Builder
}

fun DecodeSettingsImpl.Builder.buildDecodeSettings(): DecodeSettingsImpl = DecodeSettingsImpl()

/**
 * Ignores decodeSettings, which the SDK's decode applies.
 */
fun <T> decode(strategy: DeserializationStrategy<T>, value: Any?, decodeSettings: DecodeSettingsImpl): T =
    StandInJson.decode(strategy, value as JsonElement? ?: JsonNull)
