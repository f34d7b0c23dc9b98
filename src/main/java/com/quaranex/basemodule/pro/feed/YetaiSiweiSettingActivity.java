/*
 * Lets a user edit feeding plans and send them to feeders, in one of two modes chosen by the
 * intent's TYPE extra. On start, initData stores the intent ids in one FeedParam and asks the
 * presenter for plan data. success() then fills two shared lists, and these back a plan adapter
 * and a device adapter. The adapters write each edit straight into the plan and device objects in
 * those lists, so the submit handler reads the values back, checks each plan's required fields and
 * hands the same FeedParam to the presenter. A later success() call with tag 18 closes the screen.
 */
package com.quaranex.basemodule.pro.feed;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaranex.basemodule.R;
import com.quaranex.basemodule.pro.MyBaseActivity;
import com.quaranex.basemodule.pro.feed.bean.SiweiSettingBean;
import com.quaranex.basemodule.pro.feed.di.DaggerYetaiSiweiComponent;
import com.quaranex.basemodule.pro.feed.di.YetaiSiweiModule;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiConstant;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiPresenter;
import com.quaranex.basemodule.pro.feed.net.FeedParam;
import com.quaranex.basemodule.util.NullUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 液态喂食设置
 */
public class YetaiSiweiSettingActivity extends MyBaseActivity<YetaiSiweiPresenter> implements YetaiSiweiConstant.View {
    /**
     * Serves two roles. It is the mode value compared with the TYPE extra, and it is the presenter
     * tag that success() treats as loaded plan data.
     */
    public final static int TYPE_ONE = 17;
    /**
     * The tag that success() treats as a finished submission. As a mode it gets no special test:
     * any TYPE other than TYPE_ONE, this one included, opens the batch layout.
     */
    public final static int TYPE_MORE = 18;
    private ImageView imgBack;
    private TextView tvTitle;
    private ImageView imgRightSetting;
    private RecyclerView recySiweipeizhi;
    private CheckBox cbAll;
    private RecyclerView recyXiafafanwei;
    private SmartRefreshLayout refresh;
    private TextView tvSubmit;
    private LinearLayout llXiafafanwei;

    private SiweiPeizhiAdapter mAdapterPlan;
    /**
     * Backs the plan adapter. Row edits change these objects in place, and each submit passes this
     * list to mParam.setPlansList.
     */
    private List<SiweiSettingBean.PlansListDTO> mListPlan;
    /**
     * Built once in initData and reused for the load request and for every submit. The ids set on
     * it therefore stay the same across calls.
     */
    private FeedParam mParam;
    private XiafaAdapter mAdapterXiafa;
    /**
     * The devices a batch submit can target. Each item's check flag is set by its row checkbox and
     * by the select-all box.
     */
    private List<SiweiSettingBean.SwDeviceListDTO> mListXiafa;
    /**
     * Each intent id falls back to -1 when its extra is absent, and that -1 is sent to the
     * presenter as is.
     */
    private int mDeviceId;
    private String mId;
    private int mDeptId;
    private int mType;

