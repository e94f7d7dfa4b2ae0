/*
 * Declares the client network API and its single implementation, reached through
 * Creator.newInstance. A request method builds a fresh HttpHandler and a typed SCResponse, copies
 * the observers carried by the SCRequest onto that response, and sends the request so those
 * observers receive the parsed reply. For information lists, country information and strategy
 * areas, the manager also registers itself as an observer. Its update method then reads the reply
 * and starts background image downloads, each with its own SCResponse that inherits the original
 * observers. Logout additionally sets global MyApp state and reads the stored user id before
 * sending.
 */
package com.prirator.suitcase.http;

import com.prirator.suitcase.bean.db.Information;
import com.prirator.suitcase.bean.exrate.ExrateResp;
import com.prirator.suitcase.bean.mgr.AdviseResp;
import com.prirator.suitcase.bean.mgr.AllInformationReq;
import com.prirator.suitcase.bean.mgr.AllInformationResp;
import com.prirator.suitcase.bean.mgr.CityDataResp;
import com.prirator.suitcase.bean.mgr.CityDataUpdateResp;
import com.prirator.suitcase.bean.mgr.EmergencyRescueResp;
import com.prirator.suitcase.bean.mgr.InformationContentResp;
import com.prirator.suitcase.bean.mgr.InformationResp;
import com.prirator.suitcase.bean.mgr.LoadingPicResp;
import com.prirator.suitcase.bean.mgr.LocateCityResp;
import com.prirator.suitcase.bean.mgr.LoginResp;
import com.prirator.suitcase.bean.mgr.LogoutReq;
import com.prirator.suitcase.bean.mgr.LogoutResp;
import com.prirator.suitcase.bean.mgr.StrategyAreasResp;
import com.prirator.suitcase.bean.mgr.StrategyContentCollectResp;
import com.prirator.suitcase.bean.mgr.StrategyContentsResp;
import com.prirator.suitcase.bean.mgr.UpdateCheckResp;
import com.prirator.suitcase.bean.mgr.WeatherResp;
import com.prirator.suitcase.bean.network.response.ViewSpotSaveResp;
import com.prirator.suitcase.bean.trans.DownloadFileReq;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.business.hotel.bean.HotelLockeyQueryResp;
import com.prirator.suitcase.business.hotel.bean.HotelSaveResp;
import com.prirator.suitcase.business.login.bean.UserBindResp;
import com.prirator.suitcase.business.login.bean.UserCodeGetReq;
import com.prirator.suitcase.business.login.bean.UserCodeGetResp;
import com.prirator.suitcase.business.login.bean.UserEditResp;
import com.prirator.suitcase.business.login.bean.UserLoginResp;
import com.prirator.suitcase.business.login.bean.UserOauthResp;
import com.prirator.suitcase.business.login.bean.UserRegisterResp;
import com.prirator.suitcase.business.login.bean.UserResetResp;
import com.prirator.suitcase.business.login.bean.UserViewResp;
import com.prirator.suitcase.business.strategy.bean.AreaDetail;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.common.util.DownLoadFileThread;
import com.prirator.suitcase.common.util.ErrorInfo;
import com.prirator.suitcase.common.util.LoginCallback;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.suitcase.constant.Constant;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Every method is void and takes an SCRequest that carries both the payload and the observers to
 * notify, so results come back through those observers rather than through return values.
 */
public interface ICMgr {

    /**
     * 城市配置信息
     * 
     * @param request
     */
    public void requestCityData(SCRequest<?> request);

    /**
     * 城市配置信息更新
     * 
     * @param request
     */
    public void requestCityDataUpdate(SCRequest<?> request);

    /**
     * 热点锁定查询
     * 
     * @param request
     */
    public void requestViewspotWithLockey(SCRequest<?> request);

    /**
     * 酒店锁定查询
     * 
     * @param request
     */
    public void requestHotelWithLockey(SCRequest<?> request);

    /**
     * 热点存储保存
     * 
     * @param request
     */
    public void requestViewspotSave(SCRequest<?> request);

    /**
     * 酒店存储保存
     * 
     * @param request
     */
    public void requestHotelSave(SCRequest<?> request);

    /**
     * 请求用户注册
     * 
     * @param request
     */
    public void requestRegister(SCRequest<?> request);

    /**
     * 验证码获取
     * 
     * @param request
     */
    public void requestCodeGet(SCRequest<?> request);

