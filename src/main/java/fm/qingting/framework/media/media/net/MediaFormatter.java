/*
 * Parses JSON replies from the server into lists of media entities and stores each list on a
 * RequestIntent through setResultList. Most public methods read "expiredtime" and a "data" array.
 * They build one entity per element through its fromJson, and they gather each entity's identity
 * in a RelationInfo that takes the request's own identity. In every result list, a relation comes
 * after the entities it names. "expiredtime" is multiplied by 1000 before it is stored as an
 * update time, so it is read as seconds. A JSONException is logged and rethrown as
 * IllegalArgumentException, and most list methods leave the request untouched when "data" is
 * empty.
 */
package fm.qingting.framework.media.media.net;

import android.util.Log;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.helper.NetHelper;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.media.constants.MediaConstants;
import fm.qingting.framework.media.entity.ActivityInfo;
import fm.qingting.framework.media.entity.BroadcasterInfo;
import fm.qingting.framework.media.entity.CategoryInfo;
import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.entity.LiveChannelInfo;
import fm.qingting.framework.media.entity.LiveProgramInfo;
import fm.qingting.framework.media.entity.LivingProgramInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.entity.RingtoneInfo;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.entity.VirtualProgramInfo;
import fm.qingting.framework.media.media.RequestIntent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no mutable state. Nothing here creates an instance, and calls on
 * different requests do not share data.
 */
class MediaFormatter {
    private static final String TAG = "MediaFormatter";

