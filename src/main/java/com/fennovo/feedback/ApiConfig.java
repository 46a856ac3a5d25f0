/*
 * Base URL read once, when FeedApiClient builds its Retrofit service.
 */
package com.fennovo.feedback;

public class ApiConfig {
    public static String BASE_URL = "https://api.feedback-host.example/";
}
