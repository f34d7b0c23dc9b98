/*
 * Holds the backend request addresses the app calls, as public static strings built once when the
 * class is first loaded. HOSTAPI comes from the api.host system property, or a built-in default
 * when it is unset. Nearly every other field joins that base with a relative path. Because the
 * joins run during static initialization, api.host must be set before any code first touches this
 * class. Later changes to the property or to HOSTAPI never reach the derived fields, and a few
 * fields ignore the base entirely.
 */
package com.valvivia.aioy.aiot_valvivia.config;

/**
 * Has only static fields, so an instance carries no state. Every field is public and non-final, so
 * any caller can overwrite one address at runtime without changing any other.
 */
public class ApiConfig {



    /**
     * Read once through System.getProperty when the class initializes, for example when the app is
     * launched with -Dapi.host=...; the default applies only when the property is absent. The
     * value must end with a slash because the paths below have none at the start: base "h/" plus
     * "app/login" gives "h/app/login", while base "h" would give "happ/login".
     */
    public static String HOSTAPI = System.getProperty("api.host", "http://api.example/prod-api/"); //请求地址 (setting api.host)

    /**
     * Static initializers run in text order, so this join sees HOSTAPI already set. Declaring
     * HOSTAPI below these fields would be an illegal forward reference and would not compile.
     */
    public static String GET_FENCE = HOSTAPI + "tkhk/getFenceConfig"; //获取围栏数据

    /**
     * Each derived address is a fixed string made at load time. Assigning a new HOSTAPI afterwards
     * leaves LOGIN and the rest pointing at the old base, so switching hosts means setting the
     * property first.
     */
    public static String LOGIN = HOSTAPI + "app/login"; //登陆
    public static String UPLOAD_PASSWORD = HOSTAPI + "app/resetPwd"; //上传密码



    /**
     * The warnAI fields all share the app/warnAI/ segment and differ only in the last path
     * segment, so renaming that module path means editing each of these lines.
     */
    public static String WARN_AMOUNT = HOSTAPI + "app/warnAI/selectWarnAIAmount"; //警告统计数据
    public static String WARN_MSGLIST = HOSTAPI + "app/warnAI/selectWarnMsgList"; //警告统计数据 消息列表
    public static String WARN_MSGINFO = HOSTAPI + "app/warnAI/selectWarnView"; //警告消息详情
    public static String WARN_HANDLE = HOSTAPI + "app/warnAI/handleWarn"; //警告统计数据 消息列表  警报处理
    public static String WARN_FILTER = HOSTAPI + "app/warnAI/selectRequirement"; //消息过滤数据
    public static String WARN_DISPOSE_DICT = HOSTAPI + "app/warnAI/selectDisposeTypeDict"; //废弃物类别数据字典
    /**
     * Path prefixes differ by backend module (current/device/iot/v2/, current/iot/,
     * system/MeterLevel/, device/). HOSTAPI therefore holds only the common root, and each field
     * supplies its full remainder.
     */
    public static String GET_ALL_DEVICE_ENERGYCONSUMOTION = HOSTAPI + "current/device/iot/v2/selectNengHaoRecordList"; //获取所有能耗数据
    public static String GET_ALL_DEVICE_ENERGYCONSUMOTION_INFO = HOSTAPI + "current/iot/getNHRecordByTime"; //获取所有能耗数据的详情
    public static String GET_LIAOTA_RECORD = HOSTAPI + "system/MeterLevel/getHistoryMeterLevel"; //获取料塔记录
    public static String GET_DEVICE_LIST = HOSTAPI + "device/getDeviceByModel"; //根据所属模块获取设备(包含能耗、生长环境、称重等)

    public static String GET_DAILY_WEIGHING= HOSTAPI+"daily/weighing/getDailyWeighingList";//获取称重数据列表
    public static String GET_DAILY_WEIGHING_INFO = HOSTAPI+"daily/weighing/getDailyWeighingViewlist";//根据时间获取称重的详细信息

