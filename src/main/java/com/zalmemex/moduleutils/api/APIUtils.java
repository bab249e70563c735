/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalmemex.moduleutils.api;

public class APIUtils {}
