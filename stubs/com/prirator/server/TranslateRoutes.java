// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Translation from the shipped word list {@code server-data/translate_dictionary.json}: each
 * phrase row holds one text per language code ("zh-CN", "en" ...); "baiduCodes" maps the Baidu
 * codes the Baidu requests use ("zh", "yue" ...) onto those columns.
 * <ul>
 * <li>GET /translate/text (TranslateReq): sl, tl and text, the text in Base64; answers {trans}.</li>
 * <li>GET /translate/baidu (BaiduTranslateReq) and /translate/baidu/vip (BaiduHiTranslateReq):
 * q, from, to; answers {from, to, trans_result:[{src, dst}]}.</li>
 * </ul>
 * A text is looked up in the source language's column first, then in any column. A phrase or
 * language the list lacks answers result 1.
 */
public class TranslateRoutes {

    static final String DICTIONARY = "translate_dictionary";

    static void register(final ReplacementServer server) {
        server.route("/translate/text", new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                // Base64 text put into the query unencoded has its '+' arrive as a space
                String base64 = request.param("text", "").replace(' ', '+');
                String text = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
                JSONObject answer = new JSONObject(true);
                answer.put("trans", translate(server, text, request.param("sl"), request.param("tl")));
                return Reply.ok(answer);
            }
        });
        Route baidu = new Route() {
            @Override
            public Reply handle(ApiRequest request) throws Exception {
                JSONObject codes = server.store().doc(DICTIONARY).getJSONObject("baiduCodes");
                String q = request.param("q", "");
                String from = request.param("from");
                String to = request.param("to");
                JSONObject entry = new JSONObject(true);
                entry.put("src", q);
                entry.put("dst", translate(server, q, codes.getString(from), codes.getString(to)));
                JSONArray result = new JSONArray();
                result.add(entry);
                JSONObject answer = new JSONObject(true);
                answer.put("from", from);
                answer.put("to", to);
                answer.put("trans_result", result);
                return Reply.ok(answer);
            }
        };
        server.route("/translate/baidu", baidu);
        server.route("/translate/baidu/vip", baidu);
    }

    /** The text of the phrase in language to, found in column from or else in any column. */
    static String translate(ReplacementServer server, String text, String from, String to)
            throws ApiException {
        JSONArray phrases = server.store().doc(DICTIONARY).getJSONArray("phrases");
        String wanted = text.trim();
        JSONObject found = null;
        for (int pass = 0; pass < 2 && found == null; pass++) {
            for (int i = 0; i < phrases.size() && found == null; i++) {
                JSONObject row = phrases.getJSONObject(i);
                for (String lang : row.keySet()) {
                    if ((pass == 1 || lang.equals(from)) && wanted.equalsIgnoreCase(row.getString(lang))) {
                        found = row;
                        break;
                    }
                }
            }
        }
        if (found == null) {
            throw new ApiException(1, "no translation for \"" + wanted + "\"");
        }
        String translation = to == null ? null : found.getString(to);
        if (translation == null) {
            throw new ApiException(1, "no translation into " + to);
        }
        return translation;
    }
}
