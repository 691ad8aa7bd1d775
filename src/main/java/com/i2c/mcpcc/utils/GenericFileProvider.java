/*
 * Subclasses the AndroidX FileProvider without adding any behaviour.
 */
package com.i2c.mcpcc.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
