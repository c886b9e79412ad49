package di

/**
 * Desktop provides no ringtone provider; callers must handle null.
 */
actual fun CreateRingtoneProvider():RingToneProvider? {
    return null
}
