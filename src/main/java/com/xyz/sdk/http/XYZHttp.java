/*
 * Runs GET or POST requests on a background pool and delivers each result on the main thread
 * through callbacks chained after the call. get or post submits the work at once and returns a
 * handle with a per-request key. sucess, error, failure, transformation, joinProgress and complete
 * store their callbacks in static tables under that key. When the request returns, a Handler on
 * the main looper calls controlResult, which parses the body, picks error, failure or success, and
 * then clears that key's entries. For each api the latest pending Future is remembered, so
 * clearRepeatRequest can cancel the earlier one.
 */
package com.xyz.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xyz.sdk.http.interfaces.ProgressInteface;
import com.xyz.sdk.http.manager.HttpRequestManager;
import com.xyz.sdk.json.XYZJson;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public  class XYZHttp<M>{

    public ExecutorService executorService= Executors.newCachedThreadPool();

    /**
     * Fallbacks that controlResult uses when a request has no error or failure callback of its
     * own; shared by all requests.
     */
    private static ErrorCallBack defaultErrorCallBack;
    private static FailureCallBack defaultFailureCallBack;

    //存储对于相应的回调
    private static HashMap<String,SucessCallBack> sucessCallbacks=new HashMap<>();
    private static HashMap<String,FailureCallBack> failureCallbacks=new HashMap<>();
    private static HashMap<String,ErrorCallBack> errorCallbacks=new HashMap<>();
    private static HashMap<String,ComputeCallBack> computeCallbacks=new HashMap<>();
    private static HashMap<String,ProgressInteface> progressInterfaces=new HashMap<>();

    //记录一条请求线  用于判定重复请求时取消哪条请求线
    private static HashMap<String,Future> futures=new HashMap<>();
    //存储对应请求字段的返回实体类型
    private static HashMap<String,Class> classs=new HashMap<>();

    //numbers the requests: every table above except futures is keyed by "api#number", so two
    //requests to the same api at once keep their own callbacks
    private static int requestCount;

    /**
     * Key of this request in the callback tables, e.g. after two earlier requests of any api, a
     * call for api A gets "A#3".
     */
    private String url;
    /**
     * Future of the request to the same api that was still pending when this one was made; null if
     * there was none.
     */
    private Future preFuture;

    public static void setDefaultErrorCallBack(ErrorCallBack defaultErrorCallBack) {
        XYZHttp.defaultErrorCallBack = defaultErrorCallBack;
    }

    public static void setDefaultFailureCallBack(FailureCallBack defaultFailureCallBack) {
        XYZHttp.defaultFailureCallBack = defaultFailureCallBack;
    }



    private XYZHttp(){
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPreFuture(Future preFuture) {
        this.preFuture = preFuture;
    }

    public static XYZHttp<String> get(XYZUrl url){
        return request(url, HttpRequestManager.RequestModel.GET);
    }

    public static XYZHttp<String> post(XYZUrl url){
        return request(url, HttpRequestManager.RequestModel.POST);
    }

    /**
     * The work is submitted before url is set and callbacks are stored; handleMessage still finds
     * them when the chain is built on the main thread, because it runs on the main looper only
     * after that thread finishes the chain.
     */
    private static XYZHttp<String> request(final XYZUrl xyzUrl, final HttpRequestManager.RequestModel model){
        final XYZHttp httpManager=new XYZHttp();
      Future  future= httpManager.executorService.submit(new Runnable() {
            @Override
            public void run() {
                String result=HttpRequestManager.request(xyzUrl,model);
                // cancel(true) from a later clearRepeatRequest interrupts this thread; the check
                // skips posting the superseded result, so none of its callbacks run.
                if(Thread.currentThread().isInterrupted()) return;
                 new ResultHandler(xyzUrl,httpManager,result).sendEmptyMessage(0);
            }
        });
        httpManager.setUrl(xyzUrl.getApi()+"#"+(++requestCount));
        // Takes the pending Future of the same api, or null if none, before replacing it with this
        // one, so only the newest request per api is tracked.
        httpManager.setPreFuture(futures.get(xyzUrl.getApi()));
        futures.put(xyzUrl.getApi(),future);
        return httpManager;
    }


    /**
     * Created on the worker thread but bound to the main looper, so handleMessage and every
     * callback run on the main thread.
     */
    private static class ResultHandler extends Handler
    {
        private XYZUrl xyzUrl;
        private XYZHttp<String> httpManager;
        private String result;

        public ResultHandler(XYZUrl xyzUrl, XYZHttp<String> httpManager, String result) {
            super(Looper.getMainLooper());
            this.xyzUrl = xyzUrl;
            this.httpManager = httpManager;
            this.result = result;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i("result",result);
            // Callbacks run first; only then are this request's table entries and the api's Future
            // record removed.
            httpManager.controlResult(httpManager.url,result);
            XYZHttp.clearAllSave(httpManager.url);
            futures.remove(xyzUrl.getApi());
        }
    }

    public void controlResult(String url,String result){

        // No class registered means transformation was not called, so the raw string itself is
        // passed on as the response.
        Class clazz=classs.get(url);

        Object response=clazz==null?result:null;

        if(clazz!=null)
        try {
            response= XYZJson.parseJson(result,clazz);
        } catch (Exception e) {
        }


        // Compute and progress dismissal run before the outcome is chosen, so they fire on
        // success, failure and error alike.
        if(computeCallbacks.get(url)!=null){
            computeCallbacks.get(url).compute();
        }
        if(progressInterfaces.get(url)!=null){
            progressInterfaces.get(url).dismiss();
        }

        // Error when nothing came back or parsing failed; a blank body counts as nothing, e.g. "
        // " with no class set still goes here.
        if(response==null||result==null||result.trim().equals("")){
            if(errorCallbacks.get(url)!=null){
                errorCallbacks.get(url).error();
            }else{
                if(defaultErrorCallBack!=null){
                    defaultErrorCallBack.error();
                }
            }
            return;
        }

        // Only parsed Response objects are validated; a raw string reaching this point goes
        // straight to success.
        if(response instanceof Response) {
            if (!((Response) response).validate()) {
                if (failureCallbacks.get(url) != null) {
                    failureCallbacks.get(url).failure(response);
                }else {
                    if(defaultFailureCallBack!=null){
                        defaultFailureCallBack.failure(response);
                    }
                }
                return;
            }
        }

        SucessCallBack sucessCallBack=sucessCallbacks.get(url);
            if(sucessCallBack!=null)
                sucessCallBack.sucess(response);
    }

    /**
     * Registers the class under this request's key and returns a new handle with the same key and
     * preFuture, so callbacks chained on it apply to the same request and get typed responses.
     */
    public <T extends Response> XYZHttp<T> transformation(Class<T> c){
        classs.put(this.url,c);
        XYZHttp httpManager=new XYZHttp();
        httpManager.setUrl(this.url);
        httpManager.setPreFuture(this.preFuture);
        return httpManager;
    }

    /**
     * Each of these setters overwrites any earlier callback of its kind under this key.
     */
    public XYZHttp<M> sucess(SucessCallBack<M> sucess){
        sucessCallbacks.put(this.url,sucess);
        return this;
    }

    public XYZHttp<M> error(ErrorCallBack errorCallBack){
        errorCallbacks.put(this.url,errorCallBack);
        return this;
    }


    public XYZHttp<M> failure(FailureCallBack<M> failureCallBack){
        failureCallbacks.put(this.url,failureCallBack);
        return this;
    }

    /**
     * Cancels, with interrupt, the earlier pending request to this api that was recorded when this
     * handle was created.
     */
    public XYZHttp<M> clearRepeatRequest(){
        if(preFuture!=null){
            preFuture.cancel(true);
        }
        return this;
    }

    /**
     * show() runs at once; controlResult calls dismiss() when the result arrives.
     */
    public XYZHttp<M> joinProgress(ProgressInteface progressInteface){
        progressInterfaces.put(this.url,progressInteface);
        progressInteface.show();
        return this;
    }
    /**
     * Returns void, so it can only be the last call in a chain.
     */
    public void complete(ComputeCallBack computeCallBack){
        computeCallbacks.put(this.url,computeCallBack);

    }

    /**
     * Description 请求结束后清除保存对应请求的暂存
     */
    private static void clearAllSave(String url){
        sucessCallbacks.remove(url);
        classs.remove(url);
        computeCallbacks.remove(url);
        progressInterfaces.remove(url);
        failureCallbacks.remove(url);
        errorCallbacks.remove(url);
    }


    public interface SucessCallBack<T>{
        void sucess(T response);
    }

    /**
     * Called with no data when the body is empty or cannot be parsed into the registered class.
     */
    public interface ErrorCallBack{
        void error();
    }

    /**
     * Receives a parsed Response whose validate() returned false.
     */
    public interface FailureCallBack<T>{
        void failure(T response);
    }

    public interface ComputeCallBack{
        void compute();
    }
}
