/*
 * Shows one liquid-feeding device's daily figures in a header, plus a chart and a table of its
 * feeding history over the last 7 or 30 days. initData reads the ids from the launching intent and
 * sets up the controls. It asks the presenter once for today's device list, then drives every
 * later load through the pull-to-refresh layout. The presenter answers through success(), keyed by
 * a request tag, which fills the header, the table adapter and the combined chart. A single
 * FeedParam and an index into the device list are shared state: the range buttons and the
 * previous/next buttons change them, then trigger a refresh.
 */
package com.quaranex.basemodule.pro.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.quaranex.basemodule.R;
import com.quaranex.basemodule.pro.MyBaseActivity;
import com.quaranex.basemodule.pro.feed.bean.DeviceDataBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingChartBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingTableBean;
import com.quaranex.basemodule.pro.feed.di.DaggerYetaiSiweiComponent;
import com.quaranex.basemodule.pro.feed.di.YetaiSiweiModule;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiConstant;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiPresenter;
import com.quaranex.basemodule.pro.feed.net.FeedParam;
import com.quaranex.basemodule.util.CombinedChartUtil;
import com.quaranex.basemodule.util.ConvertUtil;
import com.quaranex.basemodule.util.NullUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YetaiSiweiDetailActivity extends MyBaseActivity<YetaiSiweiPresenter> implements YetaiSiweiConstant.View {
    private ImageView imgBack;
    private TextView tvTitle;
    private ImageView imgRightSetting;
    private TextView tvDeptname;
    private TextView tvShebeishu;
    private TextView tvJinrisiweizongliang;
    private TextView tvJinriyongshuizongliang;
    private TextView tvZongcaishiliang;
    private View vHeng;
    private TextView tvToujuncaishiliang;
    private View vHeng02;
    private CombinedChart chart;
    private RecyclerView recySiweijilv;
    private TextView tvDay7;
    private TextView tvDay30;
    private TextView tvShangyilan;
    private TextView tvXiayilan;

    /**
     * Id of the record shown in the header; it is matched against each DataDTO id when today's
     * list arrives and is sent as the request id until the previous/next buttons replace it.
     */
    private String mId;
    private int mDeviceId;
    private int mDeptId;
    /**
     * One request object shared by every presenter call; buttons change its dates or id and the
     * next refresh sends it as it stands.
     */
    private FeedParam mParam;
    /**
     * Today's records for the device, in server order, used by the previous/next buttons to step
     * through entries.
     */
    private List<DeviceDataBean.DataDTO> mListData;
    private TableAdpater mAdapterTable;
    private List<FeedingTableBean> mListTable;
    private List<FeedingChartBean> mListChart;
    /**
     * Position in mListData of the record in the header; stays 0 if no record matches mId.
     */
    private int mIndex = 0;
    private SmartRefreshLayout refresh;


    @Override
    public int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_yetai_siwei_detail;
    }

    @Override
    public void initData() {
        // Injection runs first so that the presenter used by the requests further down is already
        // in place.
        DaggerYetaiSiweiComponent.builder()
                .baseAppComponent(mBaseAppComponent)
                .yetaiSiweiModule(new YetaiSiweiModule(this))
                .build()
                .inject(this);
        initTitle("液态饲喂");
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        imgRightSetting = findViewById(R.id.img_right_setting);
        tvDeptname = findViewById(R.id.tv_deptname);
        tvShebeishu = findViewById(R.id.tv_shebeishu);
        tvJinrisiweizongliang = findViewById(R.id.tv_jinrisiweizongliang);
        tvJinriyongshuizongliang = findViewById(R.id.tv_jinriyongshuizongliang);
        tvZongcaishiliang = findViewById(R.id.tv_zongcaishiliang);
        vHeng = findViewById(R.id.v_heng);
        tvToujuncaishiliang = findViewById(R.id.tv_toujuncaishiliang);
        vHeng02 = findViewById(R.id.v_heng_02);
        chart = findViewById(R.id.chart);
        recySiweijilv = findViewById(R.id.recy_siweijilv);
        refresh = findViewById(R.id.refresh);
        tvDay7 = findViewById(R.id.tv_day7);
        tvDay30 = findViewById(R.id.tv_day30);
        tvShangyilan = findViewById(R.id.tv_shangyilan);
        tvXiayilan = findViewById(R.id.tv_xiayilan);


        mParam = new FeedParam();
        mId = getIntent().getStringExtra("C_PARAM_ID");
        // Both int extras fall back to -1 when the launching intent does not carry them.
        mDeviceId = getIntent().getIntExtra("C_PARAM_DATA",-1);
        mDeptId = getIntent().getIntExtra("C_PARAM_DEPT_ID",-1);

        imgRightSetting.setVisibility(View.VISIBLE);
        imgRightSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id travels under "C_PARAM_DATA" and the device id under "C_PARAM_ID", the
                // reverse of the keys this screen reads them from.
                Intent intent = new Intent(mContext, YetaiSiweiSettingActivity.class);
                intent.putExtra("C_PARAM_ID", mDeviceId);
                intent.putExtra("C_PARAM_DEPT_ID", mDeptId);
                intent.putExtra("C_PARAM_DATA",mId);
                intent.putExtra("TYPE", YetaiSiweiSettingActivity.TYPE_ONE);
                startActivity(intent);
            }
        });
        // Only pull-to-refresh is used, so success() normally ends a refresh rather than a
        // load-more.
        refresh.setEnableLoadMore(false);
        //获取当天设备数据列表
        mParam.setEffectDate(ConvertUtil.longDateToStrDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        mParam.setDeviceId(mDeviceId);
        // The device list request goes out with only the date and device id set; the id and the
        // date range are added to the same object only after this call.
        mPresenter.getSwDeviceDataList(mParam);
        mParam.setId(mId);
        // The offset is int arithmetic: 60*60*24*1000*7 = 604,800,000 ms fits in an int, but the
        // same form for 30 days (2,592,000,000) would exceed the int range, and the 30-day button
        // uses Calendar instead.
        mParam.setStartDate(ConvertUtil.longDateToStrDate(System.currentTimeMillis()-(60*60*24*1000*7), "yyyy-MM-dd"));
        // The end date is set here only, so every later range runs up to the day the screen was
        // opened.
        mParam.setEndDate(ConvertUtil.longDateToStrDate(System.currentTimeMillis(), "yyyy-MM-dd"));

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reloads the chart and the table but not the device list, which is
                // fetched only once in initData.
                mPresenter.getSwDeviceDataListqx(mParam);
                mPresenter.getSwDeviceDataListView(mParam);
            }
        });
        mListData = new ArrayList<>();
        mListChart = new ArrayList<>();
        mListTable = new ArrayList<>();
        mAdapterTable = new TableAdpater(mListTable);
        recySiweijilv.setLayoutManager(new LinearLayoutManager(mContext));
        recySiweijilv.setAdapter(mAdapterTable);
        // Swaps the two range buttons' colours, moves the start date back to 7 days ago and
        // reloads through the refresh listener.
        tvDay7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDay7.setBackgroundColor(getResources().getColor(R.color.colorMainSiwei));
                tvDay30.setBackgroundColor(getResources().getColor(R.color.white));
                tvDay7.setTextColor(getResources().getColor(R.color.white));
                tvDay30.setTextColor(getResources().getColor(R.color.colorMainSiwei));
                mParam.setStartDate(ConvertUtil.longDateToStrDate(System.currentTimeMillis()-(60*60*24*1000*7), "yyyy-MM-dd"));

                refresh.autoRefresh();
            }
        });
        tvDay30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDay7.setBackgroundColor(getResources().getColor(R.color.white));
                tvDay30.setBackgroundColor(getResources().getColor(R.color.colorMainSiwei));
                tvDay30.setTextColor(getResources().getColor(R.color.white));
                tvDay7.setTextColor(getResources().getColor(R.color.colorMainSiwei));

                // Calendar subtraction gives the same time of day 30 calendar days earlier,
                // formatted as a date only.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -30);
                Date date = calendar.getTime();

                mParam.setStartDate(ConvertUtil.longDateToStrDate(date.getTime(), "yyyy-MM-dd"));

                refresh.autoRefresh();
            }
        });
        tvShangyilan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 there is no earlier record, so only a message is shown.
                if (mIndex > 0){
                    mIndex--;
                    mParam.setId(mListData.get(mIndex).getId());
                    tvDeptname.setText(NullUtil.nullTohengxian(mListData.get(mIndex).getPassage()));
                    tvShebeishu.setText(NullUtil.nullTohengxian(mListData.get(mIndex).getCunlanAmount())+"/"+NullUtil.nullTohengxian(mListData.get(mIndex).getFeedingAge()));
                    tvJinrisiweizongliang.setText(NullUtil.nullTohengxian(mListData.get(mIndex).getFeedAmount())+ "kg");
                    tvJinriyongshuizongliang.setText(NullUtil.nullTohengxian(mListData.get(mIndex).getWaterAmount())+"kg");
                }else {
                    tShort("已到顶了");
                }
                // This refresh runs in both branches, so pressing at the top still reloads the
                // current record's chart and table.
                refresh.autoRefresh();
            }
        });
        tvXiayilan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list gives size()-1 = -1, so the index can never move and the message
                // is shown.
                if (mIndex < mListData.size()-1){
                    mIndex++;
                    mParam.setId(mListData.get(mIndex).getId());
                    tvDeptname.setText(NullUtil.nullTohengxian(mListData.get(mIndex).getPassage()));
                    tvShebeishu.setText(NullUtil.nullTohengxian(mListData.get(mIndex).getCunlanAmount())+"/"+NullUtil.nullTohengxian(mListData.get(mIndex).getFeedingAge()));
                    tvJinrisiweizongliang.setText(NullUtil.nullTohengxian(mListData.get(mIndex).getFeedAmount())+"kg");
                    tvJinriyongshuizongliang.setText(NullUtil.nullTohengxian(mListData.get(mIndex).getWaterAmount())+"kg");
                    // Unlike the previous button, the reload happens only when the index actually
                    // moved.
                    refresh.autoRefresh();
                }else {
                    tShort("已到到底了");
                }
            }
        });

        // The first refresh fires the listener and loads the chart and table for the 7-day range
        // set above.
        refresh.autoRefresh();
    }

    @Override
    public void success(Object object, int tag) {
        // Any response ends the refresh indicator, whichever request it answers.
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else {
            refresh.finishLoadMore();
        }
        switch (tag) {
            case YetaiSiweiPresenter.code_getSwDeviceDataList:
                if (object instanceof DeviceDataBean) {
                    DeviceDataBean bean = (DeviceDataBean) object;
                    // The old list is cleared even when the new data is null, so the previous/next
                    // buttons then find nothing to step through.
                    mListData.clear();
                    if (NullUtil.isNotNull(bean.getData())) {
                        mListData.addAll(bean.getData());
                        // Finds the record whose id equals mId, sets the index to it and fills the
                        // header; if none matches, the header keeps its text and mIndex keeps its
                        // value.
                        for (int i =0;i<bean.getData().size();i++){

                            //根据id获取当前的值
                            if (bean.getData().get(i).getId().equals(mId)){
                                mIndex =i;
                                tvDeptname.setText(NullUtil.nullTohengxian(bean.getData().get(i).getPassage()));
                                tvShebeishu.setText(NullUtil.nullTohengxian(bean.getData().get(i).getCunlanAmount())+"/"+NullUtil.nullTohengxian(bean.getData().get(i).getFeedingAge()));
                                tvJinrisiweizongliang.setText(NullUtil.nullTohengxian(bean.getData().get(i).getFeedAmount())+"kg");
                                tvJinriyongshuizongliang.setText(NullUtil.nullTohengxian(bean.getData().get(i).getWaterAmount())+"kg");
                                break;
                            }
                        }
                    }
                }
                break;
            case YetaiSiweiPresenter.code_getSwDeviceDataListView:
                if (object instanceof List) {
                    List<FeedingTableBean> list = (List<FeedingTableBean>) object;
                    // Clearing happens before the null check, so a null response empties the table
                    // instead of leaving old rows.
                    mListTable.clear();
                    if (NullUtil.isNotNull(list)) {
                        mListTable.addAll(list);
                    }
                    mAdapterTable.notifyDataSetChanged();
                }
                break;
            case YetaiSiweiPresenter.code_getSwDeviceDataListqx:
                if (object instanceof List) {
                    List<FeedingChartBean> list = (List<FeedingChartBean>) object;
                    // A null chart list leaves mListChart, the chart and the tab listeners as they
                    // were.
                    if (NullUtil.isNotNull(list)) {
                        mListChart.clear();
                        mListChart.addAll(list);
                        List<String> chartDates = new ArrayList<>();
                        List<Entry> lineEntries = new ArrayList<>();
                        List<List<BarEntry>> barLists = new ArrayList<>();
                        List<BarEntry> feedEntries = new ArrayList<>();
                        List<BarEntry> waterEntries = new ArrayList<>();
                        // Bars for feed and water sit at x = i and the standard line at x = i +
                        // 0.5; for three days the bars are at 0, 1 and 2 and the line points at
                        // 0.5, 1.5 and 2.5.
                        for (int i = 0;i<mListChart.size(); i++) {
                            chartDates.add(mListChart.get(i).getEffectDateStr());
                            lineEntries.add(new Entry(i + 0.5f, ConvertUtil.strToInt(mListChart.get(i).getFeedAmountStandard())));
                            feedEntries.add(new BarEntry(i+0, ConvertUtil.strToInt(mListChart.get(i).getFeedAmount())));
                            waterEntries.add(new BarEntry(i+0,ConvertUtil.strToInt(mListChart.get(i).getWaterAmount())));
                        }

                        barLists.add(feedEntries);
                        barLists.add(waterEntries);
                        // A new CombinedChartUtil is built on the same chart view with this
                        // response's date labels, then initialised and filled with totals.
                        CombinedChartUtil chartUtil = new CombinedChartUtil(chart, mContext, chartDates);
                        chartUtil.initChart();
                        chartUtil.showCombinedChart(lineEntries, barLists);

                        // Listeners are set again on each chart response; they read the mListChart
                        // field, so they always draw the latest data.
                        tvZongcaishiliang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvZongcaishiliang.setTextColor(getResources().getColor(R.color.colorMainSiwei));
                                vHeng.setVisibility(View.VISIBLE);

                                tvToujuncaishiliang.setTextColor(getResources().getColor(R.color.colorFontDefualt));
                                vHeng02.setVisibility(View.GONE);

                                // Redraws the totals exactly as the response handler does, after
                                // marking this tab with colour and its underline.
                                List<String> chartDates = new ArrayList<>();
                                List<Entry> lineEntries = new ArrayList<>();
                                List<List<BarEntry>> barLists = new ArrayList<>();
                                List<BarEntry> feedEntries = new ArrayList<>();
                                List<BarEntry> waterEntries = new ArrayList<>();
                                for (int i = 0;i<mListChart.size(); i++) {
                                    chartDates.add(mListChart.get(i).getEffectDateStr());
                                    lineEntries.add(new Entry(i + 0.5f, ConvertUtil.strToInt(mListChart.get(i).getFeedAmountStandard())));
                                    feedEntries.add(new BarEntry(i+0, ConvertUtil.strToInt(mListChart.get(i).getFeedAmount())));
                                    waterEntries.add(new BarEntry(i+0,ConvertUtil.strToInt(mListChart.get(i).getWaterAmount())));
                                }
                                barLists.add(feedEntries);
                                barLists.add(waterEntries);
                                CombinedChartUtil chartUtil = new CombinedChartUtil(chart, mContext, chartDates);
                                chartUtil.initChart();
                                chartUtil.showCombinedChart(lineEntries, barLists);
                            }
                        });

                        tvToujuncaishiliang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvToujuncaishiliang.setTextColor(getResources().getColor(R.color.colorMainSiwei));
                                vHeng02.setVisibility(View.VISIBLE);

                                tvZongcaishiliang.setTextColor(getResources().getColor(R.color.colorFontDefualt));
                                vHeng.setVisibility(View.GONE);

                                List<String> chartDates = new ArrayList<>();
                                List<Entry> lineEntries = new ArrayList<>();
                                List<List<BarEntry>> barLists = new ArrayList<>();
                                List<BarEntry> feedEntries = new ArrayList<>();
                                List<BarEntry> waterEntries = new ArrayList<>();
                                for (int i = 0;i<mListChart.size(); i++) {
                                    chartDates.add(mListChart.get(i).getEffectDateStr());
                                    // Each value is divided by that day's strToInt of
                                    // getCunlanAmount, or by 1 when that is 0 or less; the
                                    // division is integer, so feed 125 over 10 gives 12.
                                    lineEntries.add(new Entry(i + 0.5f, ConvertUtil.strToInt(mListChart.get(i).getFeedAmountStandard())/(ConvertUtil.strToInt(mListChart.get(i).getCunlanAmount())>0?ConvertUtil.strToInt(mListChart.get(i).getCunlanAmount()):1)));
                                    feedEntries.add(new BarEntry(i+0, ConvertUtil.strToInt(mListChart.get(i).getFeedAmount())/(ConvertUtil.strToInt(mListChart.get(i).getCunlanAmount())>0?ConvertUtil.strToInt(mListChart.get(i).getCunlanAmount()):1)));
                                    waterEntries.add(new BarEntry(i+0,ConvertUtil.strToInt(mListChart.get(i).getWaterAmount())/(ConvertUtil.strToInt(mListChart.get(i).getCunlanAmount())>0?ConvertUtil.strToInt(mListChart.get(i).getCunlanAmount()):1)));
                                }
                                // The two bar lists keep the order feed then water, as in the
                                // totals chart.
                                barLists.add(feedEntries);
                                barLists.add(waterEntries);
                                CombinedChartUtil chartUtil = new CombinedChartUtil(chart, mContext, chartDates);
                                chartUtil.initChart();
                                chartUtil.showCombinedChart(lineEntries, barLists);

                            }
                        });
                        // With the per-head tab chosen, the new data is shown per head too.
                        if (vHeng02.getVisibility() == View.VISIBLE) {
                            tvToujuncaishiliang.performClick();
                        }
                    }
                }
                break;
        }
    }


    /**
     * Binds one FeedingTableBean per row of item_siweishuju; the adapter wraps mListTable, so the
     * activity changes that list and calls notifyDataSetChanged.
     */
    private class TableAdpater extends BaseQuickAdapter<FeedingTableBean, BaseViewHolder> {

        public TableAdpater(List<FeedingTableBean> data) {
            super(R.layout.item_siweishuju, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FeedingTableBean item) {
            TextView tvRiqi = helper.getView(R.id.tv_riqi);
            TextView tvBiaozhunliang = helper.getView(R.id.tv_biaozhunliang);
            TextView tvXialiaoliang = helper.getView(R.id.tv_xialiaoliang);
            TextView tvYongshuiliang = helper.getView(R.id.tv_yongshuiliang);
            TextView tvCunlan = helper.getView(R.id.tv_cunlan);

            // String concatenation shows a null date as the text "null"; the other columns go
            // through nullTohengxian.
            tvRiqi.setText(""+item.getEffectDateStr());
            tvBiaozhunliang.setText(NullUtil.nullTohengxian(item.getFeedAmountStandard()));
            tvXialiaoliang.setText(NullUtil.nullTohengxian(item.getFeedAmount()));
            tvYongshuiliang.setText(NullUtil.nullTohengxian(item.getWaterAmount()));
            tvCunlan.setText(NullUtil.nullTohengxian(item.getCunlanAmount()));
        }
    }

    /**
     * Empty, so a failed request changes none of this screen's lists, views or index.
     */
    @Override
    public void onErrorData(int code) {

    }
}