    @Override
    public int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_yetai_siwei_setting;
    }

    @Override
    public void initData() {
        // Injection supplies mPresenter, so it has to run before any presenter call further down
        // in this method.
        DaggerYetaiSiweiComponent.builder().
                baseAppComponent(mBaseAppComponent).
                yetaiSiweiModule(new YetaiSiweiModule(this))
                .build().inject(this);
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        imgRightSetting = findViewById(R.id.img_right_setting);
        recySiweipeizhi = findViewById(R.id.recy_siweipeizhi);
        cbAll = findViewById(R.id.cb_all);
        recyXiafafanwei = findViewById(R.id.recy_xiafafanwei);
        refresh = findViewById(R.id.refresh);
        tvSubmit = findViewById(R.id.tv_submit);
        llXiafafanwei = findViewById(R.id.ll_xiafafanwei);

        initTitle("液态饲喂");

        // These must be read before mParam is built below, because they are copied into it once
        // and never read again.
        mDeviceId = getIntent().getIntExtra("C_PARAM_ID", -1);
        mDeptId = getIntent().getIntExtra("C_PARAM_DEPT_ID", -1);
        mId = getIntent().getStringExtra("C_PARAM_DATA");
        mType = getIntent().getIntExtra("TYPE", -1);

        mListPlan = new ArrayList<>();
        mAdapterPlan = new SiweiPeizhiAdapter(mListPlan);
        recySiweipeizhi.setLayoutManager(new LinearLayoutManager(mContext));
        recySiweipeizhi.setAdapter(mAdapterPlan);

        mParam = new FeedParam();
        mParam.setDeviceId(mDeviceId);
        mParam.setId(mId);
        mParam.setDeptId(mDeptId);

        mListXiafa = new ArrayList<>();
        mAdapterXiafa = new XiafaAdapter(mListXiafa);
        recyXiafafanwei.setLayoutManager(new LinearLayoutManager(mContext));
        recyXiafafanwei.setAdapter(mAdapterXiafa);

        // Single mode hides the device section, loads with getSwPlanOne and submits with
        // doXiaFaOne. Every other mType loads with getSwPlan, shows the device section and submits
        // with doXiaFa.
        if (mType == TYPE_ONE) {
            llXiafafanwei.setVisibility(View.GONE);
            tvSubmit.setText("配置下发");
            mPresenter.getSwPlanOne(mParam);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plans are checked in list order, and the first missing field stops the
                    // submit with a toast that names the plan. For example, if the second plan has
                    // no time, the toast asks for 计划2's time and nothing is sent.
                    for (int i = 0; i < mListPlan.size(); i++) {
                        if (NullUtil.isNull(mListPlan.get(i).getPlanName())) {
                            tShort("请输入计划名称");
                            return;
                        }
                        if (NullUtil.isNull(mListPlan.get(i).getEffectTime())) {
                            tShort("请选择" + mListPlan.get(i).getPlanName() + "执行时间");
                            return;
                        }
                        if (NullUtil.isNull(mListPlan.get(i).getFeedAmount())) {
                            tShort("请输入" + mListPlan.get(i).getPlanName() + "下料量");
                            return;
                        }
                        if (NullUtil.isNull(mListPlan.get(i).getWaterAmount())) {
                            tShort("请输入" + mListPlan.get(i).getPlanName() + "用水量");
                            return;
                        }

                    }

                    // Every plan passed validation by this point, and the edited objects
                    // themselves go out; no values are read from the views.
                    mParam.setPlansList(mListPlan);
                    // The device section is hidden in this mode, yet whatever device list the load
                    // returned is still attached to the request.
                    mParam.setSwDeviceList(mListXiafa);
                    mPresenter.doXiaFaOne(mParam);
                }
            });

        } else {
            mPresenter.getSwPlan(mParam);
            llXiafafanwei.setVisibility(View.VISIBLE);
            tvSubmit.setText("批量下发");
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same per-plan checks as single mode, in the same order, each stopping the
                    // submit at the first missing field.
                    for (int i = 0; i < mListPlan.size(); i++) {
                        if (NullUtil.isNull(mListPlan.get(i).getPlanName())) {
                            tShort("请输入计划名称");
                            return;
                        }
                        if (NullUtil.isNull(mListPlan.get(i).getEffectTime())) {
                            tShort("请选择" + mListPlan.get(i).getPlanName() + "执行时间");
                            return;
                        }
                        if (NullUtil.isNull(mListPlan.get(i).getFeedAmount())) {
                            tShort("请输入" + mListPlan.get(i).getPlanName() + "下料量");
                            return;
                        }
                        if (NullUtil.isNull(mListPlan.get(i).getWaterAmount())) {
                            tShort("请输入" + mListPlan.get(i).getPlanName() + "用水量");
                            return;
                        }

                    }

                    mParam.setPlansList(mListPlan);

                    // This filtered list is used only to confirm that at least one device is
                    // checked. If none is, a toast is shown and nothing is sent.
                    List<SiweiSettingBean.SwDeviceListDTO> list = new ArrayList<>();
                    for (int i = 0; i < mListXiafa.size(); i++) {
                        if (mListXiafa.get(i).isCheck()) {
                            list.add(mListXiafa.get(i));
                        }
                    }
                    if (NullUtil.isNull(list)) {
                        tShort("请选择下发范围");
                        return;
                    }


                    // The full device list is attached, and each entry carries its own check flag.
                    mParam.setSwDeviceList(mListXiafa);
                    mPresenter.doXiaFa(mParam);


                }
            });


            // This is a click listener, not a checked-change listener, so the row handlers calling
            // cbAll.setChecked do not trigger it. A user click copies the box's new state to every
            // device, and notifyDataSetChanged rebinds the rows so their checkboxes match.
            cbAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mListXiafa.size(); i++) {
                        mListXiafa.get(i).setCheck(cbAll.isChecked());
                    }
                    mAdapterXiafa.notifyDataSetChanged();
                }
            });
        }

        // Only loading more is turned off here; no other refresh setting is changed in this file.
        refresh.setEnableLoadMore(false);
    }

    /**
     * Tag 17 means plan data has arrived, and both lists are rebuilt from it. Tag 18 means a
     * submission succeeded, and the screen closes. Any other tag is ignored.
     */
    @Override
    public void success(Object object, int tag) {

        if (tag == TYPE_ONE) {

            // Both lists are cleared first, so a repeated load replaces the rows rather than
            // adding to them.
            mListPlan.clear();
            mListXiafa.clear();

            if (object instanceof SiweiSettingBean) {
                SiweiSettingBean siweiSettingBean = (SiweiSettingBean) object;
                mListPlan.addAll(siweiSettingBean.getPlansList());
                // An empty plan list gets one blank plan named 计划1. This guarantees a row 0, which
                // carries the add button.
                if (NullUtil.isNull(mListPlan)) {
                    SiweiSettingBean.PlansListDTO plansListDTO = new SiweiSettingBean.PlansListDTO();
                    plansListDTO.setPlanName("计划" + 1);
                    mListPlan.add(plansListDTO);
                }
                mAdapterPlan.notifyDataSetChanged();

                // The plan adapter is notified before the device list is filled, and each adapter
                // is told only about its own list.
                mListXiafa.addAll(siweiSettingBean.getSwDeviceList());
                mAdapterXiafa.notifyDataSetChanged();
            }


        } else if (tag == TYPE_MORE) {
            tShort("下发成功!");
            finish();
        }
    }

    /**
     * Error codes get no handling here. Both lists and the screen keep whatever they already
     * showed.
     */
    @Override
    public void onErrorData(int code) {

    }

    /**
     * 喂食配置
     */
    private class SiweiPeizhiAdapter extends BaseQuickAdapter<SiweiSettingBean.PlansListDTO, BaseViewHolder> {
        /**
         * Bound to the activity's mListPlan, so addData and remove change the same list that
         * submit validates and sends.
         */
        public SiweiPeizhiAdapter(@Nullable List<SiweiSettingBean.PlansListDTO> data) {
            super(R.layout.item_siweipeizhi, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SiweiSettingBean.PlansListDTO item) {


            final TextView tvName = helper.getView(R.id.tv_name);
            TextView tvPlanAdd = helper.getView(R.id.tv_plan_add);
            final TextView tvZhixingshijian = helper.getView(R.id.tv_zhixingshijian);
            final EditText etXialiaoliang = helper.getView(R.id.et_xialiaoliang);
            final EditText etYongshuiliang = helper.getView(R.id.et_yongshuiliang);
            TextView tvJiaobanJian = helper.getView(R.id.tv_jiaoban_jian);
            final TextView tvJiaobanValue = helper.getView(R.id.tv_jiaoban_value);
            TextView tvJiaobanJia = helper.getView(R.id.tv_jiaoban_jia);
            TextView tvChongxicishuJian = helper.getView(R.id.tv_chongxicishu_jian);
            final TextView tvChongxicishuValue = helper.getView(R.id.tv_chongxicishu_value);
            TextView tvChongxicishuJia = helper.getView(R.id.tv_chongxicishu_jia);
            TextView tvChongxishichangJian = helper.getView(R.id.tv_chongxishichang_jian);
            final TextView tvChongxishichangValue = helper.getView(R.id.tv_chongxishichang_value);
            TextView tvChongxishichangJia = helper.getView(R.id.tv_chongxishichang_jia);


            tvName.setText(item.getPlanName());


            // Row 0 gets an add button, and every other row gets a button that removes that row's
            // plan.
            if (helper.getPosition() == 0) {
                tvPlanAdd.setText("+");
                tvPlanAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SiweiSettingBean.PlansListDTO plansListDTO = new SiweiSettingBean.PlansListDTO();
                        // The number comes from the current count, not from the names already in
                        // use. With three plans the new one is 计划4. If 计划2 is removed from 计划1 to
                        // 计划3, the next add is named 计划3 again.
                        plansListDTO.setPlanName("计划" + (mListPlan.size() + 1));
                        mAdapterPlan.addData(plansListDTO);
                    }
                });
            } else {
                tvPlanAdd.setText("-");
                tvPlanAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row was bound,
                        // so the clicked row is removed even after rows above it have shifted.
                        mAdapterPlan.remove(helper.getLayoutPosition());
                    }
                });
            }

            tvZhixingshijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // setType shows only the hour, minute and second wheels, so the date
                            // part of the result is not used. Picking 8:05 with seconds at 0 gives
                            // 08:05:00, which is stored on the plan and shown.
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                            String time = format.format(date);
                            tvZhixingshijian.setText(time);
                            item.setEffectTime(time);
                        }
                    }).setType(new boolean[]{false, false, false, true, true, true})
                            .setCancelText("取消")//取消按钮文字
                            .setSubmitText("确定")//确认按钮文字
                            .setTitleSize(15)//标题文字大小
                            .setContentTextSize(13)
                            .setSubCalSize(14)
                            .setTitleText("请选择开始日期")
                            .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                            .isCyclic(false)//是否循环滚动
                            .setTitleColor(Color.BLACK)//标题文字颜色
                            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMainSiwei))//确定按钮文字颜色
                            .setCancelColor(ContextCompat.getColor(mContext, R.color.colorFontDefualt))//取消按钮文字颜色
                            .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))//标题背景颜色
                            .setBgColor(ContextCompat.getColor(mContext, R.color.white))//滚轮背景颜色
                            .setLabel("年", "月", "日", "时", "分", "秒")
                            .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                            .isDialog(false)//是否显示为对话框样式
                            .build()
                            .show();
                }
            });
            // The saved time is restored on every bind, so a recycled row does not keep the time
            // of a plan it showed before.
            tvZhixingshijian.setText(item.getEffectTime());


            // The watchers an earlier bind attached (kept in each field's tag) are removed before
            // these setText calls, so restoring this item's values writes into no other plan.
            etXialiaoliang.removeTextChangedListener((TextWatcher) etXialiaoliang.getTag());
            etYongshuiliang.removeTextChangedListener((TextWatcher) etYongshuiliang.getTag());
            etXialiaoliang.setText(item.getFeedAmount());
            etYongshuiliang.setText(item.getWaterAmount());


            // Stepper for the mix duration. Minus does nothing at 0, so these buttons never make
            // the value negative; plus has no upper limit. Each press updates the plan first and
            // then the label.
            tvJiaobanValue.setText(item.getMixDuration() + "");
            tvJiaobanJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getMixDuration() > 0) {
                        item.setMixDuration(item.getMixDuration() - 1);
                        tvJiaobanValue.setText(item.getMixDuration() + "");
                    }
                }
            });
            tvJiaobanJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setMixDuration(item.getMixDuration() + 1);
                    tvJiaobanValue.setText(item.getMixDuration() + "");
                }
            });

            // Rinse duration follows the same stepper rule: it floors at 0 on minus and has no cap
            // on plus.
            tvChongxishichangValue.setText(item.getRinsingDuration() + "");
            tvChongxishichangJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getRinsingDuration() > 0) {
                        item.setRinsingDuration(item.getRinsingDuration() - 1);
                        tvChongxishichangValue.setText(item.getRinsingDuration() + "");
                    }
                }
            });
            tvChongxishichangJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setRinsingDuration(item.getRinsingDuration() + 1);
                    tvChongxishichangValue.setText(item.getRinsingDuration() + "");
                }
            });

            // Rinse count follows the same stepper rule: it floors at 0 on minus and has no cap on
            // plus.
            tvChongxicishuValue.setText(item.getRinsingNum() + "");
            tvChongxicishuJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getRinsingNum() > 0) {
                        item.setRinsingNum(item.getRinsingNum() - 1);
                        tvChongxicishuValue.setText(item.getRinsingNum() + "");
                    }
                }
            });
            tvChongxicishuJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setRinsingNum(item.getRinsingNum() + 1);
                    tvChongxicishuValue.setText(item.getRinsingNum() + "");
                }
            });

            // After every edit, each watcher copies the field's whole current text into its plan
            // as a string. This is how typed amounts reach the objects the submit handler
            // validates.
            TextWatcher feedWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setFeedAmount(etXialiaoliang.getText().toString());
                }
            };
            TextWatcher waterWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setWaterAmount(etYongshuiliang.getText().toString());
                }
            };
            // The watchers are attached only after the setText calls above, and are kept in the
            // view tags. The next bind of this row can then find and detach them.
            etXialiaoliang.addTextChangedListener(feedWatcher);
            etXialiaoliang.setTag(feedWatcher);
            etYongshuiliang.addTextChangedListener(waterWatcher);
            etYongshuiliang.setTag(waterWatcher);
        }
    }

    /**
     * 下发范围
     */
    private class XiafaAdapter extends BaseQuickAdapter<SiweiSettingBean.SwDeviceListDTO, BaseViewHolder> {
        /**
         * Bound to mListXiafa, the same list that the select-all loop and the batch submit read.
         */
        public XiafaAdapter(@Nullable List<SiweiSettingBean.SwDeviceListDTO> data) {
            super(R.layout.item_xiafafanwei, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final SiweiSettingBean.SwDeviceListDTO item) {

            CheckBox cb = holder.getView(R.id.cb);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvShebeizhuangtai = holder.getView(R.id.tv_shebeizhuangtai);
            TextView tvDangqiansiweibiaozhun = holder.getView(R.id.tv_dangqiansiweibiaozhun);
            TextView tvXiafajieguo = holder.getView(R.id.tv_xiafajieguo);


            tvName.setText(item.getFeederName());
            // An earlier bind's listener is removed and the saved state set before this bind's
            // listener is attached, so restoring it runs no item's listener.
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(item.isCheck());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // After any row changes, the select-all box shows checked only if every device
                    // is checked. A single unchecked row clears it, and the loop stops at the
                    // first one it finds.
                    item.setCheck(isChecked);

                    boolean isCheckedAll = true;
                    for (int i = 0; i < mListXiafa.size(); i++) {
                        if (!mListXiafa.get(i).isCheck()) {
                            isCheckedAll = false;
                            break;
                        }
                    }
                    // setChecked does not fire cbAll's click listener, so updating the box here
                    // does not re-run the select-all loop over the rows.
                    cbAll.setChecked(isCheckedAll);
                }
            });

