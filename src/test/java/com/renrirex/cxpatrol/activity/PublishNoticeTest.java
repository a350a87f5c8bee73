/*
 * Tests publishing on FabuTongzhiActivity against the backend. Opened from the admin's main
 * screen, the form chooses recipients through an area popup and RenyuanSearchActivity. It can
 * attach a file from LFilePickerActivity, and then the test checks which accounts received the
 * notice. The form is held in an ActivityController, so its lifecycle can be stepped by hand
 * around each screen it starts for a result. away must come before back for the same request,
 * since back restarts a controller that away stopped.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.MessageBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import top.defaults.view.PickerView;

import java.io.File;

/** Publishing a notice on FabuTongzhiActivity to an audience, an area or chosen people. */
public class PublishNoticeTest extends ScreenSteps {

    /**
     * Set by open(). away, back and chooseArea all use this controller, so open() must run first
     * in each test.
     */
    private ActivityController<FabuTongzhiActivity> screen;

    private FabuTongzhiActivity open() {
        MainActivity main = login("admin", "admin123", MainActivity.class);
        click(main, R.id.fabu_tongzhi);
        // Built from the intent the main screen started, so the form gets the same extras it would
        // in the app. Keeping the controller lets the test drive its lifecycle.
        screen = Robolectric.buildActivity(FabuTongzhiActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return screen.get();
    }

    /** Opens the screen started for a result while this one goes to the background. */
    private <T extends android.app.Activity> T away(Class<T> next, Intent[] request) {
        // nextForResult stores the request intent in request[0]; back needs that same intent to
        // deliver the answer.
        T opened = nextForResult(screen.get(), next, request);
        // Pause, then stop: the order Android follows when another activity covers this one.
        screen.pause().stop();
        return opened;
    }

    /** Back from that screen with its result, as Android returns. */
    private void back(Intent request, android.app.Activity from) {
        // The result is handed over first. Then restart, start and resume bring the form back to
        // the foreground in lifecycle order.
        giveBack(screen.get(), request, from);
        screen.restart().start().resume();
    }

    /** Chooses the area: as it opens (the first area's first child), or the first child of the third area. */
    private RenyuanSearchActivity chooseArea(FabuTongzhiActivity f, boolean child, Intent[] request) {
        click(f, R.id.renyuan);
        // diquWindow may still be null right after the click, so the popup's view is read only
        // once it is set.
        waitUntil(() -> f.diquWindow != null);
        View pop = f.diquWindow.getContentView();
        if (child) {
            // Position 2 selects the third area. The wait until xiang is visible comes before the
            // confirm, so the confirm includes that area's child.
            streets(pop);
            ((PickerView) pop.findViewById(R.id.xian)).setSelectedItemPosition(2);
            waitUntil(() -> pop.findViewById(R.id.xiang).getVisibility() == View.VISIBLE);
        }
        pop.findViewById(R.id.queren).performClick();
        return away(RenyuanSearchActivity.class, request);
    }

    @Test
    public void noticeReachesTheAudienceOfTheChosenAreaWithItsFile() throws Exception {
        FabuTongzhiActivity f = open();
        String title = "防火通知" + System.nanoTime();
        type(f, R.id.title, title);
        type(f, R.id.content, "今日起进入森林防火紧要期，请加强巡查。");
        click(f, R.id.hulin);

        Intent[] request = new Intent[1];
        RenyuanSearchActivity search = chooseArea(f, true, request);
        // The search screen receives the code of the chosen child area, not its name.
        assertEquals("530102010001", search.area);
        click(search, R.id.confirm);
        back(request[0], search);
        assertEquals("龙庆村", text(f, R.id.renyuan_tv));

        // The name comes from the title's hash, so each run attaches a differently named file. The
        // message's extra is later checked to contain that name.
        File file = newFile("fire-" + title.hashCode() + ".pdf", "%PDF-1.4 防火");
        click(f, R.id.wenjian);
        LFilePickerActivity picker = away(LFilePickerActivity.class, request);
        choose(picker, file);
        back(request[0], picker);

        click(f, R.id.confirm);
        waitUntil(f::isFinishing);
        assertEquals("发布消息成功", ShadowToast.getTextOfLatestToast());
        // Only the ranger in the chosen area gets the notice. The other two rangers and the leader
        // get nothing with this title.
        MessageBean got = lastMessage(RANGER1, "notice", title);
        assertNotNull(got);
        assertTrue(got.getExtra().contains(file.getName()));
        assertNull(lastMessage(RANGER2, "notice", title));
        assertNull(lastMessage(RANGER3, "notice", title));
        assertNull(lastMessage(LEADER, "notice", title));
    }

    @Test
    public void chosenPeopleGetItAloneAndShortContentIsRefused() {
        FabuTongzhiActivity f = open();
        // With an empty form, the title is the first thing refused.
        click(f, R.id.confirm);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        String title = "个人通知" + System.nanoTime();
        type(f, R.id.title, title);
        // Exactly ten characters are refused as too short. The fifteen-character text below is
        // accepted.
        type(f, R.id.content, "十个字的内容正好十个");
        click(f, R.id.confirm);
        assertEquals("内容字数不足，请重新输入", ShadowToast.getTextOfLatestToast());

        click(f, R.id.guanli);
        Intent[] request = new Intent[1];
        RenyuanSearchActivity search = chooseArea(f, false, request);
        tick(search, "陈护林");
        // Searched again, the pick shows ticked on its new row, and unticking there takes it back.
        click(search, R.id.search_btn);
        answered();
        ((android.widget.CheckBox) row(search.findViewById(R.id.list), "陈护林").findViewById(R.id.check)).setChecked(false);
        tick(search, "陈护林");
        click(search, R.id.confirm);
        // The result's bean extra is a JSON array of the chosen people. A size of 1 shows the
        // untick removed the earlier pick instead of leaving a duplicate.
        assertEquals(1, com.alibaba.fastjson.JSON.parseArray(shadowOf(search).getResultIntent().getStringExtra("bean")).size());
        back(request[0], search);
        type(f, R.id.content, "十个字的内容正好十个，再加几个");
        click(f, R.id.confirm);
        waitUntil(f::isFinishing);
        // Only the picked ranger receives this notice; the leader and RANGER1 do not.
        assertNotNull(lastMessage(RANGER3, "notice", title));
        assertNull(lastMessage(LEADER, "notice", title));
        assertNull(lastMessage(RANGER1, "notice", title));
    }
}
