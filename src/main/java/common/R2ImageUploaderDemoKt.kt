/*
 * Builds a data URL; for example, mimeType png gives data:image/png;base64, followed by the
 * standard base64 of the bytes.
 */
@file:JvmName("R2ImageUploaderDemoKt")

package common

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

@OptIn(ExperimentalEncodingApi::class)
fun ByteArray.byteArrayToBase64DataUrl(mimeType: String): String {
    val base64String = Base64.encode(this)
    return "data:image/$mimeType;base64,$base64String"
}
