/*
 * Static HTTP layer for a patrol app. init() builds one OkHttpClient and installs it into OkGo
 * with shared JSON headers, a cache mode and no retries. Every request method then builds a GET or
 * POST against BASE_URL plus a path constant, tags it, and passes the reply to the caller's
 * JsonCallback. Paths are either one constant or a prefix, a caller-supplied segment and a suffix
 * constant. Login state lives in two places: SharedPreferences holds token and username, and
 * OkGo's common Authorization header is set by setToken and sent with every later request until
 * clearToken removes it. Bodies go out as a JSON string via upJson, as form fields, or as
 * multipart when files are attached.
 */
package com.renrirex.cxpatrol.http;

import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.renrirex.cxpatrol.config.ServerSetting;
import com.renrirex.cxpatrol.bean.KaiguanBean;
import com.renrirex.cxpatrol.bean.MDRBean;
import com.renrirex.cxpatrol.bean.RenyuanBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.model.LoginModel;
import com.renrirex.cxpatrol.model.request.TrackPoint;
import com.renrirex.cxpatrol.utils.DateFormatUtil;
import com.renrirex.cxpatrol.utils.LogUtil;
import com.renrirex.cxpatrol.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds only static members. Each request is tagged so cancel(tag) can abort it, but several
 * methods share a tag: SHANGBAO_LIST, REPORT_TREE, MEETING_REQUEST, YUEBAO and ZAIXIAN_QIAN each
 * cover more than one method, so cancelling one of them stops every pending request that uses it.
 */
public class HttpUtil {

    /**
     * Authority string built from the package name; for package "a.b" it is "a.b.fileprovider". It
     * is computed when the class loads, so MyApplication.sInstance must already be set before
     * HttpUtil is first touched.
     */
    public static final String FILE_PROVIDER = MyApplication.sInstance.getPackageName() + ".fileprovider";
    /**
     * Absolute path of the shared public DCIM folder, read once at class load.
     */
    public static final String DCMI_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    /**
     * Ends with a slash so a file name can be appended directly to form a full image path.
     */
    public static final String CAMERA_IMAGE_PATH = DCMI_PATH + "/patrol/camera/";

    /**
     * Every endpoint URL is built by plain string concatenation onto this value. All path
     * constants start with "/", so this base should carry no trailing slash.
     */
    private static String BASE_URL = ServerSetting.url("http://server.example:9900/api");

    /****************************接口前缀****************************/
    public static final String QIUJIU_COUNT = "/sos/";//帮助数量统计
    /**
     * Used as a suffix. qiujiu_count places a phone number between QIUJIU_COUNT and this value,
     * e.g. "/sos/" + "138" + "/selectSosMessageCountByDay".
     */
    public static final String QIUJIU_COUNT_HOU = "/selectSosMessageCountByDay";//帮助数量统计
    public static final String QIUJIU_LIST_QIAN = "/sos/list";//帮助列表信息
    public static final String QIUJIU_LIST_HOU = "/selectSosMessageList";//帮助列表信息
    public static final String FABU_QIUJIU = "/sos/sendSosMessage";//发布求救信息

    public static final String REPORT_TREE = "/sys/sysBaseReport/findReportTree";//上报事件

    public static final String PATROL_RECORD_REPORT_LIST = "/PatrolRecordInfo/queryPatrolRecordInfoList";//个人日志上报记录list
    public static final String PATROL_RECORD_TRACK_LIST = "/patroltrack/queryPatrolInfoTrackList";//个人日志上报记录地图轨迹
    /**
     * Prefix for kaoqin_search, which inserts a date segment before KAOQIN_SEARCH_HOU.
     */
    public static final String KAOQIN_SEARCH_QIAN = "/patroltrack/";//考勤查询
    public static final String KAOQIN_SEARCH_HOU = "/queryOneDayUser";//巡护员位置查询

    /**
     * Prefix for get_gengxin, which inserts the caller's type segment before GENGXIN_HOU.
     */
    public static final String GENGXIN_QIAN = "/sys/sysAppUpdate/";//更新
    public static final String GENGXIN_HOU = "/appReal";//更新

