/*
 * Draws a grouped bar chart with an optional line on top of it on an MPAndroidChart CombinedChart,
 * with one bar group for each name in deptNames. The constructor stores the chart, context and
 * name list. initChart sizes the x axis to that list and styles both y axes and the legend.
 * showCombinedChart then builds the data and redraws. The two steps depend on the same layout:
 * each bar group takes exactly one axis unit, so group i sits between i and i + 1 and is labelled
 * with the name at index i.
 */
package com.quaranex.basemodule.util;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.quaranex.basemodule.R;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartUtil {
    CombinedChart chart;
    Context mContext;
    /**
     * The label formatter reads this list each time labels are drawn, while the label count and
     * axis maximum are fixed when initChart runs, so the list should not change size afterwards.
     */
    List<String> deptNames;

    public CombinedChartUtil(CombinedChart chart, Context context,List<String> deptNames) {
        this.chart = chart;
        this.mContext = context;
        this.deptNames = deptNames;
    }

    public void initChart() {
        chart.setHighlightPerTapEnabled(true);
        chart.setHighlightPerDragEnabled(true);
        //x轴竖线
        chart.getXAxis().setDrawGridLines(false);
        //左侧横线
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setEnabled(true);
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);

        //X轴文字样式
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.black));
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(0f);
        xAxis.setCenterAxisLabels(true);
        // Forces exactly size + 1 evenly spaced labels from the axis minimum to the maximum, so
        // the label spacing roughly follows the one-unit bar groups.
        xAxis.setLabelCount(deptNames.size()+1,true);
        xAxis.setAxisMinimum(0f);
        // The axis runs from 0 to the number of names plus 0.2. With 3 names it spans 0 to 3.2,
        // which fits groups at 0–1, 1–2 and 2–3 with a little room after the last one.
        xAxis.setAxisMaximum(deptNames.size()+0.2f);
        xAxis.setAxisLineWidth(2.0f);
        xAxis.setYOffset(2);
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The index of the group the axis value falls in (group i spans i to i + 1, its
                // centered label sits just past i + 0.5). Values outside the list, such as the
                // extra forced label, print as an empty string.
                int index = (int) Math.floor(value);
                if (index >= 0 && index < deptNames.size()) {
                    return deptNames.get(index);
                } else {
                    return "";
                }
            }
        });
        //x轴旋转
        if (deptNames.size() > 7){
            xAxis.setLabelRotationAngle(-270);
        }else {
            xAxis.setLabelRotationAngle(0f);
        }
        //左侧y轴文字样式
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setTextColor(Color.BLACK); //设置字体颜色
        axisLeft.setDrawLabels(true);
        axisLeft.setGranularity(0f);
        axisLeft.setAxisMinimum(0f);
        //右侧y轴文字样式
        YAxis axisRight = chart.getAxisRight();
        // Grid lines on the right axis are switched back on here, and this later call replaces the
        // false set above.
        axisRight.setDrawGridLines(true);
        axisRight.setTextColor(Color.BLACK); //设置字体颜色
        axisRight.setGranularity(0f);
        axisRight.setAxisMinimum(0f);
        xAxis.setAvoidFirstLastClipping(false);

        setCombinedLegend(chart);
    }

    /**
     * Static so it can style the legend of any CombinedChart. It places the legend below the
     * chart, centred and in a horizontal row, and wraps entries onto more lines when they do not
     * fit.
     */
    public static void setCombinedLegend(CombinedChart chart) {
        Legend l = chart.getLegend();
        l.setTextColor(Color.BLACK);
        l.setTextSize(12f);
        // 图例垂直水平对齐问题
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // 两图例的距离
        l.setXEntrySpace(4f);
        l.setWordWrapEnabled(true);

        l.setForm(Legend.LegendForm.CIRCLE);//改变图例前面的描述图标
        l.setEnabled(true);
    }

    /**
     * Values are not drawn on the line, and the set is plotted against the left axis, which is the
     * same axis the bars use.
     */
    public static void setLine(LineDataSet lineDataSet, int color) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setValueTextColor(Color.BLUE);
        lineDataSet.setValueTextSize(20f);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        // 不显示数据
        lineDataSet.setDrawValues(false);
        //更改左侧y轴样式
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
    }

    /**
     * The bar fills with a gradient from highColor to grandColor and falls back to grandColor as
     * its plain colour. The callers here pass the same colour for both, so the bars come out as
     * one solid colour.
     */
    public static void setBarDataSet(BarDataSet barDataSet, int highColor, int grandColor) {
        //柱状图依附左侧y轴
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        //设置柱子样式
        barDataSet.setGradientColor(highColor, grandColor);
        barDataSet.setColor(grandColor);
        barDataSet.setValueTextColor(highColor);
        barDataSet.setValueTextSize(10f);
        barDataSet.setDrawValues(false);
    }

    public static void setBarData(BarData barData, List<List<BarEntry>> entries) {

    }

    /**
     * 综合图
     * @param lineEntries
     * @param barEntries
     */
    public void showCombinedChart(List<Entry> lineEntries, List<List<BarEntry>> barEntries){
        //构建数据源
        CombinedData combinedData = new CombinedData();
        // The line set is added only when the list is non-null and non-empty, so the chart can
        // show bars alone.
        if (NullUtil.isNotNull(lineEntries)){
            LineDataSet lineDataSet = new LineDataSet(lineEntries, "饲喂标准");
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            setLine(lineDataSet, mContext.getResources().getColor(R.color.colorInline));
            LineData lineData = new LineData(dataSets);
            combinedData.setData(lineData);
        }
        if (NullUtil.isNotNull(barEntries)){
            BarData barData = new BarData();
            for(int i = 0;i < barEntries.size() ; i++){
                // Data sets alternate by position: even indexes are styled as 下料量 and odd ones as
                // 用水量. For example, lists [a, b, c] give a and c the first style and b the second.
                if (i%2 == 0){
                    BarDataSet barDataSet = new BarDataSet(barEntries.get(i),"下料量");
                    setBarDataSet(barDataSet, mContext.getResources().getColor(R.color.colorMainSiwei), mContext.getResources().getColor(R.color.colorMainSiwei));
                    barData.addDataSet(barDataSet);
                }else {
                    BarDataSet barDataSet = new BarDataSet(barEntries.get(i),"用水量");
                    setBarDataSet(barDataSet, mContext.getResources().getColor(R.color.colorChartLineSiweiYx), mContext.getResources().getColor(R.color.colorChartLineSiweiYx));
                    barData.addDataSet(barDataSet);
                }
            }
            float groupSpace = 0.2f;
            float barSpace = 0.00f;
            //设置比例
            barData.setBarWidth(0.8f / barEntries.size());
            // Groups start at x = 0, so group i covers i to i + 1, matching the label formatter.
            // MPAndroidChart's groupBars needs at least two data sets to group.
            barData.groupBars(0f, groupSpace, barSpace);
            combinedData.setData(barData);
        }
        //装载数据源
        chart.setData(combinedData);
        //刷新图表
        chart.invalidate();
    }

}
