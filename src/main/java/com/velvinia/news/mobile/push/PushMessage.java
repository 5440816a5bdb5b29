/*
 * Serializable holder for one parsed push payload. PushMessageReceiver.onMessage fills it field by
 * field, and PushNotifier and NotificationImageListener read it to build the notification and its
 * tap intent.
 */
package com.velvinia.news.mobile.push;

import java.io.Serializable;

public class PushMessage implements Serializable
{

    private String title;
    private String description;
    private String movieName;
    /**
     * The receiver stores -1 when newsID is absent.
     */
    private int movieId;
    /**
     * An empty or null URL makes PushNotifier skip image loading.
     */
    private String imageUrl;
    /**
     * The receiver defaults this to 8, and only 7 makes the isShowing extra true.
     */
    private int type;
    /**
     * Passed on unchanged as the fromNotify extra; the receiver defaults it to true.
     */
    private boolean fromNotify;
    
    public PushMessage(){
        
    }

    public String getTitle()
    {
        return title;
    }

    public void setMovieId(int movieid)
    {
        movieId = movieid;

    }
    
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    public void setFromNotify(boolean from)
    {
        this.fromNotify = from;
    }
    

    public String getDescription()
    {
        return description;
    }

    public void setType(int type)
    {
       this.type = type;
        
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getMovieName()
    {
        return movieName;
    }

    public void setMovieName(String moviename)
    {
        movieName = moviename;
        
    }

    public int getMovieId()
    {
        return movieId;
    }

    public void setImageUrl(String imgUrl)
    {
        imageUrl = imgUrl;
        
    }

    public int getType()
    {
       return type;
    }
    public boolean isFromNotify(){
        return fromNotify;
    }

    public String getImageUrl()
    {
       return imageUrl;
    }
    
}
