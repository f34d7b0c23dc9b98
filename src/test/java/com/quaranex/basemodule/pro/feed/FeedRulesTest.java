/*
 * Checks the feed screens' validation and data rules, and the two chart helpers, under
 * Robolectric. @Before reseeds the backend and writes the logged-in user through AppRun.start, so
 * each test begins from the same data. Some tests post to the backend directly over OkHttp to
 * shape a device's stored state before opening a screen. Screens are driven through FeedRun, whose
 * helpers block on the looper until a text, row, toast or dialog appears. The chart tests build
 * CombinedChart and PieChart views directly and read the settings the utilities left on them.
 */
package com.quaranex.basemodule.pro.feed;

import static com.quaranex.basemodule.pro.feed.FeedRun.dialog;
import static com.quaranex.basemodule.pro.feed.FeedRun.open;
import static com.quaranex.basemodule.pro.feed.FeedRun.row;
import static com.quaranex.basemodule.pro.feed.FeedRun.submit;
import static com.quaranex.basemodule.pro.feed.FeedRun.toast;
import static com.quaranex.basemodule.pro.feed.FeedScreensTest.detailIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.quaranex.basemodule.R;
import com.quaranex.basemodule.base.BaseApplication;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiModel;
import com.quaranex.basemodule.pro.feed.net.FeedParam;
import com.quaranex.basemodule.util.CombinedChartUtil;
import com.quaranex.basemodule.util.PieChartUtil;
import com.valvivia.aioy.aiot_valvivia.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The rules the feed jobs rest on, and the chart utilities. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    /**
     * Paths are appended straight after this value, so it has to end with a slash.
     */
    private String url;

    @Before
    public void start() throws Exception {
        url = AppRun.start("101", "一分场", "zhangsan").url();
    }

    @Test
    public void planChecksGoNameTimeFeedWater() throws Exception {
        // A stored plan without a name is stopped at the name, before its other missing fields.
        String plan = "{\"deviceId\":3,\"plansList\":[{\"waterAmount\":\"20\"}]}";
        // execute() is synchronous and the response is closed right away, so the plan is stored
        // before the screen asks for it and the connection is released.
        new OkHttpClient().newCall(new Request.Builder().url(url + "system/ytswdevice/doXiaFaOne")
                .post(RequestBody.create(MediaType.parse("application/json"), plan)).build()).execute().close();
        YetaiSiweiSettingActivity named = open(YetaiSiweiSettingActivity.class, detailIntent(3), "配置下发");
        RecyclerView plans = named.findViewById(R.id.recy_siweipeizhi);
        // Waits until the stored plan is bound, so the submit below checks the loaded plan and not
        // a list that is still empty.
        AppRun.idleUntil(() -> plans.getAdapter().getItemCount() == 1, 5000);
        toast(named.findViewById(R.id.tv_submit), "请输入计划名称");

        // Device 4 has no plans: "计划1" is seeded, and its time is asked for before its amounts.
        YetaiSiweiSettingActivity activity = open(YetaiSiweiSettingActivity.class, detailIntent(4), "计划1");
        // row waits until position 0 has a bound view holder and returns its item view.
        View row = row(activity, R.id.recy_siweipeizhi, 0);
        ((EditText) row.findViewById(R.id.et_yongshuiliang)).setText("30");
        toast(activity.findViewById(R.id.tv_submit), "请选择计划1执行时间");
        row.findViewById(R.id.tv_zhixingshijian).performClick();
        // The picker is confirmed with its default time, which is enough to pass the time check.
        submit(dialog());
        toast(activity.findViewById(R.id.tv_submit), "请输入计划1下料量");
        ((EditText) row.findViewById(R.id.et_xialiaoliang)).setText("12");
        ((EditText) row.findViewById(R.id.et_yongshuiliang)).setText("");
        toast(activity.findViewById(R.id.tv_submit), "请输入计划1用水量");
    }

    @Test
    public void perHeadDividesByOneForAnEmptyPen() throws Exception {
        Intent intent = new Intent().putExtra("C_PARAM_ID", "13").putExtra("C_PARAM_DATA", 1).putExtra("C_PARAM_DEPT_ID", 111);
        YetaiSiweiDetailActivity activity = open(YetaiSiweiDetailActivity.class, intent, "3栏");
        CombinedChart chart = activity.findViewById(R.id.chart);
        // The chart's data stays null until the first load, so clicking the per-head tab earlier
        // would race that load.
        AppRun.idleUntil(() -> chart.getData() != null, 5000);
        activity.findViewById(R.id.tv_toujuncaishiliang).performClick();
        // The pen holds 0 head: its per-head values are its totals.
        assertEquals(Arrays.asList(28f, 30f, 0f), Arrays.asList(ys(chart, 0), ys(chart, 1), ys(chart, 2)));
    }

    @Test
    public void loadingDialogIsCountedPerScreenAndClosedWithIt() throws Exception {
        // Screen a is kept as the activity itself, and screen b as its controller so it can be
        // destroyed later.
        YetaiSiweiActivity a = Robolectric.buildActivity(YetaiSiweiActivity.class).setup().get();
        ActivityController<YetaiSiweiActivity> b = Robolectric.buildActivity(YetaiSiweiActivity.class).setup();
        a.showLoading();
        // Taking the latest dialog right after each show ties each captured dialog to its own
        // screen.
        Dialog loadingA = ShadowDialog.getLatestDialog();
        b.get().showLoading();
        Dialog loadingB = ShadowDialog.getLatestDialog();
        a.hideLoading();
        assertFalse(loadingA.isShowing());
        // An extra hide does not keep the next show open.
        a.hideLoading();
        a.showLoading();
        a.hideLoading();
        assertFalse(loadingA.isShowing());
        // Destroying the screen closes its loading dialog even though hideLoading was never called
        // on b.
        b.destroy();
        assertFalse(loadingB.isShowing());
    }

    @Test
    public void deviceListRequestIsBuilt() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Only checks that a request object is built; it is never executed.
        assertNotNull(new YetaiSiweiModel(app.getBaseAppComponent().manager()).getDeviceList(new FeedParam()));
    }

    /**
     * Reads the y value of entry i in the first bar set, which the chart test below shows is the
     * feed-amount series.
     */
    private static float ys(CombinedChart chart, int i) {
        return chart.getData().getBarData().getDataSets().get(0).getEntries().get(i).getY();
    }

    @Test
    public void combinedChartUtilPutsBarsLineAndAxesOnTheChart() {
        Context context = RuntimeEnvironment.getApplication();
        CombinedChart chart = new CombinedChart(context, null);
        CombinedChartUtil util = new CombinedChartUtil(chart, context, Arrays.asList("05-01", "05-02"));
        util.initChart();
        // Two line points and two bar sets of two entries each, giving two groups of two bars.
        util.showCombinedChart(Arrays.asList(new Entry(0.5f, 40), new Entry(1.5f, 42)), Arrays.asList(
                Arrays.asList(new BarEntry(0, 30), new BarEntry(1, 35)), Arrays.asList(new BarEntry(0, 70), new BarEntry(1, 80))));

        XAxis xAxis = chart.getXAxis();
        assertEquals(3, xAxis.get("labelCount"));
        // Two groups reach 2.2, so each group spans 1.1. The labels are centered at 0.55 (half of
        // 1.1) and 1.65 (1.1 + 0.55).
        assertEquals(2.2f, (Float) xAxis.get("axisMaximum"), 0.001f);
        // Two groups: the centered labels sit at 0.55 and 1.65.
        assertEquals("05-01", ((ValueFormatter) xAxis.get("valueFormatter")).getFormattedValue(0.55f));
        assertEquals("05-02", ((ValueFormatter) xAxis.get("valueFormatter")).getFormattedValue(1.65f));
        // A value past the last group center gets an empty label, not an index error.
        assertEquals("", ((ValueFormatter) xAxis.get("valueFormatter")).getFormattedValue(2f));

        LineDataSet line = (LineDataSet) chart.getData().getLineData().getDataSets().get(0);
        assertEquals("饲喂标准", line.getLabel());
        assertEquals(context.getColor(R.color.colorInline), line.get("color"));
        BarData bars = chart.getData().getBarData();
        assertEquals("下料量", bars.getDataSets().get(0).getLabel());
        assertEquals("用水量", bars.getDataSets().get(1).getLabel());
        assertEquals(context.getColor(R.color.colorChartLineSiweiYx), bars.getDataSets().get(1).get("color"));
        // Each bar is 0.4 wide, and the rest of each 1.1-wide group is taken by the spaces.
        assertEquals(0.4f, bars.getBarWidth(), 0);
    }

    @Test
    public void pieChartUtilPutsSlicesOnTheChart() {
        Context context = RuntimeEnvironment.getApplication();
        PieChart chart = new PieChart(context, null);
        PieChartUtil util = new PieChartUtil(chart, context);
        util.showSolidPieChart(Arrays.asList(new PieEntry(3.7f, "a"), new PieEntry(5, "b")), Arrays.asList(Color.RED, Color.BLUE));
        PieDataSet set = chart.getData().getDataSets().get(0);
        assertEquals(2, set.getEntries().size());
        assertEquals(Arrays.asList(Color.RED, Color.BLUE), set.get("colors"));
        // The slice formatter drops the fraction, so 3.7 shows as 3, not rounded to 4.
        assertEquals("3", ((ValueFormatter) set.get("valueFormatter")).getFormattedValue(3.7f));

        // A second show replaces the chart's data, so only the ring's single color is left.
        util.showRingPieChart(Collections.singletonList(new PieEntry(1, "c")), Collections.singletonList(Color.GREEN));
        assertEquals(Collections.singletonList(Color.GREEN), chart.getData().getDataSets().get(0).get("colors"));
    }
}
