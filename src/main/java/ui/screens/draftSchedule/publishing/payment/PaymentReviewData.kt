/*
 * Holds payment review input: terms-accepted flag, website URL, currency type, and both prices as
 * strings.
 */
package ui.screens.draftSchedule.publishing.payment

data class PaymentReviewData(
    val isTermsChecked: Boolean,
    val websiteUrl: String,
    val currency: PaymentType,
    val regularPrice: String,
    val earlyEntryPrice: String,
)
