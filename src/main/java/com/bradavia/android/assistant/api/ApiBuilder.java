/*
 * Converts between request and response entity objects and the JSON text exchanged with the
 * server, and builds the endpoint URL for an action code. Callers serialize a request entity, send
 * it to the URL from buildUrl, then pass the reply text to the parse method for the shape they
 * expect. Every conversion goes through JsonUtil, so JSON field names follow the entities' own
 * annotations. The typed serialize methods behave exactly like the generic serialize and only fix
 * the argument type.
 */
package com.bradavia.android.assistant.api;

import com.bradavia.android.assistant.config.ApiConfig;
import com.bradavia.android.assistant.entity.request.AllGiftsListReqEntity;
import com.bradavia.android.assistant.entity.request.AnnouncesListReqEntity;
import com.bradavia.android.assistant.entity.request.GameDetailReqEntity;
import com.bradavia.android.assistant.entity.request.GamesListReqEntity;
import com.bradavia.android.assistant.entity.request.GiftDetailReqEntity;
import com.bradavia.android.assistant.entity.request.MyGiftsListReqEntity;
import com.bradavia.android.assistant.entity.request.MyOrdersListReqEntity;
import com.bradavia.android.assistant.entity.request.NewGiftsListReqEntity;
import com.bradavia.android.assistant.entity.request.OperateGameReportReqEntity;
import com.bradavia.android.assistant.entity.request.OperateGiftReqEntity;
import com.bradavia.android.assistant.entity.request.RecommendReqEntity;
import com.bradavia.android.assistant.entity.request.SearchComReqEntity;
import com.bradavia.android.assistant.entity.request.SearchReqEntity;
import com.bradavia.android.assistant.entity.response.ErrorRespEntity;
import com.bradavia.android.assistant.entity.response.GameDetailRespEntity;
import com.bradavia.android.assistant.entity.response.GiftRespEntity;
import com.bradavia.android.assistant.entity.response.HotWordsRespEntity;
import com.bradavia.android.assistant.entity.response.ListRespEntity;
import com.bradavia.android.assistant.entity.response.MyCentraRespEntity;
import com.bradavia.android.assistant.entity.response.OperateGiftRespEntity;
import com.bradavia.android.assistant.entity.response.PushEntity;
import com.bradavia.android.assistant.entity.response.RecommendRespEntity;
import com.bradavia.android.assistant.entity.response.SearchComRespEntity;
import com.tandy.android.fw2.asynchttp.json.JsonUtil;

/**
 * ApiBuilder
 * 
 */
public class ApiBuilder {

    /**
     * Appends the action code as text to the base URL, which already ends with the gact query
     * parameter. For example, buildUrl(110) yields the base followed by "110", so the query reads
     * gact=110; a negative code keeps its minus sign.
     */
    public static String buildUrl(int gact) {
        return ApiConfig.baseUrl.concat(String.valueOf(gact));
    }

    /* REQUEST */
    public static String serialize(Object reqEntity) {
        // Accepts any object, so nothing checks at compile time that it is a request entity; the
        // typed variants below add that check.
        return JsonUtil.toJson(reqEntity);
    }

    public static String serializeRecommend(RecommendReqEntity recommendReqEntity) {
        return JsonUtil.toJson(recommendReqEntity);
    }

    public static String serializeNewGiftsList(NewGiftsListReqEntity newGiftsListReqEntity) {
        return JsonUtil.toJson(newGiftsListReqEntity);
    }

    public static String serializeGamesList(GamesListReqEntity gamesListReqEntity) {
        return JsonUtil.toJson(gamesListReqEntity);
    }

    public static String serializeAllGiftsList(AllGiftsListReqEntity allGiftsListReqEntity) {
        return JsonUtil.toJson(allGiftsListReqEntity);
    }

    public static String serializeAnnouncesList(AnnouncesListReqEntity announcesListReqEntity) {
        return JsonUtil.toJson(announcesListReqEntity);
    }

    public static String serializeGameDetail(GameDetailReqEntity gameDetailReqEntity) {
        return JsonUtil.toJson(gameDetailReqEntity);
    }

