package com.bradavia.android.assistant.config;

/**
 * PlaceholderConfig
 * 
 */
public class PlaceholderConfig {

}
