/*
 * A read-only popup config whose only logic is the link check in haseUrl.
 */
package com.tallatix.android.model.json.result;

/**
 * 红包弹窗的图片和链接配置
 */
public class RedPaperBitmap {

    private String sealPic;
    private String openPic;
    private String hrefText;
    private String href;

    /**
     * True only for a non-null, non-empty href; for example, an href of "" gives false. Callers
     * can test this before offering hrefText as a link.
     */
    public boolean haseUrl() {
        return href != null && href.length() > 0;
    }

    public String getSealPic() {
        return sealPic;
    }

    public String getOpenPic() {
        return openPic;
    }

    public String getHrefText() {
        return hrefText;
    }

    public String getHref() {
        return href;
    }
}
