package ui.screens.settings

/**
 * One row of the settings screen: the stored key, the title and explanation shown, and the current
 * value in the form its row displays.
 */
sealed class SavedSetting {
    /**
     * key also keys the rows of the settings list, so it must be unique among the settings shown.
     */
    abstract val key: String
    abstract val text: String
    abstract val subText: String
    abstract val isDisabled: Boolean

    /**
     * The options are listed as text. The chosen Int from valueOptions is passed back.
     */
    data class IntSetting(
        override val key: String,
        override val text: String,
        override val subText: String,
        val value: Int,
        val valueOptions: List<Int>,
        override val isDisabled: Boolean = false,
    ) : SavedSetting()

    /**
     * The chosen option string itself is stored. In StringPairSetting, the first of the pair is
     * stored instead of the label.
     */
    data class StringSetting(
        override val key: String,
        override val text: String,
        override val subText: String,
        val value: String,
        val valueOptions: List<String>,
        override val isDisabled: Boolean = false,
    ) : SavedSetting()

    /**
     * valueOptions pairs the stored value with its label; value is the label of the stored one.
     */
    data class StringPairSetting(
        override val key: String,
        override val text: String,
        override val subText: String,
        val value: String,
        val valueOptions: List<Pair<String, String>>,
        override val isDisabled: Boolean = false,
    ) : SavedSetting()

    /**
     * valueOptions are the labels for false (index 0) and true (index 1).
     */
    data class BooleanSetting(
        override val key: String,
        override val text: String,
        override val subText: String,
        val value: Boolean,
        val valueOptions: List<String>,
        override val isDisabled: Boolean = false,
    ) : SavedSetting()

    /**
     * value is the display name of the sound at uri; uri is null when none was chosen.
     */
    data class UriSetting(
        override val key: String,
        override val text: String,
        override val subText: String,
        val value: String,
        val uri: String?,
        override val isDisabled: Boolean = false,
    ) : SavedSetting()
}