    /**
     * Each "data" element wraps a "detail" object that is parsed as a VirtualProgramInfo. The
     * element's own "name" and "desc" are applied after fromJson, so they replace whatever display
     * name and description fromJson set. A missing key in any element throws and abandons the
     * whole list, because nothing is handed to the request until the loop ends.
     */
    public static void formatStartupList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // The array length decides everything that follows. When it is zero, no list or
            // relation is built and the request keeps whatever result it had before.
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonOneInfo = jsonArray.getJSONObject(i);
                    JSONObject jsonProgramInfo = jsonOneInfo.getJSONObject("detail");
                    VirtualProgramInfo programInfo = new VirtualProgramInfo();
                    programInfo.fromJson(jsonProgramInfo);
                    programInfo.setDisplayName(jsonOneInfo.getString("name"));
                    programInfo.setDescription(jsonOneInfo.getString("desc"));
                    resultList.add(programInfo);
                    listRelation.add(programInfo.getIdentity());
                }
                // The list relation reuses the request's identity, so the stored list can be found
                // again under the same key the request was made with.
                listRelation.setIdentity(requestIntent.getIdentity());
                // For example, an expiredtime of 1,500,000,000 becomes 1,500,000,000,000. Because
                // expiredTime is a long, the product is computed in long arithmetic.
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                // The relation is appended after all programs, so the result list always ends with
                // it.
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            // The request's toString leads both the log line and the exception text, so the
            // failing request can be matched between the two.
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            // Rewrapping as an unchecked IllegalArgumentException means callers need not declare
            // JSONException. Exceptions other than JSONException are not caught and propagate
            // unchanged.
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Parses the same shape as formatStartupList. Inside the loop the identity is recorded before
     * the entity is added, which leaves the order of both lists unchanged.
     */
    public static void formatVPBillboard(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonOneInfo = jsonArray.getJSONObject(i);
                    JSONObject jsonProgramInfo = jsonOneInfo.getJSONObject("detail");

                    VirtualProgramInfo programInfo = new VirtualProgramInfo();
                    programInfo.fromJson(jsonProgramInfo);
                    programInfo.setDisplayName(jsonOneInfo.getString("name"));
                    programInfo.setDescription(jsonOneInfo.getString("desc"));
                    listRelation.add(programInfo.getIdentity());
                    resultList.add(programInfo);
                }
                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Parses each "detail" object as a LiveChannelInfo and replaces only the display name. No
     * "desc" is read, so an element without "desc" does not fail here.
     */
    public static void formatLCBillboard(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonOneInfo = jsonArray.getJSONObject(i);
                    JSONObject jsonProgramInfo = jsonOneInfo.getJSONObject("detail");

                    LiveChannelInfo programInfo = new LiveChannelInfo();
                    programInfo.fromJson(jsonProgramInfo);
                    programInfo.setDisplayName(jsonOneInfo.getString("name"));
                    listRelation.add(programInfo.getIdentity());
                    resultList.add(programInfo);

                }
                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Parses two levels: each "data" element is a category holding an "items" array. Each item
     * wraps a "detail" object whose "type" picks the entity class. For each kept category, the
     * result list receives its item entities, then the item relation, then the category itself.
     * The root relation comes last, listing only the kept categories.
     */
    public static void formatMainRecommendList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonCategoryInfo = jsonArray.getJSONObject(i);
                    CategoryInfo categoryInfo = new CategoryInfo();
                    categoryInfo.fromJson(jsonCategoryInfo);
                    // The category's update time comes from the reply's expiredtime, not from
                    // anything inside the category object.
                    categoryInfo.setUpdateTime(expiredTime * 1000L);
                    JSONArray jsonItemsArray = jsonCategoryInfo.getJSONArray("items");
                    int count = jsonItemsArray.length();
                    // A category whose "items" array is empty is dropped completely: its identity
                    // never enters the root relation and the category itself is never added to the
                    // result list.
                    if (count != 0) {
                        RelationInfo itemListRelationInfo = new RelationInfo();
                        listRelation.add(categoryInfo.getIdentity());
                        itemListRelationInfo.setUpdateTime(expiredTime * 1000L);
                        for (int j = 0; j < count; j++) {
                            JSONObject jsonInfo = jsonItemsArray.getJSONObject(j);
                            JSONObject jsonItemInfo = jsonInfo.getJSONObject("detail");

                            ChannelInfo channelInfo;
                            // Type matching is exact and case-sensitive. An item with any other
                            // type is skipped without an entity or an identity, so the item
                            // relation can be shorter than "items".
                            String type = jsonItemInfo.getString("type");
                            // A VirtualProgram item reads "name", "thumb", "desc" and "redirect"
                            // from the outer element, and any one of them missing fails the whole
                            // reply.
                            if (type.equals("VirtualProgram")) {
                                VirtualProgramInfo programInfo = new VirtualProgramInfo();
                                programInfo.fromJson(jsonItemInfo);
                                programInfo.setDisplayName(jsonInfo.getString("name"));
                                programInfo.setDisplayAvatarUrl(jsonInfo.getString("thumb"));
                                programInfo.setDescription(jsonInfo.getString("desc"));
                                programInfo.setRedirection(jsonInfo.getInt("redirect"));
                                itemListRelationInfo.add(programInfo.getIdentity());
                                resultList.add(programInfo);
                            } else if (type.equals("VirtualChannel")) {
                                channelInfo = new VirtualChannelInfo();
                                channelInfo.fromJson(jsonItemInfo);
                                channelInfo.setDisplayName(jsonInfo.getString("name"));
                                channelInfo.setDisplayAvatarUrl(jsonInfo.getString("thumb"));
                                channelInfo.setRedirection(jsonInfo.getInt("redirect"));
                                itemListRelationInfo.add(channelInfo.getIdentity());
                                resultList.add(channelInfo);
                            } else if (type.equals("Channel")) {
                                channelInfo = new LiveChannelInfo();
                                channelInfo.fromJson(jsonItemInfo);
                                channelInfo.setDisplayName(jsonInfo.getString("name"));
                                channelInfo.setDisplayAvatarUrl(jsonInfo.getString("thumb"));
                                channelInfo.setDescription(jsonInfo.getString("desc"));
                                channelInfo.setRedirection(jsonInfo.getInt("redirect"));
                                itemListRelationInfo.add(channelInfo.getIdentity());
                                resultList.add(channelInfo);
                            } else if (type.equals("Activity")) {
                                ActivityInfo activityInfo = new ActivityInfo();
                                activityInfo.fromJson(jsonItemInfo);
                                activityInfo.setDisplayName(jsonInfo.getString("name"));
                                activityInfo.setAvatarUrl(jsonInfo.getString("thumb"));
                                activityInfo.setDescription(jsonInfo.getString("desc"));
                                activityInfo.setRedirection(jsonInfo.getInt("redirect"));
                                itemListRelationInfo.add(activityInfo.getIdentity());
                                resultList.add(activityInfo);
                            }
                        }
                        // The item relation takes its identity from the category's
                        // getItemListIdentity, which links the stored item list back to its
                        // category. The category is added right after this relation.
                        itemListRelationInfo.setIdentity(categoryInfo.getItemListIdentity());
                        itemListRelationInfo.setUpdateTime(expiredTime * 1000L);
                        resultList.add(itemListRelationInfo);
                        resultList.add(categoryInfo);
                    }
                }
                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Unlike formatMainRecommendList, this method keeps every category, even one without items.
     * Items are parsed directly from the "items" elements, with no "detail" wrapper and no name
     * override.
     */
    public static void formatCollectionList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonCategoryInfo = jsonArray.getJSONObject(i);

                    CategoryInfo categoryInfo = new CategoryInfo();
                    categoryInfo.fromJson(jsonCategoryInfo);
                    listRelation.add(categoryInfo.getIdentity());
                    resultList.add(categoryInfo);

                    // "items" is optional here. A missing key or an empty array produces no item
                    // relation for that category, while the category itself is still kept.
                    if (jsonCategoryInfo.has("items")) {
                        JSONArray jsonChannelArray = jsonCategoryInfo.getJSONArray("items");
                        int count = jsonChannelArray.length();
                        if (count != 0) {
                            RelationInfo itemListRelationInfo = new RelationInfo();
                            for (int j = 0; j < count; j++) {
                                JSONObject jsonChannelInfo = jsonChannelArray.getJSONObject(j);
                                String type = jsonChannelInfo.getString("type");
                                // Matching ignores case, so "virtualchannel" and "CHANNEL" are
                                // accepted too. Any other type is skipped.
                                if (type.equalsIgnoreCase("VirtualChannel")) {
                                    ChannelInfo virtualChannelInfo = new VirtualChannelInfo();
                                    virtualChannelInfo.fromJson(jsonChannelInfo);
                                    itemListRelationInfo.add(virtualChannelInfo.getIdentity());
                                    resultList.add(virtualChannelInfo);
                                } else if (type.equalsIgnoreCase("Channel")) {
                                    ChannelInfo liveChannelInfo = new LiveChannelInfo();
                                    liveChannelInfo.fromJson(jsonChannelInfo);
                                    itemListRelationInfo.add(liveChannelInfo.getIdentity());
                                    resultList.add(liveChannelInfo);
                                }
                            }
                            itemListRelationInfo.setIdentity(categoryInfo.getItemListIdentity());
                            itemListRelationInfo.setUpdateTime(expiredTime * 1000L);
                            resultList.add(itemListRelationInfo);
                        }
                    }

                }
                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Builds a flat list from "data" elements that wrap a "detail" object. Each element becomes a
     * VirtualProgramInfo or an ActivityInfo according to "type", with "name", "desc", "thumb" and
     * "redirect" taken from the outer element.
     */
    public static void formatBannerRecommendList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonInfo = jsonArray.getJSONObject(i);
                    JSONObject jsonItemInfo = jsonInfo.getJSONObject("detail");
                    VirtualProgramInfo programInfo;
                    String type = jsonItemInfo.getString("type");
                    // endsWith accepts any type string ending in "VirtualProgram", while
                    // "Activity" must match exactly. Elements of other types add nothing to either
                    // list.
                    if (type.endsWith("VirtualProgram")) {
                        programInfo = new VirtualProgramInfo();
                        programInfo.fromJson(jsonItemInfo);
                        programInfo.setDisplayName(jsonInfo.getString("name"));
                        programInfo.setDescription(jsonInfo.getString("desc"));
                        programInfo.setDisplayAvatarUrl(jsonInfo.getString("thumb"));
                        programInfo.setRedirection(jsonInfo.getInt("redirect"));
                        listRelation.add(programInfo.getIdentity());
                        resultList.add(programInfo);
                    } else if (type.equals("Activity")) {
                        ActivityInfo actInfo = new ActivityInfo();
                        actInfo.fromJson(jsonItemInfo);
                        actInfo.setDisplayName(jsonInfo.getString("name"));
                        actInfo.setAvatarUrl(jsonInfo.getString("thumb"));
                        actInfo.setDescription(jsonInfo.getString("desc"));
                        actInfo.setRedirection(jsonInfo.getInt("redirect"));
                        listRelation.add(actInfo.getIdentity());
                        resultList.add(actInfo);
                    }
                }

                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }

    }

    /**
     * Builds a flat list of categories. Depending on the last category parsed, it may append one
     * extra category built in code.
     */
    public static void formatCategoryList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                // Declared outside the loop so that, after the loop, it refers to the last element
                // of "data". With [A(uplevel 12), B(uplevel 507)] the extra category is added, but
                // with [A(uplevel 507), B(uplevel 12)] it is not.
                CategoryInfo categoryInfo = null;
                for (int i = 0; i < size; i++) {
                    JSONObject jsonCategoryInfo = jsonArray.getJSONObject(i);
                    categoryInfo = new CategoryInfo();
                    categoryInfo.fromJson(jsonCategoryInfo);
                    listRelation.add(categoryInfo.getIdentity());
                    resultList.add(categoryInfo);
                }

                // Sub-categories of 507 get an extra activity category appended
                if (categoryInfo != null && categoryInfo.getUplevelId() == 507) {
                    // The built category takes the reply's expiredtime as its update time. Its
                    // identity is added after every parsed category, so it is always last in the
                    // root relation.
                    CategoryInfo cInfo = new CategoryInfo();
                    cInfo.setId(100007);
                    cInfo.setName("专区");
                    cInfo.setUplevelId(0);
                    cInfo.setUpdateTime(expiredTime * 1000L);
                    cInfo.setItemType("Activity");
                    listRelation.add(cInfo.getIdentity());
                    resultList.add(cInfo);
                }
                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Reads "data" and its length before "expiredtime", so a missing "data" key is the first
     * reported error. A missing "expiredtime" still fails even when "data" is empty.
     */
    public static void formatVirtualChannelList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The list is created before the size check, but it is handed to the request only when
            // "data" has elements.
            ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            long expiredTime = jsonObject.getLong("expiredtime");
            if (size != 0) {
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonInfo = jsonArray.getJSONObject(i);
                    VirtualChannelInfo channelInfo = new VirtualChannelInfo();
                    channelInfo.fromJson(jsonInfo);
                    listRelation.add(channelInfo.getIdentity());
                    resultList.add(channelInfo);
                }
                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Parses each "data" element directly as a LiveChannelInfo. The root relation takes the
     * request's identity and the reply's expiredtime.
     */
    public static void formatLiveChannelList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonInfo = jsonArray.getJSONObject(i);
                    LiveChannelInfo channelInfo = new LiveChannelInfo();
                    channelInfo.fromJson(jsonInfo);
                    listRelation.add(channelInfo.getIdentity());
                    resultList.add(channelInfo);
                }
                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }

        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * "expiredtime" is never read, so a reply without it is accepted here, unlike the other list
     * formatters.
     */
    public static void formatVirtualProgramList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonInfo = jsonArray.getJSONObject(i);
                    VirtualProgramInfo programInfo = new VirtualProgramInfo();
                    programInfo.fromJson(jsonInfo);
                    resultList.add(programInfo);
                    listRelation.add(programInfo.getIdentity());
                }
                listRelation.setIdentity(requestIntent.getIdentity());
                // The update time is the moment of parsing, not a value supplied by the server.
                listRelation.setUpdateTime(System.currentTimeMillis());
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Parses each "data" element directly as an ActivityInfo, with the same relation handling as
     * the other flat lists.
     */
    public static void formatActivityList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                RelationInfo listRelation = new RelationInfo();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonInfo = jsonArray.getJSONObject(i);
                    ActivityInfo activityInfo = new ActivityInfo();
                    activityInfo.fromJson(jsonInfo);
                    listRelation.add(activityInfo.getIdentity());
                    resultList.add(activityInfo);
                }
                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expiredTime * 1000L);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }

        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }

    }

    /**
     * Here "data" is a single channel object with "id", "pic" and a "programs" array grouped by
     * day. Each day entry has "dayofweek" and its own "programs" array. The method builds one
     * relation per non-empty day, and for each program it adds a broadcaster list through
     * formatBroadcasterList. There is no root relation, and the channel object itself never enters
     * the result list.
     */
    public static void formatLiveProgramList(RequestIntent requestIntent, String content,
            String lastModified) {
        // Declared outside the try so that the catch can log the last object reached: either a day
        // entry or a program entry, depending on where parsing stopped.
        JSONObject jsonInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");

            // This channel object only carries the id and picture used to derive day-list
            // identities and program avatars.
            LiveChannelInfo channelInfo = new LiveChannelInfo();

            jsonObject = jsonObject.getJSONObject("data");
            channelInfo.setId(jsonObject.getInt("id"));
            channelInfo.setAvatarUrl(jsonObject.getString("pic"));

            JSONArray jsonArray = jsonObject.getJSONArray("programs");
            int size = jsonArray.length();
            if (size != 0) {
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                for (int i = 0; i < size; i++) {
                    jsonInfo = jsonArray.getJSONObject(i);
                    int dayOfWeek = jsonInfo.getInt("dayofweek");
                    JSONArray jsonProgramArray = jsonInfo.getJSONArray("programs");
                    int count = jsonProgramArray.length();
                    if (count != 0) {
                        RelationInfo dayListOfProgramInfo = new RelationInfo();
                        // The day list's identity is asked of channelInfo after its id and picture
                        // are set. Two day entries with the same "dayofweek" therefore yield two
                        // relations with the same identity.
                        dayListOfProgramInfo.setIdentity(channelInfo.getListIdentityOfDay(dayOfWeek));
                        dayListOfProgramInfo.setUpdateTime(expiredTime * 1000L);
                        // LIST_TIME_STAMP_LIVEPROGRAM is seven days in milliseconds, 604,800,000.
                        // This still fits in an int before it is added to the long.
                        dayListOfProgramInfo.setExpiredTime(System.currentTimeMillis()
                                + MediaConstants.LIST_TIME_STAMP_LIVEPROGRAM);
                        for (int j = 0; j < count; j++) {
                            jsonInfo = jsonProgramArray.getJSONObject(j);
                            LiveProgramInfo programInfo = new LiveProgramInfo();
                            // The uplevel id is set before fromJson, whereas the avatar and day
                            // are set after it. Values assigned after fromJson take precedence
                            // over anything fromJson sets for those fields.
                            programInfo.setUplevelId(channelInfo.getId());
                            programInfo.fromJson(jsonInfo);
                            programInfo.setAvatarUrl(channelInfo.getAvatarUrl());
                            programInfo.setDayOfWeek(dayOfWeek);
                            dayListOfProgramInfo.add(programInfo.getIdentity());
                            resultList.add(programInfo);
                            // Broadcasters and their relation are appended right after their
                            // program. Every program must have a "broadcasters" array; otherwise
                            // the JSONException ends the whole schedule through this method's
                            // catch.
                            formatBroadcasterList(jsonInfo.getJSONArray("broadcasters"),
                                    programInfo.getListIdentityOfBroadcaster(),
                                    expiredTime * 1000L, resultList);
                        }
                        // lastModified is stored on each day relation, because this reply has no
                        // single list relation to hold it.
                        dayListOfProgramInfo.setLastModified(lastModified);
                        resultList.add(dayListOfProgramInfo);
                    }
                }
                requestIntent.setResultList(resultList);
            }else{
                // An empty outer "programs" array is reported through the result code instead of
                // being left silent as in the other list methods.
                requestIntent.setResultCode(RequestIntent.REQUEST_CODE_NOCONTENT);
            }

        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage() + String.valueOf(jsonInfo));
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Appends one BroadcasterInfo per element, followed by a relation naming them all. An empty
     * array still appends a relation with no identities. It lets JSONException propagate to its
     * caller and sets no lastModified.
     */
    public static void formatBroadcasterList(JSONArray broadcasters, String listIdentity,
            long updateTime, ArrayList<BaseInfo> resultList) throws JSONException {
        RelationInfo relation = new RelationInfo();
        relation.setIdentity(listIdentity);
        relation.setUpdateTime(updateTime);
        int size = broadcasters.length();
        for (int i = 0; i < size; i++) {
            JSONObject jsonInfo = broadcasters.getJSONObject(i);
            BroadcasterInfo broadcasterInfo = new BroadcasterInfo();
            broadcasterInfo.fromJson(jsonInfo);
            relation.add(broadcasterInfo.getIdentity());
            resultList.add(broadcasterInfo);
        }
        resultList.add(relation);
    }

    /**
     * The "data" object holds "transcodeCenterList" and "storageCenterList". Each list is turned
     * into an HLS address list and a download address list through formatMediaCenter. The four
     * child relations have fixed identities, and a parent relation with the fixed identity
     * "List+0+MediaCenter" names them, not the request's identity. The result list is set even
     * when both arrays are empty; the child relations are then empty.
     */
    public static void formatMediacenterList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expiredTime = jsonObject.getLong("expiredtime");
            ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();

            RelationInfo mediaCenterListInfo = new RelationInfo();
            // Only the parent relation takes the reply's expiredtime and an expiry time. The child
            // relations use the time of parsing as their update time.
            mediaCenterListInfo.setUpdateTime(expiredTime * 1000L);
            // LIST_TIME_STAMP_MEDIACENTER is 72 hours in milliseconds, 259,200,000. This fits in an
            // int.
            mediaCenterListInfo.setExpiredTime(System.currentTimeMillis()
                    + MediaConstants.LIST_TIME_STAMP_MEDIACENTER);
            mediaCenterListInfo.setIdentity("List+0+MediaCenter");
            mediaCenterListInfo.setLastModified(lastModified);

            jsonObject = jsonObject.getJSONObject("data");
            JSONArray dataArray = jsonObject.getJSONArray("transcodeCenterList");
            RelationInfo liveHlsList = new RelationInfo();
            liveHlsList.setUpdateTime(System.currentTimeMillis());
            liveHlsList.setIdentity("List+0+LiveHls");
            RelationInfo liveDownloadList = new RelationInfo();
            liveDownloadList.setUpdateTime(System.currentTimeMillis());
            liveDownloadList.setIdentity("List+0+LiveDownload");
            // formatMediaCenter fills both relations in place, so their contents are complete
            // before their identities are recorded in the parent and the relations are added to
            // the result list.
            formatMediaCenter(dataArray, liveHlsList, liveDownloadList);
            mediaCenterListInfo.add(liveHlsList.getIdentity());
            mediaCenterListInfo.add(liveDownloadList.getIdentity());
            resultList.add(liveHlsList);
            resultList.add(liveDownloadList);

            dataArray = jsonObject.getJSONArray("storageCenterList");
            RelationInfo vHlsList = new RelationInfo();
            vHlsList.setUpdateTime(System.currentTimeMillis());
            vHlsList.setIdentity("List+0+VirtualHls");
            RelationInfo vDownloadList = new RelationInfo();
            vDownloadList.setUpdateTime(System.currentTimeMillis());
            vDownloadList.setIdentity("List+0+VirtualDownload");
            formatMediaCenter(dataArray, vHlsList, vDownloadList);
            mediaCenterListInfo.add(vHlsList.getIdentity());
            mediaCenterListInfo.add(vDownloadList.getIdentity());
            resultList.add(vHlsList);
            resultList.add(vDownloadList);

            // The parent comes last, after live HLS, live download, virtual HLS and virtual
            // download, in that order.
            resultList.add(mediaCenterListInfo);

            requestIntent.setResultList(resultList);
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * For every center entry, reads "hls" with "mdomain" and "mbackupips", and "download" with
     * "domain" and "backupips". Addresses from all entries accumulate in the same pair of lists,
     * in array order.
     */
    private static void formatMediaCenter(JSONArray dataArray, RelationInfo hlsList,
            RelationInfo downloadList) throws JSONException {
        JSONObject jsonInfo;
        int size = dataArray.length();
        for (int i = 0; i < size; i++) {
            jsonInfo = dataArray.optJSONObject(i);
            JSONObject tmpJsonInfo = jsonInfo.getJSONObject("hls");
            // The address that NetHelper.getIpAddress returns for the domain is added without a
            // duplicate check, so if two entries yield the same address it is listed twice.
            hlsList.add(NetHelper.getIpAddress(tmpJsonInfo.getString("mdomain")));
            JSONArray tmpJsonArray = tmpJsonInfo.getJSONArray("mbackupips");
            for (int j = 0; j < tmpJsonArray.length(); j++) {
                String tmpIp = tmpJsonArray.getString(j);
                // Backup IPs are checked against everything added so far, including entries from
                // earlier centers. For example, list [a] with backups [a, b] becomes [a, b].
                if (!hlsList.contain(tmpIp)) {
                    hlsList.add(tmpIp);
                }
            }

            tmpJsonInfo = jsonInfo.getJSONObject("download");
            downloadList.add(NetHelper.getIpAddress(tmpJsonInfo.getString("domain")));
            tmpJsonArray = tmpJsonInfo.getJSONArray("backupips");
            for (int j = 0; j < tmpJsonArray.length(); j++) {
                String tmpIp = tmpJsonArray.getString(j);
                if (!downloadList.contain(tmpIp)) {
                    downloadList.add(tmpIp);
                }
            }
        }

    }

    /**
     * Parses "data" as a single VirtualProgramInfo and stores lastModified on the entity itself.
     * There is no relation and no "expiredtime", and a one-element list is always set on success.
     */
    public static void formatVirtualProgram(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("data");
            ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
            VirtualProgramInfo programInfo = new VirtualProgramInfo();
            programInfo.fromJson(jsonObject);
            programInfo.setLastModified(lastModified);
            resultList.add(programInfo);
            requestIntent.setResultList(resultList);
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Same single-object parse as formatVirtualProgram, producing a LiveChannelInfo.
     */
    public static void formatLiveChannel(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("data");
            ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
            LiveChannelInfo channelInfo = new LiveChannelInfo();
            channelInfo.fromJson(jsonObject);
            channelInfo.setLastModified(lastModified);
            resultList.add(channelInfo);
            requestIntent.setResultList(resultList);
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Same single-object parse as formatVirtualProgram, producing a VirtualChannelInfo.
     */
    public static void formatVirtualChannel(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("data");
            ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
            VirtualChannelInfo channelInfo = new VirtualChannelInfo();
            channelInfo.fromJson(jsonObject);
            channelInfo.setLastModified(lastModified);
            resultList.add(channelInfo);
            requestIntent.setResultList(resultList);
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * Parses each "data" element as a LivingProgramInfo. The list's expiry is taken from the
     * current clock time rather than from the server.
     */
    public static void formatListenguidList(RequestIntent requestIntent, String content,
            String lastModified) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            long expireTime = jsonObject.getLong("expiredtime");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            if (size != 0) {
                RelationInfo listRelation = new RelationInfo();
                ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                for (int i = 0; i < size; i++) {
                    LivingProgramInfo info = new LivingProgramInfo();
                    JSONObject jsonInfo = jsonArray.getJSONObject(i);
                    info.fromJson(jsonInfo);
                    listRelation.add(info.getIdentity());
                    resultList.add(info);
                }
                listRelation.setIdentity(requestIntent.getIdentity());
                listRelation.setUpdateTime(expireTime * 1000L);
                // Expires at the end of the current day
                int clockTime = TimeHelper.getClockTime();
                // The difference is multiplied by 1000, so it is read as seconds. If it is 3,600,
                // the list expires 3,600,000 ms (one hour) from now. If clockTime exceeds the
                // constant, timeLeft is negative and the expiry already lies in the past.
                int timeLeft = MediaConstants.LIST_LISTENDGUID_BASE - clockTime;
                listRelation.setExpiredTime(System.currentTimeMillis() + timeLeft * 1000);
                listRelation.setLastModified(lastModified);
                resultList.add(listRelation);
                requestIntent.setResultList(resultList);
            }
        } catch (JSONException e) {
            Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
            throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
        }
    }

    /**
     * A null content returns at once without touching the request. No other method in this class
     * checks for null content.
     */
    public static void formatRingtoneList(RequestIntent requestIntent, String content,
            String lastModified) {
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                long expiredTime = jsonObject.getLong("expiredtime");
                // The relation is built before "data" is read, but it reaches the request only
                // when "data" has elements.
                RelationInfo dlist = new RelationInfo();
                dlist.setIdentity(requestIntent.getIdentity());
                dlist.setUpdateTime(expiredTime * 1000L);
                JSONArray dArray = jsonObject.getJSONArray("data");
                int dCount = dArray.length();
                if (dCount != 0) {
                    ArrayList<BaseInfo> resultList = new ArrayList<BaseInfo>();
                    for (int i = 0; i < dCount; i++) {
                        JSONObject dictionary = dArray.getJSONObject(i);
                        RingtoneInfo dInfo = new RingtoneInfo();
                        dInfo.fromJson(dictionary);
                        dlist.add(dInfo.getIdentity());
                        resultList.add(dInfo);
                    }
                    // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day. The product is computed in
                    // int and fits well below the int limit of about 2.1 billion.
                    dlist.setExpiredTime(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
                    dlist.setLastModified(lastModified);
                    resultList.add(dlist);
                    requestIntent.setResultList(resultList);
                }
            } catch (JSONException e) {
                Log.e(TAG, requestIntent.toString() + ": " + e.getMessage());
                throw new IllegalArgumentException(requestIntent.toString() + ": " + e.getMessage());
            }
        }
    }

}
