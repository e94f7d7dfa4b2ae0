package com.prirator.suitcase.common.http;

import com.alibaba.fastjson.JSON;

/**
 * One reusable request channel of a screen or syncer: {@link #get} or {@link #post} sends a
 * request, the whole JSON answer is mapped onto {@link #getType()}, and then {@link #onSuccess}
 * (validate() true) or {@link #onFailure} (validate() false) is called; no answer or an
 * unreadable one calls {@link #onError()}. {@link #onComplete()} follows in every case.
 *
 * @param <T> the answer type
 */
public abstract class WHttp<T extends BaseResult> {

    /**
     * @return the class the answer is mapped onto
     */
    public abstract Class<T> getType();

    public void get(BaseRequestParams params) {
        FocusHttpClient.getInstance().requestGet(null, params, String.class, bodyListener());
    }

    public void post(BaseRequestParams params) {
        FocusHttpClient.getInstance().requestPost(null, params, String.class, bodyListener());
    }

    public void onSuccess(T response) {
    }

    public void onFailure(T response) {
    }

    public void onError() {
    }

    public void onComplete() {
    }

    private RequestListener<String> bodyListener() {
        return new RequestListener<String>() {
            @Override
            public void onRequestSuccess(String body) {
                T response = null;
                try {
                    response = JSON.parseObject(body, getType());
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    onError();
                } else if (response.validate()) {
                    onSuccess(response);
                } else {
                    onFailure(response);
                }
                onComplete();
            }

            @Override
            public void onRequestError(HttpError error) {
                onError();
                onComplete();
            }
        };
    }
}
