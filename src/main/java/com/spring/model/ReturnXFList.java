package com.spring.model;

/**
 * A reply of consumption records. The screens only declare a field of this type.
 */
public class ReturnXFList {
}
