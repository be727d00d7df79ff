/*
 * A plain holder for one banner: image address, title and link, all public and mutable.
 */
package model;

public class BannerItem {

    public String imageUrl;
    public String title;
    public String link;
}
