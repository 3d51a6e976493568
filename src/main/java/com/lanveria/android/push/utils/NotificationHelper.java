/*
 * Posts a system notification for a push message of type 1, using the platform
 * Notification.Builder on Android O and later and the support-library NotificationCompat.Builder
 * below it. showNotification is the public entry point: it resolves an icon, builds the
 * notification and passes it to one of two show methods. Each show method attaches a PendingIntent
 * that starts LanveriaNotificationClickService with the message, updates the launcher badge, and
 * posts under the message id. MESSAGE_COUNT is static state shared by both paths. On O and later,
 * the channel and its group are created again before every post.
 */
package com.lanveria.android.push.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lanveria.android.push.bean.LanveriaPushMessage;
import com.lanveria.android.push.main.LanveriaNotificationClickService;

public class NotificationHelper {

    public final static String NOTIFICATION_MESSAGE = "message";
    /**
     * Only incremented in the shown code, once per posted notification, and the new value is
     * passed to the badge helpers as the badge number.
     */
    public static int MESSAGE_COUNT = 0;

    /**
     * Android treats creating a channel whose id already exists as an update of its name and
     * description only, so calling this on every post keeps any importance the user has changed.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannelId(String id, NotificationManager manager) {
        NotificationChannelGroup group = new NotificationChannelGroup("group", "通知渠道组1");
        manager.createNotificationChannelGroup(group);
        NotificationChannel channel = new NotificationChannel(id, "通知渠道1", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLightColor(Color.GREEN);
        channel.setGroup("group");
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        manager.createNotificationChannel(channel);
    }

    /**
     * The builder is created without a channel; showNotificationForO must call setChannelId before
     * build or Android O and later will not display the notification.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static Notification.Builder getBuilder(Context context, LanveriaPushMessage msg, int drable) {
        Notification.Builder builder = new Notification.Builder(context);
        builder
                .setSmallIcon(drable)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), drable))
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT);
        return builder;
    }

    /**
     * Sets the same fields as getBuilder, for devices below O where channels do not exist.
     */
    private static NotificationCompat.Builder getCompatBuilder(Context context, LanveriaPushMessage msg, int drable) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder
                .setSmallIcon(drable)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), drable))
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        return builder;
    }

    /**
     * Lookup order is drawable lanveria_push_icon, mipmap lanveria_push_icon, drawable ic_launcher, then
     * mipmap ic_launcher. -1 means not found, and it is logged and returned unchanged.
     */
    private static int getDrawable(Context context) {
        // 推送回调需要自己配置消息推送通知栏的小图标
        ResourceIdResolver.init(context);
        int drawable = ResourceIdResolver.getDrawableId("lanveria_push_icon");
        if (drawable == -1) {
            ResourceIdResolver.init(context);
            drawable = ResourceIdResolver.getMipmapId("lanveria_push_icon");
        }
        if (drawable == -1) {
            ResourceIdResolver.init(context);
            drawable = ResourceIdResolver.getDrawableId("ic_launcher");
        }
        if (drawable == -1) {
            ResourceIdResolver.init(context);
            drawable = ResourceIdResolver.getMipmapId("ic_launcher");
        }
        if (drawable == -1) {
            PushLogger.error("NotificationHelper showNormalNotification,drawable==-1,请配置名称为boyaa_push_icon或者ic_launcher的资源图片");
        }
        return drawable;
    }

    /**
     * Builds the notification before setting the badge, because one badge helper takes the built
     * Notification object while the other takes only the context and count.
     */
    private static void showCompatNotification(Context context, NotificationCompat.Builder builder, LanveriaPushMessage msg) {
        PushLogger.info("NotificationHelper.showNormalNotification(Context context, NotificationCompat.Builder builder,Intent intent, int msgid, int notifyId)");
        Intent intent = new Intent(context, LanveriaNotificationClickService.class); // 消息点击服务
        intent.putExtra(NOTIFICATION_MESSAGE, msg);
        // Extras do not make PendingIntents distinct, so the message id is the request code: each
        // notification keeps its own message.
        PendingIntent pendingIntent = PendingIntent.getService(context, (int) msg.getMsgid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Trimming and upper-casing make the brand match regardless of case or stray spaces.
        if ("XIAOMI".equals(Build.BRAND.trim().toUpperCase())) { // 小米角标显示
            NotificationSender.setXiaomiBadge(++MESSAGE_COUNT, notification);
        } else {
            NotificationSender.setBadge(context, ++MESSAGE_COUNT);
        }
        // Posting again with the same msgid replaces the existing notification; the long id is
        // cast to int, so 4294967297L and 1L both post as id 1.
        manager.notify((int) msg.getMsgid(), notification);
    }

    /**
     * A null context or message is logged and dropped; only type 1 is displayed, and any other
     * type is only logged.
     */
    public static void showNotification(Context context, LanveriaPushMessage msg) {
        PushLogger.info("NotificationHelper.showNormalNotification msg = " + msg);
        if (context == null) {
            PushLogger.error("NotificationHelper showNormalNotification,context==null,return");
            return;
        }
        if (msg == null) {
            PushLogger.error("NotificationHelper showNormalNotification,msg==null,return");
            return;
        }

        if (msg.getType() == 1) {
            int drawable = getDrawable(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder builder = getBuilder(context, msg, drawable);
                showNotificationForO(context, builder, msg);
            } else {
                NotificationCompat.Builder builder = getCompatBuilder(context, msg, drawable);
                showCompatNotification(context, builder, msg);
            }
        } else {
            PushLogger.info("NotificationHelper.showNormalNotification msg.getType = " + msg.getType() + "非文本消息当前版本无法处理");
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void showNotificationForO(Context context, Notification.Builder builder, LanveriaPushMessage msg) {
        PushLogger.info("NotificationHelper.showNormalNotification(Context context, Notification.Builder builder,Intent intent, int msgid, int notifyId)");
        Intent intent = new Intent(context, LanveriaNotificationClickService.class); // 消息点击服务
        intent.putExtra(NOTIFICATION_MESSAGE, msg);
        // Uses the same request-code scheme as the compat path, so each message id keeps its own
        // click intent.
        PendingIntent pendingIntent = PendingIntent.getService(context, (int) msg.getMsgid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final String CHANNEL_ID = "channel_first";
        createChannelId(CHANNEL_ID, manager);
        builder.setChannelId(CHANNEL_ID);
        Notification notification = builder.build();
        if ("XIAOMI".equals(Build.BRAND.trim().toUpperCase())) { // 小米角标显示
            NotificationSender.setXiaomiBadge(++MESSAGE_COUNT, notification);
        } else {
            NotificationSender.setBadge(context, ++MESSAGE_COUNT);
        }
        manager.notify((int) msg.getMsgid(), notification);
    }

}
