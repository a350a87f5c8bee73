package com.renrirex.cxpatrol.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/**
 * The report and patrol screens show the ISO times that the services store as local date and time;
 * the patrol records say how long ago a patrol started.
 */
public class DateFormatUtilTest {

    @Test
    public void storedIsoTimeIsShownAsLocalDateTime() {
        long t = 1_700_000_000_123L;
        String stored = DateFormatUtil.getCurTimeString(t);
        assertEquals(DateFormatUtil.getCCurTimeString(t), DateFormatUtil.getClientTimeString(stored));
    }

    @Test
    public void startOfYesterdayIsYesterday() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        assertEquals("昨天00点00分", DateFormatUtil.calculateDate(DateFormatUtil.getCurTimeString(yesterday.getTimeInMillis())));
    }

    @Test
    public void timeWithoutIsoZoneShowsPlaceholder() {
        assertEquals("无时间", DateFormatUtil.getClientTimeString("2024-01-01 10:00:00"));
        assertEquals("2024-01-01 10:00:00", DateFormatUtil.getNClientStringTime("2024-01-01 10:00:00"));
    }
}
