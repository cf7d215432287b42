/*
 * Caches server-provided configuration from AppPrefs in static fields and builds full resource
 * URLs from the stored prefixes. The string values stay null until loadConfig copies them from
 * preferences, and clearConfig sets them back to null, so the URL helpers return "" between a
 * clear and the next load. The three int values are read lazily on first use, and clearConfig
 * leaves them alone.
 */
package cn.talvavel.seefm.base.utils;

import cn.talvavel.seefm.base.utils.prefs.AppPrefs;

/**
 * 功能：服务端配置值
 */
public class ServerConfig {

    private static String avatarPrefix, imagePrefix, idPrefix, tagPage, hostPage, programmePage, channelPage;

    private static String programmeRoom, lifeRoom;

    /**
     * Zero marks an interval that has not yet been read from preferences.
     */
    private static int liveGap, linkGap, freeGiftDuration;

    private static String giftVfx, landscapeGiftName, introducer;

    public static void loadConfig() {
        avatarPrefix = AppPrefs.getString("prefixAvatar");
        imagePrefix = AppPrefs.getString("prefixImage");
        idPrefix = AppPrefs.getString("prefixIds");

        hostPage = AppPrefs.getString("hostPage");
        programmePage = AppPrefs.getString("programme_page");
        channelPage = AppPrefs.getString("channelPage");

        programmeRoom = AppPrefs.getString("programme_room");
        lifeRoom = AppPrefs.getString("life_room");
        tagPage = AppPrefs.getString("tagPage");
        giftVfx = AppPrefs.getString("gift_vfx");
        landscapeGiftName = AppPrefs.getString("landscape_gift_name");
        introducer = AppPrefs.getString("introducer");
    }

    public static void clearConfig() {
        avatarPrefix = imagePrefix = idPrefix = tagPage = hostPage = programmePage = programmeRoom = lifeRoom
                = channelPage = giftVfx = landscapeGiftName = introducer = null;
    }

    public static String getHostPage() {
        return hostPage;
    }

    public static String getTagPage() {
        return tagPage;
    }

    public static String getProgrammePage() {
        return programmePage;
    }

    public static String getProgrammeRoom() {
        return programmeRoom;
    }

    public static String getLifeRoom() {
        return lifeRoom;
    }

    public static String getChannelPage() {
        return channelPage;
    }

    public static String getIntroducer() {
        return introducer;
    }

    /**
     * 头像缩略图路径 高度为100px
     *
     * @param avatar 文件在oss上的相对路径
     * @return 完整路径
     */
    public static String avatarThumbUrl(String avatar) {
        // A value containing "http" is treated as already absolute and returned unchanged.
        // Otherwise prefix "P/" and avatar "u.png" give
        // "P/u.png?x-oss-process=image/resize,h_100", an OSS image-processing query for a
        // 100-pixel height. Empty input or an unloaded prefix returns "".
        if (StringUtils.isNotEmpty(avatar) && StringUtils.isNotEmpty(avatarPrefix)) {
            if (avatar.contains("http")) {
                return avatar;
            } else {
                return avatarPrefix.concat(avatar).concat("?x-oss-process=image/resize,h_100");
            }
        }
        return "";
    }

    /**
     * 获取oss头像路径
     *
     * @param avatar 相对路径
     * @return 完整头像http地址
     */
    public static String avatarUrl(String avatar) {
        // Follows the same rule as avatarThumbUrl but without the resize query.
        if (StringUtils.isNotEmpty(avatar) && StringUtils.isNotEmpty(avatarPrefix)) {
            if (avatar.contains("http")) {
                return avatar;
            } else {
                return avatarPrefix.concat(avatar);
            }
        }
        return "";
    }

    /**
     * 获取图片完整路径
     *
     * @param image 相对路径
     * @return 完整路径
     */
    public static String imageUrl(String image) {
        // Uses imagePrefix with the same absolute-URL and empty-value checks.
        if (StringUtils.isNotEmpty(image) && StringUtils.isNotEmpty(imagePrefix)) {
            if (image.contains("http")) {
                return image;
            } else {
                return imagePrefix.concat(image);
            }
        }
        return "";
    }

    public static int getLiveGap() {
        // Because 0 means not yet read, a preference value of 0 is re-read on every call and never
        // cached.
        if (liveGap != 0) {
            return liveGap;
        }
        // The second argument is the default handed to AppPrefs: 10 here, 3 for linkGap and 60 for
        // freeGiftDuration.
        liveGap = AppPrefs.getInt("liveGap", 10);
        return liveGap;
    }

    public static int getLinkGap() {
        if (linkGap != 0) {
            return linkGap;
        }
        linkGap = AppPrefs.getInt("linkGap", 3);
        return linkGap;
    }

    /**
     * 获取免费礼物可赠送时间。
     *
     * @return 时长
     */
    public static int getFreeGiftDuration() {
        if (freeGiftDuration != 0) {
            return freeGiftDuration;
        }
        freeGiftDuration = AppPrefs.getInt("freeGift", 60);
        return freeGiftDuration;
    }

    public static String giftVfxUrl(int giftVfxId, String vfx) {
        // Needs a non-zero id and both strings. For example, id 12 and vfx "a.svga" give giftVfx
        // followed by "12/a.svga".
        if (giftVfxId != 0 && StringUtils.isNotEmpty(vfx) && StringUtils.isNotEmpty(giftVfx)) {
            return giftVfx.concat(String.valueOf(giftVfxId).concat("/").concat(vfx));
        }
        return "";
    }

    public static String landscapeGiftUrl(String giftImage) {
        // Plain concatenation of the loaded prefix and the image name, with no absolute-URL check.
        if (StringUtils.isNotEmpty(giftImage) && StringUtils.isNotEmpty(landscapeGiftName)) {
            return landscapeGiftName.concat(giftImage);
        }
        return "";
    }

}
