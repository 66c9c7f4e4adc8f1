/*
 * Stand-in for the Facebook SDK: the answer to a GraphRequest (the app reads nothing from it).
 */
package com.facebook;

public class GraphResponse {
}
