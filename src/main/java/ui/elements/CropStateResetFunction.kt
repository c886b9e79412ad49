package ui.elements

import com.attafitamim.krop.core.crop.CropState

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference to CropState.reset with arity 0, so it can be passed where a () -> Any?
 * is expected.
 */
internal class CropStateResetFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    0,
    receiver,
    CropState::class.java,
    "reset",
    "reset()V",
    0,
), Function0<Any?> {
    override fun invoke() = (boundReceiver as CropState).reset()
}
