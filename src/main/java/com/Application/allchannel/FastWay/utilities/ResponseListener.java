package com.Application.allchannel.FastWay.utilities;

import org.json.JSONObject;

/**
 * Callback Interface to interact with the generic handleResponse method
 */
public interface ResponseListener{
    /**
     * Receives the whole parsed reply object. The implementation must check for missing keys
     * itself.
     */
    public void handleResponse(JSONObject Response);

}
