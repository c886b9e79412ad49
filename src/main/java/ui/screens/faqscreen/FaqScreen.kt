package ui.screens.faqscreen

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import data.account.model.Faq
import di.ContentSource

/**
 * Voyager screen wrapper that always renders the FAQ composable with live content.
 */
class FaqScreen(
    val faqList: List<Faq>,
) : Screen {

    /**
     * Delegates to the top-level FaqScreen composable of the same name, not to this class.
     */
    @Composable
    override fun Content() = FaqScreen(
        contentSource = ContentSource.Live,
        faqList = faqList
    )

}
