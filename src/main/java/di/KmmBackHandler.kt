package di

import androidx.compose.runtime.Composable

// No back handling on desktop
@Composable
fun KmmBackHandler(
    isEnabled: Boolean,
    onBackPressed: () -> Unit
) {
}
