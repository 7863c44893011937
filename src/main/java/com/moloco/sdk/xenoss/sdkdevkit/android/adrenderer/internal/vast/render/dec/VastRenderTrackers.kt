/*
 * Holds VAST tracker URL lists for pending, position and completion events and passes each one to
 * VastTracker when the renderer calls the matching method. Button types and buttons go to
 * ButtonTracker. The position flush also sends ButtonTracker's rendered buttons with the user
 * event builder and the given position. Those buttons are read when the flush runs.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.createButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.createVastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction.Button
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction.Button.ButtonType
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction.Position

// Each tracker list is fired at most once and then cleared.
internal class VastRenderTrackers(
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private var positionTrackers: List<String>?,
    private var pendingTrackers: List<String>?,
    private var completeTrackers: List<String>?,
    private val buttonTracker: ButtonTracker = createButtonTracker(),
    private val vastTracker: VastTracker = createVastTracker(),
) {

    fun sendPendingTrackers() {
        // A null list means none was given or it was already sent, so calls after the first do
        // nothing.
        pendingTrackers?.let { nonNullPendingTrackers ->
            vastTracker.track(nonNullPendingTrackers)
            pendingTrackers = null
        }
    }

    /**
     * Forwards only the type to ButtonTracker. Unlike trackButton, it passes no full Button.
     */
    fun trackButtonType(buttonType: ButtonType) {
        buttonTracker.trackButtonType(buttonType)
    }

    fun trackButton(button: Button) {
        buttonTracker.trackButton(button)
    }

    /**
     * The caller supplies the position for the user event that goes with these trackers.
     */
    fun flushPositionTrackers(position: Position) {
        // renderedButtons() is read once, right here. Buttons tracked after this call are not part
        // of this request.
        positionTrackers?.let { nonNullPositionTrackers ->
            vastTracker.trackWithUserEvent(
                nonNullPositionTrackers,
                renderedButtons = buttonTracker.renderedButtons(),
                customUserEventBuilderService = customUserEventBuilderService,
                position = position,
            )
            positionTrackers = null
        }
    }

    fun flushCompleteTrackers() {
        completeTrackers?.let { nonNullCompleteTrackers ->
            vastTracker.track(nonNullCompleteTrackers)
            completeTrackers = null
        }
    }
}
