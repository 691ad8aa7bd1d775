// Stand-in for nocropper (com.fenchtose): the answer to a crop request.
package com.fenchtose.nocropper;

public enum CropState {
    STARTED,
    FAILURE_GESTURE_IN_PROCESS,
    FAILURE_NO_IMAGE
}
