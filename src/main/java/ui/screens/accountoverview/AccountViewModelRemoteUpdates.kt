package ui.screens.accountoverview

// Ignores permission denied errors from the remote update flow and rethrows all others
internal fun AccountViewModel.handleRemoteUpdateError(it: Throwable) {
    // Only errors whose message contains PERMISSION_DENIED are swallowed; a null message counts as
    // another error.
    if (it.message?.contains("PERMISSION_DENIED") == true) {
        // Permission denied errors are ignored
    } else {
        throw it // Rethrow other errors
    }
}
