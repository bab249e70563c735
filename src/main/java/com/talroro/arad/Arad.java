/*
 * Static holders for app-wide services, filled in by AradApplication.onCreate.
 */
package com.talroro.arad;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class Arad {
    public static AradApplication app;
    public static Http http;
    public static Preferences preferences;
    public static Picasso imageLoader;
    public static EventBus bus;
}
