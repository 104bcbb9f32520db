/*
 * Builds one user's profile from a JSON object in a single parse call. Scalar text and flags are
 * copied directly; avatar, can and stats are always replaced by fresh objects that parse their own
 * sub-objects; and the covers, looking_for and my_interests arrays become lists. Getters then
 * expose the result, but the Boolean fields may be null, so readers must not unbox them blindly.
 */
package com.android.interest.syslibs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class UserDetailBean implements IJson {
    private String id;
    private String nick_name;
    private String birthday;
    private String gender;
    private String age;
    private String about_me;
    private String sexuality;
    private String video_cover;
    private String video;
    /**
     * These boxed Booleans stay null when their key is absent, unlike the primitive flags further
     * down. Unboxing a null, as in if (bean.getVip()), throws NullPointerException.
     */
    private Boolean vip;
    private Boolean online;
    private Boolean flashChat;
    private Boolean recently_active;
    private Boolean activated;
    private String address;
    private String timeZone;
    private Boolean is_new;
    /**
     * Built only from a non-empty looking_for array; otherwise it keeps its earlier value, which
     * is null on a fresh instance.
     */
    private List<String> myLookingFor;
    private List<MyInterestsBean> myInterests;
    private CarAvatarData avatar;
    private UserCanData can;
    private UserStats stats;
    private List<CarAvatarData> covers;
    private String vipStatus;
    private boolean humanVerified;
    private int userLevel;//-1 when not provided
    /**
     * humanVerified and recentPaid are primitives, so they read false whenever the JSON does not
     * say otherwise.
     */
    private boolean recentPaid;

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }


    public Boolean getFlashchat() {
        return flashChat;
    }

    public void setFlashchat(Boolean flashchat) {
        flashChat = flashchat;
    }

    public Boolean getVip() {
        return vip;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Boolean getRecently_active() {
        return recently_active;
    }

    public void setRecently_active(Boolean recently_active) {
        this.recently_active = recently_active;
    }

    public UserCanData getCan() {
        return can;
    }

    public void setCan(UserCanData can) {
        this.can = can;
    }

    public UserStats getStats() {
        return stats;
    }

    public void setStats(UserStats stats) {
        this.stats = stats;
    }

    public Boolean isActivated() {
        return activated;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nick_name;
    }

    public void setNickName(String nickName) {
        this.nick_name = nickName;
    }

    public String getAboutMe() {
        return about_me;
    }

    public void setAboutMe(String aboutMe) {
        this.about_me = aboutMe;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSexuality() {
        return sexuality;
    }

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }


    public List<String> getMyLookingFor() {
        return myLookingFor;
    }

    public void setMyLookingFor(List<String> myLookingFor) {
        this.myLookingFor = myLookingFor;
    }

    public List<MyInterestsBean> getMyInterests() {
        return myInterests;
    }

    public void setMyInterests(List<MyInterestsBean> myInterests) {
        this.myInterests = myInterests;
    }

    public CarAvatarData getAvatar() {
        return avatar;
    }

    public void setAvatar(CarAvatarData avatar) {
        this.avatar = avatar;
    }

    public List<CarAvatarData> getCovers() {
        return covers;
    }

    public void setCovers(List<CarAvatarData> covers) {
        this.covers = covers;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public boolean isHumanVerified() {
        return humanVerified;
    }

    public void setHumanVerified(boolean humanVerified) {
        this.humanVerified = humanVerified;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public boolean isRecentPaid() {
        return recentPaid;
    }

    public void setRecentPaid(boolean recentPaid) {
        this.recentPaid = recentPaid;
    }

    /**
     * Needs a non-null object. Fields read with getString or getBoolean become null when their key
     * is missing. flashChat and is_new are written only when present, so calling parse twice on
     * one instance can keep their earlier values.
     */
    @Override
    public void parse(JSONObject json) {
        id = json.getString("id");
        nick_name = json.getString("nick_name");
        birthday = json.getString("birthday");
        gender = json.getString("gender");
        age = json.getString("age");
        about_me = json.getString("about_me");
        // getBoolean gives null for an absent key, so activated, online, recently_active and vip
        // keep that null rather than defaulting to false.
        activated = json.getBoolean("activated");

        sexuality = json.getString("sexuality");
        address = json.getString("address");
        // The JSON uses snake_case keys (time_zone, vip_status) while these fields are camelCase;
        // the key strings, not the field names, set the mapping.
        timeZone = json.getString("time_zone");
        video = json.getString("video");
        video_cover = json.getString("video_cover");
        online = json.getBoolean("online");
        recently_active = json.getBoolean("recently_active");
        vip = json.getBoolean("vip");
        vipStatus = json.getString("vip_status");
        if (json.getBoolean("flashchat") != null)
            flashChat = json.getBoolean("flashchat");
        if (json.getBoolean("is_new") != null)
            is_new = json.getBoolean("is_new");

        // Assigned only when the key exists. A present null reads as false, while a missing key
        // leaves the earlier value, which is false on a fresh instance.
        if(json.containsKey("human_verified")){
            humanVerified = json.getBooleanValue("human_verified");
        }
        // Both checks are needed to tell a real level from none, since getIntValue alone would
        // return 0. {"user_level":3} gives 3, while a missing key or {"user_level":null} gives -1.
        if(json.containsKey("user_level")&&json.getInteger("user_level")!=null){
            userLevel = json.getIntValue("user_level");
        }else {
            userLevel = -1;
        }
        // No presence check here: an absent or null value reads as false.
        recentPaid = json.getBooleanValue("recent_paid");
        // avatar, can and stats are created before their key checks, so none of them is null after
        // parse. A missing or empty sub-object leaves the new instance unparsed, which for can and
        // stats means every flag is false.
        avatar = new CarAvatarData();
        if (json.containsKey("avatar")) {
            JSONObject pic = json.getJSONObject("avatar");
            if (pic != null && !pic.isEmpty()) {
                avatar.parse(pic);
            }
        }

        can = new UserCanData();
        if (json.containsKey("can")) {
            JSONObject canJson = json.getJSONObject("can");
            if (canJson != null && !canJson.isEmpty()) {
                can.parse(canJson);
            }
        }

        stats = new UserStats();
        if (json.containsKey("stats")) {
            JSONObject statsJson = json.getJSONObject("stats");
            if (statsJson != null && !statsJson.isEmpty()) {
                stats.parse(statsJson);
            }
        }


        // Each cover keeps only url and signed_id from its element. An absent or empty covers
        // array leaves the list as it was rather than clearing it.
        if (json.containsKey("covers")) {
            JSONArray arr = json.getJSONArray("covers");
            if (arr != null && !arr.isEmpty()) {
                covers = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    CarAvatarData card = new CarAvatarData();
                    card.setUrl(arr.getJSONObject(i).getString("url"));
                    card.setSigned_id(arr.getJSONObject(i).getString("signed_id"));
                    covers.add(card);
                }
            }
        }
        // Flattens each element object to its relationship string, in array order:
        // [{"relationship":"friends"},{"relationship":"dating"}] becomes ["friends", "dating"].
        if (json.containsKey("looking_for")) {
            JSONArray arr = json.getJSONArray("looking_for");
            if (arr != null && !arr.isEmpty()) {
                myLookingFor = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    myLookingFor.add(arr.getJSONObject(i).getString("relationship"));
                }
            }
        }

        // Copies id, image_url and interest_name into a new MyInterestsBean per element; id is
        // read with getInteger, which gives null when the element lacks it.
        if (json.containsKey("my_interests")) {
            JSONArray arr = json.getJSONArray("my_interests");
            if (arr != null && !arr.isEmpty()) {
                myInterests = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    MyInterestsBean bean = new MyInterestsBean();
                    bean.setId(arr.getJSONObject(i).getInteger("id"));
                    bean.setImageUrl(arr.getJSONObject(i).getString("image_url"));
                    bean.setInterestName(arr.getJSONObject(i).getString("interest_name"));
                    myInterests.add(bean);
                }
            }
        }
    }

}
