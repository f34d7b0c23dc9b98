/*
 * Sets up an MPAndroidChart PieChart in one of two styles and loads it with entries and matching
 * colours. showSolidPieChart applies the private initPieChart settings and draws a filled pie.
 * showRingPieChart applies initPieChartWarningLevel, turns the hole on and draws a ring. Each show
 * method configures the chart first and then sets its data, so later settings in a show method
 * replace the matching ones from its init step.
 */
package com.quaranex.basemodule.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.quaranex.basemodule.R;

import java.util.List;

/**
 * 描述:饼状图设置
 */

public class PieChartUtil {

    /**
     * Public so callers can reach the chart directly, for example to refresh it after data is set.
     */
    public PieChart pieChart;
    Context mContext;

    public PieChartUtil(PieChart pieChart, Context context) {
        this.pieChart = pieChart;
        this.mContext = context;
    }

    /**
     * 初始化饼状图
     */
    private void initPieChart() {
        //设置图表是否显示黑洞（图中间的空心圆显示区域，显示空心饼状图必须设置成true）
        pieChart.setDrawHoleEnabled(false);
        //设置洞与半径的比率百分比
        pieChart.setHoleRadius(40f);
        //设置透明圆半径与半径的比率
        pieChart.setTransparentCircleRadius(30f);
        pieChart.setTransparentCircleColor(Color.WHITE);
        //设置透明圆明暗度
        pieChart.setTransparentCircleAlpha(125);
        //设置中间显示文字
        pieChart.setDrawCenterText(false);
        // The text is stored but not drawn, because center text drawing is turned off just above.
        pieChart.setCenterText("预警统计");
        pieChart.setCenterTextColor(Color.parseColor("#a1a1a1"));
        pieChart.setCenterTextSizePixels(36f);
        pieChart.setCenterTextRadiusPercent(1f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        pieChart.setCenterTextOffset(0f,0f);
        // 设置一开始旋转角度
        pieChart.setRotationAngle(0);
        //设置饼状图是否可以被转动
        pieChart.setRotationEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawEntryLabels(false);//将pieChart内部的字符串样式隐藏
        pieChart.setEntryLabelColor(Color.WHITE);//设置pieChart图表文本字体颜色
        pieChart.setEntryLabelTextSize(8f);//设置pieChart图表文本字体大小
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT);//设置pieChart内部文字字体样式
        // Adds 8 of extra space above and below the pie and none at the sides. The legend on the
        // right takes its own room.
        pieChart.setExtraOffsets(0, 8f, 0f, 8f);
        pieChart.setBackgroundColor(Color.TRANSPARENT);

        pieChart.setDragDecelerationFrictionCoef(0.75f);
        Legend l = pieChart.getLegend();
        l.setOrientation(Legend.LegendOrientation.VERTICAL);//图列竖直排列
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);//设置图例的垂直位置。这将与偏移结合使用(即在垂直轴上使用)
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);//图例水平靠右侧
        l.setXEntrySpace(2f);//在x方向上设置图例元素之间的偏移量
        l.setYEntrySpace(2f);//在y方向上设置图例元素之间的偏移量
        l.setYOffset(0f);//Y-偏移量
        l.setXOffset(0f);//X-偏移量
        l.setTextSize(7f);
        l.setEnabled(true);
    }

    /**
     * 设置图例的文字颜色
     *
     * @param color
     */
    public void setLegendColor(int color) {
        // Neither init method sets the legend text colour, so this colour stays in effect whether
        // it is called before or after a show method.
        pieChart.getLegend().setTextColor(color);
    }

    /**
     * 实线饼状图
     *
     * @param entries
     */
    public void showSolidPieChart(List<PieEntry> entries, List<Integer> colors) {
        // The init step runs first, and the lines after it replace the hole radius and percent
        // settings. The hole stays off, so the radius of 60 has no visible effect here.
        initPieChart();
        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleRadius(60f);
        pieChart.setHoleColor(Color.parseColor("#00000000"));
        pieChart.setUsePercentValues(false);
        // The data set label is empty, so legend entries take their text from each PieEntry.
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        // Colours are applied to slices by position, and the same list colours the value text.
        // MPAndroidChart reuses colours from the start when there are fewer colours than entries.
        pieDataSet.setColors(colors);
        // Values are hidden, so the value-line, position and formatter settings below only take
        // effect if drawing of values is turned on.
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueTextSize(12f);
        pieDataSet.setValueTextColors(colors);
        pieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);//更改字体
        pieDataSet.setValueLinePart1Length(0.4f);//第一条线长度
        pieDataSet.setValueLinePart2Length(0.8f);
        pieDataSet.setValueLinePart1OffsetPercentage(90);//第一条线段的起点
        pieDataSet.setValueLineColor(mContext.getResources().getColor(R.color.colorFontDefualt));
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//value值的位置
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//key值的位置

        pieDataSet.setUsingSliceColorAsValueLineColor(false);
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates toward zero, so 12.9 is shown as "12".
                return String.valueOf((int)value);
            }
        });
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
    }

    /**
     * Differs from initPieChart in a few ways: it leaves the hole and rotation settings as the
     * chart already has them, uses a monospace entry font, and uses different extra offsets.
     */
    private void initPieChartWarningLevel() {
        //设置透明圆半径与半径的比率
        pieChart.setTransparentCircleRadius(30f);
        pieChart.setTransparentCircleColor(Color.WHITE);
        //设置透明圆明暗度
        pieChart.setTransparentCircleAlpha(125);
        //设置中间显示文字
        pieChart.setDrawCenterText(false);
        pieChart.setCenterText("");
        pieChart.setCenterTextColor(Color.parseColor("#a1a1a1"));
        pieChart.setCenterTextSizePixels(36f);
        pieChart.setCenterTextRadiusPercent(1f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        pieChart.setCenterTextOffset(0f,0f);
        // 设置一开始旋转角度
        pieChart.setRotationAngle(0);
        // 设置是否显示百分比
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawEntryLabels(false);//将pieChart内部的字符串样式隐藏
        pieChart.setEntryLabelColor(Color.WHITE);//设置pieChart图表文本字体颜色
        pieChart.setEntryLabelTextSize(8f);//设置pieChart图表文本字体大小
        pieChart.setEntryLabelTypeface(Typeface.MONOSPACE);//设置pieChart内部文字字体样式
        // Adds 10 of space on top, 8 on the right and 12 at the bottom.
        pieChart.setExtraOffsets(0, 10f, 8f, 12f);
        pieChart.setBackgroundColor(Color.TRANSPARENT);

        pieChart.setDragDecelerationFrictionCoef(0.75f);
        Legend l = pieChart.getLegend();
        l.setOrientation(Legend.LegendOrientation.VERTICAL);//图列竖直排列
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);//设置图例的垂直位置。这将与偏移结合使用(即在垂直轴上使用)
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);//图例水平靠右侧
        l.setXEntrySpace(2f);//在x方向上设置图例元素之间的偏移量
        l.setYEntrySpace(2f);//在y方向上设置图例元素之间的偏移量
        l.setYOffset(0f);//Y-偏移量
        l.setXOffset(0f);//X-偏移量
        l.setTextSize(7f);
        l.setEnabled(true);
    }
    public void showRingPieChart(List<PieEntry> entries, List<Integer> colors) {
        initPieChartWarningLevel();
        // Turns on a hole at 60% of the radius. Its colour has zero alpha, so whatever is behind
        // the chart shows through the middle of the ring.
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(60f);
        pieChart.setHoleColor(Color.parseColor("#00000000"));
        pieChart.setUsePercentValues(false);
        PieDataSet pieDataSet = new PieDataSet(entries, "");
            pieDataSet.setColors(colors);
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueTextSize(12f);
        pieDataSet.setValueTextColors(colors);
        pieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);//更改字体
        // Lets value lines change length depending on where each slice sits. Like the other value
        // settings, this has no effect while values are hidden.
        pieDataSet.setValueLineVariableLength(true);
        pieDataSet.setValueLinePart1Length(0.2f);//第一条线长度
        pieDataSet.setValueLinePart2Length(0.8f);
        pieDataSet.setValueLineColor(Color.parseColor("#a1a1a1"));
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//value值的位置
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//key值的位置

        pieDataSet.setUsingSliceColorAsValueLineColor(false);
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int)value);
            }
        });
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
    }
}
