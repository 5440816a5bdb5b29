/*
 * Handles callbacks from the Baidu Frontia push service. Bind results are stored as a PushUser on
 * the App singleton and persisted through AppPrefs, while unbind and tag results are only logged.
 * Pass-through messages are parsed from JSON into a PushMessage and handed to a fresh
 * PushNotifier, which shows a plain or an image notification. Notification clicks reported by the
 * service open MovieDetailAct with extras read from the custom content, or MainAct when there is
 * none.
 */
package com.velvinia.news.mobile.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.MainAct;
import com.velvinia.news.mobile.act.MovieDetailAct;
import com.velvinia.news.mobile.dao.PushUser;
import com.velvinia.news.mobile.util.AppPrefs;
import com.velvinia.news.mobile.util.AppUtils;
import com.velvinia.news.mobile.util.Logger;
import com.velvinia.news.mobile.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收百度云推送消息
 * 
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver
{

    @Override
    public void onUnbind(Context context, int errorCode, String requestId)
    {
        Logger.info("onUnbind errorCode=" + errorCode + " requestId = " + requestId);
    }

    /**
     * errorCode is only logged, so the ids are stored even when it is non-zero.
     */
    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId)
    {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appId + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Logger.debug(responseString);
        System.out.println(responseString);

        try
        {
            PushUser puser = new PushUser();
            puser.setAppId(appId);
            puser.setChannelId(channelId);
            puser.setUserId(userId);

            App.getInstance().setPushUser(puser);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.error(e.getMessage());

            // The fallback runs if anything in the try throws, so the App still receives some
            // PushUser.
            PushUser puser = AppUtils.loadPushUser(context);
            App.getInstance().setPushUser(puser);
        }
        // Called on both paths, after the App's push user has been set.
        AppPrefs.savePushInfo(context);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId)
    {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Logger.info(responseString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId)
    {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        System.out.println(responseString);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString)
    {
        Logger.debug("透传消息  message=" + message + " customContentString=" + customContentString);
        // A null or empty message is ignored without creating a notifier.
        if (!TextUtils.isEmpty(message))
        {
            PushNotifier notifier = new PushNotifier(context);
            try
            {
                PushMessage pmsg = new PushMessage();
                JSONObject baiduMsg = NBSJSONObjectInstrumentation.init(message);
                String notify_title = baiduMsg.optString("title", "");
                String notify_description = baiduMsg.optString("description", "");
                // getJSONObject throws when custom_content is missing or not an object, which
                // lands in the catch below and shows nothing.
                JSONObject custom = baiduMsg.getJSONObject("custom_content");
                String moviename = custom.optString("key_title", "");
                // Absent keys give newsID -1, type 8, fromNotify true and an empty img. optInt
                // also converts numeric strings, so {"newsID":"42"} yields 42.
                int movieid = custom.optInt("newsID", -1);
                int type = custom.optInt("type", 8);
                boolean fromNotify = custom.optBoolean("fromNotify", true);
                String imgUrl = custom.optString("img", "");

                pmsg.setTitle(notify_title);
                pmsg.setDescription(notify_description);
                pmsg.setFromNotify(fromNotify);
                pmsg.setMovieId(movieid);
                pmsg.setMovieName(moviename);
                pmsg.setType(type);
                pmsg.setImageUrl(imgUrl);
                // display picks the plain or image path from the image URL.
                notifier.display(pmsg);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver context
     * rather than from an activity.
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent)
    {
        Logger.debug("通知点击  " + "title=" + title + " description=" + description
                + " customContent=" + customContent);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (TextUtils.isEmpty(customContent))
        {
            intent.setClass(context, MainAct.class);
        }
        else
        {
            try
            {
                JSONObject custom = NBSJSONObjectInstrumentation.init(customContent);
                Logger.info("EXTRA_EXTRA = " + customContent);
                String moviename = "";
                int movieid = -1;
                int type = 8;
                
                if (custom.has("key_title"))
                {
                    moviename = custom.getString("key_title");
                }
                if (custom.has("newsID"))
                {
                    // getString returns the text of a numeric JSON value too, so both 42 and "42"
                    // reach the parser as "42".
                    movieid = StringUtils.parseIntOrDefault(custom.getString("newsID"), -1);
                }
                if (custom.has("type"))
                {
                    type = StringUtils.parseIntOrDefault(custom.getString("type"), 8);

                }
                
                // This rule differs from the notifier paths, which use type == 7. Here type 7 or 5
                // gives true, and 8 or a missing type gives false.
                intent.putExtra("isShowing", type != 8);
                intent.putExtra("moviename", moviename);
                intent.putExtra("movieid", String.valueOf(movieid));
                // getBoolean throws when fromNotify is missing. The catch then drops only this
                // extra, because the earlier extras are already on the intent.
                intent.putExtra("fromNotify", custom.getBoolean("fromNotify"));

            } catch (Exception e){
                Logger.error(e.getMessage());
            }

            // This is set outside the try, so MovieDetailAct opens even when parsing failed,
            // possibly with no extras at all.
            intent.setClass(context, MovieDetailAct.class);
        }

        context.startActivity(intent);

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId)
    {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        System.out.println(responseString);
        Logger.debug(responseString);
    }

}
