// Plain stand-in for the Facebook SDK (a sign-in service that can't run here): the answer to a
// GraphRequest, computed locally.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + object + "}";
    }
}
