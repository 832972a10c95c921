package com.fendevex.diagnostics.sdk.api.inputs;

/**
 * Volume level for the SoundApi set*VolumeLevel methods; SoundHelper.resolveVolumeLevel turns it
 * into a stream level.
 */
public enum SetVolumeLevelInput {
    MIN,
    MID,
    MAX
}
