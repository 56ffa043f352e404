package com.ixmebex.camera.sdk.filter.blend;

/**
 * Stand-in for the camera SDK's screen-blend filter: a two-input filter that runs no shader.
 */
public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
}
