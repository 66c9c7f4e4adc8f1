/*
 * Stand-in for the Facebook SDK: the answer to a GraphRequest (the app reads nothing from it).
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    final JSONObject answer;

    GraphResponse(JSONObject answer) {
        this.answer = answer;
    }
}
