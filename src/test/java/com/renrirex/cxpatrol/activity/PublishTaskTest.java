/*
 * Tests FabuRWActivity's task form against the backend. filled() drives every picker and child
 * screen (location, area popup with people search, file picker) to a complete one-person temporary
 * task. The tests then publish or save it and check the backend's task record and the rangers'
 * messages. Other tests reach the form's refusals: missing fields, times and dates compared in
 * both orders, and dates cleared after a refused publish. Each child screen is opened with
 * nextForResult, which fills request[0], and answered with giveBack using that intent. The
 * one-slot array is reused for all three child screens.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.renrirex.cxpatrol.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import top.defaults.view.PickerView;

import java.io.File;

/** Publishing and saving a task on FabuRWActivity, and what the form refuses. */
public class PublishTaskTest extends ScreenSteps {

    private FabuRWActivity open() {
        MainActivity main = login("admin", "admin123", MainActivity.class);
        click(main, R.id.fabu_renwu);
        return next(main, FabuRWActivity.class);
    }

    /** The form filled in: a one-person temporary task for today, 09:00 to 10:30, at the task point. */
    private FabuRWActivity filled(String title) throws Exception {
        // The fix is set before the form opens, so the location screen confirms this point. The
        // published task's position then starts with LAT.
        locateAt(LAT, LON);
        FabuRWActivity fabu = open();
        type(fabu, R.id.title_et, title);
        type(fabu, R.id.miaoshu_et, "沿防火道巡查一圈");
        click(fabu, R.id.renwu_xingzhi);
        choose("单人任务");
        click(fabu, R.id.renwu_type);
        choose("临时任务");
        click(fabu, R.id.renwu_pindu);
        choose("每天");
        click(fabu, R.id.renwu_shijian);
        // The date dialog is accepted as it opens.
        confirm();
        click(fabu, R.id.renwu_kaishidian);
        // Start 09:00 and end 10:30. These are later read back as zero-padded HH:mm text.
        pickTime(9, 0);
        click(fabu, R.id.renwu_jieshudian);
        pickTime(10, 30);
        // The radius is required. One test clears this field to get the 请输入任务半径 refusal.
        type(fabu, R.id.banjing_et, "200");

        Intent[] request = new Intent[1];
        click(fabu, R.id.renwu_weizhi);
        LocationActivity place = nextForResult(fabu, LocationActivity.class, request);
        click(place, R.id.confirm);
        // Returns LocationActivity's result through the intent that nextForResult stored in
        // request[0].
        giveBack(fabu, request[0], place);

        // The people of 龙庆村 (西翥街道, third area, then its first child); one-person mode
        // returns the first tick at once.
        click(fabu, R.id.linSelectPerson);
        waitUntil(() -> fabu.diquWindow != null);
        View pop = fabu.diquWindow.getContentView();
        streets(pop);
        ((PickerView) pop.findViewById(R.id.xian)).setSelectedItemPosition(2);
        waitUntil(() -> pop.findViewById(R.id.xiang).getVisibility() == View.VISIBLE);
        pop.findViewById(R.id.queren).performClick();
        RenyuanSearchActivity search = nextForResult(fabu, RenyuanSearchActivity.class, request);
        // One tick is enough: in one-person mode the search screen returns it without a confirm
        // click, so giveBack has a result to deliver.
        tick(search, "张护林");
        giveBack(fabu, request[0], search);

        // The name comes from the title's hash, so each run attaches its own file. fujian_list
        // then shows one row for it.
        File plan = newFile("plan-" + title.hashCode() + ".pdf", "%PDF-1.4 巡查路线");
        click(fabu, R.id.renwu_fujian);
        LFilePickerActivity picker = nextForResult(fabu, LFilePickerActivity.class, request);
        choose(picker, plan);
        giveBack(fabu, request[0], picker);
        return fabu;
    }

    @Test
    public void publishedTaskReachesTheChosenRanger() throws Exception {
        String title = "发布任务" + System.nanoTime();
        FabuRWActivity fabu = filled(title);
        assertEquals("09:00", text(fabu, R.id.kaishidian_tv));
        assertEquals("10:30", text(fabu, R.id.jieshudian_tv));
        // The chosen person appears as the name, a colon and the username, in the first child of
        // the people layout.
        assertEquals("张护林: ranger1", ((android.widget.TextView) ((ViewGroup) fabu.findViewById(R.id.renwu_renyuan_layout)).getChildAt(0)).getText().toString());
        assertEquals(1, ((ViewGroup) fabu.findViewById(R.id.fujian_list)).getChildCount());

        click(fabu, R.id.confirm);
        waitUntil(fabu::isFinishing);
        assertEquals("发布完成", ShadowToast.getTextOfLatestToast());

        JSONObject task = task(title);
        // Publishing sets status 1. Only the ticked ranger is messaged: RANGER1 has the task and
        // RANGER2 does not.
        assertEquals(1, task.getIntValue("status"));
        assertEquals("张护林", task.getString("taskExecutors"));
        assertEquals("09:00", task.getString("taskStartTime"));
        // The position is stored with latitude first, followed by a comma.
        assertTrue(task.getString("position").startsWith(LAT + ","));
        assertEquals(1, task.getJSONArray("fattachmentList").size());
        assertNotNull(lastMessage(RANGER1, "task", title));
        assertNull(lastMessage(RANGER2, "task", title));
    }

