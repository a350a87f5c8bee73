package com.renrirex.cxpatrol.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The report and patrol screens show the ISO times that the services store as local date and time. */
public class DateFormatUtilTest {

    @Test
    public void storedIsoTimeIsShownAsLocalDateTime() {
        long t = 1_700_000_000_123L;
        String stored = DateFormatUtil.getCurTimeString(t);
        assertEquals(DateFormatUtil.getCCurTimeString(t), DateFormatUtil.getClientTimeString(stored));
    }

    @Test
    public void timeWithoutIsoZoneShowsPlaceholder() {
        assertEquals("无时间", DateFormatUtil.getClientTimeString("2024-01-01 10:00:00"));
        assertEquals("2024-01-01 10:00:00", DateFormatUtil.getNClientStringTime("2024-01-01 10:00:00"));
    }
}
