/*
 * Writes and removes reminder events in the system calendar through the CalendarContract content
 * provider. addCalendarEvent first resolves a calendar id, then inserts a ten-minute event and a
 * single alert reminder. If no calendar exists, it inserts an account-specific calendar as a sync
 * adapter and queries again. Each returning path reports through either the success or the fail
 * callback. deleteCalendarEvents scans all events and deletes those whose title equals the given
 * one. The fixed URIs and account fields are shared by both paths.
 */
package com.velvatra.android.h5container.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminder {

    /**
     * Raw provider URIs with the com.android.calendar authority, addressing the Calendars, Events
     * and Reminders tables.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";

    private static String eventsUri = "content://com.android.calendar/events";

    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Identity of the calendar that insertCalendar creates; accountName doubles as OWNER_ACCOUNT,
     * and the name and type are repeated as sync-adapter query parameters.
     */
    private static String calendarName = "h5app";

    private static String accountName = "h5app@mail.example";

    private static String accountType = "com.android.h5app";

    private static String displayName = "H5APP账户";


    /*
     * 获取日历账户id，存在直接获取，不存在先创建后获取
     */
    private static int getOrCreateCalendarId(Context context) {
        // Returns a non-negative id, or -1 when no calendar is listed and inserting one fails.
        AppMethodBeat.i(5195);
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            AppMethodBeat.o(5195);
            return calendarId;
        } else {
            // The inserted row id is only checked for being non-negative; the id actually returned
            // comes from a second queryCalendarId call.
            long addAccountResult = insertCalendar(context);
            if (addAccountResult >= 0) {
                int newCalendarId = queryCalendarId(context);
                AppMethodBeat.o(5195);
                return newCalendarId;
            } else {
                AppMethodBeat.o(5195);
                return -1;
            }
        }
    }

    /*
     * 查询日历账户id
     */

    private static int queryCalendarId(Context context) {
        AppMethodBeat.i(5196);
        // With no projection, selection or sort order, the first row the provider returns is used,
        // whichever account owns it; a null cursor or zero rows gives -1.
        Cursor userCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null,
                null, null, null);
        if (userCursor == null) {
            AppMethodBeat.o(5196);
            return -1;
        }
        // The returns inside try still run the finally block, so the cursor is closed and the
        // trace exit is recorded on every path.
        try {
            int count = userCursor.getCount();
            if (count > 0) {
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
            AppMethodBeat.o(5196);
        }
    }

    /**
     * 往日历账户添加数据
     */
    private static long insertCalendar(Context context) {
        AppMethodBeat.i(5197);
        //时区
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarUri = Uri.parse(calendarsUri);
        // The Calendars table takes inserts only from sync adapters, which these
        // CALLER_IS_SYNCADAPTER, account name and account type parameters declare.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // parseId reads the trailing numeric segment of the new row's URI; a null result becomes
        // -1, which getOrCreateCalendarId treats as failure.
        long id = result == null ? -1 : ContentUris.parseId(result);
        AppMethodBeat.o(5197);
        return id;
    }

    /**
     * 添加日历事件
     */
    public static void addCalendarEvent(Context context, String title, String description, long startTime,
                                        int limitedDay, Runnable successCallback, Runnable failCallback) {
        // Both callbacks must be non-null, because every failure path calls failCallback.run()
        // directly and success calls successCallback.run(); startTime is epoch milliseconds.
        AppMethodBeat.i(5198);
        if (context == null) {
            failCallback.run();
            AppMethodBeat.o(5198);
            return;
        }


        int calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            // 获取日历账户失败直接返回，不添加日历事件
            failCallback.run();
            AppMethodBeat.o(5198);
            return;
        }
        //事件结束时间为开始时间后10分钟
        Calendar startCal = Calendar.getInstance();

        // Passing through Calendar leaves the millisecond value unchanged. The end is start plus
        // 600000 ms: a start of 1,000,000 gives an end of 1,600,000.
        startCal.setTimeInMillis(startTime);
        startTime = startCal.getTime().getTime();
        final long end = startTime + 1000 * 10 * 60;
        startCal.setTimeInMillis(end);
        long endTime = startCal.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // The event time zone is a fixed ID, while insertCalendar uses the device default; DTSTART
        // and DTEND are absolute milliseconds either way.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//时区
        //添加事件
        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);

        // A null URI means the event row was not created, so no reminder is attempted.
        if (newEvent == null) {
            failCallback.run();
            AppMethodBeat.o(5198);
            return;
        }
        //事件提醒的设定
        long id = ContentUris.parseId(newEvent);
        // The reminder is linked by the id parsed from the event URI. MINUTES is limitedDay days
        // before the start: 1 gives 1440, 3 gives 4320, and 0 alerts at the start itself. If the
        // reminder insert fails, the event row stays and only failCallback runs.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        //提前limitedDay天有提醒
        values.put(CalendarContract.Reminders.MINUTES, limitedDay * 24 * 60);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri2 = context.getContentResolver().insert(Uri.parse(remindersUri), values);

        if (uri2 == null) {
            failCallback.run();
            AppMethodBeat.o(5198);
            return;
        }

        successCallback.run();
        AppMethodBeat.o(5198);
    }

    /**
     * 删除日历事件
     */
    public static void deleteCalendarEvents(Context context, String title) {
        // Matches titles exactly across every event the query returns, whatever calendar holds it.
        // A null context or null cursor returns at once; an empty title walks the rows but deletes
        // nothing.
        AppMethodBeat.i(5199);
        if (context == null) {
            AppMethodBeat.o(5199);
            return;
        }
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null,
                null, null, null);
        //查询返回空值
        if (eventCursor == null) {
            AppMethodBeat.o(5199);
            return;
        }
        try {
            int count = eventCursor.getCount();
            if (count > 0) {
                //遍历所有事件，找到title跟需要查询的title一样的项
                eventCursor.moveToFirst();
                // Each iteration calls moveToNext exactly once, on either branch, so the loop
                // visits count rows in order.
                for (int i = 0; i < count; i++) {
                    String titleNew = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (TextUtils.isEmpty(title)) {
                        eventCursor.moveToNext();
                        continue;
                    }
                    if (title.equals(titleNew)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // Returning here ends the scan; the finally block still closes the cursor
                        // and records the trace exit.
                        if (rows == -1) {
                            //事件删除失败
                            return;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
            AppMethodBeat.o(5199);
        }


    }
}