//            1 在线 2 离线 3 故障
            if (NullUtil.isNotNull(item.getEnableStatus())) {
                if (item.getEnableStatus() == 1) {
                    tvShebeizhuangtai.setText("在线");
                    tvShebeizhuangtai.setTextColor(getResources().getColor(R.color.black));
                } else if (item.getEnableStatus() == 2) {
                    tvShebeizhuangtai.setText("离线");
                    tvShebeizhuangtai.setTextColor(getResources().getColor(R.color.colorChartBarTopShuiRed));
                } else if (item.getEnableStatus() == 3) {
                    tvShebeizhuangtai.setText("故障");
                    tvShebeizhuangtai.setTextColor(getResources().getColor(R.color.colorChartBarTopShuiRed));
                } else {
                    tvShebeizhuangtai.setText("离线");
                    tvShebeizhuangtai.setTextColor(getResources().getColor(R.color.colorChartBarTopShuiRed));
                }
            } else {
                tvShebeizhuangtai.setText("离线");
                tvShebeizhuangtai.setTextColor(getResources().getColor(R.color.colorChartBarTopShuiRed));
            }


            tvDangqiansiweibiaozhun.setText(NullUtil.nullTohengxian(item.getFeedingStandName()));
            // Result code 1 shows 成功 in green, 0 shows 失败 in red, and any other value shows a dash
            // in the default font color.
            if (item.getStandEffectStatus() == 1) {
                tvXiafajieguo.setTextColor(Color.GREEN);
                tvXiafajieguo.setText("成功");
            } else if (item.getStandEffectStatus() == 0) {
                tvXiafajieguo.setText("失败");
                tvXiafajieguo.setTextColor(Color.RED);
            } else {
                tvXiafajieguo.setText("-");
                tvXiafajieguo.setTextColor(getResources().getColor(R.color.colorFontDefualt));
            }

        }
    }
}
