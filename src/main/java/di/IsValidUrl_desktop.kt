/*
 * Checks a URL with Apache Commons, adding an https prefix when it has no http(s) scheme; any
 * thrown exception yields false.
 */
package di

import org.apache.commons.validator.routines.UrlValidator

fun isValidUrl(url: String): Boolean {
    return try {
        val newUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) "https://$url" else url
        val schemes = arrayOf("http","https")
        val urlValidator = UrlValidator(schemes)
        urlValidator.isValid(newUrl)
    } catch (exception: Exception) {
        false
    }
}
