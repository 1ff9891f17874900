/*
 * Enumerates three outcome states an operation can report: success, error, or still loading.
 */
package com.garvevel.jbt.http.utils;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
