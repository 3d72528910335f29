package com.melvador.ediwriter.callback;

/**
 * A hook for segments as they are written. It has no methods yet.
 */
public interface SegmentCallback {
}
