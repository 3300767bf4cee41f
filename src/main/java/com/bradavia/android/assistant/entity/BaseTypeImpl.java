/*
 * Lets a class report an int type code through getEntityType.
 */
package com.bradavia.android.assistant.entity;

public interface BaseTypeImpl{
    public int getEntityType();
}
