package com.i2c.mobile.base.networking.service;

/**
 * Marker interface for network service definitions.
 */
public interface BaseService {
}
