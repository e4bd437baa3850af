package com.zenbefen.android.util;

/** Network layer: the callback types of DataRequestUtil. */
public class HGLNet {

    /** Success: the response body. */
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    /** Failure: an error message. */
    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
