/*
 * Holds a festival account's editable fields as an immutable value and reports whether they may be
 * saved through DataValidityCheck.
 */
package ui.screens.accountoverview

import ui.screens.draftSchedule.editing.ImageType

data class FestivalAccountEditableData(
    val festivalName: String,
    val websiteUrl: String,
    val storeUrl: String,
    val supportEmail: String,
    val bannerImageType: ImageType,
    val iconImageType: ImageType,
    val socialList: List<String>,
    val newSocial: String = ""
) : DataValidityCheck {
    /**
     * Only the name is checked: "  " fails, while empty URLs or email still pass.
     */
    override fun isSaveValid(): Boolean {
        return festivalName.isNotBlank()
    }
}
