/*
 * Holds one share payload whose four fields are fixed at construction; ShareManager's system-sheet
 * share reads title, content and url from it.
 */
package com.ctrip.ct.share;

/** What is shared: title, text, link and image. */
public class ShareModel {

    public final String title;
    public final String content;
    public final String url;
    public final String imageUrl;

    public ShareModel(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