    public static String TOTAL_AI = HOSTAPI + "app/total/ai"; //AI成长数据
    public static String TOTAL_IOT = HOSTAPI + "app/total/iot"; //IOT成长数据
    public static String WASH_DEVICE_LIST = HOSTAPI + "app/record/getWashDeviceView"; //获取清洗数据列表
    public static String IOT_ALL = HOSTAPI + "app/total/iotAll"; //获取IOT数据
    public static String IOT_DETAIL = HOSTAPI + "app/total/selectEnvironmentForAPPByDate"; //环境身体详情

    //消息
    public static String MSG_LIST = HOSTAPI + "app/warnAI/selectFeedBackMsgList"; //获取消息
    public static String MSG_READ = HOSTAPI + "app/warnAI/updateReadStatus"; //已读

    //治疗记录实体
    public static String GET_TISSUE_TYPE = HOSTAPI + "app/warnAI/selectTissueType"; //获取组织类型
    public static String GET_WARN_ANALYSIS = HOSTAPI + "app/warnAI/selectWarningAnalysis"; //获取统计
    /**
     * Unlike its neighbours, this holds only the relative path with no HOSTAPI prefix. The address
     * actually requested depends on how the caller joins it to a base, and api.host alone does not
     * change it.
     */
    public static String SELECT_DEPTNAME = "app/warnAI/selectDeptByName"; //获取部门名称

    //库存统计新接口
    public static String GET_INVENTORYINFO = HOSTAPI + "app/getInventoryInfo"; //13楼库存设备对接数据(扫码仓)
    public static String GET_INVENTORY_TOPSUM = HOSTAPI + "app/getTopSumRecord"; //12楼库存设备对接数据(扫码仓)
    public static String GET_SELECT_PIG_ADD = HOSTAPI + "app/warnAI/addPigCount"; //编辑猪只盘点数量
    public static String GET_SELECT_PIG_LIST = HOSTAPI + "app/warnAI/selectPigList";//9楼猪数量调整列表
    public static String GET_SCALES_RECORD = HOSTAPI + "app/recordApi/getScalesRecord"; //15楼房间
    public static String GET_WASH_WARNING_RECORD = HOSTAPI + "app/recordApi/getBathRecord";//更衣消毒
    public static String GET_SELECT_PIG_DEVICE_LIST = HOSTAPI + "app/warnAI/selectDeviceList";
    public static String GET_INVENTORYINFO2 = HOSTAPI + "app/getNewTopSumRecord"; //获取新的库存记录


    //工单盘点
    public static String GET_CAPTURE_INFO = "app/recordApi/getCaptureNum"; //工单数量
    public static String GET_CAPTURE_ADD = "app/recordApi/addCaptureInvRecord";//添加盘点记录
    public static String GET_CAPTURE_LIST = "app/recordApi/getCaptureInvList";//获取盘点列表
    public static String GET_CAPTURE_DELETE = "app/recordApi/delCaptureInv";//删除盘点列表
    public static String GET_CAPTURE_DETAIL = "app/recordApi/getCaptureInvDetail";//获取盘点详情列表



    //接口
    public static String GET_CAMERA_WEIGHT_UPLOAD_PHOTO = HOSTAPI + "engine/weight/upload/img";
    /**
     * This is the bare engine/weight path, and the upload, total and record addresses each extend
     * it by one more segment. Renaming that segment means updating all four lines together.
     */
    public static String GET_CAMERA_WEIGHT_SUBMIT_DATA = HOSTAPI + "engine/weight";
    public static String GET_CAMERA_WEIGHT_TOTAL = HOSTAPI + "engine/weight/total";
    public static String GET_CAMERA_WEIGHT_DETAIL_LIST = HOSTAPI + "engine/weight/record";

    public static String GET_VISITORS_RECORD_LIST = HOSTAPI + "app/door/personInOutlist"; //获取门禁记录

    public static String GET_VIDEO_INVENTORY_LIST = HOSTAPI + "app/recordApi/getSellInvRecord"; //获取视频记录
    public static String GET_VIDEO_INVENTORY_DETAIL = HOSTAPI + "app/recordApi/getInvNum"; //获取视频盘点数量
    public static String GET_VIDEO_INVENTORY_ADD = HOSTAPI + "app/recordApi/saveSellInvRecord"; //上传视频盘点


