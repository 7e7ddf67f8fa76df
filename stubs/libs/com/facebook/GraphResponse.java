// Stand-in for the Facebook SDK's GraphResponse: passed to GraphRequest callbacks next to the
// answered JSON object; the app reads nothing from it.
package com.facebook;

public class GraphResponse {
}
