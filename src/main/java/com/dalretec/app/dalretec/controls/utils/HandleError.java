/*
 * Single-method hook that is handed a server response wrapper for error handling.
 */
package com.dalretec.app.dalretec.controls.utils;

import com.dalretec.app.dalretec.models.BaseModelResponse;

public interface HandleError {
    void handleError (BaseModelResponse response);
}
