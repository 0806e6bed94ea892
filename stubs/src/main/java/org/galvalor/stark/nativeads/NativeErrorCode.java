// Stands in for the ad SDK (org.galvalor.stark): why a native load failed.
package org.galvalor.stark.nativeads;

public enum NativeErrorCode {
    NETWORK_RETURN_NULL_RESULT,
    NETWORK_NO_FILL
}
