/*
 * Base request URL, ending in the gact query parameter that buildUrl completes.
 */
package com.bradavia.android.assistant.config;

/**
 * ApiConfig
 * 
 */
public class ApiConfig {

    public static final String baseUrl = "http://dev.api.example/LBZSHandler.ashx".concat("?gact=");
}
