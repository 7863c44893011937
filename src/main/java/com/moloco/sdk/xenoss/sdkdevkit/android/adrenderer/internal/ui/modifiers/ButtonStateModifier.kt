package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.ButtonUtils
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction.Button
import k1.x_2
import s0.g_2

// Reports the button built from the current layout whenever it is valid and differs from the saved one.
internal fun observeButtonState(
    modifier: g_2,
    savedStateButton: Button,
    updateButtonState: (Button) -> Unit,
): g_2 {
    // The button type always comes from the saved button, so a layout event cannot change it.
    return x_2.a(modifier) { changedEvent ->
        val newButton = ButtonUtils.createButton(changedEvent, savedStateButton.buttonType)
        // Skips invalid buttons and unchanged ones, so the callback runs only when a usable button
        // actually differs from the saved one.
        if (ButtonUtils.isValid(newButton) && newButton != savedStateButton) {
            updateButtonState(newButton)
        }
    }
}
