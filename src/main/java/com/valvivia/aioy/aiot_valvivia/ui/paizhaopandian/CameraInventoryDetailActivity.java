/*
 * Shows one captured counting photo in a crop view, lets the user draw a region on it, counts the
 * server-supplied target points inside that region with PigPhotoUtil.getPigCount, and posts the
 * record to the server. The TYPE extra picks the mode: update loads an existing record through
 * getPhotoDetail, while add decodes a local file, asks the server for the capture's targets
 * through getPhotoInfo and defaults the organisation to the logged-in user's. The region list,
 * automatic count, confirmed count and record id live in fields that the network callbacks and the
 * crop-view listener write and putPhotoInfo reads. Static MainConfig fields carry the shot counter
 * and the last region from one shot to the next. A successful submit either reopens the take-photo
 * screen or finishes with RESULT_OK, and leaving an add screen by back posts a delete for the
 * record.
 */
package com.valvivia.aioy.aiot_valvivia.ui.paizhaopandian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.config.ApiConfig;
import com.valvivia.aioy.aiot_valvivia.config.MainConfig;
import com.valvivia.aioy.aiot_valvivia.model.CameraDetailBean;
import com.valvivia.aioy.aiot_valvivia.model.HttpResultCameraDetailBean;
import com.valvivia.aioy.aiot_valvivia.model.HttpResultDeptNameBean;
import com.valvivia.aioy.aiot_valvivia.model.JSONCallBack;
import com.valvivia.aioy.aiot_valvivia.model.db.PhotoCacheDBUtil;
import com.valvivia.aioy.aiot_valvivia.ui.aipandian.PhotoShowActivity;
import com.valvivia.aioy.aiot_valvivia.util.AliOSSUtil;
import com.valvivia.aioy.aiot_valvivia.util.CheckHttpCodeUtil;
import com.valvivia.aioy.aiot_valvivia.util.ConvertUtil;
import com.valvivia.aioy.aiot_valvivia.util.FileUtil;
import com.valvivia.aioy.aiot_valvivia.util.NetWorkUtils;
import com.valvivia.aioy.aiot_valvivia.util.NoDoubleClickListener;
import com.valvivia.aioy.aiot_valvivia.util.NullUtil;
import com.valvivia.aioy.aiot_valvivia.util.PigPhotoUtil;
import com.valvivia.aioy.aiot_valvivia.util.ToastUtil;
import com.valvivia.aioy.aiot_valvivia.util.UserSharedprefenceUtil;
import com.valvivia.aioy.aiot_valvivia.view.crop.BitmapPoint;
import com.valvivia.aioy.aiot_valvivia.view.crop.CropImageView;
import com.valvivia.aioy.aiot_valvivia.view.crop.CropOnMoveListener;
import com.quaranex.basemodule.net.HttpResult;
import com.quaranex.basemodule.pro.MyBaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 盘点记录
 */
public class CameraInventoryDetailActivity extends MyBaseActivity {

    /**
     * Callers must put TYPE_ADD or TYPE_UPDATE under this key, because initData calls equals on
     * the value with no null check.
     */
    public static  final  String TYPE = "TYPE";
    public static final String TYPE_ADD = "TYPE_ADD";
    public static final String TYPE_UPDATE = "TYPE_UPDATE";

    /**
     * The same key is read twice in initData: as a long for photoId and, in update mode, as a
     * String for mId. Intent extras return the default for whichever type was not stored, so one
     * of them ends up as -1 or null.
     */
    public static final String C_PARAM_ID = "C_PARAM_ID";
    /**
     * When the fence extra is non-empty, these three prefill the fence, organisation name and
     * organisation id. They override the add-mode defaults and the button text from either mode.
     */
    public static final String C_PARAM_LANSHE = "C_PARAM_LANSHE";
    public static final String C_PARAM_DEPT_NAME = "C_PARAM_DEPT_NAME";
    public static final String C_PARAM_DEPT_ID = "C_PARAM_DEPT_ID";

    public static final String BITMAP_KEY = "BITMAP_KEY";

