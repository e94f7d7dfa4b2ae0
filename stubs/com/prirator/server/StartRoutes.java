// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The app's start: the start page picture (/base/fsuit/getStartPic) from the document
 * start-pic.json (picInfos: the picture in three sizes, each a path the app downloads from this
 * server, served from files/ once stored there; link; valstarttime and valendtime, yyyy-MM-dd),
 * and the main page's red dots (/advertisement/tip): response 1 when a travel note (adType 1,
 * find-notes' updateTime) or an information advert (adType 0, adverts' updateTime, as the tools
 * grid's information item lists them) is newer than lastDate, else 0.
 */
public class StartRoutes {

    static final String START_PIC = "start-pic";

    static void register(final ReplacementServer server) {
        final DataStore store = server.store();

        server.route("/base/fsuit/getStartPic", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject pic = store.doc(START_PIC);
                if (pic.isEmpty()) {
                    return Reply.fail(1, "no start picture");
                }
                return Reply.ok(pic);
            }
        });

        server.route("/advertisement/tip", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                String lastDate = request.param("lastDate", "");
                JSONArray items;
                String timeField;
                if ("1".equals(request.param("adType", ""))) {
                    items = store.list(FindRoutes.NOTES);
                    timeField = "updateTime";
                } else {
                    items = store.list(FindRoutes.ADVERTS);
                    timeField = "updateTime";
                }
                int news = 0;
                for (Object o : items) {
                    String time = ((JSONObject) o).getString(timeField);
                    if (time != null && time.compareTo(lastDate) > 0) {
                        news = 1;
                    }
                }
                return Reply.ok(news);
            }
        });
    }
}