    //门禁接口
    public static String  GET_DOOR_JING_LIST=HOSTAPI+"app/door/getApplicationRecord"; //获取门禁申请列表
    public static String  GET_DOOR_JING_DETAIL= HOSTAPI+"app/door/getInfo";//获取
    public static String GET_DOOR_JING_SUBMIT= HOSTAPI+"app/door/submitFace";//提交人脸
    public static String GET_DOOR_JING_YES= HOSTAPI+"app/door/approvedFace";//同意进场请求
    public static String GET_DOOR_JING_NO= HOSTAPI+"app/door/refuseFace";//拒绝进场请求
    public static String GET_DOOR_JING_CANNEL= HOSTAPI+"app/door/cancelFace";//撤销进场申请
    public static String GET_DOOR_JING_JINCHUCISHUTONGJI= HOSTAPI+"app/door/countInOutNum";//进出次数统计
    public static String GET_DOOR_JING_RUCHANGSHICHANGTONGJI= HOSTAPI+"app/door/countInOutTime";//入场总时长
    public static String GET_DOOR_JING_ZAICHANGRENYUANTONGJI= HOSTAPI+"app/door/countEntrancePerson";//在场人员统计

    //车辆门禁
    public static String GET_CAR_JING_LIST=HOSTAPI+"app/doorCar/getDoorCarAppointmentList"; //获取车辆申请列表
    public static String  GET_CAR_JING_DETAIL= HOSTAPI+"app/doorCar/getInfo";//获取
    public static String GET_CAR_JING_SUBMIT= HOSTAPI+"app/doorCar/submitCar";//提交车牌
    public static String GET_CAR_JING_YES= HOSTAPI+"app/doorCar/approvedCar";//同意车辆进场请求
    public static String GET_CAR_JING_NO= HOSTAPI+"app/doorCar/refuseCar";//拒绝车辆进场请求
    public static String GET_CAR_JING_CANNEL= HOSTAPI+"app/doorCar/cancelCar";//撤销车辆进场申请


    //饲喂器接口
    public static String  GET_TIANKANG_FEEDING= HOSTAPI+"tkswq/getSwqData";//获取饲喂器数据
    public static String  GET_TIANKANG_FEEDING_INFO= HOSTAPI+"tkswq/getSwqDataView";//获取饲喂器数据详情

    //料塔接口
    public static String  GET_TIANKANG_LIAOTA_LIST= HOSTAPI+"system/MeterLevel/list";//获取料塔基础信息列表
    public static String  GET_TIANKANG_LIAOTA_EDIT= HOSTAPI+"system/MeterLevel/edit";//编辑料塔信息

    //红禽
    public static String GET_ALL_DEVICE_HONGQIN_INFO = HOSTAPI + "current/iot/getHQRecordByTime"; //按时间获取红禽记录


    //工厂 扫码仓 轮询获取token
    public static String HK_GETTOKEN = HOSTAPI + "daping/getToken";


    //工单
    public static String GET_COMPANY_LIST = HOSTAPI + "app/equipment/getCompany"; //获取分公司名
    /**
     * The upload and dictionary lookups sit under app/equipment/, like every equipment address
     * that follows. The all, permission and device dictionary variants are separate endpoints, not
     * one address with a mode flag.
     */
    public static String UPLOAD_FILE = HOSTAPI + "app/equipment/fileUpload"; //上传文件