    /**
     * View references bound in initData. The confirmed-count field tvQuerenshuliang is an
     * EditText, so the user can type into it as well as use the plus and minus buttons.
     */
    private EditText etBumenmingcheng;
    private ImageView imgSearchDeptname;
    private LinearLayout llSuoshuzuzhi;
    private EditText etLanshemingcheng;
    private LinearLayout llLanshemingcheng;
    private TextView tvPandianshuliang;
    private LinearLayout llPandianshuliang;
    private TextView tvRight;
    private CropImageView cropimg;
    private Button btnSubmit;
    private ImageView imgReduce;
    private EditText tvQuerenshuliang;
    private ImageView imgAdd;
    private LinearLayout llQuerenshuliang;
    private TextView btnShowBigPhoto;
    private ImageView imgBack;
    private TextView tvLanshemingcheng;
    private ImageView imgReduceLanshe;
    private ImageView imgAddLanshe;
    private LinearLayout llOtherTitle;
    /**
     * Optional sub-counts. putPhotoInfo accepts them empty, requires integers otherwise, and
     * rejects a sum larger than the confirmed count.
     */
    private EditText etNengfanmuxushuliang;
    private EditText etHoubeimuxushuliang;
    private EditText etGongxushuliang;
    private LinearLayout llOtherValue;

    @Override
    public int initLayout(Bundle bundle) {
        return R.layout.activity_camera_inventory_photo_detail;
    }

    /**
     * Server id of the record. It is filled from the detail or capture-info response, then sent
     * with the submit and with the delete in onBackPressed, so it stays empty until a response
     * arrives.
     */
    private String paramId = "";
    private String paramFenceName = "";
    private String paramDeptId = "";
    /**
     * Region currently drawn on the photo, as polygon points. Every drag end in the crop view
     * refills it, and putPhotoInfo copies it into MainConfig.paramSignCoordinate so the next shot
     * in a series starts with the same region.
     */
    private List<BitmapPoint> paramSignCoordinate = new ArrayList<>();
    /**
     * Automatic count inside the region, kept as text and sent as inventoryNumber. querenNumber,
     * the count the user confirms, is sent separately as number.
     */
    private String paramNumber = "";
    private UserSharedprefenceUtil userSharedprefenceUtil;
    private String type;
    /**
     * Local cache row of the photo. A successful submit deletes it only when it is above zero, and
     * -1 means the intent carried no such row.
     */
    private long photoId;
    private PhotoCacheDBUtil dbUtil;
    private String mId;
    /**
     * Confirmed count. The minus button never takes it below 0, but a typed value is taken as
     * whatever ConvertUtil.strToInt returns.
     */
    private int querenNumber;

    /**
     * Written on an io thread by the image loaders and read on the main thread in their onNext.
     */
    private Bitmap bitmap;
    /**
     * Image address: the IMG_URL extra in add mode, replaced by the record's sign image in update
     * mode. getPhotoInfo posts it, and the big-photo button opens it.
     */
    private String imgUrl;
    private String imgName;

    /**
     * When true, a successful submit finishes the screen instead of chaining to the take-photo
     * screen. Update mode sets it for the whole screen's life.
     */
    private boolean isSave = false;