    public static final String KAOQIN_GEREN = "/PatrolAttendance/getAttendancePersonList";//考勤个人数据
    public static final String KAOQIN_LIEBIAO = "/PatrolAttendance/getAttendance";
    public final static String STAR = "/PatrolAttendance/patrolRanking";
    public static final String LOGOUT = "/logout";
    /**
     * Ends with a slash; get_zaixian_status appends the phone number directly after it.
     */
    public static final String ZAIXIAN_STATUS = "/cession/selectCimsessionIsCall/";
    public static final String DEL_MSG = "/msg/deleteMsg/";
    /**
     * Ends with a slash, yet jiebang_search sends the phone as a query parameter rather than as a
     * path segment.
     */
    public static final String JIEBANG_SEARCH = "/sys/user/getUserByPhone/";
    public static final String REMOVE_ALLMSG = "/msg/deleteUserAllMsg/";
    /**
     * Ends with a slash, yet jiebang sends userId as a query parameter rather than as a path
     * segment.
     */
    public static final String JIEBANG = "/sys/user/unbindMobile/";
    public static final String LOGIN = "/login";//登录
    public static final String TIANQI_QIAN = "/weather/currentWeatherInfo";
    public static final String SHANGBAO_UP_REPLY = "/ForesterReportInfo/patrolReportReply";//上报回复
    public static final String SHANGBAO_LIST = "/PatrolRecordInfo/getRecordInfoList";//上报list列表
    public static final String SHANGBAO_TIAOSHU = "/PatrolRecordInfo/statisticsCount";//上报条数统计
    public static final String UP_REPORT = "/PatrolRecordInfo/patrolReport";//上报
    public static final String HANDLE_REPORT = "/PatrolRecordInfo/handleReport";//处理
    /**
     * Same prefix as TONGXUNLU_QIAN. The two endpoints differ only in their suffix and in how many
     * segments the caller inserts.
     */
    public static final String TONGXUN_LIEBIAO_QIAN = "/sys/org/";//通信录列表
    public static final String TONGXUN_LIEBIAO_HOU = "/findUsers";//通信录列表
    public static final String TONGXUNLU_QIAN = "/sys/org/";//通信录
    public static final String TONGXUNLU_HOU = "/findOrgUser";//通信录
    public static final String DIQU_QIAN = "/sys/area/";//地区
    public static final String DIQU_HOU = "/findArea";//地区
    public static final String CHUQIN_QIAN = "/PatrolAttendance/";//出勤率
    public static final String CHUQIN_HOU = "/getAttendanceList";//出勤率
    public static final String KAOQIN_QIAN = "/PatrolAttendance/";//考勤数据
    public static final String KAOQIN_HOU = "/getAttendanceListApp";//考勤数据
    public static final String FABU_XIAOXI = "/sys/message/releaseNoticeApp";//发布信息
    public static final String GEREN_KQ_QIAN = "/patroltrack/";//个人考勤信息
    public static final String GEREN_KQ_HOU = "/queryOneDayByUserId";//个人考勤信息
    public static final String XUNHU_OFFON = "/PatrolBaseInfo/reportOnOrOff";//巡护开关
    public static final String OFF_XUNHU_KAIGUAN = "/PatrolBaseInfo/reportOffOnlines";//离线巡护开关

    public static final String ZHONGZHI_RENWU = "/sys/taskInfo/endTask";//终止任务
    public static final String FABU_RENWU = "/sys/taskInfo/releaseTask";//发布任务
    public static final String FABU_MISSION = "/sys/taskInfo/releaseTaskApp";//发布任务app
    public static final String TIJIAO_RENWU = "/sys/taskInfo/addTaskApp";//提交任务
    public static final String MAIN_KAOQIN = "/PatrolAttendance/getPatrolNumber";//首页考勤
    /**
     * Also serves as the prefix for the online-count request: get_realCount joins it with
     * COUNT_HOU.
     */
    public static final String ZAIXIAN_QIAN = "/realTime/";//在线
    public static final String ZAIXIAN_HOU = "/realTimeContent";//在线
    /**
     * Ends with a slash; setUserCallSesstion appends phone and call state as two more segments.
     */
    public static final String ZAIXIAN_SESSION = "/cession/updateSeesionIsCall/";//通话状态
    public static final String COUNT_QIAN = "/realTime/";//计算在线人数
    public static final String COUNT_HOU = "/realTimeCount";//计算在线人数
    public static final String MDR_GET = "/sys/sysBaseReport/findReportByApp";//获取工作摘要
    public static final String MDR_SET = "/SysUserDict/updateDictRoleApp";//设置工作摘要
    public static final String PATROL_RECORDS = "/PatrolBaseInfo/findPage";//获取巡护记录列表
    public static final String XIAOXI_LIST = "/msg/list/msglist";//消息列表
    public static final String XUNCHA_LIST = "/patroltrack/trackList";//巡查轨迹地图

    public static final String NEW_PATROL_REPORTED = "/PatrolBaseInfo/newPatrolReported";

    /**
     * Used as the tag for get_reportxinxi, not as part of its URL.
     */
    public static final String XINXI_QIAN = "/ForesterReportInfo/";//工作汇报信息
    public static final String XINXI_HOU = "/patrolReportCount";//工作汇报信息
    public static final String SEND = "/msg/send";//发送消息

    public final static String GET_TASKLIST = "/sys/taskInfo/getTaskList";//任务列表

    public final static String ZHIXING_RENWU = "/sys/taskInfo/executeTask";//执行任务-app
    public final static String GET_RENYUAN_LIST = "/sys/user/userListApp";//人员列表
    public final static String GET_GUIJI = "/patroltrack/queryDateTrackByUser";//获取巡查轨迹
    /**
     * Ends with a slash; the message id is appended directly after it.
     */
    public final static String READ_XIAOXI = "/msg/read/";//消息设为已读
    public final static String JIESHOU_XIAOXI = "/msg/received/";//消息设为已接收
    public static final String SHEXIANGTOU_LIST = "/PatrolCameraInfo/getCameraList";//视频会议摄像头列表
    /**
     * Ends with a slash; setShipinStatus appends a message id and a state as two segments.
     */
    public final static String SHIPIN_STATUS = "/msg/videoMsgStatusUpdate/";//视频会议消息状态

    public static final String MEETING_REQUEST = "/video/vidoMeeting";

    public static final String YUEBAO = "/PatrolAttendance/attendanceCount";//月报

    /**
     * Receives a JSON array body of track points, built in up_trackpoints.
     */
    public static final String UP_TRACKPOINTS = "/patroltrack/addTrackPoints";

    /***************************************************************/

    private static OkHttpClient sOkHttpClient;