    public static String GET_DEVICE_DICT_ALL = HOSTAPI + "app/equipment/selectAllSysDict"; //全部字典筛选
    public static String GET_DEVICE_DICT_PER = HOSTAPI + "app/equipment/selectPerSysDict"; //权限字典筛选
    public static String GET_DEVICE_DICT = HOSTAPI + "app/equipment/selectDict"; //设备字典筛选
    public static String GET_DEVICE_BUBBLE_AMOUNT = HOSTAPI + "app/equipment/selectStatisticsAmount"; //数量统计气泡
    public static String GET_DEVICE_STANDINGBOOK_LIST = HOSTAPI + "app/equipment/selectEquipmentByApp"; //获取设备台账列表
    public static String GET_DEVICE_STANDINGBOOK_LIST_INSPECTION_WHEN = HOSTAPI + "app/equipment/selectEquipmentWhenInspectPlan"; //点检新增设备时获取设备列表
    public static String GET_DEVICE_STANDINGBOOK_LIST_KEEP_WHEN = HOSTAPI + "app/equipment/selectEquipmentWhenKeepPlan"; //保养新增设备时获取设备列表
    public static String GET_DEVICE_STANDINGBOOK_DETAILS = HOSTAPI + "app/equipment/selectEquipmentByParentId"; //设备五期展示
    public static String GET_DEVICE_STANDINGBOOK_UPKEEP_RECORD = HOSTAPI + "app/equipment/selectKeepRecordList"; //设备保养记录列表
    public static String GET_DEVICE_STANDINGBOOK_UPKEEP_DETAILS = HOSTAPI + "app/equipment/selectKeepRecordView"; //展示设备保养详情
    public static String GET_DEVICE_STANDINGBOOK_INSPECTION = HOSTAPI + "app/equipment/selectInspectRecordList"; //设备点检记录列表
    public static String GET_DEVICE_STANDINGBOOK_INSPECTION_DETAILS = HOSTAPI + "app/equipment/selectInspectRecordView"; //展示设备点检详情
    public static String GET_DEVICE_STANDINGBOOK_REPAIR = HOSTAPI + "app/equipment/selectServiceList"; //设备维修记录列表
    public static String GET_DEVICE_STANDINGBOOK_REPAIR_DETAILS = HOSTAPI + "app/equipment/selectServiceView"; //展示设备维修详情


    /**
     * The Keep group has list, detail, item list, item detail, submit, save and count addresses.
     * The Inspect group below repeats the same shape, so the matching field there is found by
     * swapping Keep for Inspect in the path.
     */
    public static String GET_DEVICE_UPKEEP_LIST = HOSTAPI + "app/equipment/selectKeepRecordByDB"; //保养
    public static String GET_DEVICE_UPKEEP_DETAILS = HOSTAPI + "app/equipment/selectKeepRecordViewByDB"; //展示保养详情
    public static String GET_DEVICE_UPKEEP_DETAILS_DEVICES = HOSTAPI + "app/equipment/selectKeepRecordDeviceByDB";//清洁保养项目列表
    public static String GET_DEVICE_UPKEEP_DETAILS_DEVICES_DETAILS = HOSTAPI + "app/equipment/selectKeepRecordDeviceViewByDB"; //清洁保养项目详情
    public static String GET_DEVICE_UPKEEP_UPLOAD = HOSTAPI + "app/equipment/updateKeepRecord"; //提交保养状态
    public static String GET_DEVICE_UPKEEP_RECORD_DEVICE = HOSTAPI + "app/equipment/updateKeepRecordDevice"; //保存设备/项目状态
    public static String GET_DEVICE_UPKEEP_BUBBLE = HOSTAPI + "app/equipment/selectKeepRecordCountByDB"; //保养气泡
    public static String GET_DEVICE_UPKEEP_IS_WEIBAOYANG = HOSTAPI + "app/equipment/selectKeepRecordWeiBaoYang"; //判断是否存在未保养
    public static String GET_DEVICE_UPKEEP_RECORD_USER = HOSTAPI + "app/equipment/updateKeepRecordUser"; //保存/提交责任人
    public static String GET_DEVICE_UPKEEP_PLAN_LIST = HOSTAPI + "app/equipment/selectKeepPlanList"; //保养计划列表
    public static String GET_DEVICE_UPKEEP_PLAN_UPLOAD = HOSTAPI + "app/equipment/uploadKeepPlan"; //上传保养计划
    public static String GET_DEVICE_UPKEEP_PLAN_DETAILS = HOSTAPI + "app/equipment/selectKeepPlanView"; //展示保养计划详情


