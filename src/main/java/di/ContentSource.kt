/*
 * Names the three content sources, each carrying a string name.
 */
package di

sealed class ContentSource(val named: String) {
    data object Live : ContentSource("live")

    data object Draft : ContentSource("draft")

    data object Demo : ContentSource("demo")

    companion object {
        fun from(value: String): ContentSource {
            // Any value other than "draft", including "demo", maps to Live, so Demo never comes
            // from here.
            return if (value == "draft") Draft else Live
        }

    }

    /**
     * Swaps Live and Draft, while Demo maps to Live.
     */
    fun other(): ContentSource {
        return when (this) {
            Draft -> Live
            Demo -> Live
            Live -> Draft
        }
    }

}