    public static String serializeGiftDetail(GiftDetailReqEntity giftDetailReqEntity) {
        return JsonUtil.toJson(giftDetailReqEntity);
    }

    public static String serializeOperateGift(OperateGiftReqEntity operateGiftReqEntity) {
        return JsonUtil.toJson(operateGiftReqEntity);
    }

    public static String serializeMyOrdersList(MyOrdersListReqEntity myOrdersListReqEntity) {
        return JsonUtil.toJson(myOrdersListReqEntity);
    }

    public static String serializeMyGiftsList(MyGiftsListReqEntity myGiftsListReqEntity) {
        return JsonUtil.toJson(myGiftsListReqEntity);
    }

    public static String serializeSearchCom(SearchComReqEntity searchComReqEntity) {
        return JsonUtil.toJson(searchComReqEntity);
    }

    public static String serializeSearch(SearchReqEntity searchReqEntity) {
        return JsonUtil.toJson(searchReqEntity);
    }

    /**
     * AppHelper.reportGameOperation uses this and sends the resulting JSON as the "p" form
     * parameter.
     */
    public static String serializeOperateGameReport(OperateGameReportReqEntity operateGameReportReqEntity) {
        return JsonUtil.toJson(operateGameReportReqEntity);
    }

    /* RESPONSE */
    public static ErrorRespEntity parseErrorResp(String respStr) {
        // Nothing here inspects the text before parsing, so the caller must already know the reply
        // is an error body and pick this parser.
        return JsonUtil.fromJson(respStr, ErrorRespEntity.class);
    }

    public static RecommendRespEntity parseRecommendResp(String respStr) {
        return JsonUtil.fromJson(respStr, RecommendRespEntity.class);
    }

    /**
     * Gift, game, announcement, order and search lists all parse into the same ListRespEntity
     * type. These methods differ only in name, so the caller has to know which kind of item the
     * list holds.
     */
    public static ListRespEntity parseGiftsList(String respStr) {
        return JsonUtil.fromJson(respStr, ListRespEntity.class);
    }

    public static ListRespEntity parseGamesList(String respStr) {
        return JsonUtil.fromJson(respStr, ListRespEntity.class);
    }

    public static ListRespEntity parseAnnouncesList(String respStr) {
        return JsonUtil.fromJson(respStr, ListRespEntity.class);
    }

    /**
     * Maps the reply onto GiftRespEntity; like every parser here, it returns whatever
     * JsonUtil.fromJson produces for the text given.
     */
    public static GiftRespEntity parseGiftResp(String respStr) {
        return JsonUtil.fromJson(respStr, GiftRespEntity.class);
    }

    public static GameDetailRespEntity parseGameDetailResp(String respStr) {
        return JsonUtil.fromJson(respStr, GameDetailRespEntity.class);
    }

    public static OperateGiftRespEntity parseOperateGiftResp(String respStr) {
        return JsonUtil.fromJson(respStr, OperateGiftRespEntity.class);
    }

    public static ListRespEntity parseMyOrdersList(String respStr) {
        return JsonUtil.fromJson(respStr, ListRespEntity.class);
    }

    public static MyCentraRespEntity parseMyCentreResp(String respStr) {
        return JsonUtil.fromJson(respStr, MyCentraRespEntity.class);
    }

    public static HotWordsRespEntity parseHotWordsResp(String respStr) {
        return JsonUtil.fromJson(respStr, HotWordsRespEntity.class);
    }

    public static ListRespEntity parseSearchList(String respStr) {
        return JsonUtil.fromJson(respStr, ListRespEntity.class);
    }

    public static SearchComRespEntity parseSearchComResp(String respStr) {
        return JsonUtil.fromJson(respStr, SearchComRespEntity.class);
    }

    /* PUSH */
    public static PushEntity parsePushEntity(String msg) {
        // Takes the text of a push message rather than an HTTP reply, and maps it onto PushEntity
        // the same way the response parsers do.
        return JsonUtil.fromJson(msg, PushEntity.class);
    }
}
