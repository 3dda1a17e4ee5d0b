// Stand-in for the bafenyi SDK's Enum (com.bafenyi.zh.bafenyilib.util): the page types BFYMethod.openUrl opens.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {

    public enum UrlType { UrlTypeFeedBack }
}
