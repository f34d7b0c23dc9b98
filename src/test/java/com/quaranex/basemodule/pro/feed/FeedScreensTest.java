/*
 * Walks the feed screens as the app chains them: overview, feeder, pen detail, then plan settings.
 * Each screen is reached through FeedRun.next from the intent the previous one started. @Before
 * reseeds the backend and logs in a user of dept 101, so the expected totals are the same in every
 * test. Assertions compare AppRun.texts dumps, which depend on layout order and visibility. The
 * plan tests reopen the settings screen afterwards to read back what the backend kept.
 */
package com.quaranex.basemodule.pro.feed;

import static com.quaranex.basemodule.pro.feed.FeedRun.dialog;
import static com.quaranex.basemodule.pro.feed.FeedRun.next;
import static com.quaranex.basemodule.pro.feed.FeedRun.open;
import static com.quaranex.basemodule.pro.feed.FeedRun.row;
import static com.quaranex.basemodule.pro.feed.FeedRun.submit;
import static com.quaranex.basemodule.pro.feed.FeedRun.toast;
import static com.quaranex.basemodule.pro.feed.FeedRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.quaranex.basemodule.R;
import com.valvivia.aioy.aiot_valvivia.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed screens as the app joins them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

    @Before
    public void start() throws Exception {
        AppRun.start("101", "一分场", "zhangsan");
    }

    static YetaiSiweiActivity overview() throws Exception {
        // Waiting for the fourth feeder's name means the list has bound past its first rows before
        // anything is read.
        return open(YetaiSiweiActivity.class, new Intent(), "4号饲喂器");
    }

    static YetaiSiweiDeviceActivity device() throws Exception {
        // Each helper builds on the one above, so detail() opens three screens in a row and fails
        // wherever a link breaks.
        YetaiSiweiActivity overview = overview();
        row(overview, R.id.recy, 0).performClick();
        return next(overview, YetaiSiweiDeviceActivity.class, "3栏");
    }

    static YetaiSiweiDetailActivity detail() throws Exception {
        YetaiSiweiDeviceActivity device = device();
        row(device, R.id.recy, 0).performClick();
        return next(device, YetaiSiweiDetailActivity.class, "225kg");
    }

    static String text(View parent, int id) {
        // Throws ClassCastException when the id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsTheFirstCompanysTotalsAndOneRowPerFeeder() throws Exception {
        YetaiSiweiActivity activity = overview();
        // startsWith covers the title, company, counts, totals and the first row in layout order,
        // so any view shown or hidden ahead of them changes this string.
        assertTrue(AppRun.texts(activity).startsWith("液态饲喂\n华东公司\n4/2\n今日饲喂总量\n345kg\n今日用水总量\n865kg\n"
                + "1号饲喂器\n哺乳期\n1/2\n375kg\n1:2.5\n150/228kg\n2号饲喂器\n"));
        View row = row(activity, R.id.recy, 3);
        // The fourth feeder has no ratio and nothing fed: a dash placeholder and 0/120kg.
        assertEquals("-", text(row, R.id.tv_liaoshuibi));
        assertEquals("0/120kg", text(row, R.id.tv_xiaoliaoliang_jihualiang));
        // The first row shows 150/228kg. 150 × 100 / 228 is 65.79, so the progress bar gets 65:
        // truncated, not rounded.
        assertEquals(65, ((ProgressBar) row(activity, R.id.recy, 0).findViewById(R.id.cpv_progress)).getProgress());
    }

    @Test
    public void pickerFlattensTheTreeAndItsChoiceReloadsTheOverview() throws Exception {
        YetaiSiweiActivity activity = overview();
        TextView deptName = activity.findViewById(R.id.tv_deptname);
        deptName.performClick();
        AlertDialog picker = dialog();
        ListView list = picker.getListView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(list.getAdapter().getItem(i)).append('|');
        }
        // "全部" first, then the houses of every farm; a farm or a company without children adds none.
        assertEquals("华东公司 全部|华东公司 1号舍|华东公司 2号舍|华东公司 3号舍|华北公司 全部|华北公司 5号舍|华南公司 全部|", rows.toString());
        // Index 2 is 华东公司 2号舍 in the list above; the positive button then confirms the choice.
        shadowOf(picker).clickOnItem(2);
        submit(picker);
        // Waiting for that house's total shows the overview was reloaded for the new department.
        waitFor(activity, "155kg");
        assertEquals("华东公司-2号舍", deptName.getText().toString());
        assertFalse(AppRun.texts(activity).contains("1号饲喂器"));

        deptName.performClick();
        picker = dialog();
        // Index 4 is 华北公司 全部, a whole-company choice, so the title switches to that company.
        shadowOf(picker).clickOnItem(4);
        submit(picker);
        waitFor(activity, "5号饲喂器");
        assertTrue(AppRun.texts(activity).startsWith("液态饲喂\n华北公司\n1/0\n今日饲喂总量\n45kg\n"));
    }

    @Test
    public void deviceScreenShowsTheFeederAndOneRowPerPen() throws Exception {
        YetaiSiweiDeviceActivity activity = device();
        assertTrue(AppRun.texts(activity).startsWith("液态饲喂\n1号饲喂器\n3/2\n今日饲喂总量\n150kg\n今日用水总量\n375kg\n"
                + "1栏\n(哺乳期)\n在线\n20\n35\n2\n1:2.5\n90\n225\n2栏\n(哺乳期)\n故障\n"));
        // The online row gets one background, and the fault and offline rows share the other. Each
        // is checked by the resource the drawable was created from.
        int[] dots = {R.drawable.shape_cricle_online_bg, R.drawable.shape_cricle_inline_bg, R.drawable.shape_cricle_inline_bg};
        for (int i = 0; i < 3; i++) {
            View dot = row(activity, R.id.recy, i).findViewById(R.id.v_zaixian_lixian);
            assertEquals(dots[i], shadowOf(dot.getBackground()).getCreatedFromResId());
        }
        // The third row has the same dot as the fault row, but its own text.
        assertEquals("离线", text(row(activity, R.id.recy, 2), R.id.tv_zaixian_lixian));
    }

    @Test
    public void detailShowsThePensChartAndTableAndStepsThroughPens() throws Exception {
        YetaiSiweiDetailActivity activity = detail();
        CombinedChart chart = activity.findViewById(R.id.chart);
        // The chart's data stays null until the first load.
        AppRun.idleUntil(() -> chart.getData() != null, 5000);
        assertTrue(AppRun.texts(activity).startsWith("液态饲喂\n1栏\n20/35\n今日饲喂总量\n90kg\n今日用水总量\n225kg\n"));
        // The current data object is kept because a reload replaces it, and comparing by identity
        // is how the waits below notice a new load.
        CombinedData data = chart.getData();
        assertEquals(8, data.getBarData().getDataSets().get(0).getEntries().size());
        assertEquals("下料量", data.getBarData().getDataSets().get(0).getLabel());
        assertEquals(115f, data.getBarData().getDataSets().get(0).getEntries().get(0).getY(), 0);
        assertEquals(288f, data.getBarData().getDataSets().get(1).getEntries().get(0).getY(), 0);
        View today = row(activity, R.id.recy_siweijilv, 0);
        // The first table row is today, in ISO form, followed by standard, feed, water and head
        // count.
        assertEquals(java.time.LocalDate.now() + "|120|90|225|20", text(today, R.id.tv_riqi) + "|" + text(today, R.id.tv_biaozhunliang)
                + "|" + text(today, R.id.tv_xialiaoliang) + "|" + text(today, R.id.tv_yongshuiliang) + "|" + text(today, R.id.tv_cunlan));

        activity.findViewById(R.id.tv_day30).performClick();
        // Waits for a new data object, not new values, since the 30-day load may start with the
        // same numbers.
        AppRun.idleUntil(() -> chart.getData() != data, 5000);
        assertEquals(12, chart.getData().getBarData().getDataSets().get(0).getEntries().size());
        activity.findViewById(R.id.tv_toujuncaishiliang).performClick();
        // Per head: 102 kg for 20 head is 5 kg.
        assertEquals(5f, chart.getData().getBarData().getDataSets().get(0).getEntries().get(0).getY(), 0);
        // The per-head tab's marker becomes visible when that tab is chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_heng_02).getVisibility());

        // 到顶 loads the chart again: it stays per head, as the tab shows.
        CombinedData perHead = chart.getData();
        // On the first pen, previous gives this toast and also reloads the chart.
        toast(activity.findViewById(R.id.tv_shangyilan), "已到顶了");
        AppRun.idleUntil(() -> chart.getData() != perHead, 5000);
        assertEquals(5f, chart.getData().getBarData().getDataSets().get(0).getEntries().get(0).getY(), 0);
        activity.findViewById(R.id.tv_xiayilan).performClick();
        waitFor(activity, "2栏");
        activity.findViewById(R.id.tv_xiayilan).performClick();
        waitFor(activity, "3栏");
        // After the third pen, next gives the bottom toast instead of moving on.
        toast(activity.findViewById(R.id.tv_xiayilan), "已到到底了");
    }

    @Test
    public void planSettingsForOneDeviceSendAndKeepThePlans() throws Exception {
        YetaiSiweiDetailActivity detail = detail();
        detail.findViewById(R.id.img_right_setting).performClick();
        // Opened from a pen's detail, the settings screen works for one device: the submit reads
        // 配置下发 and the send-range block is gone.
        YetaiSiweiSettingActivity activity = next(detail, YetaiSiweiSettingActivity.class, "计划2");
        assertEquals("配置下发", text(activity.getWindow().getDecorView(), R.id.tv_submit));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_xiafafanwei).getVisibility());
        // 计划3 is filled, 计划2 removed and a new row added and filled: each keeps its own amounts.
        row(activity, R.id.recy_siweipeizhi, 0).findViewById(R.id.tv_plan_add).performClick();
        waitFor(activity, "计划3");
        fill(row(activity, R.id.recy_siweipeizhi, 2), 6, 40, "44", "99");
        row(activity, R.id.recy_siweipeizhi, 1).findViewById(R.id.tv_plan_add).performClick();
        AppRun.idleUntil(() -> !AppRun.texts(activity).contains("计划2\n"), 3000);
        row(activity, R.id.recy_siweipeizhi, 0).findViewById(R.id.tv_plan_add).performClick();
        // The newly added row is at position 2 and is named 计划3.
        View plan = row(activity, R.id.recy_siweipeizhi, 2);
        assertEquals("计划3", text(plan, R.id.tv_name));
        fill(plan, 7, 15, "55", "111");
        plan.findViewById(R.id.tv_jiaoban_jian).performClick();
        assertEquals("0", text(plan, R.id.tv_jiaoban_value));
        // One rinse increment, which reopening shows as 1.
        plan.findViewById(R.id.tv_chongxicishu_jia).performClick();
        toast(activity.findViewById(R.id.tv_submit), "下发成功!");
        // A successful send finishes the screen.
        assertTrue(activity.isFinishing());

        // Reopening for device 1 reads the plans back from the backend, so these values prove they
        // were sent and not just left in the views.
        YetaiSiweiSettingActivity again = open(YetaiSiweiSettingActivity.class, detailIntent(1), "计划3");
        plan = row(again, R.id.recy_siweipeizhi, 1);
        // The picked time comes back with seconds appended.
        assertEquals("06:40:00", text(plan, R.id.tv_zhixingshijian));
        assertEquals("44/99", text(plan, R.id.et_xialiaoliang) + "/" + text(plan, R.id.et_yongshuiliang));
        plan = row(again, R.id.recy_siweipeizhi, 2);
        assertEquals("07:15:00", text(plan, R.id.tv_zhixingshijian));
        assertEquals("55/111", text(plan, R.id.et_xialiaoliang) + "/" + text(plan, R.id.et_yongshuiliang));
        assertEquals("1", text(plan, R.id.tv_chongxicishu_value));
    }

    static void fill(View plan, int hour, int minute, String feed, String water) throws Exception {
        plan.findViewById(R.id.tv_zhixingshijian).performClick();
        // The cast fails if the time field opens any other kind of dialog.
        TimePickerDialog time = (TimePickerDialog) dialog();
        // The time is set on the picker before its positive button is pressed.
        time.updateTime(hour, minute);
        submit(time);
        ((EditText) plan.findViewById(R.id.et_xialiaoliang)).setText(feed);
        ((EditText) plan.findViewById(R.id.et_yongshuiliang)).setText(water);
    }

    /**
     * Lets a test open plan settings for any device directly, without going through the detail
     * screen; FeedRulesTest uses it too.
     */
    static Intent detailIntent(int deviceId) {
        return new Intent().putExtra("C_PARAM_ID", deviceId).putExtra("C_PARAM_DEPT_ID", 111).putExtra("TYPE", 17);
    }

    @Test
    public void batchPlanSettingsSendToTheCheckedDevicesOnly() throws Exception {
        YetaiSiweiDeviceActivity device = device();
        device.findViewById(R.id.img_right_setting).performClick();
        YetaiSiweiSettingActivity activity = next(device, YetaiSiweiSettingActivity.class, "2号饲喂器");
        assertEquals("批量下发", text(activity.getWindow().getDecorView(), R.id.tv_submit));
        // Each row is three lines of 2, 3 and 2 characters, each followed by a newline, so 10
        // characters hold exactly the status, stage and result.
        assertEquals("在线\n哺乳期\n成功\n", AppRun.texts(activity).split("1号饲喂器\n")[1].substring(0, 10));
        assertEquals("离线\n保育期\n失败\n", AppRun.texts(activity).split("2号饲喂器\n")[1].substring(0, 10));
        // Submitting with no device checked stops at the range check.
        toast(activity.findViewById(R.id.tv_submit), "请选择下发范围");

        CheckBox all = activity.findViewById(R.id.cb_all);
        all.performClick();
        // The idle lets the check-all reach the rows before the first row is read.
        AppRun.idleUntil(() -> false, 100);
        CheckBox first = row(activity, R.id.recy_xiafafanwei, 0).findViewById(R.id.cb);
        assertTrue(first.isChecked());
        first.performClick();
        // Unchecking one row also clears the check-all box.
        assertFalse(all.isChecked());
        toast(activity.findViewById(R.id.tv_submit), "下发成功!");

        // Device 2 now has device 1's plans; device 3 (not in the range) still has none.
        open(YetaiSiweiSettingActivity.class, detailIntent(2), "计划2");
        YetaiSiweiSettingActivity three = open(YetaiSiweiSettingActivity.class, detailIntent(3), "计划1");
        // Device 3 shows only its seeded 计划1.
        assertFalse(AppRun.texts(three).contains("计划2"));
    }
}
