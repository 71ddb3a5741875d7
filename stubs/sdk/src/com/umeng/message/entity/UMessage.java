/*
 * Stand-in for the Umeng push SDK's message: the notification's title and text and the sender's
 * extra key-value pairs.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<String, String>();
}
