/*
 * Stand-in for the app's network library (not served by any registry): where requests go.
 * The first value is a setting pointing at this machine: system property edu.server, else localhost:8080.
 */
package com.app.http;

public class ApiConfig {

    public static String baseUrl = System.getProperty("edu.server", "http://localhost:8080/");
}