    public static String GET_DEVICE_INSPECTION_LIST = HOSTAPI + "app/equipment/selectInspectRecordByDB"; //点检
    public static String GET_DEVICE_INSPECTION_DETAILS = HOSTAPI + "app/equipment/selectInspectRecordViewByDB"; //展示点检详情
    public static String GET_DEVICE_INSPECTION_DETAILS_DEVICES = HOSTAPI + "app/equipment/selectInspectRecordDeviceByDB";//点检设备项目列表
    public static String GET_DEVICE_INSPECTION_DETAILS_DEVICES_DETAILS = HOSTAPI + "app/equipment/selectInspectRecordDeviceViewByDB";//点检设备项目详情
    public static String GET_DEVICE_INSPECTION_UPLOAD = HOSTAPI + "app/equipment/updateInspectRecord"; //提交点检状态
    public static String GET_DEVICE_INSPECTION_RECORD_DEVICE = HOSTAPI + "app/equipment/updateInspectRecordDevice"; //保存设备/项目状态
    public static String GET_DEVICE_INSPECTION_BUBBLE = HOSTAPI + "app/equipment/selectInspectRecordCountByDB"; //点检气泡
    public static String GET_DEVICE_INSPECTION_IS_WEIXUNJIAN = HOSTAPI + "app/equipment/selecInspectRecordWeiXunJian"; //判断是否存在未点检
    public static String GET_DEVICE_INSPECTION_RECORD_USER = HOSTAPI + "app/equipment/updateInspectRecordUser"; //保存/提交责任人

    public static String GET_DEVICE_INSPECTION_PLAN_LIST = HOSTAPI + "app/equipment/selectInspectPlanList"; //点检计划列表
    public static String GET_DEVICE_INSPECTION_PLAN_UPLOAD = HOSTAPI + "app/equipment/uploadInspectPlan"; //上传点检计划
    public static String GET_DEVICE_INSPECTION_PLAN_DETAILS = HOSTAPI + "app/equipment/selectInspectPlanView"; //展示点检计划详情


    /**
     * The list, detail and count paths here end in ByDB, while the save request goes to
     * updateService without that suffix.
     */
    public static String GET_DEVICE_SERVICE_LIST = HOSTAPI + "app/equipment/selectServiceRecordByDB"; //维修列表
    public static String GET_DEVICE_SERVICE_DETAILS = HOSTAPI + "app/equipment/selectServiceRecordViewByDB"; //展示维修详情
    public static String GET_DEVICE_SERVICE_BUBBLE = HOSTAPI + "app/equipment/selectServiceRecordCountByDB"; //维修气泡
    public static String GET_DEVICE_SERVICE_UPLOAD = HOSTAPI + "app/equipment/updateService";//保存维修


    /**
     * Repair approval and stop requests each get count, list, detail and update addresses. A
     * separate upload address creates a new form.
     */
    public static String GET_DEVICE_REPAIR_LIST = HOSTAPI + "app/equipment/selectRepairList"; //维修审批列表
    public static String GET_DEVICE_REPAIR_DETAILS = HOSTAPI + "app/equipment/selectRepairView"; //展示维修审批详情
    public static String GET_DEVICE_REPAIR_BUBBLE = HOSTAPI + "app/equipment/selectRepairCount"; //维修审批气泡
    public static String GET_DEVICE_USER = HOSTAPI + "app/equipment/getUserListByDept"; //根据部门获取用户(设备维修)
    public static String GET_DEVICE_REPAIR_UPDATA = HOSTAPI + "app/equipment/updateRepair"; //上传维修审批
    public static String GET_DEVICE_UPLOAD_REPAIR = HOSTAPI + "app/equipment/uploadRepair"; //上传维修单

    public static String GET_DEVICE_UPLOAD_STOP = HOSTAPI + "app/equipment/uploadStop"; //上传停机申请单
    public static String GET_DEVICE_STOP_BUBBLE = HOSTAPI + "app/equipment/selectStopCount"; //停机申请气泡
    public static String GET_DEVICE_STOP_LIST = HOSTAPI + "app/equipment/selectStopList"; //停机申请列表
    public static String GET_DEVICE_STOP_UPDATA = HOSTAPI + "app/equipment/updateStop"; //提交停机申请
    public static String GET_DEVICE_STOP_DETAILS = HOSTAPI + "app/equipment/selectStopView"; //展示停机申请单详情