    /**
     * 提交修改用户信息
     * 
     * @param request
     */
    public void requestUserEdit(SCRequest<?> request);

    /**
     * 用户密码重置
     * 
     * @param request
     */
    public void requestUserReset(SCRequest<?> request);

    /**
     * 用户登录
     * 
     * @param request
     */
    public void requestUserLogin(SCRequest<?> request);

    /**
     * 或取用户授权
     * 
     * @param request
     */
    public void requestUserOauth(SCRequest<?> request);

    /**
     * 取用户修改保存信息
     * 
     * @param request
     */
    public void requestUserView(SCRequest<?> request);

    /**
     * 绑定用户到当前设备
     * 
     * @param request
     */
    public void requestBind(SCRequest<?> request);

    /**
     * 获取天气
     * 
     * @param request
     */
    public void requestWeatherData(SCRequest<?> request);

    /**
     * 意见提交
     * 
     * @param request
     */
    public void requestFeedbackData(SCRequest<?> request);

    /**
     * 检测更新
     * 
     * @param request
     */
    public void requestCheckUpdateData(SCRequest<?> request);

    /**
     * 请求急救文档
     * 
     * @param request
     */
    public void requestEmergencyRescueData(SCRequest<?> request);

    /**
     * 资讯列表
     * 
     * @param request
     */
    public void requestInformation(SCRequest<?> request);

    /**
     * 资讯详细内容接口
     * 
     * @param request
     */
    public void requestInformationContent(SCRequest<?> request);

    /**
     * 请求符申国家资讯
     * 
     * @param request
     */
    public void requestCountryInformation(SCRequest<?> request);

    /**
     * 请求加载启动画面数据
     * 
     * @param request
     */
    public void requestLoadingPicData(SCRequest<?> request);

    /**
     * 定位城市
     * 
     * @param request
     */
    public void requestLocateCity(SCRequest<?> request);

    /**
     * 获得汇率信息
     * 
     * @param request
     */
    public void requestExrate(SCRequest<?> request);

    /**
     * 取得攻的区域信息
     * 
     * @param request
     */
    public void requestStrategyAreas(SCRequest<?> request);

    /**
     * 请求攻略底下的内容页信息
     * 
     * @param request
     */
    public void requestStrategyContents(SCRequest<?> request);

    /**
     * 请求收藏攻略
     * 
     * @param request
     */
    public void requestStrategyCollect(SCRequest<?> request);

    /**
     * 登录的请求
     * 
     * @param request
     */
    public void login(SCRequest<?> request);

    /**
     * Logout的方法
     * 
     * @param request
     */
    public void logout(SCRequest<?> request);

    /**
     * The private constructor keeps this holder from being instantiated, so newInstance is the way
     * callers obtain an ICMgr from it.
     */
    public static class Creator {
        private Creator() {}

        /**
         * Nothing is cached: every call returns a separate ClientManager, and since that class
         * declares no fields, instances hold no state of their own.
         */
        public static ICMgr newInstance() {
            return new ClientManager();
        }

        /**
         * Implements the requests and, as an Observer, post-processes selected replies to fetch
         * the images they name. All per-request state lives in the HttpHandler and SCResponse
         * created inside each call.
         */
        private static class ClientManager implements ICMgr, Observer {

            @Override
            public void login(SCRequest<?> request) {
                // A new handler per call keeps this request's response apart from any other
                // request started through the same manager.
                final HttpHandler handler = new HttpHandler();
                SCResponse<LoginResp> response = new SCResponse<LoginResp>(LoginResp.class);
                handler.setResponse(response);
                // LoginCallback, built from the request itself, is attached together with the
                // caller's observers so that it also receives the LoginResp.
                response.addObserver(new LoginCallback(request));
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                // All observers are attached before sending, so none can be missing when the reply
                // is delivered to the response.
                handler.sendRequest(request);
            }

