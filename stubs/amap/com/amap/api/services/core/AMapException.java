// Stand-in for Amap's search SDK (com.amap.api:search): it asks the app's stub server instead of Amap's.
package com.amap.api.services.core;

/**
 * Thrown when a search fails (the stub server can't be reached or answers no JSON).
 */
public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