    /**
     * Must run once before any request is made. cancel relies on sOkHttpClient, which stays null
     * until this method assigns it.
     */
    public static void init() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each timeout is 30000 ms, i.e. 30 seconds for connecting, reading and writing.
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);

        // Cookies live in memory only, so any session cookie is lost when the process ends.
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore())); //设置Cookie

        // Together with setRetryCount(0) below, a failed request is not repeated by either OkHttp
        // or OkGo, so failures go straight to the callback.
        builder.retryOnConnectionFailure(false); // 失败后是否尝试重试

        // Every line the interceptor emits goes to Android's error log under the tag "http".
        HttpInterceptor mHttpInterceptor = new HttpInterceptor(message -> Log.e("http", message));
        mHttpInterceptor.setLevel(HttpInterceptor.Level.BASIC);


        builder.addInterceptor(mHttpInterceptor);

        sOkHttpClient = builder.build();

        // These become OkGo common headers, added to every request built afterwards, alongside any
        // Authorization header set later by setToken.
        HttpHeaders headers = new HttpHeaders();

        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        // Under FIRST_CACHE_THEN_REQUEST, OkGo can hand a cached response to the callback before
        // the network result arrives, so callbacks may fire with cached data first.
        OkGo.getInstance().init(MyApplication.sInstance)
                .setOkHttpClient(sOkHttpClient)
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .addCommonHeaders(headers)
                .setRetryCount(0);

    }

    /**
     * Aborts the requests on the shared client whose tag equals the given string, usually one of
     * the endpoint constants such as LOGIN.
     */
    public static void cancel(String tag) {
        OkGo.cancelTag(sOkHttpClient, tag);
    }

    /**
     * The user id argument is stored under the key "username", and getUsername returns that same
     * stored value.
     */
    public static void saveID(String token, String user_id) {
        SharedPreferencesUtil.getInstance().saveValue("token", token);
        SharedPreferencesUtil.getInstance().saveValue("username", user_id);
    }

    public static String getUsername() {
        return SharedPreferencesUtil.getInstance().getValue("username");
    }

    /**
     * Only reads the stored value. Requests carry the token only after setToken puts it into the
     * common headers.
     */
    public static String getToken() {
        return SharedPreferencesUtil.getInstance().getValue("token");
    }

    /**
     * The header is updated first, then the cached login user. If no login user is cached, only
     * the header changes and saveUser is called with null.
     */
    public static void setToken(String token) {
        OkGo.getInstance().getCommonHeaders().put("Authorization", token);
        LoginModel back = MyApplication.getLoginUser();
        if (back != null)
            back.setToken(token);
        MyApplication.saveUser(back);
    }

    /**
     * Removes only the request header. The token saved by saveID stays in SharedPreferences.
     */
    public static void clearToken() {
        OkGo.getInstance().getCommonHeaders().remove("Authorization");
    }


    /**
     * 登录
     *
     * @param username 账号
     * @param password 密码
     * @param imei     唯一标识
     * @param callback 回调
     */
    public static void login(String username, String password, String imei, JsonCallback callback) {
        // Sent as a JSON body; terminalType is always "MOBILE" for this client.
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("terminalType", "MOBILE");
        params.put("password", password);
        params.put("imei", imei);

        // upJson sends the JSON string as the raw request body, and the LOGIN tag lets
        // cancel(LOGIN) abort a pending login.
        PostRequest request = OkGo.post(BASE_URL + LOGIN)
                .upJson(params.toJSONString())
                .tag(LOGIN);

        request.execute(callback);
    }

    /**
     * 发送消息
     */
    public static void send(String content, String phone, String room_id, JsonCallback callback) {
        // The nested checks mean that with no cached login user or no user info, no request is
        // made and the callback is never invoked.
        if (MyApplication.getLoginUser() != null)
            if (MyApplication.getLoginUser().getUserinfo() != null) {
                // Form fields. The sender is the logged-in user's phone, action "call" marks a
                // call invitation, and the room id travels in extra.
                PostRequest request = OkGo.post(BASE_URL + SEND)
                        .params("sender", MyApplication.getLoginUser().getUserinfo().getPhone())
                        .params("receiver", phone)
                        .params("extra", room_id)
                        .params("action", "call")
                        .params("title", "收到视频通话邀请")
                        .params("content", content)
                        .tag(SEND);
                request.execute(callback);
            }
    }

    /**
     * 挂断
     */
    public static void sendphoneclose(String phone, JsonCallback callback) {
        // Same guard as send. When it fails, nothing is sent and the callback is not called.
        if (MyApplication.getLoginUser() != null)
            if (MyApplication.getLoginUser().getUserinfo() != null) {
                // Action "phoneclose" marks a hang-up. extra is empty and no content field is
                // sent.
                PostRequest request = OkGo.post(BASE_URL + SEND)
                        .params("sender", MyApplication.getLoginUser().getUserinfo().getPhone())
                        .params("receiver", phone)
                        .params("extra", "")
                        .params("action", "phoneclose")
                        .params("title", "收到视频通话邀请")
                        .tag(SEND);
                request.execute(callback);
            }
    }

    /**
     * 发送会议邀请
     */
    public static void sendmeeting(String content, String phone, String room_id, JsonCallback callback) {
        // Same guard as send. When it fails, nothing is sent and the callback is not called.
        if (MyApplication.getLoginUser() != null)
            if (MyApplication.getLoginUser().getUserinfo() != null) {
                // Differs from send only in action "meeting" and its title text.
                PostRequest request = OkGo.post(BASE_URL + SEND)
                        .params("sender", MyApplication.getLoginUser().getUserinfo().getPhone())
                        .params("receiver", phone)
                        .params("extra", room_id)
                        .params("action", "meeting")
                        .params("title", "收到视频会议邀请")
                        .params("content", content)
                        .tag(SEND);
                request.execute(callback);
            }
    }

    public static void shexiangtou_list(JsonCallback callback) {
        // A parameterless POST tagged MEETING_REQUEST, so cancel(MEETING_REQUEST) also aborts a
        // pending meeting_request.
        PostRequest request = OkGo.post(BASE_URL + SHEXIANGTOU_LIST)
                .tag(MEETING_REQUEST);
        request.execute(callback);
    }

    public static void meeting_request(List<String> participators, String phone, String room_id, JsonCallback callback) {
        // fastjson serializes the participators list as a JSON array inside the body, e.g.
        // ["a","b"].
        JSONObject params = new JSONObject();
        params.put("participators", participators);
        params.put("senderPhone", phone);
        params.put("roomId", room_id);

        // Logs the whole outgoing body before sending.
        LogUtil.e(params.toJSONString());

        PostRequest request = OkGo.post(BASE_URL + MEETING_REQUEST)
                .upJson(params.toJSONString())
                .tag(MEETING_REQUEST);

        request.execute(callback);
    }

    public static void xuncha_list(String userId, JsonCallback callback) {
        PostRequest request = OkGo.post(BASE_URL + XUNCHA_LIST)
                .params("userId", userId)
                .tag(XUNCHA_LIST);
        request.execute(callback);
    }

    public static void getPatrolRecords(String userId, String startDate, String endDate, int index, JsonCallback callback) {
        // Query parameters with a fixed page size of 10. index is the page number, and the start
        // date goes under the key starDate.
        GetRequest request = OkGo.get(BASE_URL + PATROL_RECORDS)
                .params("userId", userId)
                .params("starDate", startDate)
                .params("endDate", endDate)
                .params("pageNum", index)
                .params("pageSize", 10)
                .tag(PATROL_RECORDS);
        request.execute(callback);
    }

    public static void qiujiu_count(String phone, JsonCallback callback) {
        // The phone becomes a path segment, e.g. phone "138" gives BASE_URL +
        // "/sos/138/selectSosMessageCountByDay". The request is tagged SHANGBAO_LIST, not with its
        // own path.
        PostRequest request = OkGo.post(BASE_URL + QIUJIU_COUNT + phone + QIUJIU_COUNT_HOU)
                .tag(SHANGBAO_LIST);
        request.execute(callback);
    }

    public static void shangbao_type(JsonCallback callback) {
        GetRequest request = OkGo.get(BASE_URL + REPORT_TREE)
                .tag(REPORT_TREE);
        request.execute(callback);
    }

    public static void main_kaoqin(String area, JsonCallback callback) {
        // areaCode is sent as a query parameter.
        GetRequest request = OkGo.get(BASE_URL + MAIN_KAOQIN)
                .params("areaCode", area)
                .tag(MAIN_KAOQIN);
        request.execute(callback);
    }

    public static void shangbao_type_web(JsonCallback callback) {
        // A literal path beside REPORT_TREE that shares its tag, so cancel(REPORT_TREE) aborts
        // both report-tree requests.
        GetRequest request = OkGo.get(BASE_URL + "/sys/sysBaseReport/findReportTreeWeb")
                .tag(REPORT_TREE);
        request.execute(callback);
    }

    public static void jiebang(String userId, JsonCallback callback) {
        // userId goes into the query string, giving a URL of the form
        // .../unbindMobile/?userId=....
        GetRequest request = OkGo.get(BASE_URL + JIEBANG)
                .params("userId", userId)
                .tag(JIEBANG);
        request.execute(callback);
    }


    public static void shangbao_list(String code, String startDate, String endDate, String type, String userId, int index, JsonCallback callback) {
        // Form fields. index becomes pageNum, and no page size is sent.
        PostRequest request = OkGo.post(BASE_URL + SHANGBAO_LIST)
                .params("areaCode", code)
                .params("startDate", startDate)
                .params("endDate", endDate)
                .params("type", type)
                .params("pageNum", index)
                .params("userId", userId)
                .tag(SHANGBAO_LIST);
        request.execute(callback);
    }

    public static void getReportListForPatrolId(String userId, String patrolBaseId, JsonCallback callback) {
        // Tagged SHANGBAO_LIST, so it is cancelled together with the other requests sharing that
        // tag.
        GetRequest request = OkGo.get(BASE_URL + PATROL_RECORD_REPORT_LIST)
                .params("patrolBaseId", patrolBaseId)
                .params("userId", userId)
                .tag(SHANGBAO_LIST);
        request.execute(callback);
    }

    public static void getTrajectoryListForPatrolId(String userId, String patrolBaseId, JsonCallback callback) {
        // Tagged SHANGBAO_LIST, like getReportListForPatrolId.
        GetRequest request = OkGo.get(BASE_URL + PATROL_RECORD_TRACK_LIST)
                .params("patrolBaseId", patrolBaseId)
                .params("userId", userId)
                .tag(SHANGBAO_LIST);
        request.execute(callback);
    }

    public static void fabu_xiaoxi(String area, String tittle, String content, List<RenyuanBean.RecordsBean> list, List<File> files, String type, JsonCallback callback) {
        // addFileParams makes this a multipart request. The recipient list is serialized to a JSON
        // string in the sendee field.
        PostRequest request = OkGo.post(BASE_URL + FABU_XIAOXI)
                .params("areaCode", area)
                .params("title", tittle)
                .params("sendee", JSON.toJSONString(list))
                .params("userType", type)
                .addFileParams("files", files)
                .params("content", content)
                .tag(FABU_XIAOXI);
        request.execute(callback);
    }

    public static void up_trackpoints(List<TrackPoint> points, JsonCallback callback) {

        // Round-trips the points through fastjson to get a JSONArray. The body is therefore a JSON
        // array of point objects.
        JSONArray p_s = JSON.parseArray(JSON.toJSONString(points));
        // Logs the array that is about to be uploaded.
        LogUtil.e("up_params", p_s.toJSONString());

        PostRequest request = OkGo.post(BASE_URL + UP_TRACKPOINTS)
                .upJson(p_s.toJSONString())
                .tag(UP_TRACKPOINTS);
        request.execute(callback);
    }

    public static void get_tasklist(String area, String last_time, String type, String execname, String cp, String phone, JsonCallback callback) {
        // Query keys differ from the argument names: type goes out as status, execname as
        // userName, cp as currentPage and last_time as date.
        GetRequest request = OkGo.get(BASE_URL + GET_TASKLIST)
                .params("date", last_time)
                .params("areaCode", area)
                .params("status", type)
                .params("userName", execname)
                .params("currentPage", cp)
                .params("phone", phone)
                .tag(GET_TASKLIST);
        request.execute(callback);
    }

    public static void get_kaoqinlist(String area, String time, JsonCallback callback) {
        // Query parameters date and areaCode.
        GetRequest request = OkGo.get(BASE_URL + KAOQIN_LIEBIAO)
                .params("date", time)
                .params("areaCode", area)
                .tag(KAOQIN_LIEBIAO);
        request.execute(callback);
    }

    public static void xunhu_offon(String time, String type, String weather, String onOff, String uuid, String length, JsonCallback callback) {
        // Same login guard as send. With no login user or user info, nothing is sent and the
        // callback is never called.
        if (MyApplication.getLoginUser() != null)
            if (MyApplication.getLoginUser().getUserinfo() != null) {
                // userId and userName come from the cached login user. endDate is the current
                // time, formatted when this call runs. length is sent as track.
                PostRequest request = OkGo.post(BASE_URL + XUNHU_OFFON)
                        .params("userId", MyApplication.getLoginUser().getUserinfo().getId())
                        .params("userName", MyApplication.getLoginUser().getUserinfo().getRealname())
                        .params("patrolDate", time)
                        .params("startStopPoint", type)
                        .params("weather", weather)
                        .params("endDate", DateFormatUtil.getCCurTimeString(System.currentTimeMillis()))
                        .params("onOrOff", onOff)
                        .params("uuid", uuid)
                        .params("track", length)
                        .tag(XUNHU_OFFON);
                request.execute(callback);
            }
    }

    public static void kaoqin_geren(String userId, String patrolDate, String areaCode, JsonCallback callback) {
        // Form fields userId, patrolDate and areaCode.
        PostRequest request = OkGo.post(BASE_URL + KAOQIN_GEREN)
                .params("userId", userId)
                .params("patrolDate", patrolDate)
                .params("areaCode", areaCode)
                .tag(KAOQIN_GEREN);
        request.execute(callback);
    }

    public static void get_messagelist(String phone, String cp, JsonCallback callback) {
        // Fixed page size of 20. cp is the page number.
        GetRequest request = OkGo.get(BASE_URL + XIAOXI_LIST)
                .params("account", phone)
                .params("pageNum", cp)
                .params("pageSize", 20)
                .tag(XIAOXI_LIST);
        request.execute(callback);
    }

    public static void get_diqu(String code, JsonCallback callback) {
        // The area code becomes a path segment between DIQU_QIAN and DIQU_HOU.
        PostRequest request = OkGo.post(BASE_URL + DIQU_QIAN + code + DIQU_HOU)
                .tag(DIQU_QIAN);
        request.execute(callback);
    }

    public static void xunhu_offlist(String list, JsonCallback callback) {
        // Parses the caller's JSON text into KaiguanBean objects and re-serializes them, so only
        // what KaiguanBean maps reaches the data field. Invalid JSON makes parseArray throw before
        // any request is built.
        List<KaiguanBean> taskBeans = JSON.parseArray(list, KaiguanBean.class);
        PostRequest request = OkGo.post(BASE_URL + OFF_XUNHU_KAIGUAN)
                .params("data", JSON.toJSONString(taskBeans))
                .tag(OFF_XUNHU_KAIGUAN);
        request.execute(callback);
    }

    public static void newPatrolReported(List<KaiguanBean> taskBeans, JsonCallback callback) {
        // Same data field format as xunhu_offlist, but it takes the beans directly, so no parsing
        // step is needed.
        PostRequest request = OkGo.post(BASE_URL + NEW_PATROL_REPORTED)
                .params("data", JSON.toJSONString(taskBeans))
                .tag(NEW_PATROL_REPORTED);
        request.execute(callback);
    }

    public static void setShipinStatus(String msgId, String state, JsonCallback callback) {
        // Two path segments, e.g. msgId "7" and state "1" give "/msg/videoMsgStatusUpdate/7/1".
        PostRequest request = OkGo.post(BASE_URL + SHIPIN_STATUS + msgId + "/" + state)
                .tag(SHIPIN_STATUS);
        request.execute(callback);
    }

    public static void get_realCount(String qu_dao, JsonCallback callback) {
        // Builds "/realTime/" + segment + "/realTimeCount". It shares the ZAIXIAN_QIAN tag with
        // get_zaixian, so cancelling one cancels both.
        PostRequest request = OkGo.post(BASE_URL + ZAIXIAN_QIAN + qu_dao + COUNT_HOU)
                .tag(ZAIXIAN_QIAN);
        request.execute(callback);
    }

    public static void get_reportxinxi(String qu_dao, JsonCallback callback) {
        // A parameterless POST tagged XINXI_QIAN.
        PostRequest request = OkGo.post(BASE_URL + SHANGBAO_TIAOSHU)
                .tag(XINXI_QIAN);
        request.execute(callback);
    }

    public static void get_zaixian(String type, JsonCallback callback) {
        // Builds "/realTime/" + type + "/realTimeContent", tagged like get_realCount.
        PostRequest request = OkGo.post(BASE_URL + ZAIXIAN_QIAN + type + ZAIXIAN_HOU)
                .tag(ZAIXIAN_QIAN);
        request.execute(callback);
    }

    public static void setUserCallSesstion(String phone, String call, JsonCallback callback) {
        // phone and call become two path segments after ZAIXIAN_SESSION.
        PostRequest request = OkGo.post(BASE_URL + ZAIXIAN_SESSION + phone + "/" + call)
                .tag(ZAIXIAN_SESSION);
        request.execute(callback);
    }

    public static void get_tongxunlu(String organizationId, JsonCallback callback) {
        // The organization id becomes a path segment before "/findOrgUser".
        PostRequest request = OkGo.post(BASE_URL + TONGXUNLU_QIAN + organizationId + TONGXUNLU_HOU)
                .tag(TONGXUNLU_QIAN);
        request.execute(callback);
    }

    public static void get_tianqi(String areaCode, JsonCallback callback) {
        // areaCode is a query parameter.
        GetRequest request = OkGo.get(BASE_URL + TIANQI_QIAN)
                .params("areaCode", areaCode)
                .tag(TIANQI_QIAN);
        request.execute(callback);
    }

    public static void jieshou_xiaoxi(String id, JsonCallback callback) {
        // The id is appended directly after the trailing slash of JIESHOU_XIAOXI.
        PostRequest request = OkGo.post(BASE_URL + JIESHOU_XIAOXI + id)
                .tag(JIESHOU_XIAOXI);
        request.execute(callback);
    }

    public static void mdr_get(String id, JsonCallback callback) {
        // A GET with userId as a query parameter.
        GetRequest request = OkGo.get(BASE_URL + MDR_GET)
                .params("userId", id)
                .tag(MDR_GET);
        request.execute(callback);
    }

    public static void zhongzhi_renwu(String id, JsonCallback callback) {
        // A GET that sends taskId in the query string.
        GetRequest request = OkGo.get(BASE_URL + ZHONGZHI_RENWU)
                .params("taskId", id)
                .tag(ZHONGZHI_RENWU);
        request.execute(callback);
    }

    public static void fabu_renwu(String id, JsonCallback callback) {
        // Sends taskId as a form field on a POST.
        PostRequest request = OkGo.post(BASE_URL + FABU_RENWU)
                .params("taskId", id)
                .tag(FABU_RENWU);
        request.execute(callback);
    }

    public static void mdr_set(List<MDRBean> beans, JsonCallback callback) {
        // The bean list is serialized to one JSON string in the data form field.
        PostRequest request = OkGo.post(BASE_URL + MDR_SET)
                .params("data", JSON.toJSONString(beans))
                .tag(MDR_SET);
        request.execute(callback);
    }

    public static void read_xiaoxi(String id, JsonCallback callback) {
        // The message id is appended directly after the trailing slash of READ_XIAOXI.
        PostRequest request = OkGo.post(BASE_URL + READ_XIAOXI + id)
                .tag(READ_XIAOXI);
        request.execute(callback);
    }

    public static void get_renyuanlist(String area, String name, JsonCallback callback) {
        // Query parameters areaCode and name.
        GetRequest request = OkGo.get(BASE_URL + GET_RENYUAN_LIST)
                .params("areaCode", area)
                .params("name", name)
                .tag(GET_RENYUAN_LIST);
        request.execute(callback);
    }

    public static void get_qiujiu_list(String areaCode, String stime, JsonCallback callback) {
        // The time argument is sent as helpTime.
        PostRequest request = OkGo.post(BASE_URL + QIUJIU_LIST_QIAN)
                .params("areaCode", areaCode)
                .params("helpTime", stime)
                .tag(QIUJIU_LIST_QIAN);
        request.execute(callback);
    }

    public static void get_gengxin(String type, JsonCallback callback) {
        // The type becomes a path segment between GENGXIN_QIAN and GENGXIN_HOU.
        PostRequest request = OkGo.post(BASE_URL + GENGXIN_QIAN + type + GENGXIN_HOU)
                .tag(GENGXIN_QIAN);
        request.execute(callback);
    }

    public static void get_star(JsonCallback callback) {
        // A parameterless POST.
        PostRequest request = OkGo.post(BASE_URL + STAR)
                .tag(STAR);
        request.execute(callback);
    }

    public static void logout(JsonCallback callback) {
        // Only the server call is made here. The local header and stored token are left to
        // clearToken and the caller.
        PostRequest request = OkGo.post(BASE_URL + LOGOUT)
                .tag(LOGOUT);
        request.execute(callback);
    }

    public static void get_zaixian_status(String phone, JsonCallback callback) {
        // The phone is appended directly after the trailing slash of ZAIXIAN_STATUS.
        GetRequest request = OkGo.get(BASE_URL + ZAIXIAN_STATUS + phone)
                .tag(ZAIXIAN_STATUS);
        request.execute(callback);
    }

    public static void del_msg(String id, JsonCallback callback) {
        // The message id is appended directly after the trailing slash of DEL_MSG.
        PostRequest request = OkGo.post(BASE_URL + DEL_MSG + id)
                .tag(DEL_MSG);
        request.execute(callback);
    }

    public static void jiebang_search(String phone, JsonCallback callback) {
        // The phone goes in the query string, not the path.
        GetRequest request = OkGo.get(BASE_URL + JIEBANG_SEARCH)
                .params("phone", phone)
                .tag(JIEBANG_SEARCH);
        request.execute(callback);
    }

    public static void remove_allmsg(String id, JsonCallback callback) {
        // The id is appended directly after the trailing slash of REMOVE_ALLMSG.
        PostRequest request = OkGo.post(BASE_URL + REMOVE_ALLMSG + id)
                .tag(REMOVE_ALLMSG);
        request.execute(callback);
    }

    public static void get_guiji(String startDate, String endDate, JsonCallback callback) {
        // Requires a cached login user with user info, because both are dereferenced here without
        // a check, unlike send.
        PostRequest request = OkGo.post(BASE_URL + GET_GUIJI)
                .params("userId", MyApplication.getLoginUser().getUserinfo().getId())
                .params("startDate", startDate)
                .params("endDate", endDate)
                .tag(GET_GUIJI);
        request.execute(callback);
    }

    public static void get_yuebao(String id, String date, JsonCallback callback) {
        // The id argument is sent as areaCode.
        PostRequest request = OkGo.post(BASE_URL + YUEBAO)
                .params("areaCode", id)
                .params("date", date)
                .tag(YUEBAO);
        request.execute(callback);
    }

    public static void kaoqin_search(String date, JsonCallback callback) {
        // The date becomes a path segment between KAOQIN_SEARCH_QIAN and KAOQIN_SEARCH_HOU.
        PostRequest request = OkGo.post(BASE_URL + KAOQIN_SEARCH_QIAN + date + KAOQIN_SEARCH_HOU)
                .tag(KAOQIN_SEARCH_QIAN);
        request.execute(callback);
    }

    public static void geren_kaoqin(String date, JsonCallback callback) {
        // The date becomes a path segment between GEREN_KQ_QIAN and GEREN_KQ_HOU.
        PostRequest request = OkGo.post(BASE_URL + GEREN_KQ_QIAN + date + GEREN_KQ_HOU)
                .tag(GEREN_KQ_QIAN);
        request.execute(callback);
    }

    public static void zhixing_renwu(String execstatus, String taskId, String longitude, String latitude,
                                     String executionTime, String phone, List<File> photos, JsonCallback callback) {
        // Multipart, with photos sent under "files". It is tagged YUEBAO, so cancel(YUEBAO) also
        // aborts get_yuebao.
        PostRequest request = OkGo.post(BASE_URL + ZHIXING_RENWU)
                .params("executive_condition", execstatus)
                .params("taskId", taskId)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("executionTime", executionTime)
                .params("phone", phone)
                .addFileParams("files", photos)
                .tag(YUEBAO);
        request.execute(callback);
    }

    public static void up_report(String code, String content, List<File> photos,
                                 double longitude, double latitude, String areaCode, String textNote, String record_type,
                                 String category, String id, int locationSrc, double accuracy, double altitude, String locationTime, double bearing,
                                 double speed, int locationType, String detailAddr, int certainty, int type, JsonCallback callback) {
        // Collects the absolute device paths of the photos. They are embedded in the JSON
        // alongside the real file upload.
        List<String> pics = new ArrayList<>();
        String categorys = category;
        String notes = textNote;
        // With no category, both category and remark fall back to fixed default strings, replacing
        // any textNote passed in.
        if (category == null) {
            categorys = "正常上报";
            notes = "一切正常";
        }
        JSONObject params = new JSONObject();
        params.put("datas", content);
        params.put("patrolBaseId", code);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("area_code", areaCode);
        params.put("remark", notes);
        // record_type must hold a decimal integer. Null or non-numeric text throws
        // NumberFormatException before any request is made.
        params.put("type", Integer.parseInt(record_type));
        params.put("Category", categorys);
        // The submitting user's id is sent under the key record_uesr_id.
        params.put("record_uesr_id", id);

        params.put("accuracy", accuracy);
        params.put("altitude", altitude);
        params.put("speed", speed);
        params.put("bearing", bearing);
        params.put("locationtype", locationType);
        params.put("address", detailAddr);
        params.put("location_time", locationTime);
        // The reported time is taken when this method runs, not from locationTime.
        params.put("reported_time", DateFormatUtil.getCurTimeString(System.currentTimeMillis()));
        params.put("gps_accuracy_status", certainty);

        // photos must be non-null. An empty list yields a files value of "[]" and no file parts.
        for (int i = 0; i < photos.size(); i++) {
            pics.add(photos.get(i).getAbsolutePath());
        }
        // files holds the paths as a JSON string nested inside the data JSON, e.g. "[\"/a.jpg\"]".
        params.put("files", JSON.toJSONString(pics));
        // The whole params object travels as a single string form field, data, next to the
        // multipart files.
        PostRequest request = OkGo.post(BASE_URL + UP_REPORT)
                .params("data", params.toJSONString())
                .addFileParams("files", photos)
                .tag(UP_REPORT);
        // Logs the data JSON before sending.
        LogUtil.e(params.toJSONString());
        request.execute(callback);
    }

    public static void get_chuqin(String id, JsonCallback callback) {
        // The id becomes a path segment between CHUQIN_QIAN and CHUQIN_HOU.
        PostRequest request = OkGo.post(BASE_URL + CHUQIN_QIAN + id + CHUQIN_HOU)
                .tag(CHUQIN_QIAN);
        request.execute(callback);
    }

    public static void chuli(String patrolBaseId, String content, JsonCallback callback) {
        // Form fields patrolBaseId and content.
        PostRequest request = OkGo.post(BASE_URL + HANDLE_REPORT)
                .params("patrolBaseId", patrolBaseId)
                .params("content", content)
                .tag(HANDLE_REPORT);
        request.execute(callback);
    }

    public static void get_xiangzhen_tongxunlu(String orgId, int type, JsonCallback callback) {
        // Two path segments, e.g. orgId "5" and type 2 give "/sys/org/5/2/findUsers".
        PostRequest request = OkGo.post(BASE_URL + TONGXUN_LIEBIAO_QIAN + orgId + "/" + type + TONGXUN_LIEBIAO_HOU)
                .tag(TONGXUN_LIEBIAO_QIAN);
        request.execute(callback);
    }

    public static void up_report_reply(String content, String time, String phone, String reportId, JsonCallback callback) {
        // Sent as a JSON body. The phone argument goes under replyUserid.
        JSONObject params = new JSONObject();
        params.put("replyContent", content);
        params.put("replyTime", time);
        params.put("replyUserid", phone);
        params.put("reportId", reportId);
        PostRequest request = OkGo.post(BASE_URL + SHANGBAO_UP_REPLY)
                .upJson(params.toJSONString())
                .tag(SHANGBAO_UP_REPLY);
        request.execute(callback);
    }

    public static void kaoqin_shuju(String areaCode, JsonCallback callback) {
        // The area code becomes a path segment between KAOQIN_QIAN and KAOQIN_HOU.
        PostRequest request = OkGo.post(BASE_URL + KAOQIN_QIAN + areaCode + KAOQIN_HOU)
                .tag(KAOQIN_QIAN);
        request.execute(callback);
    }

    public static void fabu_qiujiu(double accuracy, String address, double altitude, String areaCode, double bearing, int gpsAccuracyStatus, String helpMatter, String helpTime, String id, String idcard, double latitude, String locationTime, int locationType, double longitude, String phone, String phonePower, String realname, String userId, JsonCallback callback) {
        // Every field goes into one JSON object sent as the raw body.
        JSONObject params = new JSONObject();
        params.put("areaCode", areaCode);
        params.put("accuracy", accuracy);
        params.put("address", address);
        params.put("altitude", altitude);
        params.put("bearing", bearing);
        params.put("gpsAccuracyStatus", gpsAccuracyStatus);
        params.put("helpMatter", helpMatter);
        params.put("helpTime", helpTime);
        params.put("idcard", idcard);
        params.put("latitude", latitude);
        params.put("locationTime", locationTime);
        params.put("locationType", locationType);
        params.put("longitude", longitude);
        params.put("phone", phone);
        params.put("phonePower", phonePower);
        params.put("realname", realname);
        params.put("userId", userId);
        // Logs the help-request body under the tag "param".
        LogUtil.e("param",params.toJSONString());
        PostRequest request = OkGo.post(BASE_URL + FABU_QIUJIU)
                .upJson(params.toJSONString())
                .tag(FABU_QIUJIU);
        request.execute(callback);
    }

    public static void fabu_mission(String areaCode, String title, String taskType, String taskFrequency, String content, String taskDate, String taskStartDate, String taskEndDate, String taskStartTime, String taskEndTime, String taskExecutors, String position, String radius, String phone, List<File> files, JsonCallback callback) {
        // base_path and module stay empty strings unless at least one file is attached. files must
        // be non-null because size() is called on it.
        String path = "";
        String module = "";
        if (files.size() > 0) {
            path = "task";
            module = "任务管理";
        }
        // Multipart form carrying the task fields, the two upload markers and the files.
        PostRequest request = OkGo.post(BASE_URL + FABU_MISSION)
                .params("areaCode", areaCode)
                .params("title", title)
                .params("taskType", taskType)
                .params("taskFrequency", taskFrequency)
                .params("content", content)
                .params("taskDate", taskDate)
                .params("taskStartDate", taskStartDate)
                .params("taskEndDate", taskEndDate)
                .params("taskStartTime", taskStartTime)
                .params("taskEndTime", taskEndTime)
                .params("taskExecutors", taskExecutors)
                .params("position", position)
                .params("radius", radius)
                .params("phone", phone)
                .params("base_path", path)
                .params("module", module)
                .addFileParams("files", files)
                .tag(FABU_MISSION);
        request.execute(callback);
    }

    public static void tijiao_renwu(String areaCode, String title, String taskType, String taskFrequency, String content, String taskDate, String taskStartDate, String taskEndDate, String taskStartTime, String taskEndTime, String taskExecutors, String position, String radius, String phone, List<File> files, JsonCallback callback) {
        // Same rule as fabu_mission: the upload markers are set only when files is non-empty, and
        // files must be non-null.
        String path = "";
        String module = "";
        if (files.size()> 0) {
            path = "task";
            module = "任务管理";
        }
        // Same fields as fabu_mission, but sent to TIJIAO_RENWU under its own tag.
        PostRequest request = OkGo.post(BASE_URL + TIJIAO_RENWU)
                .params("areaCode", areaCode)
                .params("title", title)
                .params("taskType", taskType)
                .params("taskFrequency", taskFrequency)
                .params("content", content)
                .params("taskDate", taskDate)
                .params("taskStartDate", taskStartDate)
                .params("taskEndDate", taskEndDate)
                .params("taskStartTime", taskStartTime)
                .params("taskEndTime", taskEndTime)
                .params("taskExecutors", taskExecutors)
                .params("position", position)
                .params("radius", radius)
                .params("phone", phone)
                .params("base_path", path)
                .params("module", module)
                .addFileParams("files", files)
                .tag(TIJIAO_RENWU);
        request.execute(callback);
    }
}