            @Override
            public void logout(SCRequest<?> request) {
                // The flag is set before anything is sent, so it is already true even if the
                // logout request later fails.
                MyApp.isLogout = true;
                LogoutReq logoutReq = (LogoutReq) request.getRequest();
                // Falls back to an empty user id when nothing is stored under the "userId" key.
                logoutReq.setUserid(SharedPreferenceUtil.getString("userId", ""));
                // The user id is the stored current user's. The token and login id come from the
                // current MyApp state, so they must be filled in before this call. The payload must
                // be a LogoutReq.
                logoutReq.setToken(MyApp.rcsToken);
                logoutReq.setLoginid(MyApp.loginid);
                final HttpHandler handler = new HttpHandler();
                // The response is typed as LogoutResp. No manager observer is added here, so the
                // reply goes only to the caller's observers.
                SCResponse<LogoutResp> response = new SCResponse<LogoutResp>(LogoutResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestWeatherData(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The class passed to SCResponse decides what getResponse returns. Observers of
                // this call therefore receive a WeatherResp; a wrong class here would hand them
                // the wrong type.
                SCResponse<WeatherResp> response = new SCResponse<WeatherResp>(WeatherResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestFeedbackData(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // Feedback submission follows the plain pattern: typed response, caller observers
                // copied, request sent, with no post-processing by the manager.
                SCResponse<AdviseResp> response = new SCResponse<AdviseResp>(AdviseResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestCheckUpdateData(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The update check reply is delivered as an UpdateCheckResp with no extra fields
                // stamped on it before sending.
                SCResponse<UpdateCheckResp> response =
                        new SCResponse<UpdateCheckResp>(UpdateCheckResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestEmergencyRescueData(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                SCResponse<EmergencyRescueResp> response =
                        new SCResponse<EmergencyRescueResp>(EmergencyRescueResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestInformation(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The reply is parsed into an InformationResp, which update recognises by type to
                // start the country and suitcase image downloads.
                SCResponse<InformationResp> response =
                        new SCResponse<InformationResp>(InformationResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                // Adding the manager itself routes this reply into update, which downloads each
                // entry's country picture and its suitcase images.
                response.addObserver(this);
                handler.sendRequest(request);
            }

            @Override
            public void requestCountryInformation(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                SCResponse<AllInformationResp> response =
                        new SCResponse<AllInformationResp>(AllInformationResp.class);
                // The country id is stamped onto the response before sending so observers can tell
                // which country a reply belongs to; a null id becomes "-1". The payload must be an
                // AllInformationReq or the cast fails.
                response.getResponse().setCountryId(
                        ((AllInformationReq) request.getRequest()).getCountryId() == null ? "-1"
                                : ((AllInformationReq) request.getRequest()).getCountryId());
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                // Self-registration lets update fetch the pictures of the suitcase list that this
                // reply contains.
                response.addObserver(this);
                handler.sendRequest(request);
            }

            @Override
            public void update(Observable observable, Object data) {
                // Failures (ErrorInfo data) and observables that are not SCResponse are ignored.
                // Because this returns before deleteObserver, the manager stays registered on that
                // observable.
                if ((!(observable instanceof SCResponse<?>)) || (data instanceof ErrorInfo)) {
                    return;
                }
                // Removing the manager first means each reply is processed once. It also keeps the
                // manager out of the observer lists that addObsrverRespToResp copies onto the
                // download responses below.
                observable.deleteObserver(this);
                SCResponse<?> response = (SCResponse<?>) observable;
                if (response.getResponse() instanceof InformationResp) {
                    InformationResp informationResp = (InformationResp) response.getResponse();
                    // Downloads start only when rstCode is 1 and the entry list is present; any
                    // other reply is left to the caller's observers alone.
                    if (informationResp.getRstCode() == 1 && informationResp.getRstInfo() != null) {
                        for (int i = 0, size = informationResp.getRstInfo().size(); i < size; i++) {
                            // An entry with a null or empty country picture is skipped entirely,
                            // so the downloadInfoImgs call at the end of the loop body is not
                            // reached for it and its suitcase images are not fetched either.
                            if (informationResp.getRstInfo().get(i).getCountryPicture() == null
                                    || "".equals(informationResp.getRstInfo().get(i)
                                            .getCountryPicture())) {
                                continue;
                            }
                            SCResponse<DownloadFileResp> downloadFileResp =
                                    new SCResponse<DownloadFileResp>(DownloadFileResp.class);
                            // The download response is tagged with the country id so that the
                            // shared observers can match a finished file to its entry.
                            downloadFileResp.getResponse().setId(
                                    informationResp.getRstInfo().get(i).getCountryId());
                            addObsrverRespToResp(downloadFileResp, response);
                            DownloadFileReq downloadFileReq = new DownloadFileReq();
                            downloadFileReq.setDownloadURL(informationResp.getRstInfo().get(i)
                                    .getCountryPicture());
                            downloadFileReq.setSavedPath(Constant.Path.INFOIMG_PATH);
                            // The saved name is the URL's last path segment. For example,
                            // "a/b/c.jpg" has its last slash at index 3 and gives "c.jpg"; a URL
                            // with no slash gives index -1, so the whole string is kept.
                            downloadFileReq.setFileName(downloadFileReq.getDownloadURL().substring(
                                    downloadFileReq.getDownloadURL().lastIndexOf("/") + 1));
                            SCRequest<DownloadFileReq> downloadFileRequest =
                                    new SCRequest<DownloadFileReq>(downloadFileReq);
                            // Each image is fetched by its own DownLoadFileThread handed to
                            // ThreadUtils, and update returns without waiting for the downloads.
                            ThreadUtils.execute(new DownLoadFileThread(downloadFileResp,
                                    downloadFileRequest));
                            // Passing the original observable lets the suitcase download responses
                            // inherit the same observers as the country picture downloads.
                            downloadInfoImgs(informationResp.getRstInfo().get(i).getSuitCases(),
                                    observable);
                        }
                    }
                } else if (response.getResponse() instanceof AllInformationResp) {
                    AllInformationResp allInformationResp =
                            (AllInformationResp) response.getResponse();
                    // Only a reply with rstCode 1 triggers downloads, and then only for the
                    // suitcase list held in its rstInfo.
                    if (allInformationResp.getRstCode() == 1) {
                        downloadInfoImgs(allInformationResp.getRstInfo().getSuitCaseList(),
                                observable);
                    }
                } else if (response.getResponse() instanceof StrategyAreasResp) {
                    StrategyAreasResp areasResp = (StrategyAreasResp) response.getResponse();
                    // A missing or empty area list ends processing with nothing to download.
                    if (areasResp.getAreaDetails() == null
                            || areasResp.getAreaDetails().size() == 0) {
                        return;
                    }

                    ArrayList<AreaDetail> areaDetail = areasResp.getAreaDetails();
                    SCRequest<DownloadFileReq> downloadFileRequest;
                    for (int i = 0, size = areaDetail.size(); i < size; i++) {
                        AreaDetail area = areaDetail.get(i);
                        // Null areas and areas whose image is null or empty are skipped; each
                        // remaining area gets its own download task.
                        if (area != null && area.areaImage != null
                                && !"".equals(area.areaImage)) {
                            SCResponse<DownloadFileResp> downloadFileResp =
                                    new SCResponse<DownloadFileResp>(DownloadFileResp.class);

                            downloadFileResp.getResponse().setId(area.areaId);
                            addObsrverRespToResp(downloadFileResp, response);
                            // Worked example of the URL rule below: "img/a.png" does not start
                            // with "/", so a slash is inserted after the API base; "/img/a.png"
                            // already does, so it is appended as is.
                            DownloadFileReq downloadFileReq = new DownloadFileReq();
                            // relative image paths are resolved against the API server
                            downloadFileReq.setDownloadURL(
                                    (area.areaImage.indexOf("/") != 0 ? "http://api.travel-app.example"
                                            + "/"
                                            : "http://api.travel-app.example")
                                            + area.areaImage);
                            downloadFileReq.setSavedPath(Constant.Path.STRATEGYIMG_PATH);
                            // The file name comes from the area id, not from the URL. An area id
                            // of 12 is saved as "12.png" whatever format the source image has.
                            downloadFileReq.setFileName(area.areaId + ".png");
                            downloadFileRequest =
                                    new SCRequest<DownloadFileReq>(downloadFileReq);
                            ThreadUtils.execute(new DownLoadFileThread(downloadFileResp,
                                    downloadFileRequest));
                        }
                    }

                } else if (response.getResponse() instanceof StrategyContentsResp) {
                    StrategyContentsResp contentsResp =
                            (StrategyContentsResp) response.getResponse();
                    // A missing or empty contents list ends processing. Otherwise each cover
                    // follows the same rules as area images: skip null or empty ones, prefix the
                    // API base, and save as the content id with ".png".
                    if (contentsResp.getContentDetails() == null
                            || contentsResp.getContentDetails().size() == 0) {
                        return;
                    }
                    ArrayList<ContentDetail> contentDetails =
                            contentsResp.getContentDetails();
                    SCRequest<DownloadFileReq> downloadFileRequest;
                    for (int i = 0, size = contentDetails.size(); i < size; i++) {
                        ContentDetail content = contentDetails.get(i);
                        if (content != null && content.contentCover != null
                                && !"".equals(content.contentCover)) {
                            SCResponse<DownloadFileResp> downloadFileResp =
                                    new SCResponse<DownloadFileResp>(DownloadFileResp.class);

                            // Tagging with the content id lets the inherited observers tell which
                            // content a finished cover belongs to.
                            downloadFileResp.getResponse().setId(content.contentId);

                            addObsrverRespToResp(downloadFileResp, response);
                            DownloadFileReq downloadFileReq = new DownloadFileReq();
                            downloadFileReq.setDownloadURL(
                                    (content.contentCover.indexOf("/") != 0 ? "http://api.travel-app.example"
                                            + "/"
                                            : "http://api.travel-app.example")
                                            + content.contentCover);
                            downloadFileReq.setSavedPath(Constant.Path.STRATEGYIMG_PATH);
                            downloadFileReq.setFileName(content.contentId + ".png");
                            downloadFileRequest =
                                    new SCRequest<DownloadFileReq>(downloadFileReq);
                            ThreadUtils.execute(new DownLoadFileThread(downloadFileResp,
                                    downloadFileRequest));
                        }
                    }

                }
            }

            /**
             * Copies every non-null observer of src onto dest so that download results reach the
             * same listeners as the reply that named the files. A null src or a null observer list
             * leaves dest unchanged.
             */
            private void addObsrverRespToResp(SCResponse<?> dest, SCResponse<?> src) {
                if (src == null || src.getObservers() == null) {
                    return;
                }
                for (Observer obj : src.getObservers()) {
                    if (obj != null) {
                        dest.addObserver(obj);
                    }
                }
            }

            /**
             * Starts one download per information item that has a non-empty picture. Each response
             * is tagged with the item's info id, and the file is saved under the information image
             * path, named after the URL's last segment. A null list does nothing.
             */
            private void downloadInfoImgs(ArrayList<Information> informationList,
                    Observable observable) {
                if (informationList != null) {
                    SCRequest<DownloadFileReq> downloadFileRequest;
                    for (int j = 0, jsize = informationList.size(); j < jsize; j++) {
                        if (informationList.get(j).getInfoPicture() != null
                                && !"".equals(informationList.get(j).getInfoPicture())) {
                            SCResponse<DownloadFileResp> downloadFileResp =
                                    new SCResponse<DownloadFileResp>(DownloadFileResp.class);
                            downloadFileResp.getResponse().setId(
                                    informationList.get(j).getInfoId());
                            // The cast relies on observable being an SCResponse, which the type
                            // check at the top of update guarantees for both callers.
                            addObsrverRespToResp(downloadFileResp, (SCResponse<?>) observable);
                            DownloadFileReq downloadFileReq = new DownloadFileReq();
                            downloadFileReq.setDownloadURL(informationList.get(j).getInfoPicture());
                            downloadFileReq.setSavedPath(Constant.Path.INFOIMG_PATH);
                            // Same naming rule as for country pictures, so two items whose URLs
                            // end in the same segment are saved under the same name in the same
                            // folder.
                            downloadFileReq.setFileName(downloadFileReq.getDownloadURL().substring(
                                    downloadFileReq.getDownloadURL().lastIndexOf("/") + 1));
                            downloadFileRequest =
                                    new SCRequest<DownloadFileReq>(downloadFileReq);
                            ThreadUtils.execute(new DownLoadFileThread(downloadFileResp,
                                    downloadFileRequest));
                        }
                    }
                }
            }

            @Override
            public void requestInformationContent(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                SCResponse<InformationContentResp> response =
                        new SCResponse<InformationContentResp>(InformationContentResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestLoadingPicData(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                SCResponse<LoadingPicResp> response =
                        new SCResponse<LoadingPicResp>(LoadingPicResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestLocateCity(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The located city reply goes to the caller's observers only; the manager does not
                // post-process it.
                SCResponse<LocateCityResp> response =
                        new SCResponse<LocateCityResp>(LocateCityResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestStrategyAreas(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                SCResponse<StrategyAreasResp> response =
                        new SCResponse<StrategyAreasResp>(StrategyAreasResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                // Self-registration sends the area list into update so that each area image is
                // downloaded and saved by area id.
                response.addObserver(this);
                handler.sendRequest(request);
            }

            @Override
            public void requestStrategyContents(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                SCResponse<StrategyContentsResp> response =
                        new SCResponse<StrategyContentsResp>(StrategyContentsResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestStrategyCollect(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                SCResponse<StrategyContentCollectResp> response =
                        new SCResponse<StrategyContentCollectResp>(
                                StrategyContentCollectResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestExrate(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // Exchange-rate data reaches the caller's observers as an ExrateResp, with nothing
                // stamped on it before sending.
                SCResponse<ExrateResp> response = new SCResponse<ExrateResp>(ExrateResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestCityData(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The city configuration reply is parsed into a CityDataResp for the caller's
                // observers.
                SCResponse<CityDataResp> response = new SCResponse<CityDataResp>(CityDataResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestCityDataUpdate(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The city configuration update uses a distinct response class,
                // CityDataUpdateResp, so observers can tell it apart from requestCityData by type.
                SCResponse<CityDataUpdateResp> response =
                        new SCResponse<CityDataUpdateResp>(CityDataUpdateResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestViewspotWithLockey(SCRequest<?> request) {
            }

            @Override
            public void requestHotelWithLockey(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The hotel lock query reply is delivered as a HotelLockeyQueryResp to the
                // caller's observers only.
                SCResponse<HotelLockeyQueryResp> response =
                        new SCResponse<HotelLockeyQueryResp>(HotelLockeyQueryResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestHotelSave(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The hotel save reply goes straight to the caller's observers as a HotelSaveResp.
                SCResponse<HotelSaveResp> response =
                        new SCResponse<HotelSaveResp>(HotelSaveResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestViewspotSave(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The view spot save reply uses ViewSpotSaveResp and follows the same plain
                // pattern as the hotel save.
                SCResponse<ViewSpotSaveResp> response =
                        new SCResponse<ViewSpotSaveResp>(ViewSpotSaveResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestRegister(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The registration reply goes straight to the caller's observers as a
                // UserRegisterResp.
                SCResponse<UserRegisterResp> response =
                        new SCResponse<UserRegisterResp>(UserRegisterResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestCodeGet(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                SCResponse<UserCodeGetResp> response =
                        new SCResponse<UserCodeGetResp>(UserCodeGetResp.class);
                // The SMS type is copied from the request onto the response before sending, so
                // observers can tell which code flow the reply answers. The payload must be a
                // UserCodeGetReq or the cast fails.
                response.getResponse().setSmsType(
                        ((UserCodeGetReq) request.getRequest()).getSmsType());
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);

            }

            @Override
            public void requestUserEdit(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The user edit reply is delivered as a UserEditResp, with nothing copied from the
                // request onto the response.
                SCResponse<UserEditResp> response =
                        new SCResponse<UserEditResp>(UserEditResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestUserReset(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The password reset reply goes to the caller's observers as a UserResetResp.
                SCResponse<UserResetResp> response =
                        new SCResponse<UserResetResp>(UserResetResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestUserLogin(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // Unlike login, no LoginCallback is attached here, so only the caller's observers
                // see the UserLoginResp.
                SCResponse<UserLoginResp> response =
                        new SCResponse<UserLoginResp>(UserLoginResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestUserOauth(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The authorization reply is parsed into a UserOauthResp for the caller's
                // observers.
                SCResponse<UserOauthResp> response =
                        new SCResponse<UserOauthResp>(UserOauthResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestUserView(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // The saved user information comes back as a UserViewResp through the caller's
                // observers.
                SCResponse<UserViewResp> response =
                        new SCResponse<UserViewResp>(UserViewResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

            @Override
            public void requestBind(SCRequest<?> request) {
                final HttpHandler handler = new HttpHandler();
                // Nothing is copied from the request onto this response, unlike requestCodeGet, so
                // the UserBindResp carries only what the reply itself contains.
                SCResponse<UserBindResp> response =
                        new SCResponse<UserBindResp>(UserBindResp.class);
                handler.setResponse(response);
                for (Observer o : request.getObservers()) {
                    response.addObserver(o);
                }
                handler.sendRequest(request);
            }

        }

    }

}