    /**
     * GET_KNOWLEDGE_NUM_ADD is its own write path, so the count changes only when a caller
     * requests that field, not when the list is fetched.
     */
    public static String GET_DEVICE_CONFIRM_BUBBLE = HOSTAPI + "app/equipment/selectConfirmRecordCountByDB"; //待确认气泡
    public static String GET_DEVICE_CONFIRM_LIST = HOSTAPI + "app/equipment/selectConfirmRecordByDB"; //待确认列表
    public static String GET_DEVICE_CONFIRM_UPLOAD = HOSTAPI + "app/equipment/updateServiceConfirm"; //上传确认

    public static String GET_OUTTIME_MSG_LIST = HOSTAPI + "app/equipment/selectOutTimeMsgList"; //获取设备预警
    public static String GET_OUTTIME_MSG_YIDU = HOSTAPI + "app/equipment/updateOutTimeMsgStatus"; //结单消息已读

    public static String GET_KNOWLEDGE_LIST = HOSTAPI + "app/equipment/selectKnowledgeList"; //获取知识库列表
    public static String GET_KNOWLEDGE_NUM_ADD = HOSTAPI + "app/equipment/knowledgeWatchNumAdd"; //点赞+1


    //统一ams接口
    public static String GET_YM_RTSP_URL = "https://api2.hik-cloud.com/v1/customization/liveStudio/actions/getLiveAddress"; //获取视屏rtsp地址

    //HK接口
    public static String GET_HK_RTSP_URL = HOSTAPI + "hkLocalMedia/getPreviewURLs"; //获取视屏rtsp地址


    //HK接口
    public static String GET_HK_RTSP_URL_PLAYBACK = HOSTAPI + "hkLocalMedia/getPlaybackURLs"; //获取视屏rtsp 回看 地址

    //红禽孵化机
    public static String GET_HONG_QIN_LIST = HOSTAPI + "current/device/iot/getHongQinRecordList"; //获取红禽孵化机描述列表
    /**
     * Built on HOSTAPI, so this token request follows api.host like the rest, unlike the absolute
     * video address above, which ignores the base.
     */
    public static String GET_FR_TOKEN = HOSTAPI + "app/equipment/getFRAccessToken"; //获取FR识别token

    //用户关注设备
    public static String UPLOAD_DEVICE_GUANZHU = HOSTAPI + "app/equipment/focusDevice"; //用户关注设备

    //洗澡数据记录
    public static String GET_BATHDATA_LIST = HOSTAPI + "app/user/wash/appList"; //洗澡数据记录

    //车辆记录
    public static String GET_CARS_RECORD_LIST = HOSTAPI + "app/record/car/appList"; //车辆数据记录


    //沉淀视频盘点数据展示
    public static String GET_COUNTPIG_DETAILS = HOSTAPI + "app/aibox/list";

    //沉淀视频详情
    public static String GET_VIDEO_DETAILS = HOSTAPI + "app/aibox/viewVoid";
    //沉淀图片详情
    public static String GET_IMG_DETAILS = HOSTAPI + "app/aibox/viewImg";


    public static String UPLOAD_INSPECTPLAN_ONOFF = HOSTAPI + "app/equipment/updateInspectPlanStatusMore"; //停用点检计划
    public static String UPLOAD_KEEPPLAN_ONOFF = HOSTAPI + "app/equipment/updateKeepPlanStatusMore"; //停用保养计划

    public static String GET_WORKORDER = HOSTAPI + "app/equipment/getWorkOrderList"; //获取工单列表

    /**
     * Like every field, this is concatenated when the class loads even if it is never requested,
     * so adding fields only costs string building at startup.
     */
    public static String GET_DEPT_BYCOMPANYID =  HOSTAPI + "app/equipment/getDeptByCompanyId"; //通过公司ID获取部门


    


}
