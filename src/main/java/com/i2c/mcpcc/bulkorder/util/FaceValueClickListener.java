/*
 * Callback that passes the position of a tapped face value to its host.
 */
package com.i2c.mcpcc.bulkorder.util;

public interface FaceValueClickListener {
    void faceValueClickListener(int position);
}
