package com.lanlaro.app.data.repository;

/**
 * Base type for request outcomes. The shown subtypes are Success and Error.
 */
public abstract class ApiResult {
}
