package com.ixmebex.camera.sdk.filter.gpuimage;

/**
 * Stand-in for the camera SDK's GL filter (the maker's renderer is not served here): a plain
 * pass-through filter that runs no shader.
 */
public class GPUImageFilter {
}