    @Override
    public void initData() {
        etBumenmingcheng = findViewById(R.id.et_bumenmingcheng);
        imgSearchDeptname = findViewById(R.id.img_search_deptname);
        llSuoshuzuzhi = findViewById(R.id.ll_suoshuzuzhi);
        etLanshemingcheng = findViewById(R.id.et_lanshemingcheng);
        llLanshemingcheng = findViewById(R.id.ll_lanshemingcheng);
        tvPandianshuliang = findViewById(R.id.tv_pandianshuliang);
        llPandianshuliang = findViewById(R.id.ll_pandianshuliang);
        tvRight = findViewById(R.id.tv_right);
        cropimg = findViewById(R.id.cropimg);
        btnSubmit = findViewById(R.id.btn_submit);
        imgReduce = findViewById(R.id.img_reduce);
        tvQuerenshuliang = findViewById(R.id.tv_querenshuliang);
        imgAdd = findViewById(R.id.img_add);
        llQuerenshuliang = findViewById(R.id.ll_querenshuliang);
        btnShowBigPhoto = findViewById(R.id.btn_show_big_photo);
        tvLanshemingcheng = findViewById(R.id.tv_lanshemingcheng);
        imgReduceLanshe = findViewById(R.id.img_reduce_lanshe);
        imgAddLanshe = findViewById(R.id.img_add_lanshe);
        llOtherTitle = findViewById(R.id.ll_other_title);
        etNengfanmuxushuliang = findViewById(R.id.et_nengfanmuxushuliang);
        etHoubeimuxushuliang = findViewById(R.id.et_houbeimuxushuliang);
        etGongxushuliang = findViewById(R.id.et_gongxushuliang);
        llOtherValue = findViewById(R.id.ll_other_value);
        imgBack = findViewById(R.id.img_back);

        initTitle("拍照盘点记录");
        // The back arrow routes through onBackPressed, so the add-mode delete request runs for it
        // too.
        imgBack.setOnClickListener(view -> onBackPressed());

        userSharedprefenceUtil = UserSharedprefenceUtil.GetInstance(mContext);
        imgSearchDeptname.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                searchDeptName();
                // Resets the shared shot counter to 1 after the organisation search starts. The
                // fence field text is left as it is.
                MainConfig.takePhotoNumber = 1;
            }
        });

        Intent intent = getIntent();
        type = intent.getStringExtra(TYPE);
        photoId = intent.getLongExtra(C_PARAM_ID, -1);

        String lanshe = intent.getStringExtra(C_PARAM_LANSHE);
        String deptName = intent.getStringExtra(C_PARAM_DEPT_NAME);
        String deptId = intent.getStringExtra(C_PARAM_DEPT_ID);

        dbUtil = PhotoCacheDBUtil.getInstance(mContext);
        // Update mode loads everything asynchronously. Fields set later in initData, such as a
        // prefilled fence name, can be overwritten when the detail response lands.
        if (type.equals(TYPE_UPDATE)) {
            mId = intent.getStringExtra(C_PARAM_ID);
            getPhotoDetail();

            btnSubmit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    putPhotoInfo();
                }
            });

            isSave = true;
            btnSubmit.setText("保    存");
        } else if (type.equals(TYPE_ADD)) {
            // The local file is decoded so the photo shows at once. getPhotoInfo later swaps in
            // the server's sign image when it arrives.
            String photoPath = intent.getStringExtra("FILE_PATH");

            imgUrl = intent.getStringExtra("IMG_URL");
            imgName = intent.getStringExtra("IMG_NAME");

            // BitmapFactory.decodeFile returns null for a missing or unreadable path, and the crop
            // view is then given null.
            bitmap = BitmapFactory.decodeFile(photoPath);

            cropimg.setImageBitmap(bitmap);
            getPhotoInfo();

            btnSubmit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    putPhotoInfo();
                }
            });
            // Runs right after getPhotoInfo starts its request, so the organisation defaults are
            // in place before any response and before the fence prefill below.
            searchDeptNameDefault();

            //（连续拍照）
            if (MainConfig.isTakePhotoNext) {
                    // Continuous mode prefills the fence field with the shared shot counter. Each
                    // successful 继续拍照 submit adds one to it, so after two such submits the third
                    // shot shows "3".
                    etLanshemingcheng.setText(MainConfig.takePhotoNumber + "");
                    btnSubmit.setText("继续拍照");
                    tvRight.setText("完成");
                    tvRight.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // Finishing sets isSave for this submit only, so its successful upload
                            // closes the screen; a later 继续拍照 still goes on.
                            isSave = true;
                            putPhotoInfo();
                            isSave = false;
                        }
                    });
            } else {
                btnSubmit.setText("保    存");
            }
        }
        //点击加减栏舍
        imgAddLanshe.setOnClickListener(view -> {
            // Reads the field text, adds one, and writes the result to both the field and the
            // shared counter. For example "5" becomes 6 in both places.
            int takePhotoNumber = ConvertUtil.strToInt(etLanshemingcheng.getText().toString()) + 1;
            etLanshemingcheng.setText(takePhotoNumber + "");
            MainConfig.takePhotoNumber = takePhotoNumber;
        });
        imgReduceLanshe.setOnClickListener(view -> {
            // The lower bound checks the shared counter, not the field text. With the counter at 1
            // the button does nothing whatever the field shows; otherwise the field text minus one
            // goes to both.
            if (MainConfig.takePhotoNumber > 1) {
                int takePhotoNumber = ConvertUtil.strToInt(etLanshemingcheng.getText().toString()) - 1;
                etLanshemingcheng.setText(takePhotoNumber + "");
                MainConfig.takePhotoNumber = takePhotoNumber;
            }
        });

        // Runs after both mode branches, so a supplied fence name wins over the continuous-mode
        // counter and over the default organisation. The button then reads 上传.
        if (NullUtil.isNotNull(lanshe)){
            MainConfig.takePhotoNumber = ConvertUtil.strToInt(lanshe);
            etLanshemingcheng.setText(lanshe);
            etBumenmingcheng.setText(deptName);
            this.paramDeptId = deptId;
            btnSubmit.setText("上    传");
        }

        //点击加减确认数量
        imgAdd.setOnClickListener(view -> {
            // Changing the text also fires afterTextChanged below, which parses the same value
            // back into querenNumber.
            querenNumber++;
            tvQuerenshuliang.setText(querenNumber + "");
        });
        imgReduce.setOnClickListener(view -> {
            // Keeps the confirmed count from going negative through the button. Typed text is not
            // bounded here.
            if (querenNumber > 0) {
                querenNumber--;
            }
            tvQuerenshuliang.setText(querenNumber + "");
        });
        //确认数量随输入内容同步
        tvQuerenshuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps querenNumber in step with typed text, so buttons and typing share one
                // value and putPhotoInfo always reads the latest.
                querenNumber = ConvertUtil.strToInt(s.toString());
            }
        });

        llQuerenshuliang.setVisibility(View.VISIBLE);

        // Opens the full image by imgUrl. In update mode that address is only set once the detail
        // response has arrived.
        btnShowBigPhoto.setOnClickListener(view -> {
            Intent intent1 = new Intent(mContext, PhotoShowActivity.class);
            intent1.putExtra("PHOTO_URL", imgUrl);
            startActivity(intent1);
        });

        btnSubmit.requestFocus();
    }

    /**
     * 提交服务器
     */
    private void putPhotoInfo() {
        // Checks run in a fixed order: network, organisation id, fence name, the three sub-count
        // formats, then their sum. The first failure shows a toast and sends nothing.
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            if (NullUtil.isNull(paramDeptId)) {
                tShort("请选择所属组织");
                return;
            }
            // The region is copied to the shared list before the fence-name check, so even a
            // submit rejected by later checks updates what the next shot starts with.
            MainConfig.paramSignCoordinate.clear();
            MainConfig.paramSignCoordinate.addAll(paramSignCoordinate);

            paramFenceName = etLanshemingcheng.getText().toString();
            if (NullUtil.isNull(paramFenceName)) {
                tShort("请输入栏舍名称");
                return;
            }

            // Each region point becomes an object with polygonX and polygonY. The array is sent as
            // a JSON string, not as a nested array.
            JSONArray jsonSign = new JSONArray();
            for (int i = 0; i < paramSignCoordinate.size(); i++) {
                JSONObject jsonPoint = new JSONObject();
                try {
                    jsonPoint.put("polygonX", paramSignCoordinate.get(i).getPolygonX());
                    jsonPoint.put("polygonY", paramSignCoordinate.get(i).getPolygonY());
                } catch (JSONException e) {
                    // A point whose put fails is still appended to the array, possibly missing one
                    // of the two keys.
                    e.printStackTrace();
                }
                jsonSign.put(jsonPoint);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("id", paramId);
            params.put("fenceName", paramFenceName);
            params.put("deptId", paramDeptId);
            params.put("signCoordinate", jsonSign.toString());
            params.put("number", querenNumber + "");
            params.put("inventoryNumber", paramNumber);
            // Location values come from shared MainConfig fields, not from this screen.
            params.put("latitude", MainConfig.latitude);
            params.put("longitude", MainConfig.longitude);
            params.put("location", MainConfig.address);

            // An empty field passes; text that is present must satisfy ConvertUtil.isInteger.
            if (NullUtil.isNotNull(etNengfanmuxushuliang.getText().toString()) && !ConvertUtil.isInteger(etNengfanmuxushuliang.getText().toString())) {
                tShort("能繁母畜数量必须为整数");
                return;
            }
            if (NullUtil.isNotNull(etHoubeimuxushuliang.getText().toString()) && !ConvertUtil.isInteger(etHoubeimuxushuliang.getText().toString())) {
                tShort("后备母畜数量必须为整数");
                return;
            }
            if (NullUtil.isNotNull(etGongxushuliang.getText().toString()) && !ConvertUtil.isInteger(etGongxushuliang.getText().toString())) {
                tShort("公畜数量必须为整数");
                return;
            }
            // Rejects a total above the confirmed count. For example, 3 + 2 + 1 = 6 against a
            // confirmed 5 is refused, while a confirmed 6 passes.
            if (ConvertUtil.strToInt(etNengfanmuxushuliang.getText().toString()) + ConvertUtil.strToInt(etHoubeimuxushuliang.getText().toString()) + ConvertUtil.strToInt(etGongxushuliang.getText().toString()) > querenNumber) {
                tShort("能繁母畜数量 + 后备母畜数量 + 公畜数量之和必须小于等于确认数量");
                return;
            }

            // Sent as the raw field text, so an empty field goes up as an empty string.
            params.put("sowAmount", etNengfanmuxushuliang.getText().toString());
            params.put("backAmount", etHoubeimuxushuliang.getText().toString());
            params.put("boarAmount", etGongxushuliang.getText().toString());

            MProgressDialog.showProgress(mContext, "加载中...");
            // Captures the flag now because the 完成 handler sets isSave back to false as soon as
            // this method returns, long before the response callback runs.
            final boolean save = isSave;
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<HttpResult>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_ADD).headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new JSONCallBack<HttpResult>(HttpResult.class) {
                        @Override
                        public void onSuccess(Response<HttpResult> response) {
                            HttpResult httpResult = response.body();
                            // When the code check fails, the screen stays open and only the
                            // progress dialog is closed.
                            if (CheckHttpCodeUtil.checkCode(mContext, httpResult.getCode(), httpResult.getMsg())) {
                                // In continuous mode, an ordinary submit opens the take-photo
                                // screen and advances the shared shot counter by one before this
                                // screen finishes.
                                if (MainConfig.isTakePhotoNext && !save) {
                                    Intent intent = new Intent(mContext, CameraInventoryTakePhotoActivity.class);
                                    intent.putExtra("TAKE_PHOTO_TYPE", true);
                                    MainConfig.takePhotoNumber = MainConfig.takePhotoNumber + 1;
                                    startActivity(intent);
                                } else {
                                    type.equals(TYPE_ADD);
                                }
                                // Removes the local cache copy only after the server has accepted
                                // the record.
                                if (photoId > 0) {
                                    dbUtil.delete(photoId);
                                }
                                // Both branches end here, so the caller always gets RESULT_OK
                                // after a submit the server accepts.
                                setResult(RESULT_OK);
                                finish();
                            }
                            // Also runs after finish, so the dialog is closed whether or not the
                            // screen was closed.
                            MProgressDialog.dismissProgress();
                        }

                        @Override
                        public void onError(Response<HttpResult> response) {
                            super.onError(response);
                            ToastUtil.showError(mContext, "连接出错");
                            MProgressDialog.dismissProgress();
                        }
                    });
        } else {
            // Offline submits are refused outright; nothing is queued.
            ToastUtil.showError(mContext, "暂无网络连接");
        }
    }


    //拍照盘点 查询详情
    public void getPhotoDetail() {
        // Loads a saved record by mId and fills every field from it. It also installs the drag-end
        // recount and loads the sign image off the main thread.
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("id", mId);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<CameraDetailBean>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_DETAIL).headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<CameraDetailBean>(CameraDetailBean.class) {
                    @Override
                    public void onSuccess(Response<CameraDetailBean> response) {
                        CameraDetailBean body = response.body();
                        // Fields are filled only when the code check passes and data is present.
                        // Any other outcome falls through to the dismiss at the end of onSuccess.
                        if (CheckHttpCodeUtil.checkCode(mContext, body.getCode(), body.getMsg())) {
                            if (NullUtil.isNotNull(body) && (NullUtil.isNotNull(body.getData()))) {
                                etBumenmingcheng.setText(body.getData().getDeptName());
                                paramDeptId = body.getData().getDeptId();

                                // The shared shot counter takes the fence name parsed as a number,
                                // so later plus and minus clicks continue from it.
                                MainConfig.takePhotoNumber = ConvertUtil.strToInt(body.getData().getFenceName());

                                etLanshemingcheng.setText(body.getData().getFenceName());
                                final List<BitmapPoint> points = body.getData().getSignCoordinate();
                                final String targetCoordinate = body.getData().getCoordinate();

                                int pigCount = 0;
                                // The count is 0 unless the server supplied both the target
                                // coordinates and a saved region.
                                if (NullUtil.isNotNull(targetCoordinate) && NullUtil.isNotNull(points)) {
                                    pigCount = PigPhotoUtil.getPigCount(targetCoordinate, points);
                                }
                                tvPandianshuliang.setText(pigCount + "");

                                // The confirmed count shows the server's saved number, not the
                                // recount. It can therefore differ from the automatic count shown
                                // above it until the region is dragged.
                                querenNumber = ConvertUtil.strToInt(body.getData().getNumber());
                                tvQuerenshuliang.setText(querenNumber + "");

                                imgUrl = body.getData().getSignImg();

                                // The automatic count sent on resubmit is the fresh recount, not
                                // any value the server stored.
                                paramNumber = pigCount + "";
                                paramSignCoordinate.clear();
                                if (NullUtil.isNotNull(points)){
                                    paramSignCoordinate.addAll(points);
                                }
                                paramId = body.getData().getId();

                                etNengfanmuxushuliang.setText(body.getData().getSowAmount());
                                etHoubeimuxushuliang.setText(body.getData().getBackAmount());
                                etGongxushuliang.setText(body.getData().getBoarAmount());

                                // After each drag the region, automatic count and confirmed count
                                // are all replaced. Moving the region to cover 7 targets sets both
                                // counts to 7 and drops any number the user had typed.
                                cropimg.setCropOnMoveListener(new CropOnMoveListener() {
                                    @Override
                                    public void onUp() {
                                        List<BitmapPoint> paint = cropimg.getPaint();
                                        paramSignCoordinate.clear();
                                        paramSignCoordinate.addAll(paint);
                                        int pigCount = PigPhotoUtil.getPigCount(targetCoordinate, paint);
                                        tvPandianshuliang.setText(pigCount + "");
                                        querenNumber = pigCount;
                                        tvQuerenshuliang.setText(querenNumber + "");
                                        paramNumber = pigCount + "";
                                    }

                                    @Override
                                    public void onDowm() {

                                    }

                                    @Override
                                    public void onMove() {

                                    }
                                });

                                // The image loads off the main thread; the progress dialog is
                                // closed once it shows, or when it fails.
                                Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                        // Fetches the sign image on an io thread. Only an empty
                                        // marker string is emitted; the image itself travels
                                        // through the bitmap field.
                                        bitmap = PigPhotoUtil.returnBitMap(body.getData().getSignImg());
                                        emitter.onNext("");
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(String s) {
                                                cropimg.setImageBitmap(bitmap);

                                                if (NullUtil.isNotNull(points)){
                                                    // The saved region is applied after the image so the
                                                    // crop view draws it over the loaded photo.
                                                    cropimg.setPoint(points);
                                                }

                                                MProgressDialog.dismissProgress();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                MProgressDialog.dismissProgress();
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                // Returns early because the image observer closes the dialog in
                                // onNext or onError. The dismiss below is for the failure paths
                                // only.
                                return;
                            }
                        }
                        MProgressDialog.dismissProgress();
                    }

                    @Override
                    public void onError(Response<CameraDetailBean> response) {
                        super.onError(response);
                        MProgressDialog.dismissProgress();
                    }
                });
    }

    //拍照盘点 查询拍照详情
    private void getPhotoInfo() {
        // Add mode: posts the capture address, then uses the response's target coordinates and
        // sign image to show the photo and count the targets.
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("captureUrl", imgUrl);
        // Cache folder that the downloadFile call below is given as its target.
        final String filePath = FileUtil.getCacheDownloadPath(mContext) + "USBCamera/images/";

        JSONObject jsonObject = new JSONObject(params);
        OkGo.<HttpResultCameraDetailBean>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_INFO).headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResultCameraDetailBean>(HttpResultCameraDetailBean.class) {
                    @Override
                    public void onSuccess(Response<HttpResultCameraDetailBean> response) {
                        HttpResultCameraDetailBean body = response.body();
                        if (CheckHttpCodeUtil.checkCode(mContext, body.getCode(), body.getMsg())) {
                            if (NullUtil.isNotNull(body) && (NullUtil.isNotNull(body.getData()))) {

                                // Asks AliOSSUtil to download imgName into the cache folder,
                                // alongside the image fetch below.
                                AliOSSUtil.instance().downloadFile(imgName,filePath);

                                Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                        bitmap = PigPhotoUtil.returnBitMap(body.getData().getSignImg());
                                        emitter.onNext("");
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(String s) {
                                                cropimg.setImageBitmap(bitmap);

                                                // When a region from an earlier submit is in the
                                                // shared list, it is drawn on the new image and
                                                // becomes this shot's region. Both counts are then
                                                // recomputed against this capture's targets.
                                                if (NullUtil.isNotNull(MainConfig.paramSignCoordinate)){
                                                    cropimg.setPoint(MainConfig.paramSignCoordinate);
                                                    paramSignCoordinate.clear();
                                                    paramSignCoordinate.addAll(MainConfig.paramSignCoordinate);
                                                    // Counts again inside the carried-over signs.
                                                    int pigCount = PigPhotoUtil.getPigCount(body.getData().getTargetCoordinate(), paramSignCoordinate);
                                                    tvPandianshuliang.setText(pigCount + "");
                                                    paramNumber = pigCount + "";
                                                    querenNumber = pigCount;
                                                    tvQuerenshuliang.setText(querenNumber + "");
                                                }
                                            }

                                            // An image failure is ignored: the locally decoded
                                            // photo stays, and the dialog was already closed in
                                            // onSuccess.
                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });


                                final String targetCoordinate = body.getData().getTargetCoordinate();
                                // This runs right after subscribing and before the image arrives,
                                // so the first count uses the region the crop view holds now;
                                // onNext counts again once a carried-over region is set.
                                List<BitmapPoint> paint = cropimg.getPaint();
                                paramSignCoordinate.clear();
                                paramSignCoordinate.addAll(paint);
                                int pigCount = PigPhotoUtil.getPigCount(targetCoordinate, paint);
                                tvPandianshuliang.setText(pigCount + "");
                                querenNumber = pigCount;
                                tvQuerenshuliang.setText(querenNumber + "");
                                //盘点数量
                                paramNumber = pigCount + "";
                                // Record id that both the submit and the back-press delete send.
                                paramId = body.getData().getId();
                                // 点击 剪切栏 重新计算盘点数量
                                cropimg.setCropOnMoveListener(new CropOnMoveListener() {
                                    @Override
                                    public void onUp() {
                                        List<BitmapPoint> paint = cropimg.getPaint();
                                        paramSignCoordinate.clear();
                                        paramSignCoordinate.addAll(paint);
                                        int pigCount = PigPhotoUtil.getPigCount(targetCoordinate, paint);
                                        tvPandianshuliang.setText(pigCount + "");
                                        paramNumber = pigCount + "";
                                        querenNumber = pigCount;
                                        tvQuerenshuliang.setText(querenNumber + "");
                                    }

                                    @Override
                                    public void onDowm() {

                                    }

                                    @Override
                                    public void onMove() {

                                    }
                                });
                            }
                        }
                        // Closes the dialog without waiting for the image, unlike getPhotoDetail.
                        MProgressDialog.dismissProgress();
                    }

                    @Override
                    public void onError(Response<HttpResultCameraDetailBean> response) {
                        super.onError(response);
                        ToastUtil.showError(mContext, "连接出错");
                        MProgressDialog.dismissProgress();
                    }
                });
    }

    /**
     * 选择所属组织
     */
    private void searchDeptName() {
        // Uses the current organisation text as the search filter, so an empty field sends an
        // empty filter. The matches are shown in a wheel picker.
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("deptName", etBumenmingcheng.getText().toString());

        JSONObject jsonObject = new JSONObject(params);
        OkGo.<HttpResultDeptNameBean>post(ApiConfig.HOSTAPI + ApiConfig.SELECT_DEPTNAME).headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResultDeptNameBean>(HttpResultDeptNameBean.class) {
                    @Override
                    public void onSuccess(Response<HttpResultDeptNameBean> response) {
                        HttpResultDeptNameBean body = response.body();
                        if (CheckHttpCodeUtil.checkCode(mContext, body.getCode(), body.getMsg())) {
                            List<HttpResultDeptNameBean.DataBean> data = body.getData();
                            // When the list fails NullUtil.isNotNull, no picker opens and only the
                            // dialog is closed.
                            if (NullUtil.isNotNull(data)) {
                                List<String> sugDeptName = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    sugDeptName.add(data.get(i).getDeptName());
                                }
                                OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        // Name and id are taken at the same index, which lines up
                                        // because sugDeptName was built from data in order.
                                        etBumenmingcheng.setText(sugDeptName.get(options1));
                                        paramDeptId = data.get(options1).getDeptId();
                                    }
                                }).setSubmitText("确定")
                                        .setCancelText("取消")
                                        .setTitleText("选择部门名称")
                                        .setSubCalSize(18)//确定和取消按钮大小
                                        .setTitleSize(14)//标题文字大小
                                        .setTitleColor(Color.BLACK)//标题文字颜色
                                        .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMain))//确定按钮文字颜色
                                        .setCancelColor(ContextCompat.getColor(mContext, R.color.colorMain))//取消按钮文字颜色
                                        .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))//标题背景颜色
                                        .setBgColor(ContextCompat.getColor(mContext, R.color.white))//滚轮背景颜色
                                        .setContentTextSize(18)//滚轮文字大小
                                        .setCyclic(false, false, false)//循环与否
                                        .setSelectOptions(0, 0, 0)//设置默认选中项
                                        .setOutSideCancelable(true)//点击外部dismiss
                                        .isDialog(true)//是否显示为对话框样式
                                        .build();
                                pvOptions.setPicker(sugDeptName);
                                pvOptions.show();
                            }
                        }
                        MProgressDialog.dismissProgress();
                    }

                    @Override
                    public void onError(Response<HttpResultDeptNameBean> response) {
                        super.onError(response);
                        ToastUtil.showError(mContext, "连接出错");
                        MProgressDialog.dismissProgress();
                    }
                });
    }

    /**
     * @desc 默认登录用户的部门
     */
    private void searchDeptNameDefault() {
        // Organisation from the stored user settings; a later pick in searchDeptName replaces both
        // id and name.
        paramDeptId = userSharedprefenceUtil.getDeptId();
        etBumenmingcheng.setText(userSharedprefenceUtil.getDeptName());
    }

    /**
     * @desc 点击返回删除新增的记录
     */
    @Override
    public void onBackPressed() {
        // Closes the screen first, then sends the delete in add mode. Screens closed by finish
        // after a successful submit do not pass through here, so accepted records are not deleted.
        super.onBackPressed();
        if (type.equals(TYPE_ADD)) {
            Map<String, String> params = new HashMap<>();
            // Sends whatever paramId holds, which is empty if the capture-info response has not
            // arrived yet. The response is ignored either way.
            params.put("id", paramId);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<HttpResult>post(ApiConfig.HOSTAPI +
                    ApiConfig.GET_CAPTURE_DELETE).headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new JSONCallBack<HttpResult>(HttpResult.class) {
                        @Override
                        public void onSuccess(Response<HttpResult> response) {

                        }

                        @Override
                        public void onError(Response<HttpResult> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * @desc 监听回车按钮
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter submits directly, going through the same checks as the submit button but without
        // its NoDoubleClickListener.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                putPhotoInfo();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
