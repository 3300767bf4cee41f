/*
 * Empty common parent that gives all request entities one shared type.
 */
package com.bradavia.android.assistant.entity;

public class BaseReqEntity {
}
