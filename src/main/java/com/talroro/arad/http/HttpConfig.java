package com.talroro.arad.http;

/**
 * Http settings an app may change in appConfig; none are read yet.
 */
public class HttpConfig {
}
