/*
 * Immutable value holding terms acceptance, the PaymentType used as currency, and the seat count.
 */
package ui.screens.draftSchedule.publishing.payment

data class SeatPaymentReviewData(
    val isTermsChecked: Boolean,
    val currency: PaymentType,
    val seats: Int,
)