    @Test
    public void savedTaskWaitsUnpublished() throws Exception {
        String title = "保存任务" + System.nanoTime();
        FabuRWActivity fabu = filled(title);
        // tijiao saves without publishing. The toast differs, issueStatus and status both stay 0,
        // and the chosen ranger gets no message.
        click(fabu, R.id.tijiao);
        waitUntil(fabu::isFinishing);
        assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
        JSONObject task = task(title);
        assertEquals(0, task.getIntValue("issueStatus"));
        assertEquals(0, task.getIntValue("status"));
        assertNull(lastMessage(RANGER1, "task", title));
    }

    @Test
    public void datesClearedByARefusedTemporaryTaskAreAskedForOnceItIsDaily() throws Exception {
        FabuRWActivity fabu = filled("改为日常" + System.nanoTime());
        // Clearing the radius makes the publish fail. That refusal clears the temporary task's
        // date, so after switching to the daily type the form asks for a start date.
        type(fabu, R.id.banjing_et, "");
        click(fabu, R.id.confirm);
        assertEquals("请输入任务半径", ShadowToast.getTextOfLatestToast());
        type(fabu, R.id.banjing_et, "200");
        click(fabu, R.id.renwu_type);
        choose("日常任务");
        click(fabu, R.id.confirm);
        assertEquals("请选择开始任务日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingOrInconsistentFieldsAreRefused() {
        FabuRWActivity fabu = open();
        // Checks come in order: title first, then description (also checked on save), then
        // executor.
        click(fabu, R.id.confirm);
        assertEquals("任务标题不能为空", ShadowToast.getTextOfLatestToast());
        type(fabu, R.id.title_et, "拒绝的任务");
        click(fabu, R.id.tijiao);
        assertEquals("请输入任务描述", ShadowToast.getTextOfLatestToast());
        type(fabu, R.id.miaoshu_et, "描述");
        click(fabu, R.id.renwu_type);
        choose("日常任务");
        click(fabu, R.id.confirm);
        assertEquals("请选择任务执行人", ShadowToast.getTextOfLatestToast());

        // Dates wait for the nature; times compare as times, both ways round.
        click(fabu, R.id.renwu_jieshushijian);
        // An end date can't be chosen before the task's nature is set; the prompt asks for the
        // nature.
        assertEquals("请选择任务性质", ShadowToast.getTextOfLatestToast());
        click(fabu, R.id.renwu_kaishidian);
        pickTime(9, 0);
        click(fabu, R.id.renwu_jieshudian);
        pickTime(10, 0);
        assertEquals("10:00", text(fabu, R.id.jieshudian_tv));
        click(fabu, R.id.renwu_kaishidian);
        // An 11:00 start after the 10:00 end is refused, and the start goes back to 请选择 while the
        // end stays.
        pickTime(11, 0);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择", text(fabu, R.id.kaishidian_tv));
        click(fabu, R.id.renwu_jieshudian);
        pickTime(10, 30);
        assertEquals("10:30", text(fabu, R.id.jieshudian_tv));
        // Toasts are reset so that the null check below shows the valid 09:30 start raised no
        // toast.
        ShadowToast.reset();
        click(fabu, R.id.renwu_kaishidian);
        pickTime(9, 30);
        assertEquals("09:30", text(fabu, R.id.kaishidian_tv));
        assertNull(ShadowToast.getTextOfLatestToast());

        // An end date before the start date is refused and the start stays.
        click(fabu, R.id.renwu_xingzhi);
        // Setting a nature unlocks the date pickers that were refused above.
        choose("多人任务");
        click(fabu, R.id.renwu_kaishishijiian);
        confirm();
        String start = text(fabu, R.id.kaishishijian_tv);
        click(fabu, R.id.renwu_jieshushijian);
        android.widget.NumberPicker year = find(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getWindow().getDecorView(), android.widget.NumberPicker.class);
        // The NumberPicker found in the end-date dialog is moved one step back. The confirm below
        // must then refuse an end before the start.
        year.setValue(year.getValue() - 1);
        confirm();
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择", text(fabu, R.id.jieshushijian_tv));
        assertEquals(start, text(fabu, R.id.kaishishijian_tv));
        // None of the refused attempts created a task on the backend.
        assertNull(task("拒绝的任务"));
    }
}
