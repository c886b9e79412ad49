/*
 * Returns null, so there is no ringtone provider here and callers of the nullable result must
 * handle its absence.
 */
package di

fun CreateRingtoneProvider():RingToneProvider? {
    return null
}
