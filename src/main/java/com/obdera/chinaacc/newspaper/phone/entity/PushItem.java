/*
 * Carries a push notification's target as three strings: the navigation page, the subject id and a
 * date. It is built either through the constructor or from JSON by fromJson, then read through
 * getters only. The defaults are empty strings and page "0".
 */
package com.obdera.chinaacc.newspaper.phone.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.newspaper.phone.util.LogUtil;

/**
 * 推送信息.
 */
public class PushItem {

    /**
     * 所属科目Id.
     */
    private String majorId = "";

    /**
     * 导航页
     */
    private String navigatePage = "0";

    /**
     * 相应日期数据.
     */
    private String strDate = "";

    public PushItem() {
    }

    /**
     * The first argument becomes navigatePage, so the parameter order differs from the field
     * declaration order.
     */
    public PushItem(String pageT, String majorId, String strDate) {
        this.navigatePage = pageT;
        this.majorId = majorId;
        this.strDate = strDate;
    }

    /**
     * 解析Json串，截取页数、科目Id、日期数据.若失败返回null.
     */
    public static PushItem fromJson(String jsonData) {
        // item stays null on failure. All three keys are required: malformed text or a missing key
        // throws JSONException, which is logged and turned into null, so callers must check the
        // result.
        PushItem item = null;
        try {
            JSONObject obj = new JSONObject(jsonData);
            item = new PushItem();
            item.majorId = obj.getString("majorId");
            item.navigatePage = obj.getString("navigatePage");
            item.strDate = obj.getString("strDate");
        } catch (JSONException e) {
            LogUtil.logInfo("PushItem", e.getMessage());
            item = null;
        }

        return item;
    }

    public String getNavigatePage() {
        return navigatePage;
    }

    public String getMajorId() {
        return majorId;
    }

    public String getStrDate() {
        return strDate;
    }

    @Override
    public String toString() {
        return "navigatePage:" + this.navigatePage + " majorId:" + this.majorId
                + " strDate:" + this.strDate;
    }

}
